<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8"%>
<%-- 清理后回到同步记录列表 --%>
<jsp:forward page="/sync/syncRecord_execute.action" />
