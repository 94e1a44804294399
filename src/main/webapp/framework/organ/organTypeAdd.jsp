<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8"%>
<%@ taglib prefix="c" uri="http://java.sun.com/jsp/jstl/core"%>
<c:set var="ctx" value="${pageContext.request.contextPath}" />
<html>
<head><title>新增组织类型</title><%@ include file="/WEB-INF/jspf/ajax.jspf"%></head>
<body>
<h3>新增组织类型</h3>
<%-- 编号已有时 OrganTypeAddAjax 回答该类型的行，没有时为空 --%>
<form method="post" action="${ctx}/organ/organType_add.action" onsubmit="if (ajax('organ.OrganTypeAddAjax', 'ORGAN_TYPE_ID=' + encodeURIComponent(this.OrganType_ID.value)).responseText != '') { alert('该编号的组织类型已存在'); return false; } return true;">
<table>
<tr><td>编号（数字）</td><td><input type="text" name="OrganType_ID" /></td></tr>
<%@ include file="/WEB-INF/jspf/organTypeForm.jspf"%>
</table>
<input type="submit" value="保存" />
<a href="${ctx}/organ/organType_query.action">返回</a>
</form>
</body>
</html>
