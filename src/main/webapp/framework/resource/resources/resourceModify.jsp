<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8"%>
<%@ include file="/WEB-INF/jspf/resourceHeader.jspf"%>
<html>
<head><title>修改资源</title></head>
<body>
<h3>修改资源</h3>
<form method="post" action="${ctx}/resource/resources_resourcesModify.action">
<input type="hidden" name="P_ID" value="<c:out value='${data.ID}'/>" />
<input type="hidden" name="P_APP_ID" value="<c:out value='${APP_ID}'/>" />
<input type="hidden" name="P_MODULE_ID" value="<c:out value='${data.MODULE_ID}'/>" />
<table>
<%@ include file="resourceFields.jspf"%>
</table>
<input type="submit" value="保存" />
</form>
</body>
</html>
