<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8"%>
<%@ taglib prefix="c" uri="http://java.sun.com/jsp/jstl/core"%>
<%@ taglib prefix="fn" uri="http://java.sun.com/jsp/jstl/functions"%>
<c:set var="ctx" value="${pageContext.request.contextPath}" />
<c:set var="nowPage" value="${empty param.page ? 1 : param.page}" />
<c:set var="pageSize" value="${empty param.pageSize ? 15 : param.pageSize}" />
<html>
<head><title>点击率列表</title></head>
<body>
<h3>点击率列表</h3>
<c:if test="${not empty clueTo}"><p><c:out value="${clueTo.message}" /></p></c:if>
<form method="post" action="${ctx}/clickcount/clickCount_clickcountList.action">
开始日期：<input type="text" name="P_STARTDATE" value="<c:out value='${data.STARTDATE}'/>" />
结束日期：<input type="text" name="P_LASTDATE" value="<c:out value='${data.LASTDATE}'/>" />（yyyy-MM-dd）<br />
目录编号：<input type="text" name="P_CATELOG" value="<c:out value='${data.CATELOG}'/>" />
页面：<input type="text" name="P_PAGEINFO" value="<c:out value='${data.PAGEINFO}'/>" /><br />
点击人：<select name="P_CLICK_PERSON"><option value="">全部</option>
<c:forEach var="code" items="${_CODELIST.personCode}"><option value="<c:out value='${code.value}'/>"<c:if test="${data.CLICK_PERSON == code.value}"> selected="selected"</c:if>><c:out value="${code.name}" /></option></c:forEach>
</select>
点击部门：<select name="P_CLICK_DEPT"><option value="">全部</option>
<c:forEach var="code" items="${_CODELIST.organCode}"><option value="<c:out value='${code.value}'/>"<c:if test="${data.CLICK_DEPT == code.value}"> selected="selected"</c:if>><c:out value="${code.name}" /></option></c:forEach>
</select><br />
排序：<select name="compositor">
	<option value="LAST_CLICK_TIME">最后点击时间</option>
	<option value="TOTAL_COUNT"<c:if test="${param.compositor == 'TOTAL_COUNT'}"> selected="selected"</c:if>>点击次数</option>
</select>
<select name="ordertype">
	<option value="DESC">降序</option>
	<option value="ASC"<c:if test="${param.ordertype == 'ASC'}"> selected="selected"</c:if>>升序</option>
</select>
<input type="submit" value="查询" />
</form>
<a href="${ctx}/clickcount/clickCount_statistic.action">点击率统计</a>
<a href="${ctx}/clickcount/clickCount_generateTree.action">目录与页面</a>
<table border="1">
<tr><th>目录</th><th>页面</th><th>点击人</th><th>点击部门</th><th>点击次数</th><th>首次点击</th><th>最后点击</th></tr>
<c:forEach var="row" items="${dataList}">
<tr>
	<td><c:out value="${row.CATALOG_NAME}" />（<c:out value="${row.CATALOG_ID}" />）</td>
	<td><c:out value="${row.PAGE_NAME}" />（<c:out value="${row.PAGE_ID}" />）</td>
	<td><c:out value="${row.PERSON_NAME}" /></td>
	<td><c:out value="${row.DEPT_NAME}" /></td>
	<td><c:out value="${row.TOTAL_COUNT}" /></td>
	<td><c:out value="${row.START_TIME}" /></td>
	<td><c:out value="${row.LAST_CLICK_TIME}" /></td>
</tr>
</c:forEach>
</table>
<c:url var="pageUrl" value="/clickcount/clickCount_clickcountList.action">
	<c:param name="pageSize" value="${pageSize}" />
	<c:param name="compositor" value="${param.compositor}" />
	<c:param name="ordertype" value="${param.ordertype}" />
	<c:param name="P_STARTDATE" value="${data.STARTDATE}" />
	<c:param name="P_LASTDATE" value="${data.LASTDATE}" />
	<c:param name="P_CATELOG" value="${data.CATELOG}" />
	<c:param name="P_PAGEINFO" value="${data.PAGEINFO}" />
	<c:param name="P_CLICK_PERSON" value="${data.CLICK_PERSON}" />
	<c:param name="P_CLICK_DEPT" value="${data.CLICK_DEPT}" />
</c:url>
<c:if test="${nowPage > 1}"><a href="${pageUrl}&amp;page=${nowPage - 1}">上一页</a></c:if>
第<c:out value="${nowPage}" />页
<c:if test="${fn:length(dataList) >= pageSize}"><a href="${pageUrl}&amp;page=${nowPage + 1}">下一页</a></c:if>
</body>
</html>
