<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8"%>
<%@ taglib prefix="c" uri="http://java.sun.com/jsp/jstl/core"%>
<%@ taglib prefix="fn" uri="http://java.sun.com/jsp/jstl/functions"%>
<c:set var="ctx" value="${pageContext.request.contextPath}" />
<c:set var="curPage" value="${empty param.page ? 1 : param.page}" />
<c:set var="pageSize" value="${empty param.pageSize ? 15 : param.pageSize}" />
<c:set var="title" value="应用操作行为审计" /><c:set var="method" value="query" /><c:set var="export" value="exportAuditPubExcel" />
<html>
<head><title>${title}</title>
<script type="text/javascript">
// 选中的编号以 # 连接放入 deleteuuid
function joinIds(form) {
	var ids = '';
	for (var i = 0; i < form.elements.length; i++) {
		if (form.elements[i].name == 'sel' && form.elements[i].checked) ids += '#' + form.elements[i].value;
	}
	form.deleteuuid.value = ids;
	return ids != '' && confirm('确定删除所选审计记录吗？');
}
</script>
</head>
<body>
<h3>${title}</h3>
<c:if test="${not empty clueTo}"><p><c:out value="${clueTo.message}" /></p></c:if>
<form method="post" action="${ctx}/audit/auditPub_query.action">
	操作人：<input type="text" name="ACT_NAME" value="<c:out value='${param.ACT_NAME}'/>" />
	操作：<input type="text" name="ACT_ACTION" value="<c:out value='${param.ACT_ACTION}'/>" />
	操作对象类型：<input type="text" name="ACT_OBJ_TYPE" value="<c:out value='${param.ACT_OBJ_TYPE}'/>" />
	风险级别：<input type="text" name="ACT_LEVEL" size="3" value="<c:out value='${param.ACT_LEVEL}'/>" />
	结果：<select name="ACT_RESULT"><option value="">全部</option>
		<option value="成功" ${param.ACT_RESULT == '成功' ? 'selected' : ''}>成功</option>
		<option value="失败" ${param.ACT_RESULT == '失败' ? 'selected' : ''}>失败</option></select>
	备注：<input type="text" name="ACT_MEMO" value="<c:out value='${param.ACT_MEMO}'/>" /><br />
	时间从：<input type="text" name="ACT_START_TIME" value="<c:out value='${param.ACT_START_TIME}'/>" />
	至：<input type="text" name="ACT_END_TIME" value="<c:out value='${param.ACT_END_TIME}'/>" />（yyyy-MM-dd）
	范围：<select name="ACT_TBL_NAME"><option value="">当前审计</option>
		<option value="PUB_AUDIT_ARCHIVE" ${param.ACT_TBL_NAME == 'PUB_AUDIT_ARCHIVE' ? 'selected' : ''}>已归档</option></select>
	<input type="submit" value="查询" />
	<button type="submit" formaction="${ctx}/audit/auditSystem_${export}.action">导出Excel</button>
</form>
<c:url var="listUrl" value="/audit/auditPub_query.action">
	<c:param name="ACT_NAME" value="${param.ACT_NAME}" /><c:param name="ACT_ACTION" value="${param.ACT_ACTION}" />
	<c:param name="ACT_OBJ_TYPE" value="${param.ACT_OBJ_TYPE}" /><c:param name="ACT_LEVEL" value="${param.ACT_LEVEL}" />
	<c:param name="ACT_RESULT" value="${param.ACT_RESULT}" /><c:param name="ACT_MEMO" value="${param.ACT_MEMO}" />
	<c:param name="ACT_START_TIME" value="${param.ACT_START_TIME}" /><c:param name="ACT_END_TIME" value="${param.ACT_END_TIME}" />
	<c:param name="ACT_TBL_NAME" value="${param.ACT_TBL_NAME}" /><c:param name="pageSize" value="${pageSize}" />
</c:url>
<c:set var="order" value="${param.ordertype == 'desc' ? 'asc' : 'desc'}" />
<form method="post" action="${ctx}/audit/auditPub_delete.action" onsubmit="return joinIds(this)">
<input type="hidden" name="deleteuuid" value="" />
<table border="1">
	<tr><th></th><th><a href="${listUrl}&amp;compositor=ACT_TIME&amp;ordertype=${order}">时间</a></th>
		<th><a href="${listUrl}&amp;compositor=ACTOR_NAME&amp;ordertype=${order}">操作人</a></th>
		<th><a href="${listUrl}&amp;compositor=ACTOR_IP&amp;ordertype=${order}">IP地址</a></th>
		<th><a href="${listUrl}&amp;compositor=ACT_ACTION&amp;ordertype=${order}">操作</a></th>
		<th>操作对象类型</th><th>操作对象</th><th>结果</th><th>风险级别</th><th></th></tr>
	<c:forEach var="row" items="${dataList}">
	<tr>
		<td><input type="checkbox" name="sel" value="<c:out value='${row.ACT_ID}'/>" /></td>
		<td><c:out value="${row.ACT_TIME}" /></td>
		<td><c:out value="${row.ACTOR_NAME}" /></td>
		<td><c:out value="${row.ACTOR_IP}" /></td>
		<td><c:out value="${row.ACT_ACTION}" /></td>
		<td><c:out value="${row.ACT_OBJ_TYPE}" /></td>
		<td><c:out value="${row.ACT_OBJ}" /></td>
		<td><c:out value="${row.ACT_RESULT}" /></td>
		<td><c:out value="${row.ACT_LEVEL}" /></td>
		<td><a href="${ctx}/audit/auditPub_lookAuditPub.action?ID=<c:out value='${row.ACT_ID}'/>">详细</a></td>
	</tr>
	</c:forEach>
</table>
<%-- 归档的审计不在此删除 --%>
<c:if test="${empty param.ACT_TBL_NAME}"><input type="submit" value="删除所选" /></c:if>
</form>
第 ${curPage} 页
<c:if test="${curPage > 1}"><a href="${listUrl}&amp;compositor=${param.compositor}&amp;ordertype=${param.ordertype}&amp;page=${curPage - 1}">上一页</a></c:if>
<c:if test="${fn:length(dataList) >= pageSize}"><a href="${listUrl}&amp;compositor=${param.compositor}&amp;ordertype=${param.ordertype}&amp;page=${curPage + 1}">下一页</a></c:if>
</body>
</html>
