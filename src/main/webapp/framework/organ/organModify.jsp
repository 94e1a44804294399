<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8"%>
<%@ taglib prefix="c" uri="http://java.sun.com/jsp/jstl/core"%>
<%@ taglib prefix="pe" uri="http://www.hx.com/framework/propExtend"%>
<c:set var="ctx" value="${pageContext.request.contextPath}" />
<html>
<head><title>修改组织</title><script src="${ctx}/hxhelper/helper.js"></script></head>
<body>
<h3>修改组织</h3>
<c:if test="${not empty clueTo}"><p><c:out value="${clueTo.message}" /></p></c:if>
<form method="post" action="${ctx}/organ/organ_modify.action">
<input type="hidden" name="Organ_ID" value="<c:out value='${data.ID}'/>" />
<input type="hidden" name="PARENT_ID" value="<c:out value='${data.PARENT_ID}'/>" />
<table>
<%@ include file="/WEB-INF/jspf/organForm.jspf"%>
<%-- 组织的扩展属性（标签按属性生成输入框，参数名为属性代码；extendPropsMap 为已保存的值） --%>
<pe:propExtend propType="0" data="extendPropsMap" />
</table>
<input type="submit" value="保存" />
<a href="${ctx}/organ/organ_queryChildrenPage.action?PARENT_ID=<c:out value='${data.PARENT_ID}'/>">返回</a>
</form>
</body>
</html>
