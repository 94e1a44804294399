<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8"%>
<%@ include file="header.jspf"%>
<html>
<head><title>人员的公共组</title><%@ include file="joinIds.jspf"%></head>
<body>
<c:if test="${not empty clueTo}"><p><c:out value="${clueTo.message}" /></p></c:if>
<form method="post" action="${ctx}/shortinfo/userGroup_deleteGroupsOfPerson.action" onsubmit="return joinIds(this, 'GROUP_IDS') &amp;&amp; confirm('确定收回所选的组吗？')">
<input type="hidden" name="PERSON_ID" value="<c:out value='${PERSON_ID}'/>" />
<input type="hidden" name="GROUP_IDS" value="" />
<table border="1">
	<tr><th></th><th>组名</th></tr>
	<c:forEach var="row" items="${dataList}">
	<tr><td><input type="checkbox" class="sel" value="<c:out value='${row.ID}'/>" /></td><td><c:out value="${row.GROUPNAME}" /></td></tr>
	</c:forEach>
</table>
<input type="submit" value="收回选中" />
</form>
</body>
</html>
