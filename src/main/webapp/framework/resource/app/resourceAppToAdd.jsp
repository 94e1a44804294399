<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8"%>
<%@ include file="/WEB-INF/jspf/resourceHeader.jspf"%>
<html>
<head><title>新增应用</title></head>
<body>
<h3>新增应用</h3>
<form method="post" action="${ctx}/resource/resourceApp_resourceAppAdd.action">
<table>
<%@ include file="appFields.jspf"%>
<tr><td>导航栏</td><td><label><input type="radio" name="flag" value="2" checked="checked" />只添加应用</label>
	<label><input type="radio" name="flag" value="1" />同时生成导航栏</label></td></tr>
</table>
<input type="submit" value="保存" />
<a href="${ctx}/resource/resourceApp_resourceAppList.action">返回</a>
</form>
</body>
</html>
