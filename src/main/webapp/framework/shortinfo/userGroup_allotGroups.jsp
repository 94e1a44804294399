<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8"%>
<%@ include file="header.jspf"%>
<c:set var="links" value="${true}" />
<html>
<head><title>分配公共组</title>
<script type="text/javascript">
// 选中的组与人员各以 # 连接
function joinAll(f) {
	var g = [], p = [], b = document.querySelectorAll("input.grp:checked"), s = document.querySelectorAll("input.sel:checked");
	for (var i = 0; i < b.length; i++) g.push(b[i].value);
	for (var j = 0; j < s.length; j++) p.push(s[j].value);
	f.GROUP_IDS.value = g.join("#");
	f.PERSON_IDS.value = p.join("#");
	return g.length > 0 && p.length > 0;
}
</script>
</head>
<body>
<h3>把公共组分给人员</h3>
<c:if test="${not empty clueTo}"><p><c:out value="${clueTo.message}" /></p></c:if>
<form method="post" action="${ctx}/shortinfo/userGroup_doAllotGroups.action" onsubmit="return joinAll(this)">
<input type="hidden" name="GROUP_TYPE" value="<c:out value='${GROUP_TYPE}'/>" />
<input type="hidden" name="GROUP_IDS" value="" />
<input type="hidden" name="PERSON_IDS" value="" />
<p><b>公共组</b><br />
<c:forEach var="g" items="${groupList}"><label><input type="checkbox" class="grp" value="<c:out value='${g.ID}'/>" /><c:out value="${g.GROUPNAME}" /></label><br /></c:forEach></p>
<p><b>人员</b><br />
<%@ include file="personTree.jspf"%></p>
<input type="submit" value="分配" />
</form>
</body>
</html>
