<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8"%>
<%@ include file="../role/header.jspf"%>
<html>
<head><title>添加角色</title></head>
<body>
<iframe src="${ctx}/role/roleGroup_queryNoRoles.action?ID=${ID}&PARENT_ID=${PARENT_ID}" width="100%" height="400" frameborder="0"></iframe>
<a href="${ctx}/role/roleGroup_queryRoles.action?ID=${ID}&PARENT_ID=${PARENT_ID}">返回角色组的角色</a>
</body>
</html>
