<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8"%>
<%@ include file="header.jspf"%>
<%-- 浏览期刊的短信：queryPre 为各期已发布的，searchPre 为所选期刊的 --%>
<html>
<head><title>短信课堂</title></head>
<body>
<h3><c:out value="${title}" /></h3>
<p><c:forEach var="m" items="${magzineList}"><a href="${ctx}/shortinfo/shortInfoManager_searchPre.action?magzin_id=<c:out value='${m.ID}'/>"><c:out value="${m.TITLE}" /></a> </c:forEach></p>
<table border="1">
	<tr><th>期刊</th><th>内容</th><th>发送时间</th></tr>
	<c:forEach var="row" items="${dataList}"><c:if test="${not empty row.ID}">
	<tr><td><c:out value="${row.TITLE}" /></td><td><c:out value="${row.CONTENT}" /></td><td><c:out value="${row.SEND_TIME}" /></td></tr>
	</c:if></c:forEach>
</table>
</body>
</html>
