<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8"%>
<%@ include file="header.jspf"%>
<html>
<head><title>发短信</title></head>
<body>
<h3>发短信</h3>
<p><a href="${ctx}/shortinfo/doneInfo_query.action">已发短信</a> <a href="${ctx}/shortinfo/outLine_query.action">草稿箱</a></p>
<%@ include file="sendForm.jspf"%>
</body>
</html>
