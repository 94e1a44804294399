<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8"%>
<%@ taglib prefix="c" uri="http://java.sun.com/jsp/jstl/core"%>
<c:set var="ctx" value="${pageContext.request.contextPath}" />
<html>
<head><title>新增扩展属性</title></head>
<body>
<h3>新增扩展属性</h3>
<c:if test="${not empty clueTo}"><p><c:out value="${clueTo.message}" /></p></c:if>
<form method="post" action="${ctx}/propExtend/propExtend_gotoInputTypeSet.action">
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
<%-- 属性代码是否已被使用（回答 no 为已有） --%>
<form method="get" action="${ctx}/ajax/com.hx.framework.propExtend.CheckPropCodeAjax" target="_blank">
属性代码：<input type="text" name="propCode" /> <input type="submit" value="检查是否重复" />
</form>
</body>
</html>
