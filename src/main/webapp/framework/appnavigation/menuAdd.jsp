<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8"%>
<%-- 添加菜单后回到菜单列表（保留本次请求的参数与提示） --%>
<jsp:forward page="/appnavigation/menu_menuList.action" />
