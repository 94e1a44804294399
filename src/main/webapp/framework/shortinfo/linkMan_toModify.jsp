<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8"%>
<%@ include file="header.jspf"%>
<html>
<head><title>修改联系人</title></head>
<body>
<h3>修改联系人</h3>
<c:if test="${not empty clueTo}"><p><c:out value="${clueTo.message}" /></p></c:if>
<form method="post" action="${ctx}/shortinfo/linkMan_modify.action">
	<input type="hidden" name="ORGAN_ID" value="<c:out value='${ORGAN_ID}'/>" />
	<input type="hidden" name="Man_ID" value="<c:out value='${data.ID}'/>" />
	姓名：<input type="text" name="Man_CNAME" value="<c:out value='${data.CNAME}'/>" /><br />
	手机号：<input type="text" name="Man_MOBILE" value="<c:out value='${data.MOBILE}'/>" /><br />
	单位：<input type="text" name="Man_ORGNAME" value="<c:out value='${data.ORGNAME}'/>" /><br />
	备注：<input type="text" name="Man_MEMO" value="<c:out value='${data.MEMO}'/>" /><br />
	<input type="submit" value="保存" />
</form>
<c:url var="backUrl" value="/shortinfo/linkMan_outerquery.action"><c:param name="ORGAN_ID" value="${ORGAN_ID}" /></c:url>
<a href="${backUrl}">返回</a>
</body>
</html>
