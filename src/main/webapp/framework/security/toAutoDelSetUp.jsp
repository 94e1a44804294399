<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8"%>
<%@ taglib prefix="c" uri="http://java.sun.com/jsp/jstl/core"%>
<%@ taglib prefix="fn" uri="http://java.sun.com/jsp/jstl/functions"%>
<c:set var="ctx" value="${pageContext.request.contextPath}" />
<html>
<head><title>自动删除设置</title></head>
<body>
<h3>自动删除设置</h3>
<c:if test="${not empty clueTo}"><p><c:out value="${clueTo.message}" /></p></c:if>
<form method="post" action="${ctx}/security/auditClearLog_autoDelSetUp.action">
<input type="hidden" name="P_ID" value="<c:out value='${data.ID}'/>" />
<c:set var="checkedTypes" value="${data.DATA_TYPE}" />
<p>数据类型：<%@ include file="/WEB-INF/jspf/auditDataTypes.jspf"%></p>
<p>每天删除已归档的：<input type="text" size="4" name="P_DATA_PERIOD" value="<c:out value='${empty data.DATA_PERIOD ? 6 : data.DATA_PERIOD}'/>" /> 个月以前的审计</p>
<p>状态：<select name="P_STATUS"><option value="0">停用</option><option value="1" ${data.STATUS == '1' ? 'selected' : ''}>启用</option></select>
	<c:if test="${not empty data.LAST_EXEC_TIME}">上次执行：<c:out value="${data.LAST_EXEC_TIME}" /></c:if></p>
<input type="submit" value="保存" />
</form>
</body>
</html>
