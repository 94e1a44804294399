<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8"%>
<html>
<head><title>皮肤设置</title></head>
<body>
<iframe src="${pageContext.request.contextPath}/portal/skin_getSkin.action" width="100%" height="300" frameborder="0"></iframe>
</body>
</html>
