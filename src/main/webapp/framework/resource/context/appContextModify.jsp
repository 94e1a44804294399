<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8"%>
<%-- 修改访问地址后回到访问地址列表（保留本次请求的参数与提示） --%>
<jsp:forward page="/resource/appContext_appContextList.action" />
