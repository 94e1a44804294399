<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8"%>
<%@ include file="header.jspf"%>
<c:set var="formAction" value="modify" />
<html>
<head><title>修改用户组</title></head>
<body>
<h3>修改用户组</h3>
<%@ include file="groupForm.jspf"%>
</body>
</html>
