<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8"%>
<%@ taglib prefix="c" uri="http://java.sun.com/jsp/jstl/core"%>
<c:set var="ctx" value="${pageContext.request.contextPath}" />
<html>
<head><title>登录统计</title></head>
<body>
<h3>各机构人员登录系统的次数</h3>
<c:if test="${not empty clueTo}"><p><c:out value="${clueTo.message}" /></p></c:if>
<form method="post" action="${ctx}/audit/auditSystem_statisticLogin.action">
	日期从：<input type="text" name="ACT_START_TIME" value="<c:out value='${param.ACT_START_TIME}'/>" />
	至：<input type="text" name="ACT_END_TIME" value="<c:out value='${param.ACT_END_TIME}'/>" />（yyyy-MM-dd）
	<input type="submit" value="统计" />
</form>
<table border="1">
	<tr><th>机构</th><th>成功</th><th>失败</th></tr>
	<c:forEach var="organ" items="${organList}">
	<c:set var="ok" value="0" /><c:set var="fail" value="0" />
	<c:forEach var="row" items="${dataList1}"><c:if test="${row.ORG_ID == organ.id}"><c:set var="ok" value="${row.CNT}" /></c:if></c:forEach>
	<c:forEach var="row" items="${dataList2}"><c:if test="${row.ORG_ID == organ.id}"><c:set var="fail" value="${row.CNT}" /></c:if></c:forEach>
	<tr><td><c:out value="${organ.CName}" /></td><td>${ok}</td><td>${fail}</td></tr>
	</c:forEach>
</table>
</body>
</html>
