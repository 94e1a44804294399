/*
 * Hooks instant messaging into the framework's login and logout events; on login it reads the
 * person id only for users whose login flag is set.
 */
package com.hx.framework.im.manage;

import com.hx.framework.authenticate.UserInfo;
import com.hx.framework.sessionEvent.FrameworkSessionEventListener;

import javax.servlet.http.HttpSession;

/***
 * 登录登出回调
 */
public class IMSessionEventListener extends FrameworkSessionEventListener {
	@Override
	public void onLogin(HttpSession session, UserInfo user) {
		if (user != null && user.isLogin()) {
			String personId = user.getPerson().getPersonId();
		}
	}

	@Override
	public void onLogout(HttpSession session, com.hx.framework.authenticate.UserInfo user) {
	}
}
