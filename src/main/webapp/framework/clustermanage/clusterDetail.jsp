<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8"%>
<%@ taglib prefix="c" uri="http://java.sun.com/jsp/jstl/core"%>
<c:set var="ctx" value="${pageContext.request.contextPath}" />
<html>
<head><title>集群节点明细</title></head>
<body>
<h3>集群节点明细</h3>
<c:if test="${not empty clueTo}"><p><c:out value="${clueTo.message}" /></p></c:if>
<table border="1">
<tr><th>节点ID</th><td><c:out value="${data.NODEID}" /></td></tr>
<tr><th>IP地址</th><td><c:out value="${data.IPADDRESS}" /></td></tr>
<tr><th>端口</th><td><c:out value="${data.PORT}" /></td></tr>
<tr><th>协议</th><td><c:out value="${data.PROTOCOL}" /></td></tr>
<tr><th>上下文路径</th><td><c:out value="${data.CONTEXTPATH}" /></td></tr>
<tr><th>集群ID</th><td><c:out value="${data.CLUSTERID}" /></td></tr>
<tr><th>创建人</th><td><c:out value="${data.PERSON_ID}" /></td></tr>
<tr><th>创建时间</th><td><c:out value="${data.ADDTIME}" /></td></tr>
<tr><th>描述</th><td><c:out value="${data.MEMO}" /></td></tr>
</table>
<a href="${ctx}/clustermanage/clusterManage_query.action">返回列表</a>
</body>
</html>
