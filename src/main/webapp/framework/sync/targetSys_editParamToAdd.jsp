<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8"%>
<%@ taglib prefix="c" uri="http://java.sun.com/jsp/jstl/core"%>
<c:set var="ctx" value="${pageContext.request.contextPath}" />
<html>
<head><title>实现类参数</title></head>
<body>
<h3><c:out value="${data.TARGET_NAME}" />：${data.PARAM_TYPE == 'userSync' ? '用户' : '组织'}同步实现类参数</h3>
<c:if test="${not empty clueTo}"><p><c:out value="${clueTo.message}" /></p></c:if>
<p>实现类：<c:out value="${data.IMPL}" /></p>
<form method="post" action="${ctx}/sync/targetSys_saveImplParams.action">
<input type="hidden" name="TARGET_ID" value="<c:out value='${data.TARGET_ID}'/>" />
<input type="hidden" name="PARAM_TYPE" value="<c:out value='${data.PARAM_TYPE}'/>" />
<table border="1">
	<tr><th>参数名</th><th>参数值</th></tr>
	<c:forEach var="row" items="${paramList}"><c:if test="${not empty row.PARAM_NAME}">
	<tr><td><input type="text" name="P_PARAM_NAME" value="<c:out value='${row.PARAM_NAME}'/>" /></td>
		<td><input type="text" name="P_PARAM_VALUE" size="60" value="<c:out value='${row.PARAM_VALUE}'/>" /></td></tr>
	</c:if></c:forEach>
	<c:forEach begin="1" end="4">
	<tr><td><input type="text" name="P_PARAM_NAME" value="" /></td><td><input type="text" name="P_PARAM_VALUE" size="60" value="" /></td></tr>
	</c:forEach>
</table>
<input type="submit" value="保存参数" />
<a href="${ctx}/sync/targetSys_execute.action">返回</a>
</form>
<p>ECM 实现类读 HXECM_SERVICE_URI、HXECM_LOGIN_URI、USER_NAME、PASSWORD，用户同步另读 REMOTE_ADD_USER_URI、REMOTE_UPDATE_USER_URI、REMOTE_DELETE_USER_URI、REMOTE_CHANGE_PWD_URI；XML 实现类读 TARGET_URL。</p>
</body>
</html>
