<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8"%>
<%@ include file="../role/header.jspf"%>
<html>
<head><title>角色组</title></head>
<body>
<form name="srcForm" action="${ctx}/role/roleGroup_generateTree.action" method="post"><input type="hidden" name="treeDispatcher" value="tree" /></form>
<b>角色组</b><br />
<a href="${ctx}/role/roleGroup_queryChildrenPage.action" target="right">全部顶层角色组</a> |
<a href="${ctx}/role/role_query.action" target="right">全部角色</a><br />
<c:forEach var="n" items="${dataList}">
	<c:out value="${n.name}" />
	[<a href="${ctx}/role/role_queryChildren.action?PARENT_ID=${n.value}" target="right">角色</a>
	<a href="${ctx}/role/roleGroup_queryChildrenPage.action?PARENT_ID=${n.value}" target="right">子组</a>]<br />
</c:forEach>
</body>
</html>
