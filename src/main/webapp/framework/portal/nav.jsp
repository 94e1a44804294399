<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8"%>
<%@ taglib prefix="c" uri="http://java.sun.com/jsp/jstl/core"%>
<c:set var="user" value="${sessionScope.login_user}" />
<c:set var="navId" value="${empty param.navId ? user.curAppNavId : param.navId}" />
<html>
<head><title>当前位置</title></head>
<body>
当前位置：<c:out value="${user.curOrgan.CName}" />
<c:forEach var="nav" items="${user.navList}">
	<c:if test="${nav.id == navId}"> &gt; <c:out value="${nav.nav_name}" /></c:if>
</c:forEach>
</body>
</html>
