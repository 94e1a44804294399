<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8"%>
<%@ include file="header.jspf"%>
<html>
<head><title>期刊管理</title></head>
<body>
<h3>期刊管理</h3>
<c:if test="${not empty clueTo}"><p><c:out value="${clueTo.message}" /></p></c:if>
<p><a href="${ctx}/shortinfo/magzine_toadd.action">新增期刊</a> <a href="${ctx}/shortinfo/shortInfoManager_index.action">短信课堂</a></p>
<table border="1">
	<tr><th>期刊名称</th><th>当年期数</th><th>全年期数</th><th>发行单位</th><th>发布</th><th>操作</th></tr>
	<c:forEach var="row" items="${dataList}">
	<tr>
		<td><c:out value="${row.TITLE}" /></td><td><c:out value="${row.ISSUE}" /></td><td><c:out value="${row.ALL_ISSUE}" /></td>
		<td><c:out value="${row.MAKE}" /></td><td>${row.PUBLISH == '1' ? '已发布' : '未发布'}</td>
		<td><a href="${ctx}/shortinfo/magzine_tomodify.action?ID=<c:out value='${row.ID}'/>">修改</a>
			<a href="${ctx}/shortinfo/shortInfoManager_query.action?MAGZINE_ID=<c:out value='${row.ID}'/>">短信</a>
			<a href="${ctx}/shortinfo/magzine_delete.action?deleteuuid=%23<c:out value='${row.ID}'/>" onclick="return confirm('确定删除该期刊吗？')">删除</a></td>
	</tr>
	</c:forEach>
</table>
<c:url var="pageUrl" value="/shortinfo/magzine_query.action"><c:param name="pageSize" value="${pageSize}" /></c:url>
第 ${curPage} 页
<c:if test="${curPage > 1}"><a href="${pageUrl}&amp;page=${curPage - 1}">上一页</a></c:if>
<c:if test="${fn:length(dataList) >= pageSize}"><a href="${pageUrl}&amp;page=${curPage + 1}">下一页</a></c:if>
</body>
</html>
