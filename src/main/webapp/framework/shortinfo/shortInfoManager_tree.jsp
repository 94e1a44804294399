<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8"%>
<%@ include file="header.jspf"%>
<html>
<head><title>期刊</title></head>
<body>
<b>期刊</b><br />
<c:forEach var="code" items="${dataList}">
	<c:url var="u" value="/shortinfo/shortInfoManager_query.action"><c:param name="MAGZINE_ID" value="${code.value}" /></c:url>
	&nbsp;&nbsp;<a href="${u}" target="infos"><c:out value="${code.name}" /></a><br />
</c:forEach>
</body>
</html>
