<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8"%>
<%@ include file="/WEB-INF/jspf/resourceHeader.jspf"%>
<%@ taglib prefix="t" tagdir="/WEB-INF/tags"%>
<c:set var="nav"><c:out value="${param.NAV_ID}" /></c:set>
<jsp:useBean id="links" class="java.util.HashMap" />
<c:set target="${links}" property="menu" value="${ctx}/appnavigation/menu_menuList.action?NAV_ID=${nav}&PARENT_ID=" />
<html>
<head><title>菜单树</title></head>
<body>
<a href="${ctx}/appnavigation/menu_menuList.action?NAV_ID=${nav}" target="main">顶层菜单</a>
<t:codeTree codes="${dataList}" root="0" links="${links}" />
</body>
</html>
