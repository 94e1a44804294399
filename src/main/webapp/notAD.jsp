<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8"%>
<%@ taglib prefix="c" uri="http://java.sun.com/jsp/jstl/core"%>
<html>
<head><title>Windows 域认证未通过</title></head>
<body>
<p>Windows 域认证未通过</p>
<c:if test="${not empty msg_i}"><p><c:out value="${msg_i}" /></p></c:if>
<a href="${pageContext.request.contextPath}/login.jsp" target="_top">返回登录页</a>
</body>
</html>
