<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8"%>
<%@ taglib prefix="c" uri="http://java.sun.com/jsp/jstl/core"%>
<%@ taglib prefix="fn" uri="http://java.sun.com/jsp/jstl/functions"%>
<c:set var="ctx" value="${pageContext.request.contextPath}" />
<c:set var="nowPage" value="${empty param.page ? 1 : param.page}" />
<c:set var="pageSize" value="${empty param.pageSize ? 15 : param.pageSize}" />
<html>
<head><title>集群节点</title></head>
<body>
<h3>集群节点</h3>
<c:if test="${not empty clueTo}"><p><c:out value="${clueTo.message}" /></p></c:if>
<a href="${ctx}/clustermanage/clusterManage_addCluster.action">添加节点</a>
<form method="post" action="${ctx}/clustermanage/clusterManage_deleteBatch.action"
	onsubmit="var ids=[];var b=this.elements['ID'];b=b&&b.length===undefined?[b]:(b||[]);for(var i=0;i<b.length;i++){if(b[i].checked)ids.push(b[i].value);}this.IDS.value=ids.join('#');return ids.length>0&&confirm('删除所选节点？');">
<input type="hidden" name="IDS" value="" />
<table border="1">
<tr><th>选择</th><th>节点ID</th><th>IP地址</th><th>端口</th><th>协议</th><th>上下文路径</th><th>集群ID</th><th>创建时间</th><th>操作</th></tr>
<c:forEach var="row" items="${dataList}">
<tr>
	<td><input type="checkbox" name="ID" value="<c:out value='${row.NODEID}'/>" /></td>
	<td><c:out value="${row.NODEID}" /></td>
	<td><c:out value="${row.IPADDRESS}" /></td>
	<td><c:out value="${row.PORT}" /></td>
	<td><c:out value="${row.PROTOCOL}" /></td>
	<td><c:out value="${row.CONTEXTPATH}" /></td>
	<td><c:out value="${row.CLUSTERID}" /></td>
	<td><c:out value="${row.ADDTIME}" /></td>
	<td>
		<c:url var="detailUrl" value="/clustermanage/clusterManage_queryDetail.action"><c:param name="NODEID" value="${row.NODEID}" /></c:url>
		<c:url var="modifyUrl" value="/clustermanage/clusterManage_queryModify.action"><c:param name="NODEID" value="${row.NODEID}" /></c:url>
		<a href="${detailUrl}">查看</a> <a href="${modifyUrl}">修改</a>
	</td>
</tr>
</c:forEach>
</table>
<input type="submit" value="删除所选" />
</form>
<c:if test="${nowPage > 1}"><a href="${ctx}/clustermanage/clusterManage_query.action?pageSize=${pageSize}&amp;page=${nowPage - 1}">上一页</a></c:if>
第<c:out value="${nowPage}" />页
<c:if test="${fn:length(dataList) >= pageSize}"><a href="${ctx}/clustermanage/clusterManage_query.action?pageSize=${pageSize}&amp;page=${nowPage + 1}">下一页</a></c:if>
</body>
</html>
