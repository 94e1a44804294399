<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8"%>
<%@ taglib prefix="c" uri="http://java.sun.com/jsp/jstl/core"%>
<%@ taglib prefix="fmt" uri="http://java.sun.com/jsp/jstl/fmt"%>
<c:set var="ctx" value="${pageContext.request.contextPath}" />
<html>
<head><title>组织类型详情</title></head>
<body>
<h3>组织类型详情</h3>
<table border="1">
<tr><td>编号</td><td><c:out value="${data.ID}" /></td></tr>
<tr><td>名称</td><td><c:out value="${data.CNAME}" /></td></tr>
<tr><td>代码</td><td><c:out value="${data.TYPE_CODE}" /></td></tr>
<tr><td>系统内置</td><td>${data.IS_RESERVED == '1' ? '是' : '否'}</td></tr>
<tr><td>状态</td><td>${data.STATUS == '1' ? '有效' : (data.STATUS == '2' ? '禁用' : '')}</td></tr>
<tr><td>备注</td><td><c:out value="${data.MEMO}" /></td></tr>
<tr><td>创建时间</td><td><fmt:formatDate value="${data.CREATE_TIME}" pattern="yyyy-MM-dd HH:mm:ss" /></td></tr>
</table>
<a href="${ctx}/organ/organType_query.action">返回</a>
</body>
</html>
