<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8"%>
<%-- 添加模块后回到模块列表（保留本次请求的参数与提示） --%>
<jsp:forward page="/resource/resourceModule_resourceModuleList.action" />
