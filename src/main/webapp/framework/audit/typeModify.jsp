<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8"%>
<%@ taglib prefix="c" uri="http://java.sun.com/jsp/jstl/core"%>
<c:set var="ctx" value="${pageContext.request.contextPath}" />
<html>
<head><title>修改审计行为类型</title></head>
<body>
<h3>修改审计行为类型</h3>
<c:if test="${not empty clueTo}"><p><c:out value="${clueTo.message}" /></p></c:if>
<form method="post" action="${ctx}/audit/auditType_modify.action">
<input type="hidden" name="TYPE_ID" value="<c:out value='${data.ID}'/>" />
<table>
	<tr><td>名称</td><td><input type="text" name="TYPE_CNAME" value="<c:out value='${data.CNAME}'/>" /></td></tr>
	<tr><td>编码</td><td><input type="text" name="TYPE_TYPE_CODE" value="<c:out value='${data.TYPE_CODE}'/>" /></td></tr>
	<tr><td>备注</td><td><input type="text" name="TYPE_MEMO" value="<c:out value='${data.MEMO}'/>" /></td></tr>
</table>
<input type="submit" value="保存" />
<a href="${ctx}/audit/auditType_execute.action">返回</a>
</form>
</body>
</html>
