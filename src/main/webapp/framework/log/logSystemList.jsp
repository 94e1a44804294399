<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8"%>
<%@ taglib prefix="c" uri="http://java.sun.com/jsp/jstl/core"%>
<%@ taglib prefix="fn" uri="http://java.sun.com/jsp/jstl/functions"%>
<c:set var="ctx" value="${pageContext.request.contextPath}" />
<c:set var="curPage" value="${empty param.page ? 1 : param.page}" />
<c:set var="pageSize" value="${empty param.pageSize ? 15 : param.pageSize}" />
<html>
<head><title>系统访问日志</title>
<script type="text/javascript">
// 选中的编号以 # 连接放入 deleteuuid
function joinIds(form) {
	var ids = '';
	for (var i = 0; i < form.elements.length; i++) {
		if (form.elements[i].name == 'sel' && form.elements[i].checked) ids += '#' + form.elements[i].value;
	}
	form.deleteuuid.value = ids;
	return ids != '' && confirm('确定删除所选日志吗？');
}
</script>
</head>
<body>
<h3>系统访问日志</h3>
<c:if test="${not empty clueTo}"><p><c:out value="${clueTo.message}" /></p></c:if>
<form method="post" action="${ctx}/log/logSystem_query.action">
	级别：<input type="text" name="LOGSYSEM_LOG_LEVEL" size="6" value="<c:out value='${param.LOGSYSEM_LOG_LEVEL}'/>" />
	内容：<input type="text" name="LOGSYSEM_LOG_CONTENT" value="<c:out value='${param.LOGSYSEM_LOG_CONTENT}'/>" />
	时间从：<input type="text" name="LOGSYSEM_START_TIME" value="<c:out value='${param.LOGSYSEM_START_TIME}'/>" />
	至：<input type="text" name="LOGSYSEM_END_TIME" value="<c:out value='${param.LOGSYSEM_END_TIME}'/>" />（yyyy-MM-dd）
	<input type="submit" value="查询" />
</form>
<form method="post" action="${ctx}/log/logSystem_delete.action" onsubmit="return joinIds(this)">
<input type="hidden" name="deleteuuid" value="" />
<table border="1">
	<tr><th></th><th>时间</th><th>级别</th><th>IP地址</th><th>地址</th><th>内容</th><th></th></tr>
	<c:forEach var="row" items="${dataList}">
	<tr>
		<td><input type="checkbox" name="sel" value="<c:out value='${row.LOG_ID}'/>" /></td>
		<td><c:out value="${row.LOG_TIME}" /></td>
		<td><c:out value="${row.LOG_LEVEL}" /></td>
		<td><c:out value="${row.LOG_IP}" /></td><td><c:out value="${row.LOG_URL}" /></td>
		<td><c:out value="${row.LOG_CONTENT}" /></td>
		<td><a href="${ctx}/log/logSystem_lookLogSys.action?ID=<c:out value='${row.LOG_ID}'/>">详细</a></td>
	</tr>
	</c:forEach>
</table>
<input type="submit" value="删除所选" />
</form>
<c:url var="listUrl" value="/log/logSystem_execute.action"><c:param name="pageSize" value="${pageSize}" /></c:url>
第 ${curPage} 页
<c:if test="${curPage > 1}"><a href="${listUrl}&amp;page=${curPage - 1}">上一页</a></c:if>
<c:if test="${fn:length(dataList) >= pageSize}"><a href="${listUrl}&amp;page=${curPage + 1}">下一页</a></c:if>
</body>
</html>
