<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8"%>
<%@ taglib prefix="c" uri="http://java.sun.com/jsp/jstl/core"%>
<html>
<head><title>请修改密码</title></head>
<body>
<h3>请修改密码</h3>
<c:if test="${not empty msg_i}"><p><c:out value="${msg_i}" /></p></c:if>
<p>
<c:choose>
	<c:when test="${page_ctrl == 'pwd_overtime'}">您的密码已过期，须修改密码后才能登录。</c:when>
	<c:when test="${page_ctrl == 'pwd_isdefault'}">您使用的是初始密码，首次登录须修改密码。</c:when>
	<c:when test="${page_ctrl == 'pwd_tooshort'}">您的密码长度不足，须修改密码后才能登录。</c:when>
	<c:when test="${page_ctrl == 'pwd_toosimple'}">您的密码强度不足，须修改密码后才能登录。</c:when>
</c:choose>
</p>
<a href="${pageContext.request.contextPath}/login.jsp" target="_top">返回登录页</a>
</body>
</html>
