<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8"%>
<%@ taglib prefix="c" uri="http://java.sun.com/jsp/jstl/core"%>
<%@ taglib prefix="fn" uri="http://java.sun.com/jsp/jstl/functions"%>
<c:set var="ctx" value="${pageContext.request.contextPath}" />
<c:set var="curPage" value="${empty param.page ? 1 : param.page}" />
<c:set var="pageSize" value="${empty param.pageSize ? 15 : param.pageSize}" />
<html>
<head><title>审计行为类型</title>
<script type="text/javascript">
// 选中的编号以 # 连接放入 deleteuuid
function joinIds(form) {
	var ids = '';
	for (var i = 0; i < form.elements.length; i++) {
		if (form.elements[i].name == 'sel' && form.elements[i].checked) ids += '#' + form.elements[i].value;
	}
	form.deleteuuid.value = ids;
	return ids != '' && confirm('确定删除所选行为类型吗？');
}
</script>
</head>
<body>
<h3>审计行为类型</h3>
<c:if test="${not empty clueTo}"><p><c:out value="${clueTo.message}" /></p></c:if>
<form method="post" action="${ctx}/audit/auditType_query.action">
	名称：<input type="text" name="TYPE_CNAME" value="<c:out value='${param.TYPE_CNAME}'/>" />
	编码：<input type="text" name="TYPE_TYPE_CODE" value="<c:out value='${param.TYPE_TYPE_CODE}'/>" />
	<input type="submit" value="查询" />
	<a href="${ctx}/audit/auditType_addjsp.action">新增</a>
</form>
<form method="post" action="${ctx}/audit/auditType_delete.action" onsubmit="return joinIds(this)">
<input type="hidden" name="deleteuuid" value="" />
<table border="1">
	<tr><th></th><th>名称</th><th>编码</th><th>备注</th><th></th></tr>
	<c:forEach var="row" items="${dataList}">
	<tr>
		<td><input type="checkbox" name="sel" value="<c:out value='${row.ID}'/>" /></td>
		<td><c:out value="${row.CNAME}" /></td>
		<td><c:out value="${row.TYPE_CODE}" /></td>
		<td><c:out value="${row.MEMO}" /></td>
		<td><a href="${ctx}/audit/auditType_lookAuditType.action?ID=<c:out value='${row.ID}'/>">详细</a>
			<a href="${ctx}/audit/auditType_modifyjsp.action?ID=<c:out value='${row.ID}'/>">修改</a></td>
	</tr>
	</c:forEach>
</table>
<input type="submit" value="删除所选" />
</form>
第 ${curPage} 页
<c:if test="${curPage > 1}"><a href="${ctx}/audit/auditType_execute.action?pageSize=${pageSize}&amp;page=${curPage - 1}">上一页</a></c:if>
<c:if test="${fn:length(dataList) >= pageSize}"><a href="${ctx}/audit/auditType_execute.action?pageSize=${pageSize}&amp;page=${curPage + 1}">下一页</a></c:if>
</body>
</html>
