<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8"%>
<%@ taglib prefix="c" uri="http://java.sun.com/jsp/jstl/core"%>
<c:set var="ctx" value="${pageContext.request.contextPath}" />
<c:set var="user" value="${sessionScope.login_user}" />
<c:set var="navId" value="${empty param.navId ? user.curAppNavId : param.navId}" />
<%-- 未指定导航时取第一个导航；菜单地址 = 导航的 URL 前缀 + 菜单 URL，前缀为空时用本应用的上下文路径 --%>
<c:set var="prefix" value="${ctx}" />
<c:forEach var="nav" items="${user.navList}">
	<c:if test="${empty navId}"><c:set var="navId" value="${nav.id}" /></c:if>
	<c:if test="${nav.id == navId}">
		<c:set var="curNav" value="${nav}" />
		<c:if test="${not empty nav.urlPrefix}"><c:set var="prefix" value="${nav.urlPrefix}" /></c:if>
	</c:if>
</c:forEach>
<html>
<head><title>菜单</title></head>
<body>
<b><c:out value="${curNav.nav_name}" /></b><br />
<c:forEach var="m" items="${user.menus[navId]}">
	<c:choose>
		<c:when test="${empty m.menu_url}"><c:out value="${m.menu_name}" /><br /></c:when>
		<c:otherwise><a href="<c:out value='${prefix}${m.menu_url}'/>" target="main"><c:out value="${m.menu_name}" /></a><br /></c:otherwise>
	</c:choose>
</c:forEach>
</body>
</html>
