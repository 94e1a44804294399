<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8"%>
<%@ include file="header.jspf"%>
<c:set var="listAction" value="personList1" />
<c:set var="pick" value="${true}" />
<html>
<head><title>选择人员</title></head>
<body>
<%@ include file="personList.jspf"%>
</body>
</html>
