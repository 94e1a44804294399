<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8"%>
<%@ include file="header.jspf"%>
<html>
<head><title>用户组</title></head>
<body>
<h3>用户组：<c:out value="${grouplist[0].GROUPNAME}" /></h3>
<c:if test="${not empty clueTo}"><p><c:out value="${clueTo.message}" /></p></c:if>
<table border="1">
	<tr><th>姓名</th><th>手机号</th><th>部门</th><th>类型</th></tr>
	<c:forEach var="row" items="${grouplist}"><c:if test="${not empty row.CONTACT_ID}">
	<tr><td><c:out value="${row.CNAME}" /></td><td><c:out value="${row.MOBILE}" /></td><td><c:out value="${row.ORG_NAME}" /></td>
		<td>${row.CONTACT_TYPE == '1' ? '外部联系人' : '人员'}</td></tr>
	</c:if></c:forEach>
</table>
<a href="${ctx}/shortinfo/userGroup_query.action?GROUP_TYPE=<c:out value='${grouplist[0].GROUP_TYPE}'/>">返回列表</a>
</body>
</html>
