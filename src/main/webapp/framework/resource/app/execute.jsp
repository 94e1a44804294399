<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8"%>
<%-- 应用管理首页后回到应用列表（保留本次请求的提示） --%>
<jsp:forward page="/resource/resourceApp_resourceAppList.action" />
