<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8"%>
<%@ include file="header.jspf"%>
<html>
<head><title>草稿箱</title></head>
<body>
<h3>草稿箱</h3>
<c:if test="${not empty clueTo}"><p><c:out value="${clueTo.message}" /></p></c:if>
<form method="post" action="${ctx}/shortinfo/outLine_query.action">
	日期：<input type="text" name="Send_START_TIME" size="10" value="<c:out value='${sdata.START_TIME}'/>" />至<input type="text" name="Send_END_TIME" size="10" value="<c:out value='${sdata.END_TIME}'/>" />（yyyy-MM-dd）
	收信人：<input type="text" name="Send_RECEIVENAME" value="<c:out value='${sdata.RECEIVENAME}'/>" />
	内容：<input type="text" name="Send_CONTENT" value="<c:out value='${sdata.CONTENT}'/>" />
	<input type="submit" value="查询" /> <a href="${ctx}/shortinfo/send_toSend.action">发短信</a>
</form>
<table border="1">
	<tr><th>保存时间</th><th>内容</th><th>收信人</th><th>操作</th></tr>
	<c:forEach var="row" items="${list}">
	<tr>
		<td><c:out value="${row.SEND_TIME}" /></td>
		<td><c:out value="${row.CONTENT}" /></td>
		<td><c:out value="${row.reciversName}" /></td>
		<td><a href="${ctx}/shortinfo/send_toEdit.action?ID=<c:out value='${row.ID}'/>">修改并发送</a>
			<a href="${ctx}/shortinfo/outLine_delete.action?sendId=<c:out value='${row.ID}'/>" onclick="return confirm('确定删除该草稿吗？')">删除</a></td>
	</tr>
	</c:forEach>
</table>
<c:url var="pageUrl" value="/shortinfo/outLine_query.action"><c:param name="Send_START_TIME" value="${sdata.START_TIME}" /><c:param name="Send_END_TIME" value="${sdata.END_TIME}" /><c:param name="Send_RECEIVENAME" value="${sdata.RECEIVENAME}" /><c:param name="Send_CONTENT" value="${sdata.CONTENT}" /><c:param name="pageSize" value="${pageSize}" /></c:url>
第 ${curPage} 页
<c:if test="${curPage > 1}"><a href="${pageUrl}&amp;page=${curPage - 1}">上一页</a></c:if>
<c:if test="${fn:length(list) >= pageSize}"><a href="${pageUrl}&amp;page=${curPage + 1}">下一页</a></c:if>
</body>
</html>
