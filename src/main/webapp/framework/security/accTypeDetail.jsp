<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8"%>
<%@ taglib prefix="c" uri="http://java.sun.com/jsp/jstl/core"%>
<c:set var="ctx" value="${pageContext.request.contextPath}" />
<html>
<head><title>账号类型</title></head>
<body>
<h3>账号类型</h3>
<c:if test="${not empty clueTo}"><p><c:out value="${clueTo.message}" /></p></c:if>
<table border="1">
	<tr><td>编号</td><td><c:out value="${data.ID}" /></td></tr>
	<tr><td>名称</td><td><c:out value="${data.CNAME}" /></td></tr>
	<tr><td>编码</td><td><c:out value="${data.TYPE_CODE}" /></td></tr>
	<tr><td>说明</td><td><c:out value="${data.MEMO}" /></td></tr>
</table>
<a href="${ctx}/security/accountType_accTypeList.action">返回</a>
</body>
</html>
