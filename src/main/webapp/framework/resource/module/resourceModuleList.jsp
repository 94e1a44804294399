<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8"%>
<%@ include file="/WEB-INF/jspf/resourceHeader.jspf"%>
<html>
<head><title>模块管理</title><%@ include file="/WEB-INF/jspf/selectIds.jspf"%></head>
<body>
<c:if test="${not empty clueTo}"><p><c:out value="${clueTo.message}" /></p></c:if>
<c:set var="app"><c:out value="${APP_ID}" /></c:set>
<c:set var="pm"><c:out value="${PMOUDLE}" /></c:set>
<a href="${ctx}/resource/resourceModule_resourceModuleToAdd.action?P_APP_ID=${app}&amp;PMOUDLE=${empty pm ? '0' : pm}">新增模块</a>
<a href="${ctx}/resource/resourceApp_resourceAppList.action" target="_parent">返回应用列表</a>
<form method="post" action="${ctx}/resource/resourceModule_resourceModuleDelete.action" onsubmit="return selectIds(this)">
<input type="hidden" name="deleteid" value="" />
<input type="hidden" name="P_APP_ID" value="${app}" />
<c:url var="sortUrl" value="/resource/resourceModule_resourceModuleList.action"><c:param name="APP_ID" value="${APP_ID}" /><c:param name="PMOUDLE" value="${PMOUDLE}" /><c:param name="type" value="${param.type}" /><c:param name="ordertype" value="${order}" /></c:url>
<table border="1">
	<tr><th></th><th><a href="${sortUrl}&amp;compositor=CNAME">模块名称</a></th><th><a href="${sortUrl}&amp;compositor=ENNAME">英文名</a></th>
		<th>上级模块</th><th><a href="${sortUrl}&amp;compositor=NEED_RIGHT">需授权</a></th><th><a href="${sortUrl}&amp;compositor=STATUS">状态</a></th><th>操作</th></tr>
	<c:forEach var="row" items="${dataList}">
	<tr>
		<td><input type="checkbox" class="sel" value="<c:out value='${row.ID}'/>" /></td>
		<td><c:out value="${row.CNAME}" /></td><td><c:out value="${row.ENNAME}" /></td><td><c:out value="${row.PNAME}" /></td>
		<td>${row.NEED_RIGHT == '1' ? '是' : '否'}</td><td>${row.STATUS == '1' ? '有效' : '无效'}</td>
		<td><c:set var="id"><c:out value="${row.ID}" /></c:set>
			<a href="${ctx}/resource/resourceModule_resourceModuleDetailed.action?jsp=detail&amp;P_APP_ID=${app}&amp;ID=${id}">查看</a>
			<a href="${ctx}/resource/resourceModule_resourceModuleDetailed.action?jsp=modify&amp;P_APP_ID=${app}&amp;ID=${id}">修改</a>
			<a href="${ctx}/resource/resourceModule_resourceModuleList.action?type=tree&amp;APP_ID=${app}&amp;PMOUDLE=${id}">下级模块</a>
			<a href="${ctx}/resource/resources_resourcesList.action?APP_ID=${app}&amp;MODULE_ID=${id}">资源</a></td>
	</tr>
	</c:forEach>
</table>
<input type="submit" value="删除所选" onclick="return confirm('删除模块将同时删除其资源，确定吗？')" />
<input type="submit" value="为所选生成菜单" formaction="${ctx}/resource/resourceModule_addMenue.action?APP_ID=${app}" />
</form>
<c:url var="pageUrl" value="/resource/resourceModule_resourceModuleList.action"><c:param name="APP_ID" value="${APP_ID}" /><c:param name="PMOUDLE" value="${PMOUDLE}" /><c:param name="type" value="${param.type}" /><c:param name="compositor" value="${param.compositor}" /><c:param name="ordertype" value="${param.ordertype}" /><c:param name="pageSize" value="${pageSize}" /></c:url>
<%@ include file="/WEB-INF/jspf/paging.jspf"%>
</body>
</html>
