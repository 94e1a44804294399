<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8"%>
<%@ include file="../role/header.jspf"%>
<c:set var="p" value="${empty param.page ? 1 : param.page}" />
<html>
<head><title>角色组的角色</title><%@ include file="../role/joinIds.jspf"%></head>
<body>
<h3>角色组的角色</h3>
<c:if test="${not empty clueTo}"><p><c:out value="${clueTo.message}" /></p></c:if>
<form action="${ctx}/role/role_queryChildren.action" method="post">
<input type="hidden" name="PARENT_ID" value="<c:out value='${PARENT_ID}'/>" />
名称 <input type="text" name="p_CNAME" value="<c:out value='${data.CNAME}'/>" />
类型 <select name="p_ROLE_TYPE"><option value="">全部</option><option value="1">业务角色</option><option value="2">管理角色</option></select>
<input type="submit" value="查询" />
</form>
<a href="${ctx}/role/role_toAdd.action?flag=add&PARENT_ID=${PARENT_ID}">新增角色</a>
<a href="${ctx}/role/role_exportExcel.action">导出Excel</a>
<form action="${ctx}/role/role_deleteBatch.action" method="post" onsubmit="return joinIds(this, 'IDS')">
<input type="hidden" name="PARENT_ID" value="<c:out value='${PARENT_ID}'/>" />
<input type="hidden" name="IDS" />
<table border="1">
<tr><th></th><th>编号</th><th>名称</th><th>类型</th><th>状态</th><th>操作</th></tr>
<c:forEach var="row" items="${dataList}">
<tr><td><input type="checkbox" class="sel" value="<c:out value='${row.ROLE_ID}!${row.RELA_ID}'/>" /></td>
<td><c:out value="${row.ROLE_ID}" /></td><td><c:out value="${row.CNAME}" /></td><td><c:out value="${row.ROLE_TYPE}" /></td>
<td><c:out value="${row.STATUS == '1' ? '有效' : '无效'}" /></td>
<td><a href="${ctx}/role/role_toAdd.action?flag=modify&ROLE_ID=${row.ROLE_ID}&PARENT_ID=${PARENT_ID}">修改</a>
<a href="${ctx}/role/role_toAllotResource.action?ROLE_ID=${row.ROLE_ID}&PARENT_ID=${PARENT_ID}">分配资源</a>
<a href="${ctx}/role/role_queryAllotResource.action?ROLE_ID=${row.ROLE_ID}&PARENT_ID=${PARENT_ID}">已有资源</a></td></tr>
</c:forEach>
</table>
<input type="submit" value="删除选中角色" />
</form>
<c:if test="${p > 1}"><a href="${ctx}/role/role_queryChildren.action?PARENT_ID=${PARENT_ID}&page=${p - 1}">上一页</a></c:if>
<a href="${ctx}/role/role_queryChildren.action?PARENT_ID=${PARENT_ID}&page=${p + 1}">下一页</a>
</body>
</html>
