<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8"%>
<%@ taglib prefix="c" uri="http://java.sun.com/jsp/jstl/core"%>
<%@ taglib prefix="fn" uri="http://java.sun.com/jsp/jstl/functions"%>
<c:set var="ctx" value="${pageContext.request.contextPath}" />
<html>
<head><title>数据同步初始化</title></head>
<body>
<h3>数据同步初始化</h3>
<c:if test="${not empty clueTo}"><p><c:out value="${clueTo.message}" /></p></c:if>
<form method="post" action="${ctx}/sync/syncInit_doSyncInit.action">
<p>目标系统（启用的）：
<c:forEach var="sys" items="${dataList}">
	<label><input type="checkbox" name="P_TARGET_ID" value="<c:out value='${sys.TARGET_ID}'/>" /><c:out value="${sys.TARGET_NAME}" /></label>
</c:forEach></p>
<p>同步内容：<label><input type="checkbox" name="P_SYNC_TYPE" value="userSync" />全部账户</label>
	<label><input type="checkbox" name="P_SYNC_TYPE" value="orgSync" />全部组织机构</label></p>
<input type="submit" value="开始初始化" />
</form>
<p>初始化在后台进行，结果见同步记录。</p>
</body>
</html>
