<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8"%>
<%@ taglib prefix="c" uri="http://java.sun.com/jsp/jstl/core"%>
<%@ taglib prefix="fn" uri="http://java.sun.com/jsp/jstl/functions"%>
<c:set var="ctx" value="${pageContext.request.contextPath}" />
<html>
<head><title>新增目标系统</title></head>
<body>
<h3>新增目标系统</h3>
<c:if test="${not empty clueTo}"><p><c:out value="${clueTo.message}" /></p></c:if>
<form method="post" action="${ctx}/sync/targetSys_saveTargetSys.action">
<table>
<%@ include file="targetSysForm.jspf"%>
</table>
<input type="submit" value="保存" />
<a href="${ctx}/sync/targetSys_execute.action">返回</a>
</form>
<p>保存后在列表中设置实现类的参数。</p>
</body>
</html>
