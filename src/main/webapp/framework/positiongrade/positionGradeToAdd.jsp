<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8"%>
<%@ taglib prefix="c" uri="http://java.sun.com/jsp/jstl/core"%>
<c:set var="ctx" value="${pageContext.request.contextPath}" />
<html>
<head><title>新增职级</title></head>
<body>
<h3>新增职级</h3>
<c:if test="${not empty clueTo}"><p><c:out value="${clueTo.message}" /></p></c:if>
<form method="post" action="${ctx}/positiongrade/positionGrade_positionGradeAdd.action">
<table>
<tr><td>职级编码</td><td><input type="text" name="P_PG_CODE" value="" /></td></tr>
<tr><td>名称</td><td><input type="text" name="P_CNAME" value="" /></td></tr>
<tr><td>级别</td><td><input type="text" name="P_GRADE" value="" /></td></tr>
<tr><td>序号</td><td><input type="text" name="P_SEQ_NUM" value="" /></td></tr>
<tr><td>备注</td><td><input type="text" name="P_MEMO" value="" /></td></tr>
</table>
<input type="submit" value="保存" />
<a href="${ctx}/positiongrade/positionGrade_positionGradeList.action">返回</a>
</form>
</body>
</html>
