<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8"%>
<%@ taglib prefix="c" uri="http://java.sun.com/jsp/jstl/core"%>
<c:set var="ctx" value="${pageContext.request.contextPath}" />
<html>
<head><title>点击率统计表</title></head>
<body>
<h3>点击率统计表</h3>
<c:if test="${not empty clueTo}"><p><c:out value="${clueTo.message}" /></p></c:if>
<%@ include file="statisticForm.jspf" %>
<c:if test="${not empty clist}">
<table border="1">
<tr><th>大类</th><th>中类</th><th>小类</th><c:forEach var="o" items="${olist}"><th><c:out value="${o.CName}" /></th></c:forEach><th>合计</th></tr>
<c:forEach var="n1" items="${clist}">
	<c:if test="${not empty n1.DATA}"><c:set var="node" value="${n1}" /><c:set var="c1" value="${n1.CNAME}" /><c:set var="c2" value="" /><c:set var="c3" value="" /><%@ include file="statisticRow.jspf" %></c:if>
	<c:forEach var="n2" items="${n1.childs}">
		<c:if test="${not empty n2.DATA}"><c:set var="node" value="${n2}" /><c:set var="c1" value="${n1.CNAME}" /><c:set var="c2" value="${n2.CNAME}" /><c:set var="c3" value="" /><%@ include file="statisticRow.jspf" %></c:if>
		<c:forEach var="n3" items="${n2.childs}">
			<c:set var="node" value="${n3}" /><c:set var="c1" value="${n1.CNAME}" /><c:set var="c2" value="${n2.CNAME}" /><c:set var="c3" value="${n3.CNAME}" /><%@ include file="statisticRow.jspf" %>
		</c:forEach>
	</c:forEach>
</c:forEach>
</table>
</c:if>
<c:if test="${empty clist and not empty data.VALUETYPE}"><p>所选目录没有点击记录。</p></c:if>
</body>
</html>
