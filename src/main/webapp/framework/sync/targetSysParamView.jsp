<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8"%>
<%@ taglib prefix="c" uri="http://java.sun.com/jsp/jstl/core"%>
<c:set var="ctx" value="${pageContext.request.contextPath}" />
<html>
<head><title>实现类参数</title></head>
<body>
<h3><c:out value="${data.TARGET_NAME}" />：${data.PARAM_TYPE == 'userSync' ? '用户' : '组织'}同步实现类参数</h3>
<p>实现类：<c:out value="${data.IMPL}" /></p>
<table border="1">
	<tr><th>参数名</th><th>参数值</th></tr>
	<c:forEach var="row" items="${paramList}"><c:if test="${not empty row.PARAM_NAME}">
	<tr><td><c:out value="${row.PARAM_NAME}" /></td><td><c:out value="${row.PARAM_VALUE}" /></td></tr>
	</c:if></c:forEach>
</table>
<a href="${ctx}/sync/targetSys_execute.action">返回</a>
</body>
</html>
