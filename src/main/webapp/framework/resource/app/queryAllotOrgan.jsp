<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8"%>
<%@ include file="/WEB-INF/jspf/resourceHeader.jspf"%>
<html>
<head><title>应用的机构授权</title><%@ include file="/WEB-INF/jspf/selectIds.jspf"%></head>
<body>
<h3>把应用授给机构</h3>
<%-- ownResource：已有此应用的机构，逗号分隔 --%>
<c:set var="own" value=",${ownResource}," />
<form method="post" action="${ctx}/authorize/authorize_organAppAuthorize.action" onsubmit="return selectIds(this, 'ORG_IDS')">
<input type="hidden" name="APP_IDS" value="<c:out value='${APP_IDS}'/>" />
<input type="hidden" name="ORG_IDS" value="" />
<c:forEach var="n" items="${dataList}">
	<c:set var="key" value=",${n.value}," />
	<c:forEach begin="2" end="${fn:length(fn:split(n.rem, ','))}">&nbsp;&nbsp;&nbsp;&nbsp;</c:forEach>
	<label><input type="checkbox" class="sel" value="<c:out value='${n.value}'/>"<c:if test="${fn:contains(own, key)}"> checked="checked"</c:if> /><c:out value="${n.name}" /></label><br />
</c:forEach>
<input type="submit" value="授权" />
<a href="${ctx}/resource/resourceApp_resourceAppList.action">返回</a>
</form>
</body>
</html>
