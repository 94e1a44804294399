<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8"%>
<%@ include file="../role/header.jspf"%>
<html>
<head><title>人员角色授权</title></head>
<body>
<h3>人员角色授权</h3>
<form action="${ctx}/authorize/authorize_perFrame.action" method="get">
人员编号 <input type="text" name="PERSON_IDS" value="<c:out value='${PERSON_IDS}'/>" /> <input type="submit" value="确定" />
</form>
<a href="${ctx}/authorize/authorize_perAppFrame.action?PERSON_IDS=${PERSON_IDS}">人员应用授权</a>
<a href="${ctx}/authorize/authorize_exportpersonRoleExcel.action">导出人员角色</a>
<c:if test="${not empty PERSON_IDS}">
<iframe name="list" src="${ctx}/authorize/authorize_queryRoleOfPerson.action?PERSON_IDS=${PERSON_IDS}" width="55%" height="400" frameborder="0"></iframe>
<iframe src="${ctx}/role/roleGroup_generateAllTree.action?treeDispatcher=perRoleTree&PERSON_IDS=${PERSON_IDS}" width="40%" height="400" frameborder="0"></iframe>
</c:if>
</body>
</html>
