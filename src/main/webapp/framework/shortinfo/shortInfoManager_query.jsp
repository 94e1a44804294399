<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8"%>
<%@ include file="header.jspf"%>
<html>
<head><title>期刊的短信</title></head>
<body>
<c:if test="${not empty clueTo}"><p><c:out value="${clueTo.message}" /></p></c:if>
<p><a href="${ctx}/shortinfo/shortInfoManager_toadd.action?MAGZINE_ID=<c:out value='${MAGZINE_ID}'/>">新增短信</a></p>
<table border="1">
	<tr><th>期刊</th><th>内容</th><th>发送时间</th><th>接收人</th><th>操作</th></tr>
	<c:forEach var="row" items="${dataList}">
	<tr>
		<td><c:out value="${row.TITLE}" /></td><td><c:out value="${row.CONTENT}" /></td>
		<td><c:out value="${row.SEND_TIME}" /></td><td><c:out value="${row.RECIEVERS}" /></td>
		<td><a href="${ctx}/shortinfo/shortInfoManager_tomodify.action?ID=<c:out value='${row.ID}'/>&amp;MAGZINE_ID=<c:out value='${MAGZINE_ID}'/>">修改</a>
			<a href="${ctx}/shortinfo/shortInfoManager_delete.action?deleteuuid=%23<c:out value='${row.ID}'/>&amp;MAGZINE_ID=<c:out value='${MAGZINE_ID}'/>" onclick="return confirm('确定删除该短信吗？')">删除</a></td>
	</tr>
	</c:forEach>
</table>
<c:url var="pageUrl" value="/shortinfo/shortInfoManager_query.action"><c:param name="MAGZINE_ID" value="${MAGZINE_ID}" /><c:param name="pageSize" value="${pageSize}" /></c:url>
第 ${curPage} 页
<c:if test="${curPage > 1}"><a href="${pageUrl}&amp;page=${curPage - 1}">上一页</a></c:if>
<c:if test="${fn:length(dataList) >= pageSize}"><a href="${pageUrl}&amp;page=${curPage + 1}">下一页</a></c:if>
</body>
</html>
