<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8"%>
<%@ include file="/WEB-INF/jspf/resourceHeader.jspf"%>
<html>
<head><title>导入应用</title></head>
<body>
<h3>导入应用、模块与资源（导出的 XML 文件）</h3>
<c:choose>
<c:when test="${empty param.packageId}">
<%-- 第一步：文件交给附件模块存入附件包，附件模块转回本页并带上附件包编号 --%>
<form method="post" action="${ctx}/upload" enctype="multipart/form-data">
	<input type="hidden" name="codeName" value="APP_XML" />
	<input type="hidden" name="returnUrl" value="/framework/resource/app/importXml.jsp" />
	XML 文件：<input type="file" name="file" />
	<input type="submit" value="上传" />
</form>
</c:when>
<c:otherwise>
<%-- 第二步：由附件包导入 --%>
<form method="post" action="${ctx}/resource/resourceApp_inputXml.action">
	<input type="hidden" name="codeName" value="APP_XML" />
	<input type="hidden" name="ATT_INPUT_XML" value="<c:out value='${param.packageId}'/>" />
	文件已上传。<input type="submit" value="导入" />
</form>
</c:otherwise>
</c:choose>
<a href="${ctx}/resource/resourceApp_resourceAppList.action">返回</a>
</body>
</html>
