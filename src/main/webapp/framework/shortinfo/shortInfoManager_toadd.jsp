<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8"%>
<%@ include file="header.jspf"%>
<%-- 新增（data 无编号）与修改期刊的短信 --%>
<html>
<head><title>期刊的短信</title></head>
<body>
<h3>${empty data.ID ? '新增短信' : '修改短信'}</h3>
<c:if test="${not empty clueTo}"><p><c:out value="${clueTo.message}" /></p></c:if>
<c:set var="mid" value="${empty data.MAGZINE_ID ? MAGZINE_ID : data.MAGZINE_ID}" />
<form method="post" action="${ctx}/shortinfo/shortInfoManager_${empty data.ID ? 'add' : 'modify'}.action">
<c:if test="${not empty data.ID}"><input type="hidden" name="MANAGER_ID" value="<c:out value='${data.ID}'/>" /></c:if>
<input type="hidden" name="MAGZINE_ID" value="<c:out value='${mid}'/>" />
<table border="1">
	<tr><td>期刊</td><td><select name="MANAGER_MAGZINE_ID"><c:forEach var="m" items="${dataList}">
		<option value="<c:out value='${m.ID}'/>"<c:if test="${m.ID == mid}"> selected="selected"</c:if>><c:out value="${m.TITLE}" /></option></c:forEach></select></td></tr>
	<tr><td>内容</td><td><textarea name="MANAGER_CONTENT" rows="5" cols="60"><c:out value="${data.CONTENT}" /></textarea></td></tr>
	<tr><td>发送时间</td><td><input type="text" name="MANAGER_SEND_TIME" value="<c:out value='${fn:substring(data.SEND_TIME, 0, 10)}'/>" />（yyyy-MM-dd）</td></tr>
	<tr><td>接收人</td><td><input type="text" name="MANAGER_RECIEVERS" size="60" value="<c:out value='${data.RECIEVERS}'/>" /></td></tr>
</table>
<input type="submit" value="保存" />
</form>
</body>
</html>
