<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8"%>
<%@ taglib prefix="c" uri="http://java.sun.com/jsp/jstl/core"%>
<c:set var="ctx" value="${pageContext.request.contextPath}" />
<html>
<head><title>在线人员明细</title></head>
<body>
<h3>在线人员明细</h3>
<c:if test="${not empty clueTo}"><p><c:out value="${clueTo.message}" /></p></c:if>
<table border="1">
<tr><th>姓名</th><th>性别</th><th>当前机构</th><th>账号</th><th>登录时间</th></tr>
<c:forEach var="row" items="${LGPLIST}">
<tr>
	<td><c:out value="${row.NAME}" /></td>
	<td><c:out value="${row.SEX == '1' ? '男' : (row.SEX == '2' ? '女' : row.SEX)}" /></td>
	<td><c:out value="${row.ORGAN}" /></td>
	<td><c:out value="${row.ACCOUNT}" /></td>
	<td><c:out value="${row.LOGINDATE}" /></td>
</tr>
</c:forEach>
</table>
<a href="${ctx}/monitor/monitor_query.action">返回</a>
</body>
</html>
