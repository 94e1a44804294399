<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8"%>
<%@ taglib prefix="c" uri="http://java.sun.com/jsp/jstl/core"%>
<c:set var="ctx" value="${pageContext.request.contextPath}" />
<html>
<head><title>组织机构</title></head>
<frameset cols="220,*">
	<frame name="leftFrame" src="${ctx}/organ/organ_generateTree.action?treeDispatcher=tree" />
	<frame name="main" src="${ctx}/organ/organ_queryChildrenPage.action?PARENT_ID=0" />
</frameset>
</html>
