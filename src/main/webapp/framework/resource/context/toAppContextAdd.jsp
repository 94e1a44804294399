<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8"%>
<%@ include file="/WEB-INF/jspf/resourceHeader.jspf"%>
<html>
<head><title>新增访问地址</title></head>
<body>
<h3>新增访问地址</h3>
<form method="post" action="${ctx}/resource/appContext_appContextAdd.action">
<input type="hidden" name="appId" value="<c:out value='${appId}'/>" />
<table>
<%@ include file="contextFields.jspf"%>
</table>
<input type="submit" value="保存" />
<a href="${ctx}/resource/appContext_appContextList.action?appId=<c:out value='${appId}'/>">返回</a>
</form>
</body>
</html>
