<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8"%>
<%@ taglib prefix="c" uri="http://java.sun.com/jsp/jstl/core"%>
<%@ taglib prefix="fn" uri="http://java.sun.com/jsp/jstl/functions"%>
<c:set var="ctx" value="${pageContext.request.contextPath}" />
<c:set var="nowPage" value="${empty param.page ? 1 : param.page}" />
<c:set var="pageSize" value="${empty param.pageSize ? 15 : param.pageSize}" />
<html>
<head><title>扩展属性</title></head>
<body>
<h3><c:out value="${propType == '1' ? '人员' : '组织机构'}" />的扩展属性</h3>
<c:if test="${not empty clueTo}"><p><c:out value="${clueTo.message}" /></p></c:if>
<a href="${ctx}/propExtend/propExtend_gotoAdd.action?parent_id=<c:out value='${parent_id}'/>">新增扩展属性</a>
<form method="post" action="${ctx}/propExtend/propExtend_deleteProp.action"
	onsubmit="var ids=[];var b=this.elements['sel'];b=b&&b.length===undefined?[b]:(b||[]);for(var i=0;i<b.length;i++){if(b[i].checked)ids.push(b[i].value);}this.IDS.value=ids.join('#');return ids.length>0&&confirm('删除所选扩展属性？');">
<input type="hidden" name="parent_id" value="<c:out value='${parent_id}'/>" />
<input type="hidden" name="IDS" value="" />
<table border="1">
<tr><th>选择</th><th>属性名称</th><th>属性代码</th><th>输入方式</th><th>排序号</th><th>创建时间</th><th>操作</th></tr>
<c:forEach var="row" items="${dataList}">
<c:set var="q">?ID=<c:out value="${row.ID}" />&amp;parent_id=<c:out value="${parent_id}" /></c:set>
<c:set var="t" value="${row.INPUT_TYPE}" />
<tr>
	<td><input type="checkbox" name="sel" value="<c:out value='${row.ID}'/>" /></td>
	<td><c:out value="${row.PROP_NAME}" /></td>
	<td><c:out value="${row.PROP_CODE}" /></td>
	<td><%@ include file="inputTypeName.jspf"%></td>
	<td><c:out value="${row.SEQ_NUM}" /></td>
	<td><c:out value="${row.CREATE_TIME}" /></td>
	<td><a href="${ctx}/propExtend/propExtend_toModify.action${q}&amp;view=true">查看</a>
		<a href="${ctx}/propExtend/propExtend_toModify.action${q}">修改</a></td>
</tr>
</c:forEach>
</table>
<input type="submit" value="删除所选" />
</form>
<c:set var="pageUrl" value="${ctx}/propExtend/propExtend_gotoMainPage.action?parent_id=${parent_id}&pageSize=${pageSize}" />
<c:if test="${nowPage > 1}"><a href="<c:out value='${pageUrl}&page=${nowPage - 1}'/>">上一页</a></c:if>
第<c:out value="${nowPage}" />页
<c:if test="${fn:length(dataList) >= pageSize}"><a href="<c:out value='${pageUrl}&page=${nowPage + 1}'/>">下一页</a></c:if>
</body>
</html>
