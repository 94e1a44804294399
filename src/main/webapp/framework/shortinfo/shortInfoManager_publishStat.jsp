<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8"%>
<%@ include file="header.jspf"%>
<html>
<head><title>发布统计</title></head>
<body>
<h3>发布统计</h3>
<c:if test="${not empty clueTo}"><p><c:out value="${clueTo.message}" /></p></c:if>
<form method="post" action="${ctx}/shortinfo/shortInfoManager_publishStat.action">
	日期：<input type="text" name="Search_BEGIN_TIME" size="10" value="<c:out value='${data.BEGIN_TIME}'/>" />至<input type="text" name="Search_END_TIME" size="10" value="<c:out value='${data.END_TIME}'/>" />（yyyy-MM-dd）
	<input type="submit" value="统计" />
</form>
<table border="1">
	<tr><th>发送人</th><th>短信数</th><th>待发送</th><th>网关成功</th><th>网关失败</th><th>手机接收成功</th><th>手机接收失败</th><th>总条数</th></tr>
	<c:forEach var="row" items="${dataList}">
	<tr><td><c:out value="${row.SENDER_NAME}" /></td><td>${row.SEND_NUM}</td><td>${row.WAIT_SEND_NUM}</td><td>${row.NETGATE_SUC_NUM}</td>
		<td>${row.NETGATE_FAL_NUM}</td><td>${row.TEL_SUC_NUM}</td><td>${row.TEL_FAL_NUM}</td><td>${row.TOTAL_SUM_NUM}</td></tr>
	</c:forEach>
</table>
</body>
</html>
