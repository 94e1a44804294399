<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8"%>
<%@ include file="header.jspf"%>
<html>
<head><title>按组织查看人员</title></head>
<body>
<table><tr><td valign="top">
	<c:forEach var="code" items="${dataList}">
		<c:url var="u" value="/shortinfo/userGroup_personList.action"><c:param name="ORG_ID" value="${code.value}" /></c:url>
		<a href="${u}" target="persons"><c:out value="${code.name}" /></a><br />
	</c:forEach>
	<a href="${ctx}/shortinfo/userGroup_personList.action?ORG_ID=0" target="persons">全部</a>
</td><td valign="top"><iframe name="persons" width="700" height="400"></iframe></td></tr></table>
</body>
</html>
