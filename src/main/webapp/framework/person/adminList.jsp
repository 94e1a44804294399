<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8"%>
<%@ taglib prefix="c" uri="http://java.sun.com/jsp/jstl/core"%>
<%@ taglib prefix="fn" uri="http://java.sun.com/jsp/jstl/functions"%>
<c:set var="ctx" value="${pageContext.request.contextPath}" />
<c:set var="curPage" value="${empty param.page ? 1 : param.page}" />
<c:set var="pageSize" value="${empty param.pageSize ? 15 : param.pageSize}" />
<c:set var="order" value="${ordertype == 'DESC' ? 'ASC' : 'DESC'}" />
<html>
<head><title>管理员</title>
<script type="text/javascript">
// 把选中的“管理员ID,人员ID”以 # 连接放入 ADMIN_IDS
function deleteBatch(form) {
	var ids = [];
	for (var i = 0; i < form.elements.length; i++) {
		var e = form.elements[i];
		if (e.name == 'sel' && e.checked) ids.push(e.value);
	}
	form.ADMIN_IDS.value = ids.join('#');
	return ids.length > 0 && confirm('确定删除所选管理员吗？');
}
</script>
</head>
<body>
<c:if test="${not empty clueTo}"><p><c:out value="${clueTo.message}" /></p></c:if>
<a href="${ctx}/person/admin_toAdd.action">设置管理员</a>
<form method="post" action="${ctx}/person/admin_deleteBatch.action" onsubmit="return deleteBatch(this)">
<input type="hidden" name="ADMIN_IDS" value="" />
<table border="1">
	<tr><th></th>
		<th><a href="${ctx}/person/admin_adminList.action?compositor=PERSON_NAME&amp;ordertype=${order}">姓名</a></th>
		<th><a href="${ctx}/person/admin_adminList.action?compositor=ADMIN_TYPE&amp;ordertype=${order}">类型</a></th>
		<th>管辖组织</th><th>管辖角色</th>
		<th><a href="${ctx}/person/admin_adminList.action?compositor=CREATOR&amp;ordertype=${order}">设置人</a></th>
		<th><a href="${ctx}/person/admin_adminList.action?compositor=CREATE_TIME&amp;ordertype=${order}">设置时间</a></th>
		<th>操作</th></tr>
	<c:forEach var="row" items="${dataList}">
	<tr>
		<td><input type="checkbox" name="sel" value="<c:out value='${row.ID},${row.PERSON_ID}'/>" /></td>
		<td><c:out value="${row.PERSON_NAME}" /></td>
		<td>${row.ADMIN_TYPE == '0' ? '全局管理员' : (row.ADMIN_TYPE == '1' ? '分级管理员' : '')}</td>
		<td><c:out value="${row.ORGAN_NAMES}" /></td>
		<td><c:out value="${row.ROLE_NAMES}" /></td>
		<td><c:out value="${row.CREATOR}" /></td>
		<td><c:out value="${row.CREATE_TIME}" /></td>
		<td><a href="${ctx}/person/admin_toModify.action?ADMIN_ID=<c:out value='${row.ID}'/>">修改</a></td>
	</tr>
	</c:forEach>
</table>
<input type="submit" value="批量删除" />
</form>
<c:url var="pageUrl" value="/person/admin_adminList.action"><c:param name="compositor" value="${compositor}" /><c:param name="ordertype" value="${ordertype}" /><c:param name="pageSize" value="${pageSize}" /></c:url>
第 ${curPage} 页
<c:if test="${curPage > 1}"><a href="${pageUrl}&amp;page=${curPage - 1}">上一页</a></c:if>
<c:if test="${fn:length(dataList) >= pageSize}"><a href="${pageUrl}&amp;page=${curPage + 1}">下一页</a></c:if>
</body>
</html>
