<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8"%>
<%@ include file="/WEB-INF/jspf/resourceHeader.jspf"%>
<html>
<head><title>新增模块</title></head>
<body>
<h3>新增模块<c:if test="${not empty PNAME}">（上级：<c:out value="${PNAME}" />）</c:if></h3>
<form method="post" action="${ctx}/resource/resourceModule_resourceModuleAdd.action">
<input type="hidden" name="P_APP_ID" value="<c:out value='${APP_ID}'/>" />
<table>
<%@ include file="moduleFields.jspf"%>
<tr><td>菜单</td><td><label><input type="radio" name="flag" value="2" checked="checked" />只添加模块</label>
	<label><input type="radio" name="flag" value="1" />同时生成菜单</label></td></tr>
</table>
<input type="submit" value="保存" />
</form>
</body>
</html>
