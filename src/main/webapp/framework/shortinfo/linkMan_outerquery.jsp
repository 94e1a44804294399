<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8"%>
<%@ include file="header.jspf"%>
<html>
<head><title>联系人</title><%@ include file="joinIds.jspf"%></head>
<body>
<h3>联系人</h3>
<c:url var="pageUrl" value="/shortinfo/linkMan_outerquery.action"><c:param name="ORGAN_ID" value="${ORGAN_ID}" /><c:param name="SEARCH_CNAME" value="${search.CNAME}" /><c:param name="SEARCH_ORGNAME" value="${search.ORGNAME}" /><c:param name="SEARCH_MOBILE" value="${search.MOBILE}" /><c:param name="pageSize" value="${pageSize}" /></c:url>
<%@ include file="linkmanList.jspf"%>
</body>
</html>
