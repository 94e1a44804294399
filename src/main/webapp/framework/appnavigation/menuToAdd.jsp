<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8"%>
<%@ include file="/WEB-INF/jspf/resourceHeader.jspf"%>
<html>
<head><title>新增菜单</title><%@ include file="/WEB-INF/jspf/ajax.jspf"%></head>
<body>
<h3>新增菜单</h3>
<form method="post" action="${ctx}/appnavigation/menu_menuAdd.action">
<input type="hidden" name="P_NAV_ID" value="<c:out value='${NAV_ID}'/>" />
<table>
<%@ include file="menuFields.jspf"%>
</table>
<input type="submit" value="保存" />
</form>
</body>
</html>
