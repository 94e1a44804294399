<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8"%>
<%@ taglib prefix="c" uri="http://java.sun.com/jsp/jstl/core"%>
<c:set var="ctx" value="${pageContext.request.contextPath}" />
<%@ taglib prefix="fn" uri="http://java.sun.com/jsp/jstl/functions"%>
<html>
<head><title>账号自动解锁</title></head>
<body>
<h3>账号自动解锁（锁定的账号自上次登录起过了解锁时长后自动解锁；须在安全策略中启用“账号自动解锁策略”）</h3>
<c:if test="${not empty clueTo}"><p><c:out value="${clueTo.message}" /></p></c:if>
<form method="post" action="${ctx}/security/policyAccountUnlock_poAccSave.action">
<input type="hidden" name="A_Count" value="${fn:length(dataList)}" />
<table border="1">
	<tr><th>账号类型</th><th>状态</th><th>解锁时长（分钟）</th><th>说明</th></tr>
	<c:forEach var="row" items="${dataList}" varStatus="s">
	<c:set var="i" value="${s.index}" />
	<tr>
		<td><c:out value="${row.TYPE_NAME}" />
			<input type="hidden" name="ID_${i}" value="<c:out value='${row.ID}'/>" />
			<input type="hidden" name="TYPEID_${i}" value="<c:out value='${row.TYPEID}'/>" /></td>
		<td><select name="STATUS_${i}"><option value="0">停用</option>
			<option value="1" ${row.STATUS == '1' ? 'selected' : ''}>启用</option></select></td>
		<td><input type="text" size="6" name="UNLOCK_LIMIT_${i}" value="<c:out value='${row.UNLOCK_LIMIT}'/>" /></td>
		<td><input type="text" name="MEMO_${i}" value="<c:out value='${row.MEMO}'/>" /></td>
	</tr>
	</c:forEach>
</table>
<input type="submit" value="保存" />
</form>
</body>
</html>
