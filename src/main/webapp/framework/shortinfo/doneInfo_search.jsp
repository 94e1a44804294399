<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8"%>
<%@ include file="header.jspf"%>
<%-- 已发短信的查询：search 查本部门的，searchNoMgr 只查自己发的 --%>
<html>
<head><title>查询已发短信</title></head>
<body>
<h3>查询已发短信</h3>
<c:if test="${not empty clueTo}"><p><c:out value="${clueTo.message}" /></p></c:if>
<form method="post" action="${ctx}/shortinfo/doneInfo_search.action">
	日期：<input type="text" name="Send_START_TIME" size="10" value="<c:out value='${data.START_TIME}'/>" />至<input type="text" name="Send_END_TIME" size="10" value="<c:out value='${data.END_TIME}'/>" />（yyyy-MM-dd）
	回执：<select name="Send_NEED_REPLY"><option value="-1">全部</option><option value="1"<c:if test="${data.NEED_REPLY == '1'}"> selected="selected"</c:if>>需要</option><option value="0"<c:if test="${data.NEED_REPLY == '0'}"> selected="selected"</c:if>>不需要</option></select>
	内容：<input type="text" name="Send_CONTENT" value="<c:out value='${data.CONTENT}'/>" />
	收信人：<input type="text" name="Send_RECEIVENAME" value="<c:out value='${data.RECEIVENAME}'/>" />
	<input type="hidden" name="SENDER_FLAG" value="all" />
	<input type="submit" value="查询本部门短信" />
</form>
<p><a href="${ctx}/shortinfo/doneInfo_searchNoMgr.action">只看我发的</a> <a href="${ctx}/shortinfo/doneInfo_query.action">已发短信</a></p>
<c:url var="pageUrl" value="/shortinfo/doneInfo_search.action"><c:param name="Send_START_TIME" value="${data.START_TIME}" /><c:param name="Send_END_TIME" value="${data.END_TIME}" /><c:param name="Send_NEED_REPLY" value="${data.NEED_REPLY}" /><c:param name="Send_CONTENT" value="${data.CONTENT}" /><c:param name="Send_RECEIVENAME" value="${data.RECEIVENAME}" /><c:param name="SENDER_FLAG" value="${SENDER_FLAG}" /><c:param name="pageSize" value="${pageSize}" /></c:url>
<%@ include file="sentList.jspf"%>
</body>
</html>
