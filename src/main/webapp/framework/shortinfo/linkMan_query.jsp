<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8"%>
<%@ include file="header.jspf"%>
<html>
<head><title>联系人</title><%@ include file="joinIds.jspf"%></head>
<body>
<h3>联系人</h3>
<p>按部门：
<c:forEach var="code" items="${linkmanTree}">
	<c:url var="u" value="/shortinfo/linkMan_outerquery.action"><c:param name="ORGAN_ID" value="${code.value}" /></c:url>
	<a href="${u}"><c:out value="${code.name}" /></a>
</c:forEach>
</p>
<c:url var="pageUrl" value="/shortinfo/linkMan_query.action"><c:param name="pageSize" value="${pageSize}" /></c:url>
<%@ include file="linkmanList.jspf"%>
</body>
</html>
