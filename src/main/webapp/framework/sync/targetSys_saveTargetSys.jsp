<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8"%>
<%-- 保存后回到目标系统列表 --%>
<jsp:forward page="/sync/targetSys_execute.action" />
