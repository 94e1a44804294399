<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8"%>
<%@ include file="../role/header.jspf"%>
<html>
<head><title>角色的资源</title></head>
<body>
<h3>角色 <c:out value="${ROLE_ID}" /> 已有的模块与资源</h3>
<table border="1">
<tr><th>编号</th><th>名称</th><th>类别</th></tr>
<c:forEach var="n" items="${dataList}">
	<c:set var="key" value="#${n.value}#" />
	<c:if test="${fn:contains(ownResource, key)}">
	<tr><td><c:out value="${n.value}" /></td><td><c:out value="${n.name}" /></td><td>${n.icon == 'module' ? '模块' : '资源'}</td></tr>
	</c:if>
</c:forEach>
</table>
<a href="${ctx}/role/role_toAllotResource.action?ROLE_ID=${ROLE_ID}&PARENT_ID=${PARENT_ID}">分配资源</a>
</body>
</html>
