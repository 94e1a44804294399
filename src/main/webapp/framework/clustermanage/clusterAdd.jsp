<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8"%>
<%@ taglib prefix="c" uri="http://java.sun.com/jsp/jstl/core"%>
<c:set var="ctx" value="${pageContext.request.contextPath}" />
<html>
<head><title>添加集群节点</title></head>
<body>
<h3>添加集群节点</h3>
<c:if test="${not empty clueTo}"><p><c:out value="${clueTo.message}" /></p></c:if>
<form method="post" action="${ctx}/clustermanage/clusterManage_add.action">
节点ID：<input type="text" name="CLUSTERNODE_NODEID" value="" />（可先经 ${ctx}/ajax/com.hx.framework.clustermanage.ClusterAddAjax?CLUSTERNODE_ID=节点ID 查是否已有）<br />
<%@ include file="clusterFields.jspf" %>
<input type="submit" value="保存" />
</form>
<a href="${ctx}/clustermanage/clusterManage_query.action">返回列表</a>
</body>
</html>
