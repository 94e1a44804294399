<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8"%>
<%-- 删除应用后回到应用列表（保留本次请求的提示） --%>
<jsp:forward page="/resource/resourceApp_resourceAppList.action" />
