<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8"%>
<%@ include file="header.jspf"%>
<%-- 新增（data 无编号）与修改期刊 --%>
<html>
<head><title>期刊</title></head>
<body>
<h3>${empty data.ID ? '新增期刊' : '修改期刊'}</h3>
<c:if test="${not empty clueTo}"><p><c:out value="${clueTo.message}" /></p></c:if>
<form method="post" action="${ctx}/shortinfo/magzine_${empty data.ID ? 'add' : 'modify'}.action">
<c:if test="${not empty data.ID}"><input type="hidden" name="Magzine_ID" value="<c:out value='${data.ID}'/>" /></c:if>
<table border="1">
	<tr><td>期刊名称</td><td><input type="text" name="Magzine_TITLE" value="<c:out value='${data.TITLE}'/>" /></td></tr>
	<tr><td>当年期数</td><td><input type="text" name="Magzine_ISSUE" value="<c:out value='${data.ISSUE}'/>" /></td></tr>
	<tr><td>全年期数</td><td><input type="text" name="Magzine_ALL_ISSUE" value="<c:out value='${data.ALL_ISSUE}'/>" /></td></tr>
	<tr><td>发行单位</td><td><input type="text" name="Magzine_MAKE" value="<c:out value='${data.MAKE}'/>" /></td></tr>
	<tr><td>发布</td><td><select name="Magzine_PUBLISH"><option value="1">发布</option><option value="0"<c:if test="${data.PUBLISH == '0'}"> selected="selected"</c:if>>不发布</option></select></td></tr>
</table>
<input type="submit" value="保存" /> <a href="${ctx}/shortinfo/magzine_query.action">返回</a>
</form>
</body>
</html>
