<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8"%>
<%@ taglib prefix="c" uri="http://java.sun.com/jsp/jstl/core"%>
<%@ taglib prefix="fn" uri="http://java.sun.com/jsp/jstl/functions"%>
<c:set var="ctx" value="${pageContext.request.contextPath}" />
<html>
<head><title>修改目标系统</title></head>
<body>
<h3>修改目标系统</h3>
<form method="post" action="${ctx}/sync/targetSys_modifyTargetSys.action">
<input type="hidden" name="P_TARGET_ID" value="<c:out value='${data.TARGET_ID}'/>" />
<table>
<%@ include file="targetSysForm.jspf"%>
</table>
<input type="submit" value="保存" />
<a href="${ctx}/sync/targetSys_execute.action">返回</a>
</form>
</body>
</html>
