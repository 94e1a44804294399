<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8"%>
<%@ taglib prefix="c" uri="http://java.sun.com/jsp/jstl/core"%>
<%@ taglib prefix="fn" uri="http://java.sun.com/jsp/jstl/functions"%>
<c:set var="ctx" value="${pageContext.request.contextPath}" />
<c:set var="curPage" value="${empty param.page ? 1 : param.page}" />
<c:set var="pageSize" value="${empty param.pageSize ? 15 : param.pageSize}" />
<html>
<head><title>同步记录管理</title>
<%@ include file="selIds.jspf"%>
</head>
<body>
<c:if test="${not empty clueTo}"><p><c:out value="${clueTo.message}" /></p></c:if>
<form method="post" action="${ctx}/sync/syncRecord_execute.action">
	数据：<input type="text" name="C_DATA_NAME" value="<c:out value='${data.DATA_NAME}'/>" />
	事件：<select name="C_EVENT_TYPE"><option value="">全部</option>
	<c:forEach var="ev" items="${fn:split('addUser,updateUser,deleteUser,modifyPwd,addOrg,updateOrg,deleteOrg', ',')}"><option value="${ev}" ${data.EVENT_TYPE == ev ? 'selected' : ''}>${ev}</option></c:forEach></select>
	状态：<select name="C_STATUS"><option value="">全部</option><option value="0" ${data.STATUS == '0' ? 'selected' : ''}>成功</option><option value="1" ${data.STATUS == '1' ? 'selected' : ''}>失败</option></select>
	方式：<select name="C_SYNC_TYPE"><option value="">全部</option><option value="auto" ${data.SYNC_TYPE == 'auto' ? 'selected' : ''}>自动</option><option value="manual" ${data.SYNC_TYPE == 'manual' ? 'selected' : ''}>手动</option></select>
	目标系统：<c:forEach var="sys" items="${sysList}"><label><input type="checkbox" name="C_TARGET_ID" value="<c:out value='${sys.TARGET_ID}'/>" ${fn:contains(data.TARGET_ID, sys.TARGET_ID) ? 'checked' : ''} /><c:out value="${sys.TARGET_NAME}" /></label></c:forEach>
	<input type="submit" value="查询" />
	<a href="${ctx}/sync/syncRecord_syncRecordOnce.action" onclick="return confirm('重发全部失败的记录吗？')">一键同步</a>
</form>
<form method="post" action="${ctx}/sync/syncRecord_syncRecordManual.action" onsubmit="return selIds(this)">
<input type="hidden" name="deleteid" value="" />
<input type="hidden" name="CNAMES" value="" />
<table border="1">
	<tr><th></th><th>数据</th><th>类别</th><th>目标系统</th><th>事件</th><th>状态</th><th>方式</th><th>同步次数</th><th>最后同步时间</th></tr>
	<c:forEach var="row" items="${dataList}">
	<tr>
		<td><input type="checkbox" class="sel" value="<c:out value='${row.STATE_ID}'/>" title="<c:out value='${row.DATA_NAME}'/>" /></td>
		<td><c:out value="${row.DATA_NAME}" /> (<c:out value="${row.DATA_ID}" />)</td>
		<td>${row.DATA_TYPE == 'userSync' ? '账户' : '组织'}</td>
		<td><c:out value="${row.TARGET_NAME}" /></td>
		<td><c:out value="${row.EVENT_TYPE}" /></td>
		<td>${row.STATUS == '0' ? '成功' : '失败'}</td>
		<td>${row.SYNC_TYPE == 'auto' ? '自动' : '手动'}</td>
		<td><c:out value="${row.SYNC_TIMES}" /></td>
		<td><c:out value="${row.LAST_SYNC_TIME}" /></td>
	</tr>
	</c:forEach>
</table>
<input type="submit" value="重发所选" />
<input type="submit" value="清理所选" formaction="${ctx}/sync/syncRecord_syncRecordDelete.action" onclick="return confirm('清理的记录移入历史，确定吗？')" />
</form>
<c:url var="pageUrl" value="/sync/syncRecord_execute.action"><c:param name="C_DATA_NAME" value="${data.DATA_NAME}" /><c:param name="C_EVENT_TYPE" value="${data.EVENT_TYPE}" /><c:param name="C_STATUS" value="${data.STATUS}" /><c:param name="C_SYNC_TYPE" value="${data.SYNC_TYPE}" /><c:param name="pageSize" value="${pageSize}" /></c:url>
第 ${curPage} 页
<c:if test="${curPage > 1}"><a href="${pageUrl}&amp;page=${curPage - 1}">上一页</a></c:if>
<c:if test="${fn:length(dataList) >= pageSize}"><a href="${pageUrl}&amp;page=${curPage + 1}">下一页</a></c:if>
</body>
</html>
