<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8"%>
<%@ taglib prefix="c" uri="http://java.sun.com/jsp/jstl/core"%>
<c:set var="ctx" value="${pageContext.request.contextPath}" />
<html>
<head><title>LDAP用户</title></head>
<body>
<h3>LDAP用户</h3>
<c:if test="${not empty clueTo}"><p><c:out value="${clueTo.message}" /></p></c:if>
<form method="post" action="${ctx}/ldap/ldapUser_query.action">
账号：<input type="text" name="S_USER_ID" value="<c:out value='${userId}'/>" />
姓名：<input type="text" name="S_USER_NAME" value="<c:out value='${userName}'/>" /><br />
部门：<c:forEach var="dept" items="${deptList}">
<label><input type="checkbox" name="S_DEPT_NAME" value="<c:out value='${dept}'/>"<c:forEach var="d" items="${deptNames}"><c:if test="${d == dept}"> checked="checked"</c:if></c:forEach> /><c:out value="${dept}" /></label>
</c:forEach><br />
<label><input type="checkbox" name="IS_FILTER" value="false"<c:if test="${param.IS_FILTER == 'false'}"> checked="checked"</c:if> />显示已导入的用户</label>
<input type="submit" value="查询" />
</form>
<form method="post" action="${ctx}/ldap/ldapUser_addUser.action">
<table border="1">
<tr><th>选择</th><th>账号</th><th>姓名</th><th>部门</th></tr>
<c:forEach var="row" items="${dataList}">
<tr>
<td><input type="checkbox" name="USER_ID" value="<c:out value='${row.USER_ID}'/>" /></td>
<td><c:out value="${row.USER_ID}" /></td>
<td><c:out value="${row.USER_NAME}" /></td>
<td><c:out value="${row.DEPT_NAME}" /></td>
</tr>
</c:forEach>
</table>
导入到机构（编号）：<input type="text" name="ORG_ID" value="HX001" />
<input type="submit" value="导入选中的用户" />
</form>
</body>
</html>
