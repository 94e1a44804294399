<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8"%>
<%@ taglib prefix="c" uri="http://java.sun.com/jsp/jstl/core"%>
<html>
<head><title>选择机构</title></head>
<body>
<h3>请选择登录机构</h3>
<c:if test="${not empty clueTo}"><p><c:out value="${clueTo.message}" /></p></c:if>
<form method="post" action="${pageContext.request.contextPath}/auth/selectOrg_execute.action">
<c:forEach var="o" items="${orgList}" varStatus="s">
	<label><input type="radio" name="orgId" value="<c:out value='${o.id}'/>"<c:if test="${s.first}"> checked="checked"</c:if> /><c:out value="${o.CName}" /></label><br />
</c:forEach>
<input type="submit" value="确定" />
</form>
</body>
</html>
