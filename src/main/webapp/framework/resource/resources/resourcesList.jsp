<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8"%>
<%@ include file="/WEB-INF/jspf/resourceHeader.jspf"%>
<html>
<head><title>资源管理</title><%@ include file="/WEB-INF/jspf/selectIds.jspf"%></head>
<body>
<c:if test="${not empty clueTo}"><p><c:out value="${clueTo.message}" /></p></c:if>
<c:set var="app"><c:out value="${APP_ID}" /></c:set>
<c:set var="modu"><c:out value="${MODULE_ID}" /></c:set>
<a href="${ctx}/resource/resources_resourcesToAdd.action?P_APP_ID=${app}&amp;P_MODULE_ID=${modu}">新增资源</a>
<a href="${ctx}/resource/resourceModule_resourceModuleList.action?APP_ID=${app}">返回模块列表</a>
<form method="post" action="${ctx}/resource/resources_resourcesDelete.action" onsubmit="return selectIds(this)">
<input type="hidden" name="deleteid" value="" />
<input type="hidden" name="P_APP_ID" value="${app}" />
<input type="hidden" name="P_MODULE_ID" value="${modu}" />
<c:url var="sortUrl" value="/resource/resources_resourcesList.action"><c:param name="APP_ID" value="${APP_ID}" /><c:param name="MODULE_ID" value="${MODULE_ID}" /><c:param name="ordertype" value="${order}" /></c:url>
<table border="1">
	<tr><th></th><th><a href="${sortUrl}&amp;compositor=CNAME">资源名称</a></th><th><a href="${sortUrl}&amp;compositor=RES_URL">资源URL</a></th>
		<th><a href="${sortUrl}&amp;compositor=CTR_URL">控制URL</a></th><th>导航</th><th>验证权限</th><th><a href="${sortUrl}&amp;compositor=STATUS">状态</a></th><th>操作</th></tr>
	<c:forEach var="row" items="${dataList}">
	<tr>
		<td><input type="checkbox" class="sel" value="<c:out value='${row.ID}'/>" /></td>
		<td><c:out value="${row.CNAME}" /></td><td><c:out value="${row.RES_URL}" /></td><td><c:out value="${row.CTR_URL}" /></td>
		<td>${row.IS_NAVIGATE == '1' ? '是' : '否'}</td><td>${row.IS_VERIFY_AUTH == '1' ? '是' : '否'}</td><td>${row.STATUS == '1' ? '有效' : '无效'}</td>
		<td><c:set var="id"><c:out value="${row.ID}" /></c:set>
			<a href="${ctx}/resource/resources_resourcesDetailed.action?jsp=detail&amp;P_APP_ID=${app}&amp;P_MODULE_ID=${modu}&amp;ID=${id}">查看</a>
			<a href="${ctx}/resource/resources_resourcesDetailed.action?jsp=modify&amp;P_APP_ID=${app}&amp;P_MODULE_ID=${modu}&amp;ID=${id}">修改</a></td>
	</tr>
	</c:forEach>
</table>
<input type="submit" value="删除所选" onclick="return confirm('确定删除吗？')" />
<input type="submit" value="为所选生成菜单" formaction="${ctx}/resource/resources_addMenue.action?APP_ID=${app}&amp;MODULE_ID=${modu}" />
</form>
<c:url var="pageUrl" value="/resource/resources_resourcesList.action"><c:param name="APP_ID" value="${APP_ID}" /><c:param name="MODULE_ID" value="${MODULE_ID}" /><c:param name="compositor" value="${param.compositor}" /><c:param name="ordertype" value="${param.ordertype}" /><c:param name="pageSize" value="${pageSize}" /></c:url>
<%@ include file="/WEB-INF/jspf/paging.jspf"%>
</body>
</html>
