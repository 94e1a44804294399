<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8"%>
<%@ taglib prefix="c" uri="http://java.sun.com/jsp/jstl/core"%>
<c:set var="ctx" value="${pageContext.request.contextPath}" />
<%-- 新增（gotoInputTypeNext）与修改（gotoInputTypeNextModify，带 ID，dataList 为已有选项）共用 --%>
<c:set var="t" value="${INPUT_TYPE}" />
<c:set var="hasOptions" value="${t == 'radio' || t == 'checkbox' || t == 'selectSingle' || t == 'selectMulti'}" />
<html>
<head><title>输入方式</title></head>
<body>
<h3>输入方式：<%@ include file="inputTypeName.jspf"%></h3>
<c:choose>
<c:when test="${view == 'true'}">
<table border="1">
<tr><th>选项名称</th><th>选项值</th></tr>
<c:forEach var="o" items="${dataList}"><tr><td><c:out value="${o.DATA_NAME}" /></td><td><c:out value="${o.DATA_VALUE}" /></td></tr></c:forEach>
</table>
<a href="${ctx}/propExtend/propExtend_gotoMainPage.action?parent_id=<c:out value='${param.parent_id}'/>">返回</a>
</c:when>
<c:otherwise>
<form method="post" action="${ctx}/propExtend/propExtend_${empty param.ID ? 'saveProp' : 'doModifyProp'}.action">
<%@ include file="carry.jspf"%>
<input type="hidden" name="INPUT_TYPE" value="<c:out value='${t}'/>" />
<c:choose>
<c:when test="${hasOptions}">
<p>选项以英文逗号分隔，名称与值一一对应</p>
<table>
<tr><td>选项名称</td><td><input type="text" size="60" name="DATA_NAME" value="<c:forEach var="o" items="${dataList}" varStatus="s"><c:if test="${not s.first}">,</c:if><c:out value="${o.DATA_NAME}" /></c:forEach>" /></td></tr>
<tr><td>选项值</td><td><input type="text" size="60" name="DATA_VALUE" value="<c:forEach var="o" items="${dataList}" varStatus="s"><c:if test="${not s.first}">,</c:if><c:out value="${o.DATA_VALUE}" /></c:forEach>" /></td></tr>
</table>
</c:when>
<c:otherwise><input type="hidden" name="DATA_NAME" value="" /></c:otherwise>
</c:choose>
<input type="submit" value="保存" />
</form>
</c:otherwise>
</c:choose>
</body>
</html>
