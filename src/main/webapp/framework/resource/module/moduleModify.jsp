<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8"%>
<%@ include file="/WEB-INF/jspf/resourceHeader.jspf"%>
<html>
<head><title>修改模块</title></head>
<body>
<h3>修改模块</h3>
<form method="post" action="${ctx}/resource/resourceModule_resourceModuleModify.action">
<input type="hidden" name="P_ID" value="<c:out value='${data.ID}'/>" />
<input type="hidden" name="P_APP_ID" value="<c:out value='${data.APP_ID}'/>" />
<table>
<%@ include file="moduleFields.jspf"%>
</table>
<input type="submit" value="保存" />
</form>
</body>
</html>
