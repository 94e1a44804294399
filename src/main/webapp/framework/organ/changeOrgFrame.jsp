<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8"%>
<%@ taglib prefix="c" uri="http://java.sun.com/jsp/jstl/core"%>
<c:url var="u" value="/organ/organ_toChangeOrg.action"><c:param name="ID" value="${ID}" /><c:param name="PARENT_ID" value="${PARENT_ID}" /></c:url>
<html>
<head><title>调整上级组织</title></head>
<body>
<iframe src="${u}" width="100%" height="400" frameborder="0"></iframe>
</body>
</html>
