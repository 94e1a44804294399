<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8"%>
<%@ taglib prefix="c" uri="http://java.sun.com/jsp/jstl/core"%>
<%@ taglib prefix="fn" uri="http://java.sun.com/jsp/jstl/functions"%>
<c:set var="ctx" value="${pageContext.request.contextPath}" />
<c:set var="curPage" value="${empty param.page ? 1 : param.page}" />
<c:set var="pageSize" value="${empty param.pageSize ? 15 : param.pageSize}" />
<c:set var="typeNames" value="${fn:split('系统管理行为,系统访问控制,用户登录行为,应用操作行为', ',')}" />
<html>
<head><title>审计日志删除记录</title></head>
<body>
<h3>审计日志删除记录</h3>
<c:if test="${not empty clueTo}"><p><c:out value="${clueTo.message}" /></p></c:if>
<p><a href="${ctx}/security/auditClearLog_toHandDelLog.action">手动删除</a> <a href="${ctx}/security/auditClearLog_toAutoDelSetUp.action">自动删除设置</a> 删除的是已归档的审计。</p>
<form method="post" action="${ctx}/security/auditClearLog_queryDelList.action">
	操作日期从：<input type="text" name="START_TIME" value="<c:out value='${startDate}'/>" />
	至：<input type="text" name="END_TIME" value="<c:out value='${endDate}'/>" />（yyyy-MM-dd）
	
	<input type="submit" value="查询" />
</form>
<c:set var="order" value="${param.ordertype == 'desc' ? 'asc' : 'desc'}" />
<c:url var="listUrl" value="/security/auditClearLog_queryDelList.action"><c:param name="START_TIME" value="${startDate}" /><c:param name="END_TIME" value="${endDate}" /><c:param name="Type" value="${type}" /><c:param name="pageSize" value="${pageSize}" /></c:url>
<table border="1">
	<tr><th><a href="${listUrl}&amp;compositor=OPERATION_TIME&amp;ordertype=${order}">操作时间</a></th>
		<th><a href="${listUrl}&amp;compositor=DATA_TYPE&amp;ordertype=${order}">数据类型</a></th>
		<th>方式</th><th>结果</th><th>条数</th><th>保留月数</th><th>操作人</th><th>说明</th></tr>
	<c:forEach var="row" items="${dataList}">
	<tr>
		<td><c:out value="${row.OPERATION_TIME}" /></td>
		<td><c:out value="${typeNames[row.DATA_TYPE - 1]}" /></td>
		<td>${row.OPERATION_TYPE == '1' ? '手动' : '自动'}</td>
		<td>${row.OPERATION_RESULT == '1' ? '成功' : '失败'}</td>
		<td><c:out value="${row.DATA_ROW_COUNT}" /></td>
		<td><c:out value="${row.DATA_PERIOD}" /></td>
		<td><c:out value="${row.PERSON_NAME}" /></td>
		<td><c:out value="${row.MEMO}" /></td>
	</tr>
	</c:forEach>
</table>
第 ${curPage} 页
<c:if test="${curPage > 1}"><a href="${listUrl}&amp;compositor=${param.compositor}&amp;ordertype=${param.ordertype}&amp;page=${curPage - 1}">上一页</a></c:if>
<c:if test="${fn:length(dataList) >= pageSize}"><a href="${listUrl}&amp;compositor=${param.compositor}&amp;ordertype=${param.ordertype}&amp;page=${curPage + 1}">下一页</a></c:if>
</body>
</html>
