<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8"%>
<%@ taglib prefix="c" uri="http://java.sun.com/jsp/jstl/core"%>
<%@ taglib prefix="fn" uri="http://java.sun.com/jsp/jstl/functions"%>
<html>
<head><title>选择人员</title>
<script type="text/javascript">
// 把选中人员的ID以逗号连接填入设置管理员页的 Tmp_PERSON_IDS，姓名显示在其旁
function choose(form) {
	var ids = [], names = [];
	for (var i = 0; i < form.elements.length; i++) {
		var e = form.elements[i];
		if (e.name == 'person' && e.checked) { ids.push(e.value); names.push(e.title); }
	}
	var w = parent.opener || opener;
	w.document.getElementById('personIds').value = ids.join(',');
	w.document.getElementById('personNames').innerHTML = names.join(',');
	(parent.opener ? parent : window).close();
	return false;
}
</script>
</head>
<body>
<c:set var="selected" value=",${selectedNodes}," />
<form onsubmit="return choose(this)">
<c:forEach var="code" items="${dataList}">
	<c:choose>
		<c:when test="${code.canCheck == '0'}"><div><b><c:out value="${code.name}" /></b></div></c:when>
		<c:otherwise><c:set var="v" value=",${code.value}," />
			<div><label><input type="checkbox" name="person" value="<c:out value='${code.value}'/>" title="<c:out value='${code.name}'/>" ${fn:contains(selected, v) ? 'checked' : ''} /><c:out value="${code.name}" /></label></div>
		</c:otherwise>
	</c:choose>
</c:forEach>
<input type="submit" value="确定" />
</form>
</body>
</html>
