<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8"%>
<%@ include file="/WEB-INF/jspf/resourceHeader.jspf"%>
<html>
<head><title>应用管理</title><%@ include file="/WEB-INF/jspf/selectIds.jspf"%><%@ include file="/WEB-INF/jspf/ajax.jspf"%>
<script type="text/javascript">
// 逐个问所选应用（ResourceAppAjax 回答 false 为已有导航栏），有一个已有导航栏就不生成
function noNavBar(ids) {
	var a = ids.split('#');
	for (var i = 1; i < a.length; i++) {
		if (ajax('resource.app.ResourceAppAjax', 'deleteuuid=' + encodeURIComponent('#' + a[i])).responseText.indexOf('true') < 0) { alert('所选应用已有导航栏，不再生成'); return false; }
	}
	return true;
}
</script></head>
<body>
<c:if test="${not empty clueTo}"><p><c:out value="${clueTo.message}" /></p></c:if>
<a href="${ctx}/resource/resourceApp_resourceAppToAdd.action">新增应用</a>
<a href="${ctx}/framework/resource/app/importXml.jsp">导入应用</a>
<a href="${ctx}/resource/resourceApp_generateAllTree.action?treeDispatcher=tree">应用功能树</a>
<form method="post" action="${ctx}/resource/resourceApp_resourceAppDelete.action" onsubmit="return selectIds(this)">
<input type="hidden" name="deleteid" value="" />
<c:url var="sortUrl" value="/resource/resourceApp_resourceAppList.action"><c:param name="ordertype" value="${order}" /><c:param name="pageSize" value="${pageSize}" /></c:url>
<table border="1">
	<tr><th></th><th><a href="${sortUrl}&amp;compositor=APP_NAME">应用名称</a></th>
		<th><a href="${sortUrl}&amp;compositor=DEVELOPER">开发商</a></th>
		<th><a href="${sortUrl}&amp;compositor=URL_PREFIX">URL前缀</a></th>
		<th><a href="${sortUrl}&amp;compositor=VERSION">版本</a></th>
		<th><a href="${sortUrl}&amp;compositor=CREATE_TIME">创建时间</a></th><th>导航栏</th><th>操作</th></tr>
	<c:forEach var="row" items="${dataList}">
	<tr>
		<td><input type="checkbox" class="sel" value="<c:out value='${row.ID}'/>" /></td>
		<td><c:out value="${row.APP_NAME}" /></td>
		<td><c:out value="${row.DEVELOPER}" /></td>
		<td><c:out value="${row.URL_PREFIX}" /></td>
		<td><c:out value="${row.VERSION}" /></td>
		<td><c:out value="${row.CREATE_TIME}" /></td>
		<td><c:choose><c:when test="${not empty row.NAV_ID}"><a href="${ctx}/appnavigation/menu_execute.action?NAV_ID=<c:out value='${row.NAV_ID}'/>"><c:out value="${row.NAV_NAME}" />（菜单）</a></c:when><c:otherwise>无</c:otherwise></c:choose></td>
		<td><c:set var="id"><c:out value="${row.ID}" /></c:set>
			<a href="${ctx}/resource/resourceApp_resourceAppDetailed.action?jsp=detail&amp;ID=${id}">查看</a>
			<a href="${ctx}/resource/resourceApp_resourceAppDetailed.action?jsp=modify&amp;ID=${id}">修改</a>
			<a href="${ctx}/resource/appContext_appContextList.action?appId=${id}">访问地址</a>
			<a href="${ctx}/resource/resourceModule_execute.action?APP_ID=${id}">模块</a>
			<a href="${ctx}/resource/resourceApp_queryAllotOrgan.action?APP_IDS=${id}">机构授权</a>
			<a href="${ctx}/resource/resourceApp_queryAllotPerApp.action?APP_IDS=${id}">人员授权</a></td>
	</tr>
	</c:forEach>
</table>
<input type="submit" value="删除所选" onclick="return confirm('删除应用将同时删除其模块、资源、角色授权与导航，确定吗？')" />
<input type="submit" value="导出所选" formaction="${ctx}/resource/resourceApp_outputXml.action" />
<input type="submit" value="为所选生成导航栏" formaction="${ctx}/resource/resourceApp_addNavBar.action" onclick="return selectIds(this.form) &amp;&amp; noNavBar(this.form.deleteid.value)" />
</form>
<c:url var="pageUrl" value="/resource/resourceApp_resourceAppList.action"><c:param name="compositor" value="${param.compositor}" /><c:param name="ordertype" value="${param.ordertype}" /><c:param name="pageSize" value="${pageSize}" /></c:url>
<%@ include file="/WEB-INF/jspf/paging.jspf"%>
</body>
</html>
