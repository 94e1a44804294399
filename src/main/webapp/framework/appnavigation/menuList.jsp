<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8"%>
<%@ include file="/WEB-INF/jspf/resourceHeader.jspf"%>
<html>
<head><title>菜单管理</title><%@ include file="/WEB-INF/jspf/selectIds.jspf"%></head>
<body>
<c:if test="${not empty clueTo}"><p><c:out value="${clueTo.message}" /></p></c:if>
<c:set var="nav"><c:out value="${NAV_ID}" /></c:set>
<h3><c:out value="${empty PNAME ? '顶层菜单' : PNAME}" /></h3>
<a href="${ctx}/appnavigation/menu_menuToAdd.action?NAV_ID=${nav}&amp;P_NAV_ID=${nav}">新增菜单</a>
<form method="post" action="${ctx}/appnavigation/menu_menuDelete.action" onsubmit="return selectIds(this)">
<input type="hidden" name="deleteid" value="" />
<input type="hidden" name="P_NAV_ID" value="${nav}" />
<c:url var="sortUrl" value="/appnavigation/menu_menuList.action"><c:param name="NAV_ID" value="${NAV_ID}" /><c:param name="PARENT_ID" value="${param.PARENT_ID}" /><c:param name="ordertype" value="${order}" /></c:url>
<table border="1">
	<tr><th></th><th><a href="${sortUrl}&amp;compositor=MENU_NAME">菜单名称</a></th><th><a href="${sortUrl}&amp;compositor=MENU_URL">菜单URL</a></th>
		<th><a href="${sortUrl}&amp;compositor=SEQ_NUM">顺序</a></th><th><a href="${sortUrl}&amp;compositor=STATUS">状态</a></th><th>操作</th></tr>
	<c:forEach var="row" items="${dataList}">
	<tr>
		<td><input type="checkbox" class="sel" value="<c:out value='${row.MENU_ID}'/>" /></td>
		<td><c:out value="${row.MENU_NAME}" /></td><td><c:out value="${row.MENU_URL}" /></td>
		<td><c:out value="${row.SEQ_NUM}" /></td><td>${row.STATUS == '2' ? '无效' : '有效'}</td>
		<td><c:set var="id"><c:out value="${row.MENU_ID}" /></c:set>
			<a href="${ctx}/appnavigation/menu_menuDetailed.action?jsp=detail&amp;P_NAV_ID=${nav}&amp;ID=${id}">查看</a>
			<a href="${ctx}/appnavigation/menu_menuDetailed.action?jsp=modify&amp;NAV_ID=${nav}&amp;P_NAV_ID=${nav}&amp;ID=${id}">修改</a>
			<a href="${ctx}/appnavigation/menu_menuList.action?NAV_ID=${nav}&amp;PARENT_ID=${id}">下级菜单</a></td>
	</tr>
	</c:forEach>
</table>
<input type="submit" value="删除所选" onclick="return confirm('确定删除吗？')" />
</form>
<c:url var="pageUrl" value="/appnavigation/menu_menuList.action"><c:param name="NAV_ID" value="${NAV_ID}" /><c:param name="PARENT_ID" value="${param.PARENT_ID}" /><c:param name="compositor" value="${param.compositor}" /><c:param name="ordertype" value="${param.ordertype}" /><c:param name="pageSize" value="${pageSize}" /></c:url>
<%@ include file="/WEB-INF/jspf/paging.jspf"%>
</body>
</html>
