<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8"%>
<%@ taglib prefix="c" uri="http://java.sun.com/jsp/jstl/core"%>
<c:set var="ctx" value="${pageContext.request.contextPath}" />
<c:set var="app"><c:out value="${APP_ID}" /></c:set>
<html>
<head><title>模块管理</title></head>
<frameset cols="220,*">
	<frame name="leftFrame" src="${ctx}/resource/resourceModule_generateTree.action?APP_ID=${app}" />
	<frame name="main" src="${ctx}/resource/resourceModule_resourceModuleList.action?APP_ID=${app}&amp;PMOUDLE=0&amp;type=tree" />
</frameset>
</html>
