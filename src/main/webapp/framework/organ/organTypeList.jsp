<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8"%>
<%@ taglib prefix="c" uri="http://java.sun.com/jsp/jstl/core"%>
<%@ taglib prefix="fn" uri="http://java.sun.com/jsp/jstl/functions"%>
<c:set var="ctx" value="${pageContext.request.contextPath}" />
<c:set var="curPage" value="${empty param.page ? 1 : param.page}" />
<c:set var="pageSize" value="${empty param.pageSize ? 15 : param.pageSize}" />
<c:set var="searching" value="${not empty param.OrganType_CNAME || not empty param.OrganType_TYPE_CODE}" />
<html>
<head><title>组织类型</title>
<script type="text/javascript">
// 把选中的类型编号、名称以 # 、逗号连接放入 IDS、CNAMES
function deleteBatch(form) {
	var ids = [], names = [];
	for (var i = 0; i < form.elements.length; i++) {
		var e = form.elements[i];
		if (e.name == 'sel' && e.checked) { ids.push(e.value); names.push(e.title); }
	}
	form.IDS.value = ids.join('#');
	form.CNAMES.value = names.join(',');
	return confirm('确定删除所选组织类型吗？');
}
</script>
</head>
<body>
<c:if test="${not empty clueTo}"><p><c:out value="${clueTo.message}" /></p></c:if>
<form method="post" action="${ctx}/organ/organType_queryByCondition.action">
	名称：<input type="text" name="OrganType_CNAME" value="<c:out value='${param.OrganType_CNAME}'/>" />
	代码：<input type="text" name="OrganType_TYPE_CODE" value="<c:out value='${param.OrganType_TYPE_CODE}'/>" />
	<input type="submit" value="查询" />
	<a href="${ctx}/organ/organType_queryDetail.action?flag=add">新增</a>
</form>
<c:set var="order" value="${ordertype == 'DESC' ? 'ASC' : 'DESC'}" />
<form method="post" action="${ctx}/organ/organType_deleteBatch.action" onsubmit="return deleteBatch(this)">
<input type="hidden" name="IDS" value="" />
<input type="hidden" name="CNAMES" value="" />
<table border="1">
	<tr><th></th><th><a href="${ctx}/organ/organType_query.action?compositor=ID&amp;ordertype=${order}">编号</a></th>
		<th><a href="${ctx}/organ/organType_query.action?compositor=CNAME&amp;ordertype=${order}">名称</a></th>
		<th><a href="${ctx}/organ/organType_query.action?compositor=TYPE_CODE&amp;ordertype=${order}">代码</a></th>
		<th>系统内置</th><th>状态</th><th>备注</th><th>操作</th></tr>
	<c:forEach var="row" items="${dataList}">
	<tr>
		<td><input type="checkbox" name="sel" value="<c:out value='${row.ID}'/>" title="<c:out value='${row.CNAME}'/>" /></td>
		<td><c:out value="${row.ID}" /></td>
		<td><c:out value="${row.CNAME}" /></td>
		<td><c:out value="${row.TYPE_CODE}" /></td>
		<td>${row.IS_RESERVED == '1' ? '是' : '否'}</td>
		<td>${row.STATUS == '1' ? '有效' : (row.STATUS == '2' ? '禁用' : '')}</td>
		<td><c:out value="${row.MEMO}" /></td>
		<td><a href="${ctx}/organ/organType_queryDetail.action?flag=detail&amp;ID=<c:out value='${row.ID}'/>">查看</a>
			<a href="${ctx}/organ/organType_queryDetail.action?flag=modify&amp;ID=<c:out value='${row.ID}'/>">修改</a>
			<a href="${ctx}/organ/organType_delete.action?ID=<c:out value='${row.ID}'/>" onclick="return confirm('确定删除吗？')">删除</a></td>
	</tr>
	</c:forEach>
</table>
<input type="submit" value="批量删除" />
</form>
<c:choose>
	<c:when test="${searching}"><c:url var="pageUrl" value="/organ/organType_queryByCondition.action"><c:param name="OrganType_CNAME" value="${param.OrganType_CNAME}" /><c:param name="OrganType_TYPE_CODE" value="${param.OrganType_TYPE_CODE}" /><c:param name="pageSize" value="${pageSize}" /></c:url></c:when>
	<c:otherwise><c:url var="pageUrl" value="/organ/organType_query.action"><c:param name="compositor" value="${compositor}" /><c:param name="ordertype" value="${ordertype}" /><c:param name="pageSize" value="${pageSize}" /></c:url></c:otherwise>
</c:choose>
第 ${curPage} 页
<c:if test="${curPage > 1}"><a href="${pageUrl}&amp;page=${curPage - 1}">上一页</a></c:if>
<c:if test="${fn:length(dataList) >= pageSize}"><a href="${pageUrl}&amp;page=${curPage + 1}">下一页</a></c:if>
</body>
</html>
