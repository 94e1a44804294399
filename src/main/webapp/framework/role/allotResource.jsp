<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8"%>
<%@ include file="../role/header.jspf"%>
<html>
<head><title>分配资源</title><%@ include file="../role/joinIds.jspf"%></head>
<body>
<h3>给角色 <c:out value="${ROLE_ID}" /> 分配资源</h3>
<c:if test="${not empty clueTo}"><p><c:out value="${clueTo.message}" /></p></c:if>
<form action="${ctx}/role/role_allotResource.action" method="post" onsubmit="return joinIds(this, 'APP_IDS')">
<input type="hidden" name="ROLE_ID" value="<c:out value='${ROLE_ID}'/>" />
<input type="hidden" name="PARENT_ID" value="<c:out value='${PARENT_ID}'/>" />
<input type="hidden" name="APP_IDS" />
<c:set var="tree" value="${dataList}" />
<%@ include file="resourceTree.jspf"%>
<input type="submit" value="保存" />
</form>
</body>
</html>
