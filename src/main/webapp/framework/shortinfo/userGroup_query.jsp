<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8"%>
<%@ include file="header.jspf"%>
<html>
<head><title>用户组</title><%@ include file="joinIds.jspf"%></head>
<body>
<h3>${GROUP_TYPE == '2' ? '公共组' : '个人组'}</h3>
<c:if test="${not empty clueTo}"><p><c:out value="${clueTo.message}" /></p></c:if>
<c:if test="${not empty reValue}"><p><c:out value="${reValue}" /></p></c:if>
<p><a href="${ctx}/shortinfo/userGroup_tosetgroup.action?GROUP_TYPE=<c:out value='${GROUP_TYPE}'/>">新增用户组</a>
	<a href="${ctx}/shortinfo/userGroup_generateTree.action?treeDispatcher=tree">按组织查看人员</a>
	<c:if test="${GROUP_TYPE == '2'}"><a href="${ctx}/shortinfo/userGroup_allotGroupsFrame.action?GROUP_TYPE=2">把公共组分给人员</a></c:if></p>
<form method="post" action="${ctx}/shortinfo/userGroup_delGroup.action" onsubmit="return joinIds(this, 'IDS') &amp;&amp; confirm('确定删除所选用户组吗？')">
<input type="hidden" name="IDS" value="" />
<input type="hidden" name="GROUP_TYPE" value="<c:out value='${GROUP_TYPE}'/>" />
<table border="1">
	<tr><th></th><th>组名（人数/号码数）</th><th>成员</th><th>操作</th></tr>
	<c:forEach var="row" items="${usergroups}">
	<tr>
		<td><input type="checkbox" class="sel" value="<c:out value='${row.ID}'/>" /></td>
		<td title="<c:out value='${row.TITLE}'/>"><c:out value="${row.GROUPNAME}" /></td>
		<td><c:out value="${row.PERSONS}" /></td>
		<td><a href="${ctx}/shortinfo/userGroup_showGroup.action?ID=<c:out value='${row.ID}'/>">查看</a>
			<a href="${ctx}/shortinfo/userGroup_toModify.action?ID=<c:out value='${row.ID}'/>&amp;GROUP_TYPE=<c:out value='${GROUP_TYPE}'/>">修改</a>
			<a href="${ctx}/shortinfo/userGroup_exportExcel.action?ID=<c:out value='${row.ID}'/>">导出Excel</a>
			<c:if test="${GROUP_TYPE == '2'}"><a href="${ctx}/shortinfo/userGroup_lookPurview.action?ID=<c:out value='${row.ID}'/>">可用人员</a></c:if></td>
	</tr>
	</c:forEach>
</table>
<input type="submit" value="删除选中" />
</form>
<c:url var="pageUrl" value="/shortinfo/userGroup_query.action"><c:param name="GROUP_TYPE" value="${GROUP_TYPE}" /><c:param name="pageSize" value="${pageSize}" /></c:url>
第 ${curPage} 页
<c:if test="${curPage > 1}"><a href="${pageUrl}&amp;page=${curPage - 1}">上一页</a></c:if>
<c:if test="${fn:length(usergroups) >= pageSize}"><a href="${pageUrl}&amp;page=${curPage + 1}">下一页</a></c:if>
</body>
</html>
