<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8"%>
<%@ include file="header.jspf"%>
<html>
<head><title>选择外部联系人</title></head>
<body>
<c:if test="${not empty clueTo}"><p><c:out value="${clueTo.message}" /></p></c:if>
<table border="1">
	<tr><th>选择</th><th>姓名</th><th>手机号</th><th>单位</th></tr>
	<c:forEach var="row" items="${linkmans}">
	<tr>
		<td><input type="checkbox" value="<c:out value='${row.ID}'/>@1" onclick="parent.pick(this)" /></td>
		<td><c:out value="${row.CNAME}" /></td>
		<td><c:out value="${row.MOBILE}" /></td>
		<td><c:out value="${row.ORGNAME}" /></td>
	</tr>
	</c:forEach>
</table>
<c:url var="pageUrl" value="/shortinfo/userGroup_outLinkman.action"><c:param name="pageSize" value="${pageSize}" /></c:url>
第 ${curPage} 页
<c:if test="${curPage > 1}"><a href="${pageUrl}&amp;page=${curPage - 1}">上一页</a></c:if>
<c:if test="${fn:length(linkmans) >= pageSize}"><a href="${pageUrl}&amp;page=${curPage + 1}">下一页</a></c:if>
</body>
</html>
