<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8"%>
<%@ include file="/WEB-INF/jspf/resourceHeader.jspf"%>
<html>
<head><title>修改应用</title></head>
<body>
<h3>修改应用</h3>
<form method="post" action="${ctx}/resource/resourceApp_resourceAppModify.action">
<input type="hidden" name="P_ID" value="<c:out value='${data.ID}'/>" />
<table>
<%@ include file="appFields.jspf"%>
</table>
<input type="submit" value="保存" />
<a href="${ctx}/resource/resourceApp_resourceAppList.action">返回</a>
</form>
</body>
</html>
