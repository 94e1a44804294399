<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8"%>
<%@ include file="header.jspf"%>
<html>
<head><title>手机号变更</title></head>
<body>
<h3>手机号变更</h3>
<c:if test="${not empty clueTo}"><p><c:out value="${clueTo.message}" /></p></c:if>
<form method="post" action="${ctx}/shortinfo/mobile_search.action">
	日期：<input type="text" name="S_START" size="10" value="<c:out value='${search.START}'/>" />至<input type="text" name="S_END" size="10" value="<c:out value='${search.END}'/>" />（yyyy-MM-dd）
	姓名：<input type="text" name="S_NAME" value="<c:out value='${search.NAME}'/>" />
	变更：<select name="S_STATE"><option value="">全部</option>
		<option value="1"<c:if test="${search.STATE == '1'}"> selected="selected"</c:if>>新增</option>
		<option value="2"<c:if test="${search.STATE == '2'}"> selected="selected"</c:if>>修改</option>
		<option value="3"<c:if test="${search.STATE == '3'}"> selected="selected"</c:if>>删除</option></select>
	<input type="submit" value="查询" />
</form>
<form method="post" action="${ctx}/ajax/com.hx.framework.shortinfo.AjaxModifyMobile">
	修改人员手机号：人员编号<input type="text" name="person_id" size="12" /> 新手机号<input type="text" name="mobile" size="12" />
	<input type="submit" value="修改" />（答复 true 为已修改）
</form>
<table border="1">
	<tr><th>姓名</th><th>原手机号</th><th>新手机号</th><th>变更</th><th>时间</th></tr>
	<c:forEach var="row" items="${List}">
	<tr><td><c:out value="${row.CNAME}" /></td><td><c:out value="${row.OLDTEL}" /></td><td><c:out value="${row.NEWTEL}" /></td>
		<td>${row.FLAG == '1' ? '新增' : (row.FLAG == '2' ? '修改' : '删除')}</td><td><c:out value="${row.EDITTIME}" /></td></tr>
	</c:forEach>
</table>
<c:url var="pageUrl" value="/shortinfo/mobile_search.action"><c:param name="S_START" value="${search.START}" /><c:param name="S_END" value="${search.END}" /><c:param name="S_NAME" value="${search.NAME}" /><c:param name="S_STATE" value="${search.STATE}" /><c:param name="pageSize" value="${pageSize}" /></c:url>
第 ${curPage} 页
<c:if test="${curPage > 1}"><a href="${pageUrl}&amp;page=${curPage - 1}">上一页</a></c:if>
<c:if test="${fn:length(List) >= pageSize}"><a href="${pageUrl}&amp;page=${curPage + 1}">下一页</a></c:if>
</body>
</html>
