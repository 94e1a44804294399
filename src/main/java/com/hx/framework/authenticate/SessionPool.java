/*
 * Static registry of logged-in sessions keyed by account id, plus random UUID tokens stored in
 * sessions for SSO. addSession registers a logged-in session and fires onLogin unless a logged-in
 * session was already stored under that account; removeAndInvalidSession fires onLogout and
 * unregisters. Lookups scan every entry. Tokens carry an issue time, and getSessionByToken accepts
 * them only within the SSO timeout from FrameworkConfig. Methods that read or change the map are
 * synchronized on the class, except size.
 */
package com.hx.framework.authenticate;

import com.hx.framework.common.FrameworkConfig;
import com.hx.framework.sessionEvent.FrameworkSessionEventManager;

import hx.log.Log;
import hx.log.UtilLog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.UUID;

import javax.servlet.http.HttpSession;

public class SessionPool {

	private static Log log = UtilLog.getLog(SessionPool.class);

	public static final String KEY_TOKEN = "_TOKEN";

	public static final String KEY_TOKEN_TIME = "_TOKEN_TIME";

	// 以用户账号ID为key保存已登录的Session
	private static HashMap<String, HttpSession> sessionPool = new HashMap();

	private static String NewToken() {
		return UUID.randomUUID().toString();
	}

	/**
	 * A session whose attribute read throws, such as an invalidated one, is logged and skipped.
	 */
	public synchronized static List<UserInfo>  getOnlineUsersAll() {
		List<UserInfo> list=new ArrayList();
		Iterator<String> iter = sessionPool.keySet().iterator();
		while (iter.hasNext()) {
			String ki = iter.next();
			HttpSession httpSession = sessionPool.get(ki);
			try {
				UserInfo user = (UserInfo) httpSession.getAttribute("login_user");
				if (user != null && user.isLogin()) {
					list.add(user);
				}
			} catch (Exception e) {
				log.logWarn("获取Session时异常", e);
			}
		}
		return list;
	}

	public static String getSessionUserId(HttpSession session) {
		if (session == null) {
			return null;
		}
		UserInfo user = (UserInfo) session.getAttribute("login_user");
		if (user != null) {
			return user.getPersonAccountId();
		} else {
			return null;
		}
	}

	public static UserInfo getSessionUser(HttpSession session) {
		// Unlike getSessionUserId there is no null check, so a null session throws.
		return (UserInfo) session.getAttribute("login_user");
	}

	public synchronized static HttpSession getSessionByPersonId(String personId) {
		Iterator<String> iter = sessionPool.keySet().iterator();
		while (iter.hasNext()) {
			String ki = iter.next();
			HttpSession httpSession = sessionPool.get(ki);
			try {
				UserInfo user = (UserInfo) httpSession.getAttribute("login_user");
				// Matches on the person id rather than the account-id key, and returns the first
				// match.
				if (user != null && user.isLogin() && user.getPerson().getPersonId().equals(personId)) {
					return httpSession;
				}
			} catch (Exception e) {
				log.logWarn("获取Session时异常", e);
			}
		}
		return null;
	}

	/**
	 * 从session中删除令牌
	 * @param hSession
	 * @return 返回令牌号
	 */
	public synchronized static String removeSessionToken(HttpSession hSession) {
		if (hSession == null) {
			return null;
		}
		// The token is read before removal so the caller gets it back; the result is null if none
		// was set.
		String t = (String) hSession.getAttribute(KEY_TOKEN);
		hSession.removeAttribute(KEY_TOKEN);
		hSession.removeAttribute(KEY_TOKEN_TIME);
		return t;
	}

	
	public synchronized static String resetSessionToken(HttpSession hSession) {
		if (hSession == null) {
			return null;
		}
		String s = NewToken();
		hSession.setAttribute(KEY_TOKEN, s);
		hSession.setAttribute(KEY_TOKEN_TIME, System.currentTimeMillis());
		return s;
	}

	public synchronized static HttpSession getSessionById(String id) {
		Iterator<String> iter = sessionPool.keySet().iterator();
		while (iter.hasNext()) {
			String ki = iter.next();
			HttpSession httpSession = sessionPool.get(ki);
			try {
				// The stored session's id is trimmed, but the given id is compared as is.
				if (! httpSession.getId().trim().equals(id)) {
					continue;
				}
				return httpSession;
			} catch (Exception e) {
				log.logWarn("获取Session时异常", e);
			}
		}
		return null;
	}

	/**
	 * 根据token获取HttpSession对象，过期了则返回null
	 * @param token
	 * @return
	 */
	public synchronized static HttpSession getSessionByToken(String token) {
		Iterator<String> iter = sessionPool.keySet().iterator();
		while (iter.hasNext()) {
			String ki = iter.next();
			HttpSession httpSession = sessionPool.get(ki);
			try {
				String t = (String) httpSession.getAttribute(KEY_TOKEN);
				if (!token.equals(t)) {
					continue;
				}
				Long tt = (Long) httpSession.getAttribute(KEY_TOKEN_TIME);
				// A missing issue time counts as just issued, so the token passes.
				if (tt == null) {
					tt = new Long(System.currentTimeMillis());
				}
				// The timeout is in seconds; with 60, a token is accepted for 60,000 ms after
				// resetSessionToken. An expired match returns null at once without checking other
				// entries.
				if (System.currentTimeMillis() - tt <= (1000) * FrameworkConfig.getSsoTokenTimeout()) {
					return httpSession;
				} else {
					return null;
				}
			} catch (Exception e) {
				log.logError("获取Session时异常", e);
			}
		}
		return null;
	}

	public synchronized static HttpSession removeSession(HttpSession httpSession) {
		Iterator<String> iter = sessionPool.keySet().iterator();
		while (iter.hasNext()) {
			String ki = iter.next();
			HttpSession s = sessionPool.get(ki);
			// Returning right after remove keeps the loop from advancing the iterator after the
			// map has changed, which would throw ConcurrentModificationException.
			if (httpSession.equals(s)) {
				sessionPool.remove(ki);
				return httpSession;
			}
		}
		return null;
	}

	/**
	 * 将Session添加到SessionPool
	 * @param session
	 * @return 用户已登录时返回其账号ID，否则返回新生成的Token号
	 */
	public synchronized static String addSession(HttpSession session) {
		// For a user who is not logged in, this fresh UUID is returned but stored nowhere.
		String token=SessionPool.NewToken();
		try {
			UserInfo user = SessionInfo.getUserInfo(session);
			if (user != null && user.isLogin()) {
				token=user.getPersonAccount().getAccountId();
				// The old entry is fetched before it is replaced. getUserInfo(null) returns null,
				// so the first login for an account fires onLogin, and a still-logged-in old
				// session only logs a warning.
				HttpSession old = sessionPool.get(token);
				sessionPool.put(token, session);
				UserInfo oldUser = SessionInfo.getUserInfo(old);
				if (old != null && oldUser != null) {
					log.logWarn("用户重复登录：" + token);
				} else {
					FrameworkSessionEventManager.onLogin(session, user);
				}

			} else {
				log.logWarn("用户未登录，不能将Session放入SessionPool");
			}
		} catch (Exception e) {
			log.logError("framework会话事件异常", e);
		}
		return token;
	}

	public synchronized static HttpSession removeAndInvalidSession(HttpSession hSession) {
		// onLogout fires only for a logged-in user; if it fails, the error is logged and the
		// cleanup still runs.
		if (SessionInfo.getUserInfo(hSession) != null && SessionInfo.getUserInfo(hSession).isLogin()) {
			try {
				FrameworkSessionEventManager.onLogout(hSession, SessionInfo.getUserInfo(hSession));
			} catch (Exception e) {
				log.logError("framework会话事件异常", e);
			}
		}
		removeSession(hSession);
		// Clears the user from the session and from the calling thread; the session itself is not
		// invalidated here.
		hSession.removeAttribute("login_user");
		SessionInfo.setCurUser(null);
		return hSession;
	}

	/**
	 * Not synchronized, unlike the other methods that read the map.
	 */
	public static int size() {
		return sessionPool.size();
	}

}
