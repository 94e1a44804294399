<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8"%>
<%@ include file="/WEB-INF/jspf/resourceHeader.jspf"%>
<html>
<head><title>应用明细</title></head>
<body>
<h3>应用明细</h3>
<table border="1">
<tr><td>编号</td><td><c:out value="${data.ID}" /></td></tr>
<tr><td>应用名称</td><td><c:out value="${data.APP_NAME}" /></td></tr>
<tr><td>开发商</td><td><c:out value="${data.DEVELOPER}" /></td></tr>
<tr><td>URL前缀</td><td><c:out value="${data.URL_PREFIX}" /></td></tr>
<tr><td>版本</td><td><c:out value="${data.VERSION}" /></td></tr>
<tr><td>备注</td><td><c:out value="${data.MEMO}" /></td></tr>
<tr><td>创建时间</td><td><c:out value="${data.CREATE_TIME}" /></td></tr>
</table>
<a href="${ctx}/resource/resourceApp_resourceAppList.action">返回</a>
</body>
</html>
