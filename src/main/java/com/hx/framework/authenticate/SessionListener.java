/*
 * When a session ends, removes it from SessionPool and deletes the captcha image that
 * RefreshCodeAjax recorded under LOGIN_CODE_IMG. Any exception is swallowed silently.
 */
package com.hx.framework.authenticate;

import hx.log.Log;
import hx.log.UtilLog;

import java.io.File;
import java.io.Serializable;

import javax.servlet.http.HttpSession;
import javax.servlet.http.HttpSessionEvent;
import javax.servlet.http.HttpSessionListener;

public class SessionListener implements Serializable, HttpSessionListener {

	private static final long serialVersionUID = 5070561866826369262L;

	private static Log log = UtilLog.getLog(SessionListener.class);

	public void sessionCreated(HttpSessionEvent se) {

	}

	public void sessionDestroyed(HttpSessionEvent se) {
		HttpSession session = se.getSession();
		try {
			log.logInfo("Session过期，将清除");
			SessionPool.removeSession(session);
			// 删除此会话生成的验证码图片
			String codeImg = (String) session.getAttribute("LOGIN_CODE_IMG");
			if (codeImg != null) {
				// The path is rebuilt from the real path of valiCodeImg, the folder
				// RefreshCodeAjax writes to.
				new File(session.getServletContext().getRealPath("valiCodeImg"), codeImg).delete();
			}
		}

		catch (Exception e) {

		}
	}
}
