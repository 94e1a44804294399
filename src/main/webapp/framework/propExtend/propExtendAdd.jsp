<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8"%>
<%@ taglib prefix="c" uri="http://java.sun.com/jsp/jstl/core"%>
<c:set var="ctx" value="${pageContext.request.contextPath}" />
<html>
<head><title>新增扩展属性</title><%@ include file="/WEB-INF/jspf/ajax.jspf"%></head>
<body>
<h3>新增扩展属性</h3>
<c:if test="${not empty clueTo}"><p><c:out value="${clueTo.message}" /></p></c:if>
<%-- 属性代码已被使用时（CheckPropCodeAjax 回答 no）不能继续 --%>
<form method="post" action="${ctx}/propExtend/propExtend_gotoInputTypeSet.action" onsubmit="if (ajax('propExtend.CheckPropCodeAjax', 'propCode=' + encodeURIComponent(this.Prop_PROP_CODE.value)).responseText == 'no') { alert('属性代码已存在'); return false; } return true;">
<input type="hidden" name="parent_id" value="<c:out value='${parent_id}'/>" />
<input type="hidden" name="inputType" value="text" />
<table>
<tr><td>属性名称</td><td><input type="text" name="Prop_PROP_NAME" value="<c:out value='${data.PROP_NAME}'/>" /></td></tr>
<tr><td>属性代码</td><td><input type="text" name="Prop_PROP_CODE" value="<c:out value='${data.PROP_CODE}'/>" /></td></tr>
<tr><td>排序号</td><td><input type="text" name="Prop_SEQ_NUM" value="<c:out value='${data.SEQ_NUM}'/>" /></td></tr>
</table>
<input type="submit" value="下一步：输入方式" />
<a href="${ctx}/propExtend/propExtend_gotoMainPage.action?parent_id=<c:out value='${parent_id}'/>">返回</a>
</form>
</body>
</html>
