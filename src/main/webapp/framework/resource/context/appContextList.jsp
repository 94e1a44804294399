<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8"%>
<%@ include file="/WEB-INF/jspf/resourceHeader.jspf"%>
<html>
<head><title>应用访问地址</title><%@ include file="/WEB-INF/jspf/selectIds.jspf"%></head>
<body>
<c:if test="${not empty clueTo}"><p><c:out value="${clueTo.message}" /></p></c:if>
<h3><c:out value="${appName}" />（<c:out value="${appDev}" /> <c:out value="${version}" />）的访问地址</h3>
<c:set var="app"><c:out value="${appId}" /></c:set>
<a href="${ctx}/resource/appContext_toAppContextAdd.action?appId=${app}">新增</a>
<a href="${ctx}/resource/resourceApp_resourceAppList.action">返回应用列表</a>
<form method="post" action="${ctx}/resource/appContext_appContextDelete.action" onsubmit="return selectIds(this)">
<input type="hidden" name="deleteid" value="" />
<input type="hidden" name="appId" value="${app}" />
<c:url var="sortUrl" value="/resource/appContext_appContextList.action"><c:param name="appId" value="${appId}" /><c:param name="ordertype" value="${order}" /></c:url>
<table border="1">
	<tr><th></th><th><a href="${sortUrl}&amp;compositor=APP_IP">服务器地址</a></th><th><a href="${sortUrl}&amp;compositor=APP_PORT">端口</a></th>
		<th><a href="${sortUrl}&amp;compositor=APP_CONTEXT">上下文</a></th><th>备注</th><th>操作</th></tr>
	<c:forEach var="row" items="${dataList}">
	<tr>
		<td><input type="checkbox" class="sel" value="<c:out value='${row.ID}'/>" /></td>
		<td><c:out value="${row.APP_IP}" /></td><td><c:out value="${row.APP_PORT}" /></td>
		<td><c:out value="${row.APP_CONTEXT}" /></td><td><c:out value="${row.MEMO}" /></td>
		<td><c:set var="id"><c:out value="${row.ID}" /></c:set>
			<a href="${ctx}/resource/appContext_appCtxDetailed.action?jsp=detail&amp;appId=${app}&amp;ID=${id}">查看</a>
			<a href="${ctx}/resource/appContext_appCtxDetailed.action?jsp=modify&amp;appId=${app}&amp;ID=${id}">修改</a></td>
	</tr>
	</c:forEach>
</table>
<input type="submit" value="删除所选" onclick="return confirm('确定删除吗？')" />
</form>
<c:url var="pageUrl" value="/resource/appContext_appContextList.action"><c:param name="appId" value="${appId}" /><c:param name="compositor" value="${param.compositor}" /><c:param name="ordertype" value="${param.ordertype}" /><c:param name="pageSize" value="${pageSize}" /></c:url>
<%@ include file="/WEB-INF/jspf/paging.jspf"%>
</body>
</html>
