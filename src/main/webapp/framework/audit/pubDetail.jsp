<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8"%>
<%@ taglib prefix="c" uri="http://java.sun.com/jsp/jstl/core"%>
<c:set var="ctx" value="${pageContext.request.contextPath}" />
<html>
<head><title>应用操作审计详细信息</title></head>
<body>
<h3>应用操作审计详细信息</h3>
<c:if test="${not empty clueTo}"><p><c:out value="${clueTo.message}" /></p></c:if>
<table border="1">
	<tr><td>时间</td><td><c:out value="${data.ACT_TIME}" /></td></tr>
	<tr><td>操作人</td><td><c:out value="${data.ACTOR_NAME}" /></td></tr>
	<tr><td>IP地址</td><td><c:out value="${data.ACTOR_IP}" /></td></tr>
	<tr><td>行为类型</td><td><c:out value="${data.ACT_TYPE}" /></td></tr>
	<tr><td>操作</td><td><c:out value="${data.ACT_ACTION}" /></td></tr>
	<tr><td>操作对象类型</td><td><c:out value="${data.ACT_OBJ_TYPE}" /></td></tr>
	<tr><td>操作对象</td><td><c:out value="${data.ACT_OBJ}" /></td></tr>
	<tr><td>结果</td><td><c:out value="${data.ACT_RESULT}" /></td></tr>
	<tr><td>风险级别</td><td><c:out value="${data.ACT_LEVEL}" /></td></tr>
	<tr><td>备注</td><td><c:out value="${data.MEMO}" /></td></tr>
</table>
<a href="javascript:history.back()">返回</a>
</body>
</html>
