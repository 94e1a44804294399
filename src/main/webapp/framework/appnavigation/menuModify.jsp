<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8"%>
<%@ include file="/WEB-INF/jspf/resourceHeader.jspf"%>
<html>
<head><title>修改菜单</title><%@ include file="/WEB-INF/jspf/ajax.jspf"%></head>
<body>
<h3>修改菜单</h3>
<form method="post" action="${ctx}/appnavigation/menu_menuModify.action">
<input type="hidden" name="P_MENU_ID" value="<c:out value='${data.MENU_ID}'/>" />
<input type="hidden" name="NAV_ID" value="<c:out value='${NAV_ID}'/>" />
<table>
<%@ include file="menuFields.jspf"%>
</table>
<input type="submit" value="保存" />
</form>
</body>
</html>
