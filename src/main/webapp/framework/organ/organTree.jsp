<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8"%>
<%@ taglib prefix="c" uri="http://java.sun.com/jsp/jstl/core"%>
<%@ taglib prefix="fn" uri="http://java.sun.com/jsp/jstl/functions"%>
<c:set var="ctx" value="${pageContext.request.contextPath}" />
<html>
<head><title>组织机构树</title></head>
<body>
<form name="srcForm" method="post" action="${ctx}/organ/organ_generateTree.action">
	<input type="hidden" name="treeDispatcher" value="tree" />
	<input type="hidden" name="M_PARENT_ID" value="<c:out value='${treeLeaf}'/>" />
</form>
<a href="${ctx}/organ/organ_queryChildrenPage.action?PARENT_ID=0" target="main">组织机构</a><br />
<%-- 按层次码排列，层次码的段数即层级 --%>
<c:forEach var="code" items="${dataList}">
	<c:forEach begin="1" end="${fn:length(fn:split(code.rem, ','))}">&nbsp;&nbsp;&nbsp;&nbsp;</c:forEach>
	<c:url var="u" value="/organ/organ_queryChildrenPage.action"><c:param name="PARENT_ID" value="${code.value}" /></c:url>
	<a href="${u}" target="main"><c:out value="${code.name}" /></a> <small>(<c:out value="${code.rem}" />)</small><br />
</c:forEach>
</body>
</html>
