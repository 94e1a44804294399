<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8"%>
<%@ taglib prefix="c" uri="http://java.sun.com/jsp/jstl/core"%>
<%@ taglib prefix="fn" uri="http://java.sun.com/jsp/jstl/functions"%>
<c:set var="ctx" value="${pageContext.request.contextPath}" />
<html>
<head><title>同步配置</title></head>
<body>
<h3>同步配置</h3>
<table border="1">
<tr><td>目标系统</td><td><c:out value="${data.TARGET_NAME}" /></td></tr>
<tr><td>同步事件</td><td><c:out value="${data.EVENT_TYPE}" /></td></tr>
<tr><td>创建时间</td><td><c:out value="${data.CREATE_DATE}" /></td></tr>
</table>
<a href="${ctx}/sync/syncConfig_execute.action">返回</a>
</body>
</html>
