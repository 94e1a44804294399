<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8"%>
<%@ taglib prefix="c" uri="http://java.sun.com/jsp/jstl/core"%>
<c:set var="user" value="${sessionScope.login_user}" />
<html>
<head><title>欢迎</title></head>
<body>
<c:if test="${not empty msg_i}"><p><c:out value="${msg_i}" /></p></c:if>
<p>欢迎您，<c:out value="${user.person.CName}" />（<c:out value="${user.curOrgan.CName}" />）！</p>
</body>
</html>
