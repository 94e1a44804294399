<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8" trimDirectiveWhitespaces="true"%>
<%@ page import="com.hx.framework.authenticate.SessionInfo"%>
<%@ page import="com.hx.framework.organ.vo.OrganPerson"%>
<%@ page import="com.hx.framework.organ.vo.Organ"%>
<%@ page import="com.hx.framework.sdk.OrganHelper"%>
<%@ page import="com.hx.framework.sdk.PersonHelper"%>
<%@ page import="com.hx.framework.sdk.RoleHelper"%>
<%@ page import="java.util.ArrayList"%>
<%@ page import="java.util.List"%>
<%@ taglib prefix="c" uri="http://java.sun.com/jsp/jstl/core"%>
<%-- 平台之外的应用使用 SDK 的示例：当前登录人员的姓名、所在组织与角色 --%>
<%
	String personId = SessionInfo.getUserInfo(session).getPersonId();
	List<Organ> organs = new ArrayList<Organ>();
	for (OrganPerson rela : PersonHelper.getOrganRelaOfPerson(personId)) {
		organs.add(OrganHelper.getOrganById(rela.getOrgId()));
	}
	request.setAttribute("person", PersonHelper.getPersonById(personId));
	request.setAttribute("organs", organs);
	request.setAttribute("roles", RoleHelper.getRolesToPerson(personId));
%>
<html>
<head><title>SDK 示例</title></head>
<body>
<h3>SDK 示例</h3>
<table>
<tr><td>姓名</td><td><c:out value="${person.CName}" />（<c:out value="${person.personId}" />）</td></tr>
<tr><td>所在组织</td><td><c:forEach var="o" items="${organs}"><c:out value="${o.CName}" />（<c:out value="${o.id}" />） </c:forEach></td></tr>
<tr><td>角色</td><td><c:forEach var="r" items="${roles}"><c:out value="${r.CName}" />（<c:out value="${r.roleId}" />） </c:forEach></td></tr>
</table>
</body>
</html>
