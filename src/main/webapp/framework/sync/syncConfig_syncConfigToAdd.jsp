<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8"%>
<%@ taglib prefix="c" uri="http://java.sun.com/jsp/jstl/core"%>
<%@ taglib prefix="fn" uri="http://java.sun.com/jsp/jstl/functions"%>
<c:set var="ctx" value="${pageContext.request.contextPath}" />
<html>
<head><title>新增同步配置</title></head>
<body>
<h3>新增同步配置</h3>
<form method="post" action="${ctx}/sync/syncConfig_saveSyncConfig.action">
<p>目标系统（启用的）：
<c:forEach var="sys" items="${sysList}">
	<label><input type="checkbox" name="P_TARGET_ID" value="<c:out value='${sys.TARGET_ID}'/>" /><c:out value="${sys.TARGET_NAME}" /></label>
</c:forEach></p>
<p>同步事件：<%@ include file="eventTypes.jspf"%></p>
<input type="submit" value="保存" />
<a href="${ctx}/sync/syncConfig_execute.action">返回</a>
</form>
</body>
</html>
