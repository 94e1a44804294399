<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8"%>
<%@ taglib prefix="c" uri="http://java.sun.com/jsp/jstl/core"%>
<c:set var="ctx" value="${pageContext.request.contextPath}" />
<html>
<head><title>组织详情</title></head>
<body>
<h3>组织详情</h3>
<table border="1">
<tr><td>名称</td><td><c:out value="${data.CNAME}" /></td></tr>
<tr><td>简称</td><td><c:out value="${data.SHORT_CNAME}" /></td></tr>
<tr><td>英文名称</td><td><c:out value="${data.ENNAME}" /></td></tr>
<tr><td>组织代码</td><td><c:out value="${data.ORG_CODE}" /></td></tr>
<tr><td>组织类型</td><td><c:forEach var="t" items="${requestScope['_CODELIST'].organTypeList}"><c:if test="${t.value == data.ORG_TYPE}"><c:out value="${t.name}" /></c:if></c:forEach></td></tr>
<tr><td>层次码</td><td><c:out value="${data.ORG_LEVEL_CODE}" /></td></tr>
<tr><td>电话</td><td><c:out value="${data.ORG_PHONE}" /></td></tr>
<tr><td>地址</td><td><c:out value="${data.ORG_ADDR}" /></td></tr>
<tr><td>电子邮件</td><td><c:out value="${data.ORG_EMAIL}" /></td></tr>
<tr><td>门牌号</td><td><c:out value="${data.ORG_DOOR_NUM}" /></td></tr>
<tr><td>负责人</td><td><c:out value="${data.RESP_PERSON_NAME}" /></td></tr>
<tr><td>排序号</td><td><c:out value="${data.SEQ_NUM}" /></td></tr>
<tr><td>备注</td><td><c:out value="${data.MEMO}" /></td></tr>
<c:forEach var="e" items="${extendPropsMap}">
<tr><td><c:out value="${e.key}" /></td><td><c:forEach var="v" items="${e.value}" varStatus="s"><c:if test="${not s.first}">，</c:if><c:out value="${v}" /></c:forEach></td></tr>
</c:forEach>
</table>
<a href="${ctx}/organ/organ_queryChildrenPage.action?PARENT_ID=<c:out value='${data.PARENT_ID}'/>">返回</a>
</body>
</html>
