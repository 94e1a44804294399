<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8"%>
<%@ taglib prefix="c" uri="http://java.sun.com/jsp/jstl/core"%>
<c:set var="ctx" value="${pageContext.request.contextPath}" />
<%@ taglib prefix="fn" uri="http://java.sun.com/jsp/jstl/functions"%>
<html>
<head><title>密码策略</title></head>
<body>
<h3>密码策略（每个账号类型一条）</h3>
<c:if test="${not empty clueTo}"><p><c:out value="${clueTo.message}" /></p></c:if>
<form method="post" action="${ctx}/security/pwdPolicy_setUp.action">
<input type="hidden" name="pwdCount" value="${fn:length(dataList)}" />
<table border="1">
	<tr><th>账号类型</th><th>启用</th><th>最小长度</th><th>最大长度</th><th>修改周期（天，0不限）</th><th>重试次数（0不限）</th>
		<th>密码规则</th><th>默认密码</th><th>首次登录须改默认密码</th><th>说明</th></tr>
	<c:forEach var="row" items="${dataList}" varStatus="s">
	<c:set var="i" value="${s.index}" />
	<tr>
		<td><c:out value="${row.TYPE_NAME}" />
			<input type="hidden" name="ID_${i}" value="<c:out value='${row.ID}'/>" />
			<input type="hidden" name="ACCOUNT_TYPE_${i}" value="<c:out value='${row.TYPEID}'/>" /></td>
		<td><input type="checkbox" name="STATUS_${i}" value="1" ${row.STATUS == '1' ? 'checked' : ''} /></td>
		<td><input type="text" size="4" name="MIN_LENGTH_${i}" value="<c:out value='${row.MIN_LENGTH}'/>" /></td>
		<td><input type="text" size="4" name="MAX_LENGTH_${i}" value="<c:out value='${row.MAX_LENGTH}'/>" /></td>
		<td><input type="text" size="4" name="CHANGE_PERIOD_${i}" value="<c:out value='${row.CHANGE_PERIOD}'/>" /></td>
		<td><input type="text" size="4" name="LOGIN_RETRY_MAX_NUM_${i}" value="<c:out value='${row.LOGIN_RETRY_MAX_NUM}'/>" /></td>
		<td><select name="RULE_REGULAR_STR_${i}">
			<c:forEach var="rule" items="${gzList}">
			<option value="<c:out value='${rule.RULE_REGULAR_STR},,,${rule.RULE_NAME}'/>" ${rule.RULE_REGULAR_STR == row.RULE_REGULAR_STR ? 'selected' : ''}><c:out value="${rule.RULE_NAME}" /></option>
			</c:forEach></select></td>
		<td><input type="text" size="8" name="DEFAULT_PWD_${i}" value="<c:out value='${row.DEFAULT_PWD}'/>" /></td>
		<td><select name="IS_MUST_CHG_DEFAULT_PWD_${i}"><option value="0">否</option>
			<option value="1" ${row.IS_MUST_CHG_DEFAULT_PWD == '1' ? 'selected' : ''}>是</option></select></td>
		<td><input type="text" name="MEMO_${i}" value="<c:out value='${row.MEMO}'/>" /></td>
	</tr>
	</c:forEach>
</table>
<input type="submit" value="保存" />
</form>
</body>
</html>
