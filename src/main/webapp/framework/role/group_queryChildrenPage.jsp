<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8"%>
<%@ include file="../role/header.jspf"%>
<c:set var="p" value="${empty param.page ? 1 : param.page}" />
<html>
<head><title>角色组</title><%@ include file="../role/joinIds.jspf"%></head>
<body>
${refreshTree}
<h3>角色组</h3>
<c:if test="${not empty clueTo}"><p><c:out value="${clueTo.message}" /></p></c:if>
<a href="${ctx}/role/roleGroup_toAdd.action?PARENT_ID=${PARENT_ID}">新增角色组</a>
<form action="${ctx}/role/roleGroup_deleteBatch.action" method="post" onsubmit="return joinIds(this, 'IDS') &amp;&amp; joinIds(this, 'CNAMES', 'title')">
<input type="hidden" name="PARENT_ID" value="<c:out value='${PARENT_ID}'/>" />
<input type="hidden" name="IDS" /><input type="hidden" name="CNAMES" />
<table border="1">
<tr><th></th><th>名称</th><th>排序号</th><th>备注</th><th>操作</th></tr>
<c:forEach var="row" items="${dataList}">
<tr><td><input type="checkbox" class="sel" value="<c:out value='${row.ID}'/>" title="<c:out value='${row.CNAME}'/>" /></td>
<td><c:out value="${row.CNAME}" /></td><td><c:out value="${row.SEQ_NUM}" /></td><td><c:out value="${row.MEMO}" /></td>
<td><a href="${ctx}/role/roleGroup_queryDetail.action?ID=${row.ID}&PARENT_ID=${PARENT_ID}">详情</a>
<a href="${ctx}/role/roleGroup_toAdd.action?ID=${row.ID}&PARENT_ID=${PARENT_ID}">修改</a>
<a href="${ctx}/role/roleGroup_queryRoles.action?ID=${row.ID}&PARENT_ID=${PARENT_ID}">角色</a>
<a href="${ctx}/role/roleGroup_queryChildrenPage.action?PARENT_ID=${row.ID}">子组</a></td></tr>
</c:forEach>
</table>
<input type="submit" value="删除选中角色组" />
</form>
<c:if test="${p > 1}"><a href="${ctx}/role/roleGroup_queryChildrenPage.action?PARENT_ID=${PARENT_ID}&page=${p - 1}">上一页</a></c:if>
<a href="${ctx}/role/roleGroup_queryChildrenPage.action?PARENT_ID=${PARENT_ID}&page=${p + 1}">下一页</a>
</body>
</html>
