<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8"%>
<%@ taglib prefix="c" uri="http://java.sun.com/jsp/jstl/core"%>
<%@ taglib prefix="fn" uri="http://java.sun.com/jsp/jstl/functions"%>
<c:set var="ctx" value="${pageContext.request.contextPath}" />
<html>
<head><title>修改同步配置</title></head>
<body>
<h3>修改同步配置：<c:out value="${data.TARGET_NAME}" /></h3>
<form method="post" action="${ctx}/sync/syncConfig_updateSyncConfig.action">
<input type="hidden" name="P_CONFIG_ID" value="<c:out value='${data.CONFIG_ID}'/>" />
<p>同步事件：<%@ include file="eventTypes.jspf"%></p>
<input type="submit" value="保存" />
<a href="${ctx}/sync/syncConfig_execute.action">返回</a>
</form>
</body>
</html>
