<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8"%>
<%@ include file="header.jspf"%>
<html>
<head><title>内部联系人</title><%@ include file="/WEB-INF/jspf/ajax.jspf"%>
<script type="text/javascript">
// 把各行的人员编号与填写的手机号以 # 连接放入 personIds、personTels
function joinTels(f) {
	var ids = [], tels = [], b = document.querySelectorAll("input.tel");
	for (var i = 0; i < b.length; i++) { ids.push(b[i].getAttribute("data-id")); tels.push(b[i].value); }
	f.personIds.value = ids.join("#");
	f.personTels.value = tels.join("#");
	return true;
}
// 把人员从原部门调到所选部门（AjaxChangeOrg），成功后该行显示新部门
function moveOrg(id) {
	var o = document.getElementById("org_" + id);
	if (!o.value) { alert("请选择部门"); return; }
	if (ajax("shortinfo.AjaxChangeOrg", "id=" + encodeURIComponent(id) + "&orgid=" + encodeURIComponent(o.value) + "&oldid=" + encodeURIComponent(o.getAttribute("data-old"))).responseText != "OK") { alert("调动部门失败"); return; }
	o.setAttribute("data-old", o.value);
	document.getElementById("orgCell_" + id).textContent = document.getElementById("orgName_" + id).value;
}
</script>
<script type="text/javascript" src="${ctx}/hxhelper/helper.js"></script>
</head>
<body>
<h3>内部联系人</h3>
<c:if test="${not empty clueTo}"><p><c:out value="${clueTo.message}" /></p></c:if>
<form method="post" action="${ctx}/shortinfo/linkMan_search.action">
	<input type="hidden" name="type" value="2" />
	姓名：<input type="text" name="SEARCH_CNAME" value="<c:out value='${search.CNAME}'/>" />
	部门：<input type="text" name="SEARCH_ORGNAME" value="<c:out value='${search.ORGNAME}'/>" />
	手机号：<input type="text" name="SEARCH_MOBILE" value="<c:out value='${search.MOBILE}'/>" />
	<input type="submit" value="查询" />
	<a href="${ctx}/shortinfo/linkMan_query.action">外部联系人</a>
	<a href="${ctx}/shortinfo/linkMan_createWhiteList.action">生成白名单</a>
</form>
<form method="post" action="${ctx}/shortinfo/linkMan_saveAllTel.action" onsubmit="return joinTels(this)">
<input type="hidden" name="personIds" value="" />
<input type="hidden" name="personTels" value="" />
<table border="1">
	<tr><th>姓名</th><th>部门</th><th>手机号</th><th>调动部门</th></tr>
	<c:forEach var="row" items="${linksInner}">
	<c:set var="pid"><c:out value="${row.PERSON_ID}" /></c:set>
	<tr>
		<td><c:out value="${row.PERSON_NAME}" /></td>
		<td id="orgCell_${pid}"><c:out value="${row.ORGNAME}" /></td>
		<td><input type="text" class="tel" data-id="${pid}" value="<c:out value='${row.MOBILE}'/>" /></td>
		<td><input type="hidden" id="org_${pid}" data-old="<c:out value='${row.ORG_ID}'/>" /><input type="text" id="orgName_${pid}" size="10" readonly="readonly" />
			<a href="#" onclick="_showHelper('orgName_${pid}', 'org_${pid}', '选择部门', 'SYS_ORGAN', ''); return false;">选择</a>
			<input type="button" value="调动" onclick="moveOrg('${pid}')" /></td>
	</tr>
	</c:forEach>
</table>
<input type="submit" value="保存全部号码" />
</form>
<c:choose>
	<c:when test="${not empty param.type}"><c:url var="pageUrl" value="/shortinfo/linkMan_search.action"><c:param name="type" value="2" /><c:param name="SEARCH_CNAME" value="${search.CNAME}" /><c:param name="SEARCH_ORGNAME" value="${search.ORGNAME}" /><c:param name="SEARCH_MOBILE" value="${search.MOBILE}" /><c:param name="pageSize" value="${pageSize}" /></c:url></c:when>
	<c:otherwise><c:url var="pageUrl" value="/shortinfo/linkMan_innerquery.action"><c:param name="pageSize" value="${pageSize}" /></c:url></c:otherwise>
</c:choose>
第 ${curPage} 页
<c:if test="${curPage > 1}"><a href="${pageUrl}&amp;page=${curPage - 1}">上一页</a></c:if>
<c:if test="${fn:length(linksInner) >= pageSize}"><a href="${pageUrl}&amp;page=${curPage + 1}">下一页</a></c:if>
</body>
</html>
