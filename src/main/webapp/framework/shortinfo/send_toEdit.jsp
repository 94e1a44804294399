<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8"%>
<%@ include file="header.jspf"%>
<%-- 收信人 reciverName：“姓名(手机号)&编号,姓名,手机号,组,1”与“#[组名&组编号”，以 ; 分隔；取 & 之后的部分，以 # 连接 --%>
<c:forEach var="r" items="${fn:split(reciverName, ';')}" varStatus="s"><c:set var="ip" value="${ip}${s.first ? '' : '#'}${fn:substringAfter(r, '&')}" /></c:forEach>
<html>
<head><title>修改短信</title>
<%@ include file="replyTip.jspf"%>
</head>
<body>
<h3>修改短信</h3>
<c:if test="${not empty clueTo}"><p><c:out value="${clueTo.message}" /></p></c:if>
<form method="post" action="${ctx}/shortinfo/send_sendModify.action" onsubmit="return addReplyTip(this)">
<input type="hidden" name="sendId" value="<c:out value='${send.ID}'/>" />
<table border="1">
	<tr><td>收信人</td><td><input type="text" name="inceptPerson" size="80" value="<c:out value='${ip}'/>" /><br />
		以 # 分隔：人员或联系人为“编号,姓名,手机号,,1”，组为组编号</td></tr>
	<tr><td>添加号码</td><td><input type="text" name="mobileNumber" size="60" />（人员或联系人的手机号，多个以逗号分隔）</td></tr>
	<tr><td>内容</td><td><textarea name="Send_CONTENT" rows="5" cols="60"><c:out value="${send.CONTENT}" /></textarea></td></tr>
	<tr><td>回执</td><td><label><input type="radio" name="Send_NEED_REPLY" value="0"<c:if test="${send.NEED_REPLY != '1'}"> checked="checked"</c:if> />不需要</label>
		<label><input type="radio" name="Send_NEED_REPLY" value="1"<c:if test="${send.NEED_REPLY == '1'}"> checked="checked"</c:if> />需要（收信人以“<c:out value="${replyNo}" />+内容”回复）</label>
		<input type="hidden" name="Send_REPLY_NO" value="<c:out value='${replyNo}'/>" /></td></tr>
	<tr><td>签名</td><td><label><input type="checkbox" name="Send_NEED_SIGN" value="1"<c:if test="${send.NEED_SIGN == '1'}"> checked="checked"</c:if> />需要签名</label></td></tr>
	<tr><td>期刊</td><td><label><input type="checkbox" name="Send_IS_CLASS" value="1"<c:if test="${send.IS_CLASS == '1'}"> checked="checked"</c:if> />归入期刊</label>
		<select name="magzine_id"><c:forEach var="m" items="${dataList}"><option value="<c:out value='${m.ID}'/>"><c:out value="${m.TITLE}" /></option></c:forEach></select></td></tr>
	<tr><td>发送方式</td><td><label><input type="radio" name="STATUS" value="1" checked="checked" />立即发送</label>
		<label><input type="radio" name="STATUS" value="0" />存为草稿</label></td></tr>
</table>
<input type="submit" value="确定" /> <a href="${ctx}/shortinfo/outLine_query.action">返回</a>
</form>
</body>
</html>
