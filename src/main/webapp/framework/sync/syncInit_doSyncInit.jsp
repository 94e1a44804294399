<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8"%>
<%-- 初始化后回到初始化页 --%>
<jsp:forward page="/sync/syncInit_execute.action" />
