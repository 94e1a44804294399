<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8"%>
<%@ page import="com.hx.framework.authenticate.UserInfo, com.hx.framework.portal.MenuRender"%>
<%@ taglib prefix="c" uri="http://java.sun.com/jsp/jstl/core"%>
<%@ include file="/WEB-INF/jspf/skinPath.jspf"%>
<c:set var="ctx" value="${pageContext.request.contextPath}" />
<c:set var="user" value="${sessionScope.login_user}" />
<% UserInfo user = (UserInfo) session.getAttribute("login_user"); %>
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
<span id="navBar"></span>
<script type="text/javascript">
// 导航栏取自 MenuRender，依次列出；点击时经 AppChangeAjax 记为当前导航，再在左侧显示它的菜单
var data = <%= MenuRender.getInstance().render(user.getNavList(), user.getMenus()) %>;
for (var i = 0; i < data.navList.length; i++) {
	var a = document.getElementById('navBar').appendChild(document.createElement('a'));
	a.appendChild(document.createTextNode(data.navList[i].nav_name));
	a.href = '#';
	a.navId = data.navList[i].id;
	a.onclick = function () {
		var xhr = new XMLHttpRequest();
		xhr.open('GET', '${ctx}/ajax/com.hx.framework.resource.app.AppChangeAjax?NAV_ID=' + encodeURIComponent(this.navId), true);
		xhr.onload = function () { parent.frames['left'].location.href = '${ctx}/portal/homePage_leftMenu.action'; };
		xhr.send();
		return false;
	};
	document.getElementById('navBar').appendChild(document.createTextNode(' '));
}
</script>
</body>
</html>
