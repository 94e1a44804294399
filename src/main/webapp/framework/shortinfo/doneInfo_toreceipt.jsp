<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8"%>
<%@ include file="header.jspf"%>
<html>
<head><title>收信人与回执</title><%@ include file="/WEB-INF/jspf/ajax.jspf"%>
<script type="text/javascript">
// 代为回执（AjaxAddReturnValue），把回执、内容与时间填入该行
function addReturn(f) {
	var r = ajax("shortinfo.AjaxAddReturnValue", "recieverId=" + encodeURIComponent(f.ReceiverId.value) + "&revertValue=" + encodeURIComponent(f.ReceiverContent.value)).responseXML, c = f.parentNode.parentNode.cells;
	if (!r || !r.getElementsByTagName("row").length) { alert("保存回执失败"); return false; }
	c[3].textContent = "代理已回执";
	c[4].textContent = r.getElementsByTagName("CONTENT")[0].textContent;
	c[5].textContent = r.getElementsByTagName("RECEIPT_TIME")[0].textContent;
	f.ReceiverContent.value = "";
	return false;
}
</script>
</head>
<body>
<h3>收信人与回执</h3>
<c:if test="${not empty clueTo}"><p><c:out value="${clueTo.message}" /></p></c:if>
<table border="1">
	<tr><th>收信人</th><th>手机号</th><th>状态</th><th>回执</th><th>回执内容</th><th>回执时间</th><th>代为回执</th></tr>
	<c:forEach var="row" items="${relist}">
	<tr>
		<td><c:out value="${row.RECEIVENAME}" /></td>
		<td><c:out value="${row.MOBILE}" /></td>
		<td><c:out value="${row.STATUS_CNAME}" /></td>
		<td>${row.RECEIPT_SIGN == '1' ? '个人已回执' : (row.RECEIPT_SIGN == '2' ? '代理已回执' : '未回执')}</td>
		<td><c:out value="${row.CONTENT}" /></td>
		<td><c:out value="${row.RECEIPT_TIME}" /></td>
		<td><form method="post" action="${ctx}/shortinfo/doneInfo_revert.action" onsubmit="return addReturn(this)">
			<input type="hidden" name="sendId" value="<c:out value='${row.INFOID}'/>" />
			<input type="hidden" name="ReceiverId" value="<c:out value='${row.ID}'/>" />
			<input type="text" name="ReceiverContent" /><input type="submit" value="保存" /></form></td>
	</tr>
	</c:forEach>
</table>
<p><a href="${ctx}/shortinfo/doneInfo_query.action">返回已发短信</a></p>
</body>
</html>
