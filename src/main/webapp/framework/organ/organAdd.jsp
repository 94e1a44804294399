<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8"%>
<%@ taglib prefix="c" uri="http://java.sun.com/jsp/jstl/core"%>
<%@ taglib prefix="pe" uri="http://www.hx.com/framework/propExtend"%>
<c:set var="ctx" value="${pageContext.request.contextPath}" />
<html>
<head><title>新增组织</title><script src="${ctx}/hxhelper/helper.js"></script><%@ include file="/WEB-INF/jspf/ajax.jspf"%></head>
<body>
<h3>新增组织</h3>
<c:if test="${not empty clueTo}"><p><c:out value="${clueTo.message}" /></p></c:if>
<%-- 名称不能为空，组织代码不能与已有的重复（OrganAjax 回答 1 为已有） --%>
<form method="post" action="${ctx}/organ/organ_add.action" onsubmit="if (!this.Organ_CNAME.value.trim()) { alert('请填写名称'); return false; } if (ajax('organ.OrganAjax', 'ORG_CODE=' + encodeURIComponent(this.Organ_ORG_CODE.value)).responseText == '1') { alert('组织代码已存在'); return false; } return true;">
<input type="hidden" name="PARENT_ID" value="<c:out value='${PARENT_ID}'/>" />
<table>
<%@ include file="/WEB-INF/jspf/organForm.jspf"%>
<%-- 组织的扩展属性（标签按属性生成输入框，参数名为属性代码；extendPropsMap 为已保存的值） --%>
<pe:propExtend propType="0" data="extendPropsMap" />
</table>
<input type="submit" value="保存" />
<a href="${ctx}/organ/organ_queryChildrenPage.action?PARENT_ID=<c:out value='${PARENT_ID}'/>">返回</a>
</form>
</body>
</html>
