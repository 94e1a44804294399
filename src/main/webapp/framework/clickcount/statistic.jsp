<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8"%>
<%@ taglib prefix="c" uri="http://java.sun.com/jsp/jstl/core"%>
<c:set var="ctx" value="${pageContext.request.contextPath}" />
<html>
<head><title>点击率统计</title></head>
<body>
<h3>点击率统计</h3>
<c:if test="${not empty clueTo}"><p><c:out value="${clueTo.message}" /></p></c:if>
<%@ include file="statisticForm.jspf" %>
<a href="${ctx}/clickcount/clickCount_clickcountList.action">点击率列表</a>
</body>
</html>
