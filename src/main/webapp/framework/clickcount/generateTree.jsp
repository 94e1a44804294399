<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8"%>
<%@ taglib prefix="c" uri="http://java.sun.com/jsp/jstl/core"%>
<%@ taglib prefix="fn" uri="http://java.sun.com/jsp/jstl/functions"%>
<c:set var="ctx" value="${pageContext.request.contextPath}" />
<html>
<head><title>点击计数目录</title></head>
<body>
<h3>点击计数的目录与页面</h3>
<c:if test="${not empty clueTo}"><p><c:out value="${clueTo.message}" /></p></c:if>
<a href="${ctx}/clickcount/clickCount_generateTree.action?type=1">只看目录</a>
<a href="${ctx}/clickcount/clickCount_generateTree.action">目录与页面</a>
<table border="1">
<tr><th>名称</th><th>编号</th><th>类型</th><th>上级编号</th><th>说明</th></tr>
<c:forEach var="code" items="${codeList}">
<tr>
	<td><c:out value="${code.name}" /></td>
	<td><c:out value="${fn:substringAfter(code.value, '_')}" /></td>
	<td><c:out value="${fn:startsWith(code.value, '1_') ? '目录' : '页面'}" /></td>
	<td><c:out value="${code.parentValue == '0' ? '' : fn:substringAfter(code.parentValue, '_')}" /></td>
	<td><c:out value="${code.rem}" /></td>
</tr>
</c:forEach>
</table>
<p>统计时把目录编号（逗号分隔）与名称填入点击率统计页。</p>
<a href="${ctx}/clickcount/clickCount_statistic.action">点击率统计</a>
</body>
</html>
