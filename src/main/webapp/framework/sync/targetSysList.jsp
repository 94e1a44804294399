<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8"%>
<%@ taglib prefix="c" uri="http://java.sun.com/jsp/jstl/core"%>
<%@ taglib prefix="fn" uri="http://java.sun.com/jsp/jstl/functions"%>
<c:set var="ctx" value="${pageContext.request.contextPath}" />
<c:set var="curPage" value="${empty param.page ? 1 : param.page}" />
<c:set var="pageSize" value="${empty param.pageSize ? 15 : param.pageSize}" />
<html>
<head><title>目标系统管理</title>
<%@ include file="selIds.jspf"%>
</head>
<body>
<c:if test="${not empty clueTo}"><p><c:out value="${clueTo.message}" /></p></c:if>
<form method="post" action="${ctx}/sync/targetSys_execute.action">
	名称：<input type="text" name="p_TARGET_NAME" value="<c:out value='${data.TARGET_NAME}'/>" />
	实现类：<input type="text" name="p_IMPL" value="<c:out value='${data.IMPL}'/>" />
	<input type="submit" value="查询" />
	<a href="${ctx}/sync/targetSys_targetSysToAdd.action">新增目标系统</a>
</form>
<form method="post" action="${ctx}/sync/targetSys_targetSysDelete.action" onsubmit="return selIds(this) &amp;&amp; confirm('确定删除所选目标系统吗？')">
<input type="hidden" name="deleteid" value="" />
<input type="hidden" name="CNAMES" value="" />
<table border="1">
	<tr><th></th><th>名称</th><th>用户同步实现类</th><th>组织同步实现类</th><th>状态</th><th>创建时间</th><th>操作</th></tr>
	<c:forEach var="row" items="${dataList}">
	<tr>
		<td><input type="checkbox" class="sel" value="<c:out value='${row.TARGET_ID}'/>" title="<c:out value='${row.TARGET_NAME}'/>" /></td>
		<td><c:out value="${row.TARGET_NAME}" /></td>
		<td><c:out value="${row.USER_IMPL}" /></td>
		<td><c:out value="${row.ORG_IMPL}" /></td>
		<td>${row.STATUS == '0' ? '启用' : '禁用'}</td>
		<td><c:out value="${row.CREATE_DATE}" /></td>
		<td><c:url var="u" value="/sync/targetSys_targetSysEdit.action"><c:param name="TARGET_ID" value="${row.TARGET_ID}" /></c:url>
			<a href="${u}&amp;jsp=targetSysView">查看</a> <a href="${u}&amp;jsp=targetSysModify">修改</a>
			<c:url var="p" value="/sync/targetSys_editParamToAdd.action"><c:param name="P_TARGET_ID" value="${row.TARGET_ID}" /></c:url>
			<a href="${p}&amp;paramType=userSync">用户同步参数</a> <a href="${p}&amp;paramType=orgSync">组织同步参数</a></td>
	</tr>
	</c:forEach>
</table>
<input type="submit" value="删除所选" />
</form>
<c:url var="pageUrl" value="/sync/targetSys_execute.action"><c:param name="p_TARGET_NAME" value="${data.TARGET_NAME}" /><c:param name="p_IMPL" value="${data.IMPL}" /><c:param name="pageSize" value="${pageSize}" /></c:url>
第 ${curPage} 页
<c:if test="${curPage > 1}"><a href="${pageUrl}&amp;page=${curPage - 1}">上一页</a></c:if>
<c:if test="${fn:length(dataList) >= pageSize}"><a href="${pageUrl}&amp;page=${curPage + 1}">下一页</a></c:if>
</body>
</html>
