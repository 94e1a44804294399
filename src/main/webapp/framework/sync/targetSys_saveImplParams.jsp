<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8"%>
<%-- 保存参数后仍显示参数表单 --%>
<jsp:forward page="targetSys_editParamToAdd.jsp" />
