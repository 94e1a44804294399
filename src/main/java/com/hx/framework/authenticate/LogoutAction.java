/*
 * Logout action: when a user is logged in, it records the logout in the audit log, then removes
 * and invalidates the session through SessionPool. It returns "success" either way.
 */
package com.hx.framework.authenticate;

import com.hx.framework.common.ClientIPGetter;
import com.hx.framework.sdk.AuditSysHelper;

import hx.common.j2ee.BaseAction;

import javax.servlet.http.Cookie;
import javax.servlet.http.HttpSession;

public class LogoutAction extends BaseAction{
	
	public LogoutAction(){
	}
	
	public String execute() throws Exception {
		UserInfo user = SessionInfo.getCurUser();
		// With no current user both steps are skipped, so a repeated logout does nothing.
		if(user != null){
			AuditSysHelper.log(ClientIPGetter.getInstance().getClientIP(getRequest()),
					"用户行为",
					"退出系统",
					"",
					"",
					"成功",
					"1",
					"");
			
			HttpSession session = getRequest().getSession();
			SessionPool.removeAndInvalidSession(session);
		}
		
		return "success";
	}
	
	private void removeCookie() {
        String cookieName = "jforumUserInfo";
        Cookie cookie = new Cookie(cookieName, "");
        cookie.setMaxAge(0);
        cookie.setPath("/");
        getResponse().addCookie(cookie);
    }

}
