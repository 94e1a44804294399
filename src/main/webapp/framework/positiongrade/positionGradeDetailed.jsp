<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8"%>
<%@ taglib prefix="c" uri="http://java.sun.com/jsp/jstl/core"%>
<c:set var="ctx" value="${pageContext.request.contextPath}" />
<html>
<head><title>职级详情</title></head>
<body>
<h3>职级详情</h3>
<table>
<tr><td>职级编码</td><td><c:out value="${data.PG_CODE}" /></td></tr>
<tr><td>名称</td><td><c:out value="${data.CNAME}" /></td></tr>
<tr><td>级别</td><td><c:out value="${data.GRADE}" /></td></tr>
<tr><td>序号</td><td><c:out value="${data.SEQ_NUM}" /></td></tr>
<tr><td>备注</td><td><c:out value="${data.MEMO}" /></td></tr>
</table>
<a href="${ctx}/positiongrade/positionGrade_positionGradeDetailed.action?jsp=modify&amp;ID=<c:out value='${data.ID}'/>">修改</a>
<a href="${ctx}/positiongrade/positionGrade_positionGradeList.action">返回</a>
</body>
</html>
