<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8"%>
<%@ include file="header.jspf"%>
<html>
<head><title>人员的公共组</title></head>
<body>
<h3>人员的公共组</h3>
<iframe name="list" src="${ctx}/shortinfo/userGroup_lookGroupOfPerson.action?PERSON_ID=<c:out value='${PERSON_ID}'/>" width="100%" height="350"></iframe>
</body>
</html>
