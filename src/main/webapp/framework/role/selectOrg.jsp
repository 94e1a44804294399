<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8"%>
<%@ include file="../role/header.jspf"%>
<html>
<head><title>选择组织</title></head>
<body>
<h3>选择组织</h3>
<c:forEach var="o" items="${dataList}">
	<a href="#" onclick="opener.document.getElementById('organId').value = '<c:out value="${o.value}"/>'; window.close(); return false;"><c:out value="${o.name}" /></a> (<c:out value="${o.value}" />)<br />
</c:forEach>
</body>
</html>
