<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8"%>
<%@ include file="/WEB-INF/jspf/resourceHeader.jspf"%>
<html>
<head><title>菜单明细</title></head>
<body>
<h3>菜单明细</h3>
<table border="1">
<tr><td>导航栏</td><td><c:out value="${data.NAV_NAME}" /></td></tr>
<tr><td>菜单名称</td><td><c:out value="${data.MENU_NAME}" /></td></tr>
<tr><td>上级菜单</td><td><c:out value="${data.PARENT_NAME}" /></td></tr>
<tr><td>功能模块</td><td><c:out value="${data.MODULE_NAME}" /></td></tr>
<tr><td>关联资源</td><td><c:out value="${data.RES_NAME}" /></td></tr>
<tr><td>菜单URL</td><td><c:out value="${data.MENU_URL}" /></td></tr>
<tr><td>显示顺序</td><td><c:out value="${data.SEQ_NUM}" /></td></tr>
<tr><td>目标窗口</td><td><c:out value="${data.TARGET}" /></td></tr>
<tr><td>状态</td><td>${data.STATUS == '2' ? '无效' : '有效'}</td></tr>
<tr><td>创建时间</td><td><c:out value="${data.CREATE_TIME}" /></td></tr>
</table>
<a href="${ctx}/appnavigation/menu_menuList.action?NAV_ID=<c:out value='${data.NAV_ID}'/>&amp;PARENT_ID=<c:out value='${data.PARENT_ID}'/>">返回</a>
</body>
</html>
