<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8"%>
<%@ include file="../role/header.jspf"%>
<html>
<head><title>角色组管理</title></head>
<body>
<iframe name="leftFrame" src="${ctx}/role/roleGroup_generateTree.action?treeDispatcher=tree" width="25%" height="500" frameborder="0"></iframe>
<iframe name="right" src="${ctx}/role/roleGroup_queryChildrenPage.action" width="73%" height="500" frameborder="0"></iframe>
</body>
</html>
