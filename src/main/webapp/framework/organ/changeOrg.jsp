<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8"%>
<%@ taglib prefix="c" uri="http://java.sun.com/jsp/jstl/core"%>
<%@ taglib prefix="fn" uri="http://java.sun.com/jsp/jstl/functions"%>
<c:set var="ctx" value="${pageContext.request.contextPath}" />
<html>
<head><title>调整上级组织</title></head>
<body>
<c:if test="${not empty clueTo}"><p><c:out value="${clueTo.message}" /></p></c:if>
<%-- organ_changeOrg 不回页面：由脚本提交，完成后回到原上级的组织列表 --%>
<form method="post" action="${ctx}/organ/organ_changeOrg.action" onsubmit="fetch(this.action, { method: 'POST', body: new URLSearchParams(new FormData(this)) }).then(function () { parent.location.href = '${ctx}/organ/organ_queryChildrenPage.action?PARENT_ID=<c:out value='${data.PARENT_ID}'/>'; }); return false;">
<input type="hidden" name="Organ_ID" value="<c:out value='${data.ID}'/>" />
选择新的上级组织：<br />
<label><input type="radio" name="Organ_PARENT_ID" value="0"<c:if test="${data.PARENT_ID == '0'}"> checked="checked"</c:if> />（顶级）</label><br />
<%-- 本组织及其下级不能作为新的上级（层次码 REM 中含本组织编号） --%>
<c:forEach var="code" items="${dataList}">
	<c:if test="${not fn:contains(code.rem, data.ID)}">
	<label><input type="radio" name="Organ_PARENT_ID" value="<c:out value='${code.value}'/>"<c:if test="${code.value == data.PARENT_ID}"> checked="checked"</c:if> /><c:out value="${code.name}" /></label><br />
	</c:if>
</c:forEach>
<input type="submit" value="确定" />
</form>
</body>
</html>
