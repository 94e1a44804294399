<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8"%>
<html>
<head><title>单点登录客户端示例</title></head>
<body>
<p>经平台单点登录的账号：${sessionScope.LOGIN_USER_ID}</p>
</body>
</html>
