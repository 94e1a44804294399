<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8"%>
<%@ include file="../role/header.jspf"%>
<html>
<head><title>人员的应用</title><%@ include file="../role/joinIds.jspf"%></head>
<body>
<b>人员的应用</b>
<c:if test="${not empty clueTo}"><p><c:out value="${clueTo.message}" /></p></c:if>
<form action="${ctx}/authorize/authorize_removePerApp.action" method="post" onsubmit="return joinIds(this, 'DELETE_IDS') &amp;&amp; joinIds(this, 'APP_IDS', 'title')">
<input type="hidden" name="PERSON_IDS" value="<c:out value='${PERSON_IDS}'/>" />
<input type="hidden" name="DELETE_IDS" /><input type="hidden" name="APP_IDS" />
<table border="1">
<tr><th></th><th>编号</th><th>名称</th></tr>
<c:forEach var="row" items="${dataList}">
<tr><td><input type="checkbox" class="sel" value="<c:out value='${row.ID}'/>" title="<c:out value='${row.APP_ID}'/>" /></td>
<td><c:out value="${row.APP_ID}" /></td><td><c:out value="${row.APP_NAME}" /></td></tr>
</c:forEach>
</table>
<input type="submit" value="移除选中" />
</form>
</body>
</html>
