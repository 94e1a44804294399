<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8"%>
<%@ taglib prefix="c" uri="http://java.sun.com/jsp/jstl/core"%>
<c:set var="ctx" value="${pageContext.request.contextPath}" />
<html>
<head><title>修改集群节点</title></head>
<body>
<h3>修改集群节点</h3>
<c:if test="${not empty clueTo}"><p><c:out value="${clueTo.message}" /></p></c:if>
<form method="post" action="${ctx}/clustermanage/clusterManage_modify.action">
节点ID：<c:out value="${data.NODEID}" /><input type="hidden" name="CLUSTERNODE_NODEID" value="<c:out value='${data.NODEID}'/>" /><br />
<%@ include file="clusterFields.jspf" %>
<input type="submit" value="保存" />
</form>
<a href="${ctx}/clustermanage/clusterManage_query.action">返回列表</a>
</body>
</html>
