<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8"%>
<%@ include file="header.jspf"%>
<c:set var="formAction" value="add" />
<html>
<head><title>新增用户组</title></head>
<body>
<h3>新增用户组</h3>
<%@ include file="groupForm.jspf"%>
</body>
</html>
