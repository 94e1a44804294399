<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8"%>
<%@ include file="/WEB-INF/jspf/resourceHeader.jspf"%>
<html>
<head><title>访问地址明细</title></head>
<body>
<h3>访问地址明细</h3>
<table border="1">
<tr><td>服务器地址</td><td><c:out value="${data.APP_IP}" /></td></tr>
<tr><td>端口</td><td><c:out value="${data.APP_PORT}" /></td></tr>
<tr><td>上下文</td><td><c:out value="${data.APP_CONTEXT}" /></td></tr>
<tr><td>备注</td><td><c:out value="${data.MEMO}" /></td></tr>
<tr><td>创建时间</td><td><c:out value="${data.CREATE_DATE}" /></td></tr>
</table>
<a href="${ctx}/resource/appContext_appContextList.action?appId=<c:out value='${appId}'/>">返回</a>
</body>
</html>
