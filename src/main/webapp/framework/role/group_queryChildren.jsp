<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8"%>
<%@ include file="../role/header.jspf"%>
<html>
<head><title>下级角色组</title></head>
<body>
<table border="1">
<tr><th>编号</th><th>名称</th></tr>
<c:forEach var="row" items="${dataList}"><tr><td><c:out value="${row.ID}" /></td><td><c:out value="${row.CNAME}" /></td></tr></c:forEach>
</table>
</body>
</html>
