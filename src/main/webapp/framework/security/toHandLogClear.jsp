<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8"%>
<%@ taglib prefix="c" uri="http://java.sun.com/jsp/jstl/core"%>
<%@ taglib prefix="fn" uri="http://java.sun.com/jsp/jstl/functions"%>
<c:set var="ctx" value="${pageContext.request.contextPath}" />
<html>
<head><title>手动归档</title></head>
<body>
<h3>手动归档</h3>
<c:if test="${not empty clueTo}"><p><c:out value="${clueTo.message}" /></p></c:if>
<form method="post" action="${ctx}/security/auditClearLog_handLogClear.action">
<c:set var="checkedTypes" value="" />
<p>数据类型：<%@ include file="/WEB-INF/jspf/auditDataTypes.jspf"%></p>
<p>归档：<input type="text" size="4" name="P_LOGRANGE" value="6" /> 个月以前（截止日期为今天往前这些月）的审计</p>
<input type="submit" value="执行" />
</form>
</body>
</html>
