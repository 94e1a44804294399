<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8"%>
<html>
<head><title>菜单开关</title></head>
<body>
<a href="${pageContext.request.contextPath}/portal/homePage_leftMenu.action" target="left">打开菜单</a>
</body>
</html>
