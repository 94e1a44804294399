<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8"%>
<%@ taglib prefix="c" uri="http://java.sun.com/jsp/jstl/core"%>
<c:set var="ctx" value="${pageContext.request.contextPath}" />
<html>
<head><title>目标系统</title></head>
<body>
<h3>目标系统</h3>
<table border="1">
<tr><td>名称</td><td><c:out value="${data.TARGET_NAME}" /></td></tr>
<tr><td>用户同步实现类</td><td><c:out value="${data.USER_IMPL}" /></td></tr>
<tr><td>组织同步实现类</td><td><c:out value="${data.ORG_IMPL}" /></td></tr>
<tr><td>状态</td><td>${data.STATUS == '0' ? '启用' : '禁用'}</td></tr>
<tr><td>创建时间</td><td><c:out value="${data.CREATE_DATE}" /></td></tr>
<tr><td>修改时间</td><td><c:out value="${data.MODIFY_DATE}" /></td></tr>
</table>
<c:url var="p" value="/sync/targetSys_editParamToAdd.action"><c:param name="P_TARGET_ID" value="${data.TARGET_ID}" /><c:param name="ACTION_TYPE" value="view" /></c:url>
<a href="${p}&amp;paramType=userSync">用户同步参数</a> <a href="${p}&amp;paramType=orgSync">组织同步参数</a>
<a href="${ctx}/sync/targetSys_execute.action">返回</a>
</body>
</html>
