<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8"%>
<%@ page import="com.hx.framework.common.FrameworkConfig"%>
<%@ taglib prefix="c" uri="http://java.sun.com/jsp/jstl/core"%>
<c:set var="ctx" value="${pageContext.request.contextPath}" />
<%
	pageContext.setAttribute("valiCodeDisplay", FrameworkConfig.isValiCodeDisplay());
	pageContext.setAttribute("encPwd", FrameworkConfig.isEncPwdBeforeSubmit());
	if (FrameworkConfig.isEncPwdBeforeSubmit()) {
		// 口令加密的第二密钥，LoginUtil 解密后从会话中移除
		session.setAttribute("KEY2", java.util.UUID.randomUUID().toString().replace("-", "").substring(0, 16));
	}
%>
<html>
<head>
<title>用户登录</title>
<c:if test="${encPwd}">
<script type="text/javascript" src="${ctx}/framework/auth/des.js"></script>
<script type="text/javascript">
function encPwd(f) {
	var user = f.j_username.value.replace(/^\s+|\s+$/g, "");
	f.j_password.value = strEnc(f.j_password.value, user, "${sessionScope.KEY2}", null);
	return true;
}
</script>
</c:if>
</head>
<body>
<h3>用户登录</h3>
<c:if test="${not empty msg_i}"><p><c:out value="${msg_i}" /></p></c:if>
<form method="post" action="${ctx}/auth/login.action"<c:if test="${encPwd}"> onsubmit="return encPwd(this);"</c:if>>
账号：<input type="text" name="j_username" value="<c:out value='${param.j_username}'/>" /><br />
口令：<input type="password" name="j_password" /><br />
<c:if test="${valiCodeDisplay}">
验证码：<input type="text" name="j_code" size="6" />
<img src="${ctx}/valiCodeImg/<jsp:include page="/ajax/com.hx.framework.authenticate.RefreshCodeAjax" />" alt="验证码" />
<a href="${ctx}/login.jsp">看不清，换一张</a><br />
</c:if>
<input type="submit" value="登录" />
</form>
</body>
</html>
