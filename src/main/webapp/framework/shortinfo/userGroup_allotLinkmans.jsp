<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8"%>
<%@ include file="header.jspf"%>
<c:set var="links" value="${true}" />
<html>
<head><title>分配联系人</title>
<script type="text/javascript">
// 本页选中的人员、联系人树中选中的联系人各以 # 连接
function joinAll(f) {
	var p = [], l = [], s = document.querySelectorAll("input.sel:checked"), t = frames["linkmans"].document.querySelectorAll("input.sel:checked");
	for (var i = 0; i < s.length; i++) p.push(s[i].value);
	for (var j = 0; j < t.length; j++) l.push(t[j].value);
	f.PERSON_IDS.value = p.join("#");
	f.LINKMAN_IDS.value = l.join("#");
	return p.length > 0 && l.length > 0;
}
</script>
</head>
<body>
<h3>把联系人分给人员</h3>
<c:if test="${not empty clueTo}"><p><c:out value="${clueTo.message}" /></p></c:if>
<form method="post" action="${ctx}/shortinfo/userGroup_doAllotLinkmans.action" target="saved" onsubmit="return joinAll(this)">
<input type="hidden" name="PERSON_IDS" value="" />
<input type="hidden" name="LINKMAN_IDS" value="" />
<table><tr><td valign="top"><b>人员</b><br />
<%@ include file="personTree.jspf"%>
</td><td valign="top"><b>联系人</b><br />
<iframe name="linkmans" src="${ctx}/shortinfo/userGroup_linkmansTree.action" width="300" height="400"></iframe>
</td><td valign="top"><iframe name="personView" width="400" height="400"></iframe></td></tr></table>
<input type="submit" value="分配（每个联系人约需5秒）" />
</form>
<iframe name="saved" width="300" height="30"></iframe>
</body>
</html>
