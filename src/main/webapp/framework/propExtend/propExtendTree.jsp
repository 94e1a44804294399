<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8"%>
<%@ taglib prefix="c" uri="http://java.sun.com/jsp/jstl/core"%>
<c:set var="ctx" value="${pageContext.request.contextPath}" />
<%-- 树的节点由 generateTree 生成 --%>
<c:if test="${empty dataList}"><c:redirect url="/propExtend/propExtend_generateTree.action" /></c:if>
<html>
<head><title>扩展属性类型</title></head>
<body>
扩展属性<br />
<c:forEach var="code" items="${dataList}">
	&nbsp;&nbsp;&nbsp;&nbsp;<a href="${ctx}/propExtend/propExtend_gotoMainPage.action?parent_id=<c:out value='${code.value}'/>" target="propMain"><c:out value="${code.name}" /></a><br />
</c:forEach>
</body>
</html>
