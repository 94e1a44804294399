<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8"%>
<%@ include file="../role/header.jspf"%>
<html>
<head><title>选择角色</title><%@ include file="../role/joinIds.jspf"%></head>
<body>
<b>角色组与角色</b>
<form action="${ctx}/authorize/authorize_organAuthorize.action" method="post" target="list" onsubmit="return joinIds(this, 'ROLE_IDS')">
<input type="hidden" name="ORG_IDS" value="<c:out value='${param.ORG_IDS}'/>" />
<input type="hidden" name="ROLE_IDS" />
<c:forEach var="n" items="${dataList}">
	<label><input type="checkbox" class="sel" value="<c:out value='${n.value}'/>" /><c:out value="${n.name}" /></label><br />
</c:forEach>
<input type="submit" value="授权" />
</form>
</body>
</html>
