<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8"%>
<%@ include file="../role/header.jspf"%>
<c:set var="p" value="${empty param.page ? 1 : param.page}" />
<html>
<head><title>角色列表</title></head>
<body>
<h3>角色列表</h3>
<c:if test="${not empty clueTo}"><p><c:out value="${clueTo.message}" /></p></c:if>
<form action="${ctx}/role/role_queryByCondition.action" method="post">
名称 <input type="text" name="Role_CNAME" value="<c:out value='${param.Role_CNAME}'/>" />
类型 <select name="Role_ROLE_TYPE"><option value="">全部</option><option value="1">业务角色</option><option value="2">管理角色</option></select>
<input type="submit" value="查询" />
<a href="${ctx}/role/role_exportExcel.action">导出Excel</a>
</form>
<table border="1">
<tr><th>编号</th><th>名称</th><th>类型</th><th>所属应用</th><th>状态</th><th>操作</th></tr>
<c:forEach var="row" items="${dataList}">
<tr><td><c:out value="${row.ROLE_ID}" /></td><td><c:out value="${row.CNAME}" /></td><td><c:out value="${row.ROLE_TYPE}" /></td>
<td><c:out value="${row.APP_ID}" /></td><td><c:out value="${row.STATUS == '1' ? '有效' : '无效'}" /></td>
<td><a href="${ctx}/role/role_queryAllotResource.action?ROLE_ID=${row.ROLE_ID}">资源</a></td></tr>
</c:forEach>
</table>
<c:if test="${p > 1}"><a href="${ctx}/role/role_queryByCondition.action?page=${p - 1}&Role_CNAME=${fn:escapeXml(param.Role_CNAME)}">上一页</a></c:if>
<a href="${ctx}/role/role_queryByCondition.action?page=${p + 1}&Role_CNAME=${fn:escapeXml(param.Role_CNAME)}">下一页</a>
</body>
</html>
