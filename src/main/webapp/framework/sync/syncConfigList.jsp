<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8"%>
<%@ taglib prefix="c" uri="http://java.sun.com/jsp/jstl/core"%>
<%@ taglib prefix="fn" uri="http://java.sun.com/jsp/jstl/functions"%>
<c:set var="ctx" value="${pageContext.request.contextPath}" />
<c:set var="curPage" value="${empty param.page ? 1 : param.page}" />
<c:set var="pageSize" value="${empty param.pageSize ? 15 : param.pageSize}" />
<html>
<head><title>同步配置管理</title>
<%@ include file="selIds.jspf"%>
</head>
<body>
<c:if test="${not empty clueTo}"><p><c:out value="${clueTo.message}" /></p></c:if>
<form method="post" action="${ctx}/sync/syncConfig_execute.action">
	目标系统：<input type="text" name="C_TARGET_NAME" value="<c:out value='${data.TARGET_NAME}'/>" />
	事件：<select name="C_EVENT_TYPE"><option value="">全部</option>
	<c:forEach var="ev" items="${fn:split('addUser,updateUser,deleteUser,modifyPwd,addOrg,updateOrg,deleteOrg', ',')}"><option value="${ev}" ${data.EVENT_TYPE == ev ? 'selected' : ''}>${ev}</option></c:forEach></select>
	<input type="submit" value="查询" />
	<a href="${ctx}/sync/syncConfig_syncConfigToAdd.action">新增同步配置</a>
</form>
<form method="post" action="${ctx}/sync/syncConfig_syncConfigDelete.action" onsubmit="return selIds(this) &amp;&amp; confirm('确定删除所选同步配置吗？')">
<input type="hidden" name="deleteid" value="" />
<input type="hidden" name="CNAMES" value="" />
<table border="1">
	<tr><th></th><th>目标系统</th><th>同步事件</th><th>创建时间</th><th>操作</th></tr>
	<c:forEach var="row" items="${dataList}">
	<tr>
		<td><input type="checkbox" class="sel" value="<c:out value='${row.CONFIG_ID}'/>" title="<c:out value='${row.TARGET_NAME}'/>" /></td>
		<td><c:out value="${row.TARGET_NAME}" /></td>
		<td><c:out value="${row.EVENT_TYPE}" /></td>
		<td><c:out value="${row.CREATE_DATE}" /></td>
		<td><c:url var="u" value="/sync/syncConfig_syncConfigEdit.action"><c:param name="CONFIG_ID" value="${row.CONFIG_ID}" /></c:url>
			<a href="${u}&amp;jsp=syncConfigView">查看</a> <a href="${u}&amp;jsp=syncConfigModify">修改</a></td>
	</tr>
	</c:forEach>
</table>
<input type="submit" value="删除所选" />
</form>
<c:url var="pageUrl" value="/sync/syncConfig_execute.action"><c:param name="C_TARGET_NAME" value="${data.TARGET_NAME}" /><c:param name="C_EVENT_TYPE" value="${data.EVENT_TYPE}" /><c:param name="pageSize" value="${pageSize}" /></c:url>
第 ${curPage} 页
<c:if test="${curPage > 1}"><a href="${pageUrl}&amp;page=${curPage - 1}">上一页</a></c:if>
<c:if test="${fn:length(dataList) >= pageSize}"><a href="${pageUrl}&amp;page=${curPage + 1}">下一页</a></c:if>
</body>
</html>
