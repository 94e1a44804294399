<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8"%>
<%@ include file="../role/header.jspf"%>
<html>
<head><title>机构的角色</title><%@ include file="../role/joinIds.jspf"%></head>
<body>
<b>机构的角色</b>
<c:if test="${not empty clueTo}"><p><c:out value="${clueTo.message}" /></p></c:if>
<form action="${ctx}/authorize/authorize_removeOrgRole.action" method="post" onsubmit="return joinIds(this, 'DELETE_IDS') &amp;&amp; joinIds(this, 'ROLE_IDS', 'title')">
<input type="hidden" name="ORG_IDS" value="<c:out value='${ORG_IDS}'/>" />
<input type="hidden" name="DELETE_IDS" /><input type="hidden" name="ROLE_IDS" />
<table border="1">
<tr><th></th><th>编号</th><th>名称</th></tr>
<c:forEach var="row" items="${dataList}">
<tr><td><input type="checkbox" class="sel" value="<c:out value='${row.ID}'/>" title="<c:out value='${row.ROLE_ID}'/>" /></td>
<td><c:out value="${row.ROLE_ID}" /></td><td><c:out value="${row.CNAME}" /></td></tr>
</c:forEach>
</table>
<input type="submit" value="移除选中" />
</form>
</body>
</html>
