<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8"%>
<%@ include file="../role/header.jspf"%>
<html>
<head><title>机构应用授权</title></head>
<body>
<h3>机构应用授权</h3>
<form action="${ctx}/authorize/authorize_orgAppFrame.action" method="get">
机构编号 <input type="text" name="ORG_IDS" value="<c:out value='${ORG_IDS}'/>" /> <input type="submit" value="确定" />
</form>
<a href="${ctx}/authorize/authorize_orgFrame.action?ORG_IDS=${ORG_IDS}">机构角色授权</a>
<c:if test="${not empty ORG_IDS}">
<form action="${ctx}/authorize/authorize_organAppAuthorize.action" method="post" target="list">
<input type="hidden" name="ORG_IDS" value="<c:out value='${ORG_IDS}'/>" />
应用编号（多个以#分隔） <input type="text" name="APP_IDS" /> <input type="submit" value="授权" />
</form>
<iframe name="list" src="${ctx}/authorize/authorize_queryAppOfOrg.action?ORG_IDS=${ORG_IDS}" width="100%" height="400" frameborder="0"></iframe>
</c:if>
</body>
</html>
