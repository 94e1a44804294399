<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8"%>
<%@ include file="header.jspf"%>
<c:set var="own" value=",${ownPersons}," />
<c:set var="links" value="${false}" />
<html>
<head><title>公共组的可用人员</title></head>
<body>
<h3>可用此公共组的人员（已勾选）</h3>
<c:if test="${not empty clueTo}"><p><c:out value="${clueTo.message}" /></p></c:if>
<%@ include file="personTree.jspf"%>
<a href="${ctx}/shortinfo/userGroup_query.action?GROUP_TYPE=2">返回列表</a>
</body>
</html>
