<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8"%>
<%@ taglib prefix="c" uri="http://java.sun.com/jsp/jstl/core"%>
<c:set var="ctx" value="${pageContext.request.contextPath}" />
<html>
<head><title>设置管理员</title></head>
<body>
<h3>设置管理员</h3>
<c:if test="${not empty clueTo}"><p><c:out value="${clueTo.message}" /></p></c:if>
<form method="post" action="${ctx}/person/admin_addAdmin.action">
<table>
<tr><td>人员</td><td><input type="text" id="personIds" name="Tmp_PERSON_IDS" value="" />
	<span id="personNames"></span>
	<a href="${ctx}/person/admin_selectPersonsFrame.action" target="_blank">选择人员</a></td></tr>
<%@ include file="adminForm.jspf"%>
</table>
<input type="submit" value="保存" />
<a href="${ctx}/person/admin_adminList.action">返回</a>
</form>
</body>
</html>
