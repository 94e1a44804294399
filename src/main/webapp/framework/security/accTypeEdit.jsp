<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8"%>
<%@ taglib prefix="c" uri="http://java.sun.com/jsp/jstl/core"%>
<c:set var="ctx" value="${pageContext.request.contextPath}" />
<html>
<head><title>修改账号类型</title></head>
<body>
<h3>修改账号类型</h3>
<c:if test="${not empty clueTo}"><p><c:out value="${clueTo.message}" /></p></c:if>
<form method="post" action="${ctx}/security/accountType_accTypeModify.action">
<table>
	<tr><td>编号</td><td><c:out value="${data.ID}" /><input type="hidden" name="P_ID" value="<c:out value='${data.ID}'/>" /></td></tr>
	<tr><td>名称</td><td><input type="text" name="P_CNAME" value="<c:out value='${data.CNAME}'/>" /></td></tr>
	<tr><td>编码</td><td><input type="text" name="P_TYPE_CODE" value="<c:out value='${data.TYPE_CODE}'/>" /></td></tr>
	<tr><td>说明</td><td><input type="text" name="P_MEMO" value="<c:out value='${data.MEMO}'/>" /></td></tr>
</table>
<input type="submit" value="保存" />
<a href="${ctx}/security/accountType_accTypeList.action">返回</a>
</form>
</body>
</html>
