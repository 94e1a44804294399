<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8"%>
<%@ taglib prefix="c" uri="http://java.sun.com/jsp/jstl/core"%>
<%@ taglib prefix="fn" uri="http://java.sun.com/jsp/jstl/functions"%>
<c:set var="ctx" value="${pageContext.request.contextPath}" />
<c:set var="curPage" value="${empty param.page ? 1 : param.page}" />
<c:set var="pageSize" value="${empty param.pageSize ? 15 : param.pageSize}" />
<c:set var="order" value="${param.ordertype == 'DESC' ? 'ASC' : 'DESC'}" />
<html>
<head><title>职级</title>
<script type="text/javascript">
// 把选中的ID、名称各以 # 连接放入 deleteid（# 开头）、CNAMES（# 结尾）
function deleteBatch(form) {
	var ids = '', names = '';
	for (var i = 0; i < form.elements.length; i++) {
		var e = form.elements[i];
		if (e.name == 'sel' && e.checked) { ids += '#' + e.value; names += e.title + '#'; }
	}
	form.deleteid.value = ids;
	form.CNAMES.value = names;
	return ids != '' && confirm('确定删除所选职级吗？');
}
</script>
</head>
<body>
<c:if test="${not empty clueTo}"><p><c:out value="${clueTo.message}" /></p></c:if>
<form method="post" action="${ctx}/positiongrade/positionGrade_positionGradeList.action">
	名称：<input type="text" name="p_CNAME" value="<c:out value='${data.CNAME}'/>" />
	职级编码：<input type="text" name="p_PG_CODE" value="<c:out value='${data.PG_CODE}'/>" />
	<input type="submit" value="查询" />
	<a href="${ctx}/positiongrade/positionGrade_positionGradeToAdd.action">新增</a>
</form>
<form method="post" action="${ctx}/positiongrade/positionGrade_positionGradeDelete.action" onsubmit="return deleteBatch(this)">
<input type="hidden" name="deleteid" value="" />
<input type="hidden" name="CNAMES" value="" />
<table border="1">
	<tr><th></th>
		<th><a href="${ctx}/positiongrade/positionGrade_positionGradeList.action?compositor=PG_CODE&amp;ordertype=${order}">职级编码</a></th>
		<th><a href="${ctx}/positiongrade/positionGrade_positionGradeList.action?compositor=CNAME&amp;ordertype=${order}">名称</a></th>
		<th><a href="${ctx}/positiongrade/positionGrade_positionGradeList.action?compositor=GRADE&amp;ordertype=${order}">级别</a></th>
		<th><a href="${ctx}/positiongrade/positionGrade_positionGradeList.action?compositor=SEQ_NUM&amp;ordertype=${order}">序号</a></th>
		<th>操作</th></tr>
	<c:forEach var="row" items="${dataList}">
	<tr>
		<td><input type="checkbox" name="sel" value="<c:out value='${row.ID}'/>" title="<c:out value='${row.CNAME}'/>" /></td>
		<td><c:out value="${row.PG_CODE}" /></td>
		<td><c:out value="${row.CNAME}" /></td>
		<td><c:out value="${row.GRADE}" /></td>
		<td><c:out value="${row.SEQ_NUM}" /></td>
		<td><a href="${ctx}/positiongrade/positionGrade_positionGradeDetailed.action?jsp=detailed&amp;ID=<c:out value='${row.ID}'/>">查看</a>
			<a href="${ctx}/positiongrade/positionGrade_positionGradeDetailed.action?jsp=modify&amp;ID=<c:out value='${row.ID}'/>">修改</a></td>
	</tr>
	</c:forEach>
</table>
<input type="submit" value="删除" />
</form>
<c:url var="pageUrl" value="/positiongrade/positionGrade_positionGradeList.action"><c:param name="p_CNAME" value="${data.CNAME}" /><c:param name="p_PG_CODE" value="${data.PG_CODE}" /><c:param name="compositor" value="${param.compositor}" /><c:param name="ordertype" value="${param.ordertype}" /><c:param name="pageSize" value="${pageSize}" /></c:url>
第 ${curPage} 页
<c:if test="${curPage > 1}"><a href="${pageUrl}&amp;page=${curPage - 1}">上一页</a></c:if>
<c:if test="${fn:length(dataList) >= pageSize}"><a href="${pageUrl}&amp;page=${curPage + 1}">下一页</a></c:if>
</body>
</html>
