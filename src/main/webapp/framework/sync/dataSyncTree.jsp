<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8"%>
<%@ taglib prefix="c" uri="http://java.sun.com/jsp/jstl/core"%>
<c:set var="ctx" value="${pageContext.request.contextPath}" />
<html>
<head><title>数据同步</title></head>
<body>
<c:forEach var="code" items="${dataList}">
	<c:choose>
		<c:when test="${code.value == 'targetSysMgr'}"><c:set var="u" value="targetSys_execute" /></c:when>
		<c:when test="${code.value == 'syncConfigMgr'}"><c:set var="u" value="syncConfig_execute" /></c:when>
		<c:when test="${code.value == 'syncRecMgr'}"><c:set var="u" value="syncRecord_execute" /></c:when>
		<c:otherwise><c:set var="u" value="syncInit_execute" /></c:otherwise>
	</c:choose>
	<a href="${ctx}/sync/${u}.action" target="syncMain"><c:out value="${code.name}" /></a><br />
</c:forEach>
</body>
</html>
