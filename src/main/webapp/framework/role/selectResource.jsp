<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8"%>
<%@ include file="../role/header.jspf"%>
<html>
<head><title>应用与模块</title></head>
<body>
<h3>应用与模块</h3>
<c:forEach var="n" items="${dataList}">
	<c:if test="${n.icon == 'module'}">&nbsp;&nbsp;</c:if><c:out value="${n.name}" /> (<c:out value="${n.value}" />)<br />
</c:forEach>
</body>
</html>
