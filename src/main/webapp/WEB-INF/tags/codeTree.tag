<%@ tag pageEncoding="UTF-8" body-content="empty"%>
<%-- 代码树：列出上级值为 root 的节点并递归其下级；节点的链接为 links[节点图标] 加节点值 --%>
<%@ attribute name="codes" required="true" type="java.util.List"%>
<%@ attribute name="root" required="true"%>
<%@ attribute name="links" required="true" type="java.util.Map"%>
<%@ taglib prefix="c" uri="http://java.sun.com/jsp/jstl/core"%>
<%@ taglib prefix="t" tagdir="/WEB-INF/tags"%>
<ul>
<c:forEach var="n" items="${codes}">
	<c:if test="${n.parentValue == root}">
	<li><a href="<c:out value='${links[n.icon]}${n.value}'/>" target="main"><c:out value="${n.name}" /></a>
		<t:codeTree codes="${codes}" root="${n.value}" links="${links}" /></li>
	</c:if>
</c:forEach>
</ul>
