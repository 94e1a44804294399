<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8"%>
<%@ taglib prefix="c" uri="http://java.sun.com/jsp/jstl/core"%>
<c:set var="ctx" value="${pageContext.request.contextPath}" />
<%-- 新增（gotoInputTypeSet）与修改（gotoInputTypeSetModify，带 ID）共用 --%>
<c:set var="next" value="${empty param.ID ? 'gotoInputTypeNext' : 'gotoInputTypeNextModify'}" />
<c:set var="cur" value="${empty INPUT_TYPE ? 'text' : INPUT_TYPE}" />
<html>
<head><title>输入方式</title></head>
<body>
<h3>选择输入方式：<c:out value="${param.Prop_PROP_NAME}" /></h3>
<form method="post" action="${ctx}/propExtend/propExtend_${next}.action">
<%@ include file="carry.jspf"%>
<input type="hidden" name="view" value="<c:out value='${view}'/>" />
<c:forEach var="t" items="text,textarea,radio,checkbox,selectSingle,selectMulti,dateWidget,personTree,organTree">
	<label><input type="radio" name="INPUT_TYPE" value="${t}"<c:if test="${t == cur}"> checked="checked"</c:if> /><%@ include file="inputTypeName.jspf"%></label><br />
</c:forEach>
<input type="submit" value="下一步" />
</form>
</body>
</html>
