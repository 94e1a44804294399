<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8"%>
<%@ include file="header.jspf"%>
<html>
<head><title>人员的联系人</title><%@ include file="joinIds.jspf"%></head>
<body>
<c:if test="${not empty clueTo}"><p><c:out value="${clueTo.message}" /></p></c:if>
<form method="post" action="${ctx}/shortinfo/userGroup_deleteLinkmansOfPerson.action" onsubmit="return joinIds(this, 'LINKMAN_IDS') &amp;&amp; confirm('确定收回所选的联系人吗？')">
<input type="hidden" name="PERSON_ID" value="<c:out value='${PERSON_ID}'/>" />
<input type="hidden" name="LINKMAN_IDS" value="" />
<table border="1">
	<tr><th></th><th>姓名</th><th>手机号</th><th>部门</th><th>类型</th></tr>
	<c:forEach var="row" items="${dataList}">
	<tr><td><input type="checkbox" class="sel" value="<c:out value='${row.LINKMAN_ID}'/>" /></td><td><c:out value="${row.CNAME}" /></td>
		<td><c:out value="${row.MOBILE}" /></td><td><c:out value="${row.ORG_NAME}" /></td><td>${row.LINKMAN_TYPE == '1' ? '外部联系人' : '人员'}</td></tr>
	</c:forEach>
</table>
<input type="submit" value="收回选中" />
</form>
</body>
</html>
