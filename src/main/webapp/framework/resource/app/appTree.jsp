<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8"%>
<%@ include file="/WEB-INF/jspf/resourceHeader.jspf"%>
<%@ taglib prefix="t" tagdir="/WEB-INF/tags"%>
<jsp:useBean id="links" class="java.util.HashMap" />
<c:set target="${links}" property="app" value="${ctx}/resource/resourceApp_resourceAppDetailed.action?jsp=detail&ID=" />
<c:set target="${links}" property="module" value="${ctx}/resource/resourceModule_resourceModuleDetailed.action?jsp=detail&ID=" />
<c:set target="${links}" property="resource" value="${ctx}/resource/resources_resourcesDetailed.action?jsp=detail&ID=" />
<html>
<head><title>应用功能树</title></head>
<body>
<b>应用、模块与资源</b>
<t:codeTree codes="${dataList}" root="0" links="${links}" />
</body>
</html>
