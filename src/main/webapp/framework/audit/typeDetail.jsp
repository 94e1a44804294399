<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8"%>
<%@ taglib prefix="c" uri="http://java.sun.com/jsp/jstl/core"%>
<c:set var="ctx" value="${pageContext.request.contextPath}" />
<html>
<head><title>审计行为类型</title></head>
<body>
<h3>审计行为类型</h3>
<c:if test="${not empty clueTo}"><p><c:out value="${clueTo.message}" /></p></c:if>
<table border="1">
	<tr><td>编号</td><td><c:out value="${data.ID}" /></td></tr>
	<tr><td>名称</td><td><c:out value="${data.CNAME}" /></td></tr>
	<tr><td>编码</td><td><c:out value="${data.TYPE_CODE}" /></td></tr>
	<tr><td>备注</td><td><c:out value="${data.MEMO}" /></td></tr>
</table>
<a href="${ctx}/audit/auditType_execute.action">返回</a>
</body>
</html>
