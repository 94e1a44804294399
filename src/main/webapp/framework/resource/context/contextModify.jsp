<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8"%>
<%@ include file="/WEB-INF/jspf/resourceHeader.jspf"%>
<html>
<head><title>修改访问地址</title></head>
<body>
<h3>修改访问地址</h3>
<form method="post" action="${ctx}/resource/appContext_appContextModify.action">
<input type="hidden" name="P_ID" value="<c:out value='${data.ID}'/>" />
<input type="hidden" name="P_APP_ID" value="<c:out value='${data.APP_ID}'/>" />
<input type="hidden" name="appId" value="<c:out value='${data.APP_ID}'/>" />
<table>
<%@ include file="contextFields.jspf"%>
</table>
<input type="submit" value="保存" />
<a href="${ctx}/resource/appContext_appContextList.action?appId=<c:out value='${appId}'/>">返回</a>
</form>
</body>
</html>
