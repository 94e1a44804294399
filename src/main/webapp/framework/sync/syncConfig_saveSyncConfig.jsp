<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8"%>
<%-- 保存后回到同步配置列表 --%>
<jsp:forward page="/sync/syncConfig_execute.action" />
