<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8"%>
<%@ include file="/WEB-INF/jspf/resourceHeader.jspf"%>
<%@ taglib prefix="t" tagdir="/WEB-INF/tags"%>
<c:set var="app"><c:out value="${APP_ID}" /></c:set>
<jsp:useBean id="links" class="java.util.HashMap" />
<c:set target="${links}" property="module" value="${ctx}/resource/resourceModule_resourceModuleList.action?type=tree&APP_ID=${app}&PMOUDLE=" />
<html>
<head><title>模块树</title></head>
<body>
<a href="${ctx}/resource/resourceModule_resourceModuleList.action?type=tree&amp;APP_ID=${app}&amp;PMOUDLE=0" target="main">全部顶层模块</a>
<t:codeTree codes="${dataList}" root="0" links="${links}" />
</body>
</html>
