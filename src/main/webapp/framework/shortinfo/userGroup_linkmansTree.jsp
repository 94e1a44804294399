<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8"%>
<%@ include file="header.jspf"%>
<html>
<head><title>联系人树</title></head>
<body>
<%-- 组织与“外部联系人”（O_ 开头）下的人员（编号!INNER）、外部联系人（编号!OUTER）可勾选 --%>
<c:forEach var="org" items="${linkmanOrgTree}"><c:if test="${fn:startsWith(org.value, 'O_')}">
	<b><c:out value="${org.name}" /></b><br />
	<c:forEach var="n" items="${linkmanOrgTree}"><c:if test="${n.parentValue == org.value && !fn:startsWith(n.value, 'O_')}">
		&nbsp;&nbsp;<label><input type="checkbox" class="sel" value="<c:out value='${n.value}'/>" /><c:out value="${n.name}" /></label><br />
	</c:if></c:forEach>
</c:if></c:forEach>
</body>
</html>
