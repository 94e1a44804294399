<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8"%>
<%@ taglib prefix="c" uri="http://java.sun.com/jsp/jstl/core"%>
<c:set var="ctx" value="${pageContext.request.contextPath}" />
<html>
<head><title>职务详情</title></head>
<body>
<h3>职务详情</h3>
<table>
<tr><td>职务编码</td><td><c:out value="${data.POST_CODE}" /></td></tr>
<tr><td>名称</td><td><c:out value="${data.CNAME}" /></td></tr>
<tr><td>序号</td><td><c:out value="${data.SEQ_NUM}" /></td></tr>
<tr><td>备注</td><td><c:out value="${data.MEMO}" /></td></tr>
</table>
<a href="${ctx}/position/position_positionDetailed.action?jsp=modify&amp;ID=<c:out value='${data.ID}'/>">修改</a>
<a href="${ctx}/position/position_positionList.action">返回</a>
</body>
</html>
