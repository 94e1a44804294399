<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8"%>
<%@ include file="header.jspf"%>
<html>
<head><title>短信课堂</title></head>
<body>
<h3>短信课堂</h3>
<p><a href="${ctx}/shortinfo/magzine_query.action">期刊管理</a> <a href="${ctx}/shortinfo/shortInfoManager_publishStat.action">发布统计</a>
	<a href="${ctx}/shortinfo/shortInfoManager_queryPre.action">浏览</a></p>
<table><tr>
	<td valign="top"><iframe name="tree" src="${ctx}/shortinfo/shortInfoManager_generateTree.action?treeDispatcher=tree" width="200" height="400"></iframe></td>
	<td valign="top"><iframe name="infos" src="${ctx}/shortinfo/shortInfoManager_query.action" width="700" height="400"></iframe></td>
</tr></table>
</body>
</html>
