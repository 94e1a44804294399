<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8"%>
<%@ taglib prefix="c" uri="http://java.sun.com/jsp/jstl/core"%>
<c:set var="ctx" value="${pageContext.request.contextPath}" />
<html>
<head><title>数据同步</title></head>
<frameset cols="200,*">
	<frame name="leftFrame" src="${ctx}/sync/dataSync_generateTree.action" />
	<frame name="syncMain" src="${ctx}/sync/dataSync_gotoMainPage.action" />
</frameset>
</html>
