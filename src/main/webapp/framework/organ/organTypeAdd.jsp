<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8"%>
<%@ taglib prefix="c" uri="http://java.sun.com/jsp/jstl/core"%>
<c:set var="ctx" value="${pageContext.request.contextPath}" />
<html>
<head><title>新增组织类型</title></head>
<body>
<h3>新增组织类型</h3>
<form method="post" action="${ctx}/organ/organType_add.action">
<table>
<tr><td>编号（数字）</td><td><input type="text" name="OrganType_ID" /></td></tr>
<%@ include file="/WEB-INF/jspf/organTypeForm.jspf"%>
</table>
<input type="submit" value="保存" />
<a href="${ctx}/organ/organType_query.action">返回</a>
</form>
</body>
</html>
