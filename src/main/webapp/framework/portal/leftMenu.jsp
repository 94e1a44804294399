<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8"%>
<%@ page import="com.hx.framework.authenticate.UserInfo, com.hx.framework.portal.MenuRender"%>
<%@ taglib prefix="c" uri="http://java.sun.com/jsp/jstl/core"%>
<c:set var="ctx" value="${pageContext.request.contextPath}" />
<c:set var="user" value="${sessionScope.login_user}" />
<c:set var="navId" value="${empty param.navId ? user.curAppNavId : param.navId}" />
<% UserInfo user = (UserInfo) session.getAttribute("login_user"); %>
<html>
<head><title>菜单</title></head>
<body>
<div id="menu"></div>
<script type="text/javascript">
// 导航栏与菜单取自 MenuRender；未指定导航时取第一个
var data = <%= MenuRender.getInstance().render(user.getNavList(), user.getMenus()) %>;
var nav = data.navList[0];
for (var i = 0; i < data.navList.length; i++) {
	if (data.navList[i].id == '<c:out value="${navId}" />') nav = data.navList[i];
}
// 菜单按 parent_id 成树（上级不在列表中的放在顶层），同级按 seq_num 排序
var ids = {}, kids = {};
for (var i = 0; nav && i < nav.menuList.length; i++) ids[nav.menuList[i].menu_id] = true;
for (var i = 0; nav && i < nav.menuList.length; i++) {
	var p = ids[nav.menuList[i].parent_id] ? nav.menuList[i].parent_id : '0';
	(kids[p] = kids[p] || []).push(nav.menuList[i]);
}
// 菜单地址 = 导航的 URL 前缀 + 菜单 URL，前缀为空时用本应用的上下文路径；在菜单的目标窗口打开，未指定时在 main
function draw(parentId, box) {
	var list = (kids[parentId] || []).sort(function (a, b) { return a.seq_num - b.seq_num; });
	if (list.length == 0) return;
	var ul = box.appendChild(document.createElement('ul'));
	for (var i = 0; i < list.length; i++) {
		var m = list[i], li = ul.appendChild(document.createElement('li'));
		var e = li.appendChild(document.createElement(m.menu_url ? 'a' : 'span'));
		e.appendChild(document.createTextNode(m.menu_name));
		if (m.menu_url) {
			e.href = (nav.url_prefix || '${ctx}') + m.menu_url;
			e.target = m.target || 'main';
		}
		draw(m.menu_id, li);
	}
}
if (nav) {
	document.getElementById('menu').appendChild(document.createElement('b')).appendChild(document.createTextNode(nav.nav_name));
	draw('0', document.getElementById('menu'));
}
</script>
</body>
</html>
