<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8"%>
<%@ taglib prefix="c" uri="http://java.sun.com/jsp/jstl/core"%>
<c:set var="ctx" value="${pageContext.request.contextPath}" />
<html>
<head><title>选择人员</title></head>
<body>
<c:url var="listUrl" value="/person/admin_selectPersons.action"><c:param name="SELECTEDNODES" value="${param.SELECTEDNODES}" /></c:url>
<iframe src="${listUrl}" width="100%" height="500" frameborder="0"></iframe>
</body>
</html>
