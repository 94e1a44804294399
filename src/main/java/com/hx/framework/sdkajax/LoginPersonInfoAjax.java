/*
 * Returns the session's current user as JSON built by FrameworkUtil, optionally scoped by a
 * deptType request parameter; with no logged-in user the return value is an empty string.
 */
package com.hx.framework.sdkajax;

import com.hx.framework.authenticate.SessionInfo;
import com.hx.framework.authenticate.UserInfo;
import com.hx.framework.util.FrameworkUtil;

import hx.ajax.AjaxExecute;
import hx.log.Log;
import hx.log.UtilLog;

import javax.servlet.http.HttpServletRequest;

/**
 * 获取当前人员对象的详细信息
 * 
 */
public class LoginPersonInfoAjax extends AjaxExecute {

	private static Log log = UtilLog.getLog(LoginPersonInfoAjax.class);

	@Override
	public boolean run(HttpServletRequest request) {
		String deptType = request.getParameter("deptType");
		// 处理未传入部门类型或传入{deptType:''}的情况
		if ("".equals(deptType)) {
			deptType = null;
		}

		UserInfo user = SessionInfo.getCurUser();
		if (user == null) {
			this.setReturnValue("");
			return true;
		}

		// 获取并返回用户信息
		String userInfoJson = FrameworkUtil.getUserInfoJson(user, deptType);
		this.setReturnValue(userInfoJson);
		log.logDebug("CurrentUser:" + userInfoJson);

		return true;
	}

}
