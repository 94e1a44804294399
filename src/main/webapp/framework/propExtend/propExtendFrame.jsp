<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8"%>
<%@ taglib prefix="c" uri="http://java.sun.com/jsp/jstl/core"%>
<c:set var="ctx" value="${pageContext.request.contextPath}" />
<html>
<head><title>扩展属性管理</title></head>
<frameset cols="180,*">
	<frame name="propTree" src="${ctx}/propExtend/propExtend_gotoSetTree.action" />
	<frame name="propMain" src="${ctx}/propExtend/propExtend_gotoMainPage.action?parent_id=organExt" />
</frameset>
</html>
