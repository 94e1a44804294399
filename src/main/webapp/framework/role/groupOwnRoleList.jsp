<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8"%>
<%@ include file="../role/header.jspf"%>
<c:set var="p" value="${empty param.page ? 1 : param.page}" />
<html>
<head><title>角色组的角色</title><%@ include file="../role/joinIds.jspf"%></head>
<body>
<h3>角色组的角色</h3>
<c:if test="${not empty clueTo}"><p><c:out value="${clueTo.message}" /></p></c:if>
<a href="${ctx}/role/roleGroup_queryNoRolesFrame.action?ID=${ID}&PARENT_ID=${PARENT_ID}">添加角色</a>
<form action="${ctx}/role/roleGroup_removeBatch.action" method="post" onsubmit="return joinIds(this, 'IDS')">
<input type="hidden" name="GROUP_ID" value="<c:out value='${ID}'/>" />
<input type="hidden" name="PARENT_ID" value="<c:out value='${PARENT_ID}'/>" />
<input type="hidden" name="IDS" />
<table border="1">
<tr><th></th><th>编号</th><th>名称</th><th>类型</th></tr>
<c:forEach var="row" items="${dataList}">
<tr><td><input type="checkbox" class="sel" value="<c:out value='${row.RELA_ID}'/>" /></td>
<td><c:out value="${row.ROLE_ID}" /></td><td><c:out value="${row.CNAME}" /></td><td><c:out value="${row.ROLE_TYPE}" /></td></tr>
</c:forEach>
</table>
<input type="submit" value="移除选中角色" />
</form>
<c:if test="${p > 1}"><a href="${ctx}/role/roleGroup_queryRoles.action?ID=${ID}&PARENT_ID=${PARENT_ID}&page=${p - 1}">上一页</a></c:if>
<a href="${ctx}/role/roleGroup_queryRoles.action?ID=${ID}&PARENT_ID=${PARENT_ID}&page=${p + 1}">下一页</a>
</body>
</html>
