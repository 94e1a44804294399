<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8"%>
<%@ include file="/WEB-INF/jspf/resourceHeader.jspf"%>
<html>
<head><title>模块明细</title></head>
<body>
<h3>模块明细</h3>
<table border="1">
<tr><td>所属应用</td><td><c:out value="${data.APP_NAME}" /></td></tr>
<tr><td>模块名称</td><td><c:out value="${data.CNAME}" /></td></tr>
<tr><td>英文名</td><td><c:out value="${data.ENNAME}" /></td></tr>
<tr><td>上级模块</td><td><c:out value="${data.PNAME}" /></td></tr>
<tr><td>需要授权</td><td>${data.NEED_RIGHT == '1' ? '是' : '否'}</td></tr>
<tr><td>管理员模块</td><td>${data.ADMIN_FLAG == '1' ? '是' : '否'}</td></tr>
<tr><td>状态</td><td>${data.STATUS == '1' ? '有效' : '无效'}</td></tr>
<tr><td>备注</td><td><c:out value="${data.MEMO}" /></td></tr>
<tr><td>创建时间</td><td><c:out value="${data.CREATE_TIME}" /></td></tr>
</table>
<a href="${ctx}/resource/resourceModule_resourceModuleList.action?APP_ID=<c:out value='${data.APP_ID}'/>&amp;PMOUDLE=<c:out value='${data.PMOUDLE}'/>&amp;type=tree">返回</a>
</body>
</html>
