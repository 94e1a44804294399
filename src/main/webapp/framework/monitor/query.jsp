<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8"%>
<%@ taglib prefix="c" uri="http://java.sun.com/jsp/jstl/core"%>
<c:set var="ctx" value="${pageContext.request.contextPath}" />
<html>
<head><title>在线人员</title></head>
<body>
<h3>在线人员</h3>
<c:if test="${not empty clueTo}"><p><c:out value="${clueTo.message}" /></p></c:if>
<a href="${ctx}/monitor/monitor_queryLoginPerson.action">在线人员明细</a>
<table border="1">
<tr><th>人员ID</th><th>姓名</th><th>登录时间</th><th>操作</th></tr>
<c:forEach var="row" items="${pList}">
<tr>
	<td><c:out value="${row.PERSONID}" /></td>
	<td><c:out value="${row.CNAME}" /></td>
	<td><c:out value="${row.LOGTIME}" /></td>
	<td>
		<form method="post" action="${ctx}/monitor/monitor_logoutAction.action">
			<input type="hidden" name="personId" value="<c:out value='${row.PERSONID}'/>" />
			<input type="submit" value="强制退出" />
		</form>
	</td>
</tr>
</c:forEach>
</table>
</body>
</html>
