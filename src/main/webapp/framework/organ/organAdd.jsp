<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8"%>
<%@ taglib prefix="c" uri="http://java.sun.com/jsp/jstl/core"%>
<c:set var="ctx" value="${pageContext.request.contextPath}" />
<html>
<head><title>新增组织</title></head>
<body>
<h3>新增组织</h3>
<c:if test="${not empty clueTo}"><p><c:out value="${clueTo.message}" /></p></c:if>
<form method="post" action="${ctx}/organ/organ_add.action">
<input type="hidden" name="PARENT_ID" value="<c:out value='${PARENT_ID}'/>" />
<table>
<%@ include file="/WEB-INF/jspf/organForm.jspf"%>
<%-- 组织的扩展属性，参数名为属性代码 --%>
<c:forEach var="p" items="${extendPropList}">
<tr><td><c:out value="${p.PROP_NAME}" /></td><td>
	<c:choose>
	<c:when test="${p.INPUT_TYPE == 'radio' || p.INPUT_TYPE == 'checkbox'}">
		<c:forEach var="o" items="${p.subDataList}"><label><input type="${p.INPUT_TYPE}" name="<c:out value='${p.PROP_CODE}'/>" value="<c:out value='${o.DATA_VALUE}'/>" /><c:out value="${o.DATA_NAME}" /></label></c:forEach>
	</c:when>
	<c:when test="${p.INPUT_TYPE == 'selectSingle' || p.INPUT_TYPE == 'selectMulti'}">
		<select name="<c:out value='${p.PROP_CODE}'/>"<c:if test="${p.INPUT_TYPE == 'selectMulti'}"> multiple="multiple"</c:if>><option value=""></option>
		<c:forEach var="o" items="${p.subDataList}"><option value="<c:out value='${o.DATA_VALUE}'/>"><c:out value="${o.DATA_NAME}" /></option></c:forEach></select>
	</c:when>
	<c:when test="${p.INPUT_TYPE == 'textarea'}"><textarea name="<c:out value='${p.PROP_CODE}'/>"></textarea></c:when>
	<c:otherwise><input type="text" name="<c:out value='${p.PROP_CODE}'/>" /></c:otherwise>
	</c:choose>
</td></tr>
</c:forEach>
</table>
<input type="submit" value="保存" />
<a href="${ctx}/organ/organ_queryChildrenPage.action?PARENT_ID=<c:out value='${PARENT_ID}'/>">返回</a>
</form>
</body>
</html>
