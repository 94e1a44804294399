<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8"%>
<%@ taglib prefix="c" uri="http://java.sun.com/jsp/jstl/core"%>
<c:set var="ctx" value="${pageContext.request.contextPath}" />
<html>
<head><title>日志纪录</title></head>
<body>
<h3>日志纪录</h3>
<c:if test="${not empty clueTo}"><p><c:out value="${clueTo.message}" /></p></c:if>
<table border="1">
	<tr><td>编号</td><td><c:out value="${data.LOG_ID}" /></td></tr>
	<tr><td>时间</td><td><c:out value="${data.LOG_TIME}" /></td></tr>
	<tr><td>级别</td><td><c:out value="${data.LOG_LEVEL}" /></td></tr>
	<tr><td>来源</td><td><c:out value="${data.LOG_SOURCE}" /></td></tr>
	<tr><td>内容</td><td><c:out value="${data.LOG_CONTENT}" /></td></tr>
</table>
<a href="${ctx}/log/log_execute.action">返回</a>
</body>
</html>
