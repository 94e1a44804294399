<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8"%>
<%@ include file="../role/header.jspf"%>
<html>
<head><title>角色组详情</title></head>
<body>
<h3>角色组详情</h3>
<table border="1">
<tr><td>名称</td><td><c:out value="${data.CNAME}" /></td></tr>
<tr><td>上级</td><td><c:out value="${data.PARENT_ID}" /></td></tr>
<tr><td>排序号</td><td><c:out value="${data.SEQ_NUM}" /></td></tr>
<tr><td>备注</td><td><c:out value="${data.MEMO}" /></td></tr>
</table>
<a href="${ctx}/role/roleGroup_queryChildrenPage.action?PARENT_ID=${PARENT_ID}">返回</a>
</body>
</html>
