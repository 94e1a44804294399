<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8"%>
<%@ include file="header.jspf"%>
<html>
<head><title>短信统计</title></head>
<body>
<h3>短信统计</h3>
<c:if test="${not empty clueTo}"><p><c:out value="${clueTo.message}" /></p></c:if>
<form method="post" action="${ctx}/shortinfo/doneInfo_query2.action">
	日期：<input type="text" name="Search_BEGIN_TIME" size="10" value="<c:out value='${data.BEGIN_TIME}'/>" />至<input type="text" name="Search_END_TIME" size="10" value="<c:out value='${data.END_TIME}'/>" />（yyyy-MM-dd）
	发送人：<input type="text" name="Search_SENDER_NAME" value="<c:out value='${data.SENDER_NAME}'/>" />
	<input type="submit" value="统计" />
</form>
<table border="1">
	<tr><th>发送时间</th><th>发送人</th><th>内容</th><th>成功</th><th>失败</th><th>待发送</th></tr>
	<c:forEach var="row" items="${dataList}">
	<tr><td><c:out value="${row.SEND_TIME}" /></td><td><c:out value="${row.SENDER_NAME}" /></td><td><c:out value="${row.CONTENT}" /></td>
		<td><c:out value="${row.SUC_NUMS}" /></td><td><c:out value="${row.FAL_NUMS}" /></td><td><c:out value="${row.WAIT_NUMS}" /></td></tr>
	</c:forEach>
</table>
</body>
</html>
