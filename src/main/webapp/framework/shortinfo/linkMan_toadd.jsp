<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8"%>
<%@ include file="header.jspf"%>
<html>
<head><title>新增联系人</title></head>
<body>
<h3>新增外部联系人</h3>
<c:if test="${not empty clueTo}"><p><c:out value="${clueTo.message}" /></p></c:if>
<form method="post" action="${ctx}/shortinfo/linkMan_add.action">
	每人写作“姓名/手机号”，多人以英文逗号隔开：<br />
	<textarea name="linkmans" rows="4" cols="60"></textarea><br />
	<input type="submit" value="保存" />
</form>
<c:if test="${not empty ORGAN_ID}">
<h3>导入部门通讯录</h3>
<form method="post" action="${ctx}/shortinfo/linkMan_save.action">
	<input type="hidden" name="ORGAN_ID" value="<c:out value='${ORGAN_ID}'/>" />
	每行一人：“姓名,单位,手机号,状态”，状态为 新增、更新（按姓名更新已有的）或 已存在（忽略）：<br />
	<textarea name="linkmans" rows="6" cols="60"></textarea><br />
	<input type="submit" value="导入" />
</form>
</c:if>
<p>已有联系人：<c:forEach var="row" items="${AllDataList}" varStatus="s"><c:if test="${!s.first}">，</c:if><c:out value="${row.CNAME}" />(<c:out value="${row.MOBILE}" />)</c:forEach></p>
<c:url var="backUrl" value="/shortinfo/linkMan_outerquery.action"><c:param name="ORGAN_ID" value="${ORGAN_ID}" /></c:url>
<a href="${backUrl}">返回</a>
</body>
</html>
