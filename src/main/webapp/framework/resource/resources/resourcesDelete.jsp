<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8"%>
<%-- 删除资源后回到资源列表（保留本次请求的参数与提示） --%>
<jsp:forward page="/resource/resources_resourcesList.action" />
