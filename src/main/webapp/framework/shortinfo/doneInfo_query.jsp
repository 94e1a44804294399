<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8"%>
<%@ include file="header.jspf"%>
<html>
<head><title>已发短信</title></head>
<body>
<h3>已发短信</h3>
<c:if test="${not empty clueTo}"><p><c:out value="${clueTo.message}" /></p></c:if>
<c:if test="${not empty reValue}"><p><c:out value="${reValue}" /></p></c:if>
<p><a href="${ctx}/shortinfo/send_toSend.action">发短信</a> <a href="${ctx}/shortinfo/doneInfo_searchNoMgr.action">查询</a>
	<a href="${ctx}/shortinfo/outLine_query.action">草稿箱</a></p>
<c:url var="pageUrl" value="/shortinfo/doneInfo_query.action"><c:param name="pageSize" value="${pageSize}" /></c:url>
<%@ include file="sentList.jspf"%>
</body>
</html>
