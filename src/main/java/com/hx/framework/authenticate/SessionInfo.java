/*
 * Keeps per-thread attributes in a ThreadLocal map that is created on the first set. The current
 * UserInfo lives under "login_user": SessionFilter sets it for each request, and SessionPool
 * clears it on logout. getUserInfo reads the user from an HttpSession instead of from the thread.
 */
package com.hx.framework.authenticate;

import hx.log.Log;
import hx.log.UtilLog;

import java.util.HashMap;
import java.util.Map;

import javax.servlet.http.HttpSession;

public class SessionInfo {

	private static Log log = UtilLog.getLog(SessionInfo.class);

	private static final ThreadLocal<Map> threadLocal = new ThreadLocal<Map>();

	/**
	 * 将当前线程中用户对象安全的传递，user为null时从线程变量中移除
	 * key="login_user";value=UserInfo
	 */
	static void setCurUser(UserInfo user) {
		// Null removes the key instead of storing null; the thread's map itself is kept.
		if (user == null) {
			removeCurThreadAttribute("login_user");
		} else {
			setCurThreadAttribute("login_user", user);
		}
	}

	public static UserInfo getCurUser() {
		return (UserInfo) getCurThreadAttribute("login_user");
	}

	public static UserInfo getUserInfo(HttpSession session) {
		if (session == null)
			return null;
		try {
			return (UserInfo) session.getAttribute("login_user");
		} catch (Exception e) {
			// A failed cast, for example another type stored under the key, is logged and yields
			// null.
			log.logError("从Session获取用户信息时异常", e);
			return null;
		}
	}

	/**
	 * 把属性放入当前线程变量中
	 */
	public static synchronized void setCurThreadAttribute(String attName, Object attValue) {
		HashMap atts = (HashMap) threadLocal.get();
		if (atts == null) {
			atts = new HashMap();
			threadLocal.set(atts);
		}
		atts.put(attName, attValue);
	}

	public static void removeCurThreadAllAttribute() {
		// Drops the whole map; the next set on this thread creates a new one.
		threadLocal.set(null);
	}

	public static Object getCurThreadAttribute(String attName) {
		HashMap atts = (HashMap) threadLocal.get();
		if (atts == null) {
			return null;
		}
		return atts.get(attName);
	}

	public static Object removeCurThreadAttribute(String attName) {
		HashMap atts = (HashMap) threadLocal.get();
		if (atts == null) {
			return null;
		}
		return atts.remove(attName);
	}

}
