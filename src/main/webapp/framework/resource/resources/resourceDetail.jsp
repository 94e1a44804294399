<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8"%>
<%@ include file="/WEB-INF/jspf/resourceHeader.jspf"%>
<html>
<head><title>资源明细</title></head>
<body>
<h3>资源明细</h3>
<table border="1">
<tr><td>资源名称</td><td><c:out value="${data.CNAME}" /></td></tr>
<tr><td>资源URL</td><td><c:out value="${data.RES_URL}" /></td></tr>
<tr><td>控制URL</td><td><c:out value="${data.CTR_URL}" /></td></tr>
<tr><td>导航</td><td>${data.IS_NAVIGATE == '1' ? '是' : '否'}</td></tr>
<tr><td>验证权限</td><td>${data.IS_VERIFY_AUTH == '1' ? '是' : '否'}</td></tr>
<tr><td>状态</td><td>${data.STATUS == '1' ? '有效' : '无效'}</td></tr>
<tr><td>备注</td><td><c:out value="${data.MEMO}" /></td></tr>
<tr><td>创建时间</td><td><c:out value="${data.CREATE_TIME}" /></td></tr>
</table>
<a href="${ctx}/resource/resources_resourcesList.action?APP_ID=<c:out value='${APP_ID}'/>&amp;MODULE_ID=<c:out value='${data.MODULE_ID}'/>">返回</a>
</body>
</html>
