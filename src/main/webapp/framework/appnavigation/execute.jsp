<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8"%>
<%@ taglib prefix="c" uri="http://java.sun.com/jsp/jstl/core"%>
<c:set var="ctx" value="${pageContext.request.contextPath}" />
<c:set var="nav"><c:out value="${NAV_ID}" /></c:set>
<html>
<head><title>菜单管理</title></head>
<frameset cols="220,*">
	<frame name="leftFrame" src="${ctx}/appnavigation/menu_menuTree.action?NAV_ID=${nav}" />
	<frame name="main" src="${ctx}/appnavigation/menu_menuList.action?NAV_ID=${nav}" />
</frameset>
</html>
