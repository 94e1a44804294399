<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8"%>
<%@ include file="/WEB-INF/jspf/resourceHeader.jspf"%>
<html>
<head><title>应用的人员授权</title><%@ include file="/WEB-INF/jspf/selectIds.jspf"%></head>
<body>
<h3>把应用授给人员</h3>
<%-- ownResource：已有此应用的人员，逗号分隔 --%>
<c:set var="own" value=",${ownResource}," />
<form method="post" action="${ctx}/authorize/authorize_personAppAuthorize.action" onsubmit="return selectIds(this, 'PERSONS_IDS')">
<input type="hidden" name="APP_IDS" value="<c:out value='${APP_IDS}'/>" />
<input type="hidden" name="PERSONS_IDS" value="" />
<table border="1">
<tr><th></th><th>姓名</th><th>所属机构</th></tr>
<c:forEach var="n" items="${dataList}">
	<c:set var="key" value=",${n.value}," />
	<tr><td><input type="checkbox" class="sel" value="<c:out value='${n.value}'/>"<c:if test="${fn:contains(own, key)}"> checked="checked"</c:if> /></td>
		<td><c:out value="${n.name}" /></td><td><c:out value="${n.rem}" /></td></tr>
</c:forEach>
</table>
<input type="submit" value="授权" />
<a href="${ctx}/resource/resourceApp_resourceAppList.action">返回</a>
</form>
</body>
</html>
