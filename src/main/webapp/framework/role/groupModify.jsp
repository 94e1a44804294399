<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8"%>
<%@ include file="../role/header.jspf"%>
<c:set var="act" value="modify" />
<%@ include file="groupForm.jspf"%>
