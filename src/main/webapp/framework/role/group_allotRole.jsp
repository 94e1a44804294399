<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8"%>
<%@ include file="../role/header.jspf"%>
<c:set var="p" value="${empty param.page ? 1 : param.page}" />
<c:set var="gid" value="${empty ID ? param.RoleGroupRela_GROUP_ID : ID}" />
<html>
<head><title>添加角色</title><%@ include file="../role/joinIds.jspf"%></head>
<body>
<h3>可添加到角色组的角色</h3>
<c:if test="${not empty clueTo}"><p><c:out value="${clueTo.message}" /></p></c:if>
<form action="${ctx}/role/roleGroup_allotRole.action" method="post" onsubmit="return joinIds(this, 'RoleGroupRela_IDS')">
<input type="hidden" name="RoleGroupRela_GROUP_ID" value="<c:out value='${gid}'/>" />
<input type="hidden" name="PARENT_ID" value="<c:out value='${PARENT_ID}'/>" />
<input type="hidden" name="RoleGroupRela_IDS" />
<table border="1">
<tr><th></th><th>编号</th><th>名称</th></tr>
<c:forEach var="row" items="${dataList}">
<tr><td><input type="checkbox" class="sel" value="<c:out value='${row.ROLE_ID}'/>" /></td><td><c:out value="${row.ROLE_ID}" /></td><td><c:out value="${row.CNAME}" /></td></tr>
</c:forEach>
</table>
<input type="submit" value="添加选中角色" />
</form>
<c:if test="${p > 1}"><a href="${ctx}/role/roleGroup_queryNoRoles.action?ID=${gid}&PARENT_ID=${PARENT_ID}&page=${p - 1}">上一页</a></c:if>
<a href="${ctx}/role/roleGroup_queryNoRoles.action?ID=${gid}&PARENT_ID=${PARENT_ID}&page=${p + 1}">下一页</a>
<a href="${ctx}/role/roleGroup_queryRoles.action?ID=${gid}&PARENT_ID=${PARENT_ID}" target="_parent">返回角色组的角色</a>
</body>
</html>
