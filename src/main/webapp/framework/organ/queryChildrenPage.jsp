<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8"%>
<%@ taglib prefix="c" uri="http://java.sun.com/jsp/jstl/core"%>
<%@ taglib prefix="fn" uri="http://java.sun.com/jsp/jstl/functions"%>
<c:set var="ctx" value="${pageContext.request.contextPath}" />
<c:set var="curPage" value="${empty param.page ? 1 : param.page}" />
<c:set var="pageSize" value="${empty param.pageSize ? 15 : param.pageSize}" />
<c:set var="order" value="${param.ordertype == 'ASC' ? 'DESC' : 'ASC'}" />
<html>
<head><title>组织机构</title>
<script type="text/javascript">
// 有下级组织或人员的组织（编号以 # 连接）不能删除
function canDelete(ids) {
	if (!ids) { alert('请选择组织'); return false; }
	var x = new XMLHttpRequest();
	x.open('POST', '${ctx}/ajax/com.hx.framework.organ.OrganDelAjax', false);
	x.setRequestHeader('Content-Type', 'application/x-www-form-urlencoded');
	x.send('deleteuuid=' + encodeURIComponent(ids));
	if (x.responseText != 'success') { alert('所选组织下有下级组织或人员，不能删除'); return false; }
	return confirm('确定删除吗？');
}
function deleteBatch(form) {
	var a = [];
	for (var i = 0; i < form.elements.length; i++) {
		if (form.elements[i].name == 'sel' && form.elements[i].checked) a.push(form.elements[i].value);
	}
	form.IDS.value = a.join('#');
	return canDelete(form.IDS.value);
}
</script>
</head>
<body>
${refreshTree}
<c:if test="${not empty clueTo}"><p><c:out value="${clueTo.message}" /></p></c:if>
<form method="post" action="${ctx}/organ/organ_queryChildrenPage.action">
	<input type="hidden" name="PARENT_ID" value="<c:out value='${PARENT_ID}'/>" />
	名称：<input type="text" name="S_CNAME" value="<c:out value='${param.S_CNAME}'/>" />
	<input type="submit" value="查询" />
	<a href="${ctx}/organ/organ_toAdd.action?PARENT_ID=<c:out value='${PARENT_ID}'/>">新增下级组织</a>
</form>
<c:url var="sortUrl" value="/organ/organ_queryChildrenPage.action"><c:param name="PARENT_ID" value="${PARENT_ID}" /><c:param name="ordertype" value="${order}" /></c:url>
<form method="post" action="${ctx}/organ/organ_deleteBatch.action" onsubmit="return deleteBatch(this)">
<input type="hidden" name="PARENT_ID" value="<c:out value='${PARENT_ID}'/>" />
<input type="hidden" name="IDS" value="" />
<table border="1">
	<tr><th></th><th><a href="${sortUrl}&compositor=CNAME">名称</a></th><th>简称</th><th><a href="${sortUrl}&compositor=ORG_CODE">代码</a></th><th>类型</th>
		<th><a href="${sortUrl}&compositor=ORG_LEVEL_CODE">层次码</a></th><th><a href="${sortUrl}&compositor=SEQ_NUM">排序号</a></th><th>操作</th></tr>
	<c:forEach var="row" items="${dataList}">
	<c:set var="q">?ID=<c:out value="${row.ID}" />&amp;PARENT_ID=<c:out value="${row.PARENT_ID}" /></c:set>
	<tr>
		<td><input type="checkbox" name="sel" value="<c:out value='${row.ID}'/>" /></td>
		<td><a href="${ctx}/organ/organ_queryChildrenPage.action?PARENT_ID=<c:out value='${row.ID}'/>"><c:out value="${row.CNAME}" /></a></td>
		<td><c:out value="${row.SHORT_CNAME}" /></td>
		<td><c:out value="${row.ORG_CODE}" /></td>
		<td><c:forEach var="t" items="${requestScope['_CODELIST'].organTypeList}"><c:if test="${t.value == row.ORG_TYPE}"><c:out value="${t.name}" /></c:if></c:forEach></td>
		<td><c:out value="${row.ORG_LEVEL_CODE}" /></td>
		<td><c:out value="${row.SEQ_NUM}" /></td>
		<td><a href="${ctx}/organ/organ_queryDetail.action${q}">查看</a>
			<a href="${ctx}/organ/organ_toModify.action${q}">修改</a>
			<a href="${ctx}/organ/organ_changeOrgFrame.action${q}">调整上级</a>
			<a href="${ctx}/organ/organ_delete.action${q}" onclick="return canDelete('<c:out value='${row.ID}'/>')">删除</a>
			<a href="${ctx}/organ/organ_deleteForce.action?IDS=<c:out value='${row.ID}'/>&amp;PARENT_ID=<c:out value='${row.PARENT_ID}'/>" onclick="return confirm('彻底删除后不能恢复，确定吗？')">彻底删除</a></td>
	</tr>
	</c:forEach>
</table>
<input type="submit" value="批量删除" />
</form>
<c:url var="pageUrl" value="/organ/organ_queryChildrenPage.action"><c:param name="PARENT_ID" value="${PARENT_ID}" /><c:if test="${not empty param.S_CNAME}"><c:param name="S_CNAME" value="${param.S_CNAME}" /></c:if><c:param name="compositor" value="${param.compositor}" /><c:param name="ordertype" value="${param.ordertype}" /><c:param name="pageSize" value="${pageSize}" /></c:url>
第 ${curPage} 页
<c:if test="${curPage > 1}"><a href="${pageUrl}&page=${curPage - 1}">上一页</a></c:if>
<c:if test="${fn:length(dataList) >= pageSize}"><a href="${pageUrl}&page=${curPage + 1}">下一页</a></c:if>
</body>
</html>
