<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8"%>
<%@ taglib prefix="c" uri="http://java.sun.com/jsp/jstl/core"%>
<%@ include file="/WEB-INF/jspf/skinPath.jspf"%>
<c:set var="ctx" value="${pageContext.request.contextPath}" />
<c:set var="user" value="${sessionScope.login_user}" />
<html>
<head>
<title>导航</title>
<link rel="stylesheet" type="text/css" href="${skinPath}/style.css" />
</head>
<body>
<c:out value="${user.person.CName}" />（<c:out value="${user.curOrgan.CName}" />）
<a href="${ctx}/auth/selectOrg_toSel.action" target="_top">选择机构</a>
<a href="${ctx}/portal/skin_getSkinFrame.action" target="main">皮肤</a>
<a href="${ctx}/auth/logout.action" target="_top">退出</a>
<br />
<c:forEach var="nav" items="${user.navList}">
	<a href="${ctx}/portal/homePage_leftMenu.action?navId=<c:out value='${nav.id}'/>" target="left"><c:out value="${nav.nav_name}" /></a>
</c:forEach>
</body>
</html>
