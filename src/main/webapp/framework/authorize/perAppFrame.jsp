<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8"%>
<%@ include file="../role/header.jspf"%>
<html>
<head><title>人员应用授权</title></head>
<body>
<h3>人员应用授权</h3>
<form action="${ctx}/authorize/authorize_perAppFrame.action" method="get">
人员编号 <input type="text" name="PERSON_IDS" value="<c:out value='${PERSON_IDS}'/>" /> <input type="submit" value="确定" />
</form>
<a href="${ctx}/authorize/authorize_perFrame.action?PERSON_IDS=${PERSON_IDS}">人员角色授权</a>
<c:if test="${not empty PERSON_IDS}">
<form action="${ctx}/authorize/authorize_personAppAuthorize.action" method="post" target="list">
<input type="hidden" name="PERSONS_IDS" value="<c:out value='${PERSON_IDS}'/>" />
<input type="hidden" name="PERSON_IDS" value="<c:out value='${PERSON_IDS}'/>" />
应用编号（多个以#分隔） <input type="text" name="APP_IDS" /> <input type="submit" value="授权" />
</form>
<iframe name="list" src="${ctx}/authorize/authorize_queryAppOfPerson.action?PERSON_IDS=${PERSON_IDS}" width="100%" height="400" frameborder="0"></iframe>
</c:if>
</body>
</html>
