<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8"%>
<%@ taglib prefix="c" uri="http://java.sun.com/jsp/jstl/core"%>
<c:set var="ctx" value="${pageContext.request.contextPath}" />
<html>
<head><title>修改职级</title></head>
<body>
<h3>修改职级</h3>
<c:if test="${not empty clueTo}"><p><c:out value="${clueTo.message}" /></p></c:if>
<form method="post" action="${ctx}/positiongrade/positionGrade_positionGradeModify.action">
<input type="hidden" name="P_ID" value="<c:out value='${data.ID}'/>" />
<table>
<tr><td>职级编码</td><td><input type="text" name="P_PG_CODE" value="<c:out value='${data.PG_CODE}'/>" /></td></tr>
<tr><td>名称</td><td><input type="text" name="P_CNAME" value="<c:out value='${data.CNAME}'/>" /></td></tr>
<tr><td>级别</td><td><input type="text" name="P_GRADE" value="<c:out value='${data.GRADE}'/>" /></td></tr>
<tr><td>序号</td><td><input type="text" name="P_SEQ_NUM" value="<c:out value='${data.SEQ_NUM}'/>" /></td></tr>
<tr><td>备注</td><td><input type="text" name="P_MEMO" value="<c:out value='${data.MEMO}'/>" /></td></tr>
</table>
<input type="submit" value="保存" />
<a href="${ctx}/positiongrade/positionGrade_positionGradeList.action">返回</a>
</form>
</body>
</html>
