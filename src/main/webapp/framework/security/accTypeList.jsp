<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8"%>
<%@ taglib prefix="c" uri="http://java.sun.com/jsp/jstl/core"%>
<c:set var="ctx" value="${pageContext.request.contextPath}" />
<%@ taglib prefix="fn" uri="http://java.sun.com/jsp/jstl/functions"%>
<c:set var="curPage" value="${empty param.page ? 1 : param.page}" />
<c:set var="pageSize" value="${empty param.pageSize ? 15 : param.pageSize}" />
<html>
<head><title>账号类型</title>
<script type="text/javascript">
// 选中的编号以 # 连接放入 deleteid
function joinIds(form) {
	var ids = '';
	for (var i = 0; i < form.elements.length; i++) {
		if (form.elements[i].name == 'sel' && form.elements[i].checked) ids += '#' + form.elements[i].value;
	}
	form.deleteid.value = ids;
	return ids != '' && confirm('确定删除所选账号类型吗？');
}
</script>
</head>
<body>
<h3>账号类型</h3>
<c:if test="${not empty clueTo}"><p><c:out value="${clueTo.message}" /></p></c:if>
<a href="${ctx}/security/accountType_accTypeToAdd.action">新增</a>
<c:set var="order" value="${param.ordertype == 'desc' ? 'asc' : 'desc'}" />
<form method="post" action="${ctx}/security/accountType_accTypeDelete.action" onsubmit="return joinIds(this)">
<input type="hidden" name="deleteid" value="" />
<table border="1">
	<tr><th></th><th><a href="${ctx}/security/accountType_accTypeList.action?compositor=ID&amp;ordertype=${order}">编号</a></th>
		<th><a href="${ctx}/security/accountType_accTypeList.action?compositor=CNAME&amp;ordertype=${order}">名称</a></th>
		<th><a href="${ctx}/security/accountType_accTypeList.action?compositor=TYPE_CODE&amp;ordertype=${order}">编码</a></th><th>说明</th><th></th></tr>
	<c:forEach var="row" items="${dataList}">
	<tr>
		<td><input type="checkbox" name="sel" value="<c:out value='${row.ID}'/>" /></td>
		<td><c:out value="${row.ID}" /></td>
		<td><c:out value="${row.CNAME}" /></td>
		<td><c:out value="${row.TYPE_CODE}" /></td>
		<td><c:out value="${row.MEMO}" /></td>
		<td><a href="${ctx}/security/accountType_accTypeDetailed.action?ID=<c:out value='${row.ID}'/>">详细</a>
			<a href="${ctx}/security/accountType_accTypeDetailed.action?jsp=edit&amp;ID=<c:out value='${row.ID}'/>">修改</a></td>
	</tr>
	</c:forEach>
</table>
<input type="submit" value="删除所选" />
</form>
<c:url var="listUrl" value="/security/accountType_accTypeList.action"><c:param name="compositor" value="${param.compositor}" /><c:param name="ordertype" value="${param.ordertype}" /><c:param name="pageSize" value="${pageSize}" /></c:url>
第 ${curPage} 页
<c:if test="${curPage > 1}"><a href="${listUrl}&amp;page=${curPage - 1}">上一页</a></c:if>
<c:if test="${fn:length(dataList) >= pageSize}"><a href="${listUrl}&amp;page=${curPage + 1}">下一页</a></c:if>
</body>
</html>
