<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8"%>
<%@ taglib prefix="c" uri="http://java.sun.com/jsp/jstl/core"%>
<html>
<head><title>更换皮肤</title></head>
<body>
<c:if test="${not empty clueTo}"><p><c:out value="${clueTo.message}" /></p></c:if>
<form method="post" action="${pageContext.request.contextPath}/portal/skin_skinModify.action">
皮肤：<select name="P_RESOURCETYPE">
	<option value="resource1"<c:if test="${data.RESOURCETYPE == 'resource1'}"> selected="selected"</c:if>>浅蓝（默认）</option>
	<option value="resource2"<c:if test="${data.RESOURCETYPE == 'resource2'}"> selected="selected"</c:if>>浅绿</option>
</select>
<input type="submit" value="保存" />
</form>
<p>保存后重新进入首页即可看到新皮肤。</p>
<a href="${pageContext.request.contextPath}/portal/homePage.action" target="_top">重新进入首页</a>
</body>
</html>
