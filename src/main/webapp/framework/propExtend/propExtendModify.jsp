<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8"%>
<%@ taglib prefix="c" uri="http://java.sun.com/jsp/jstl/core"%>
<c:set var="ctx" value="${pageContext.request.contextPath}" />
<c:set var="t" value="${data.INPUT_TYPE}" />
<html>
<head><title>扩展属性</title></head>
<body>
<c:if test="${not empty clueTo}"><p><c:out value="${clueTo.message}" /></p></c:if>
<c:choose>
<c:when test="${view == 'true'}">
<h3>查看扩展属性</h3>
<table border="1">
<tr><td>属性名称</td><td><c:out value="${data.PROP_NAME}" /></td></tr>
<tr><td>属性代码</td><td><c:out value="${data.PROP_CODE}" /></td></tr>
<tr><td>输入方式</td><td><%@ include file="inputTypeName.jspf"%>
	<a href="${ctx}/propExtend/propExtend_gotoInputTypeNextModify.action?ID=<c:out value='${data.ID}'/>&amp;INPUT_TYPE=<c:out value='${t}'/>&amp;parent_id=<c:out value='${parent_id}'/>&amp;view=true">选项</a></td></tr>
<tr><td>排序号</td><td><c:out value="${data.SEQ_NUM}" /></td></tr>
<tr><td>创建时间</td><td><c:out value="${data.CREATE_TIME}" /></td></tr>
</table>
</c:when>
<c:otherwise>
<h3>修改扩展属性</h3>
<form method="post" action="${ctx}/propExtend/propExtend_gotoInputTypeSetModify.action">
<input type="hidden" name="ID" value="<c:out value='${data.ID}'/>" />
<input type="hidden" name="parent_id" value="<c:out value='${parent_id}'/>" />
<input type="hidden" name="inputType" value="<c:out value='${t}'/>" />
<table>
<tr><td>属性名称</td><td><input type="text" name="Prop_PROP_NAME" value="<c:out value='${data.PROP_NAME}'/>" /></td></tr>
<tr><td>属性代码</td><td><input type="text" name="Prop_PROP_CODE" value="<c:out value='${data.PROP_CODE}'/>" /></td></tr>
<tr><td>排序号</td><td><input type="text" name="Prop_SEQ_NUM" value="<c:out value='${data.SEQ_NUM}'/>" /></td></tr>
</table>
<input type="submit" value="下一步：输入方式" />
</form>
</c:otherwise>
</c:choose>
<a href="${ctx}/propExtend/propExtend_gotoMainPage.action?parent_id=<c:out value='${parent_id}'/>">返回</a>
</body>
</html>
