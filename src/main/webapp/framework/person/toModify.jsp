<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8"%>
<%@ taglib prefix="c" uri="http://java.sun.com/jsp/jstl/core"%>
<c:set var="ctx" value="${pageContext.request.contextPath}" />
<html>
<head><title>修改管理员</title></head>
<body>
<h3>修改管理员</h3>
<c:if test="${not empty clueTo}"><p><c:out value="${clueTo.message}" /></p></c:if>
<form method="post" action="${ctx}/person/admin_modifyAdmin.action">
<input type="hidden" name="Admin_ID" value="<c:out value='${data.ID}'/>" />
<input type="hidden" name="Admin_PERSON_ID" value="<c:out value='${data.PERSON_ID}'/>" />
<table>
<tr><td>人员</td><td><c:out value="${data.PERSON_NAME}" /></td></tr>
<%@ include file="adminForm.jspf"%>
</table>
<input type="submit" value="保存" />
<a href="${ctx}/person/admin_adminList.action">返回</a>
</form>
</body>
</html>
