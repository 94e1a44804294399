<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8"%>
<%@ include file="../role/header.jspf"%>
<html>
<head><title>机构角色授权</title></head>
<body>
<h3>机构角色授权</h3>
<form action="${ctx}/authorize/authorize_orgFrame.action" method="get">
机构编号 <input type="text" name="ORG_IDS" value="<c:out value='${ORG_IDS}'/>" /> <input type="submit" value="确定" />
</form>
<a href="${ctx}/authorize/authorize_orgAppFrame.action?ORG_IDS=${ORG_IDS}">机构应用授权</a>
<c:if test="${not empty ORG_IDS}">
<iframe name="list" src="${ctx}/authorize/authorize_queryRoleOfOrg.action?ORG_IDS=${ORG_IDS}" width="55%" height="400" frameborder="0"></iframe>
<iframe src="${ctx}/role/roleGroup_generateAllTree.action?treeDispatcher=orgRoleTree&ORG_IDS=${ORG_IDS}" width="40%" height="400" frameborder="0"></iframe>
</c:if>
</body>
</html>
