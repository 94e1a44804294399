<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8"%>
<%@ include file="header.jspf"%>
<html>
<head><title>分配公共组</title></head>
<frameset cols="55%,*">
	<frame name="allot" src="${ctx}/shortinfo/userGroup_allotGroups.action?GROUP_TYPE=<c:out value='${GROUP_TYPE}'/>" />
	<frame name="personView" src="about:blank" />
</frameset>
</html>
