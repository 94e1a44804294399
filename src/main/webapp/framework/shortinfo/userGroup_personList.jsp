<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8"%>
<%@ include file="header.jspf"%>
<c:set var="listAction" value="personList" />
<c:set var="pick" value="${false}" />
<html>
<head><title>人员列表</title></head>
<body>
<%@ include file="personList.jspf"%>
</body>
</html>
