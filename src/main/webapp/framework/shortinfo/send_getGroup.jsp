<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8"%>
<%@ include file="header.jspf"%>
<html>
<head><title>选择用户组</title></head>
<body>
<c:forEach var="g" items="${sms_groups}">
	<label title="<c:out value='${g.TITLE}'/>"><input type="checkbox" value="<c:out value='${g.ID}'/>" onclick="parent.addGroup(this)" />
	<c:out value="${g.GROUPNAME}" /><c:out value="${g.COUNT}" />（${g.GROUP_TYPE == '2' ? '公共组' : '个人组'}）</label><br />
</c:forEach>
<c:if test="${empty sms_groups}">没有可用的用户组</c:if>
</body>
</html>
