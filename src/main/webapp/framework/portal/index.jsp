<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8"%>
<%@ taglib prefix="c" uri="http://java.sun.com/jsp/jstl/core"%>
<%@ include file="/WEB-INF/jspf/skinPath.jspf"%>
<c:set var="ctx" value="${pageContext.request.contextPath}" />
<html>
<head>
<title>平台首页</title>
<link rel="stylesheet" type="text/css" href="${skinPath}/style.css" />
</head>
<frameset rows="80,*">
	<frame name="menu" src="${ctx}/portal/homePage_menu.action" />
	<frameset cols="200,*">
		<frame name="left" src="${ctx}/portal/homePage_leftMenu.action" />
		<frame name="main" src="${ctx}/portal/homePage_content.action" />
	</frameset>
</frameset>
</html>
