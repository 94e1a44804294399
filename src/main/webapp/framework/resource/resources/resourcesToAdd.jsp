<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8"%>
<%@ include file="/WEB-INF/jspf/resourceHeader.jspf"%>
<html>
<head><title>新增资源</title></head>
<body>
<h3>新增资源</h3>
<form method="post" action="${ctx}/resource/resources_resourcesAdd.action">
<input type="hidden" name="P_APP_ID" value="<c:out value='${APP_ID}'/>" />
<input type="hidden" name="P_MODULE_ID" value="<c:out value='${MODULE_ID}'/>" />
<table>
<%@ include file="resourceFields.jspf"%>
<tr><td>菜单</td><td><label><input type="radio" name="flag" value="2" checked="checked" />只添加资源</label>
	<label><input type="radio" name="flag" value="1" />同时生成菜单</label></td></tr>
</table>
<input type="submit" value="保存" />
</form>
</body>
</html>
