<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8"%>
<%@ taglib prefix="c" uri="http://java.sun.com/jsp/jstl/core"%>
<c:set var="ctx" value="${pageContext.request.contextPath}" />
<html>
<head><title>安全策略</title></head>
<body>
<h3>安全策略</h3>
<c:if test="${not empty clueTo}"><p><c:out value="${clueTo.message}" /></p></c:if>
<table border="1">
	<tr><th>策略</th><th>编码</th><th>状态</th><th>说明</th><th></th></tr>
	<c:forEach var="row" items="${dataList}">
	<tr>
		<td><c:out value="${row.CNAME}" /></td>
		<td><c:out value="${row.POLICY_CODE}" /></td>
		<td>${row.STATUS == '1' ? '启用' : '停用'}</td>
		<td><c:out value="${row.MEMO}" /></td>
		<td><c:choose>
			<c:when test="${row.STATUS == '1'}"><a href="${ctx}/security/securityPolicy_changeStatus.action?id=<c:out value='${row.ID}'/>&amp;status=0">停用</a></c:when>
			<c:otherwise><a href="${ctx}/security/securityPolicy_changeStatus.action?id=<c:out value='${row.ID}'/>&amp;status=1">启用</a></c:otherwise>
		</c:choose></td>
	</tr>
	</c:forEach>
</table>
</body>
</html>
