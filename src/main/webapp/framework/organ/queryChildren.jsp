<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8"%>
<%@ taglib prefix="c" uri="http://java.sun.com/jsp/jstl/core"%>
<html>
<head><title>下级组织</title></head>
<body>
<table border="1">
	<tr><th>名称</th><th>代码</th><th>层次码</th></tr>
	<c:forEach var="row" items="${dataList}">
	<tr><td><c:out value="${row.CNAME}" /></td><td><c:out value="${row.ORG_CODE}" /></td><td><c:out value="${row.ORG_LEVEL_CODE}" /></td></tr>
	</c:forEach>
</table>
</body>
</html>
