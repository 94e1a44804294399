/*
 * Enforces an idle timeout on top of the container session. Each request reads the previous
 * LAST_OPT_TIME stamp and then stamps the current time, unless its servlet path ends with an
 * excluded suffix. If more than overtime milliseconds have passed since the previous stamp, the
 * request is forwarded to the login page and the user attributes are removed. Requests without a
 * session, and requests for the login page or login action, go through. init converts overtime
 * from minutes to milliseconds.
 */
package com.hx.framework.authenticate;

import hx.log.Log;
import hx.log.UtilLog;

import java.io.IOException;

import javax.servlet.Filter;
import javax.servlet.FilterChain;
import javax.servlet.FilterConfig;
import javax.servlet.ServletException;
import javax.servlet.ServletRequest;
import javax.servlet.ServletResponse;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

public class SessionOverTimeValidateFilter implements Filter {

	private static String FLAG_KEY = "LAST_OPT_TIME";

	private static long overtime;

	private static String[] except_url_not_refresh_session = null;

	private static String url_login_page = "/login.jsp";

	private static String url_login_action = "auth/login.action";

	private static Log log = UtilLog.getLog(SessionOverTimeValidateFilter.class);

	public void destroy() {
	}

	public void doFilter(ServletRequest servletRequest, ServletResponse servletResponse, FilterChain chain) throws IOException, ServletException {
		HttpServletRequest req = (HttpServletRequest) servletRequest;
		HttpServletResponse res = (HttpServletResponse) servletResponse;

		String url = req.getServletPath();
		// Normalizes the path: "/" becomes "" and a trailing slash is stripped, so "/admin/"
		// becomes "/admin".
		if (url.equals("/")) {
			url = "";
		} else if (url.endsWith("/") && url.length() > 1) {
			url = url.substring(0, url.length() - 1);
		}

		HttpSession session = req.getSession(false);
		if (session == null) {
			chain.doFilter(servletRequest, servletResponse);
			return;
		}

		// Read before the new stamp is written; 0 means no earlier request, and the check below
		// never times that out.
		Long t1 = (Long) session.getAttribute(FLAG_KEY);
		long t = 0;
		if (t1 != null) {
			t = t1.longValue();
		}

		boolean ignor = false;
		if (except_url_not_refresh_session != null) {
			for (int i = 0; i < except_url_not_refresh_session.length; i++) {
				if (url.endsWith(except_url_not_refresh_session[i])) {
					ignor = true;
					break;
				}
			}
		}
		if (!ignor) {
			session.setAttribute(FLAG_KEY, System.currentTimeMillis());
		}
		// The length check is needed because every string ends with "", so an empty url would
		// otherwise match the login page.
		if ((url.length() > 0 && url_login_page.endsWith(url)) || url.endsWith(url_login_action)) {
			chain.doFilter(req, res);
			return;
		} else {
			// Example: overtime 30 gives 1,800,000 ms; a last stamp 31 minutes ago exceeds it and
			// triggers the forward.
			if (System.currentTimeMillis() - t > overtime && t != 0) {
				req.setAttribute("msg_i", "您的会话已超时，请重新登录！");
				req.getRequestDispatcher(url_login_page).forward(req, res);
				// The user attributes are removed after the forward returns.
				session.removeAttribute("login_user");
				session.removeAttribute("LOGIN_USER_ID");
				return;
			}
		}
		chain.doFilter(servletRequest, servletResponse);
	}

	public void init(FilterConfig cfg) throws ServletException {
		String s1 = cfg.getInitParameter("except_url_not_refresh_session");
		if ((s1 != null) && s1.trim().length() > 0) {
			except_url_not_refresh_session = s1.trim().split(",");
		}

		s1 = cfg.getInitParameter("login_page_url");
		if ((s1 != null) && s1.trim().length() > 0) {
			url_login_page = s1;
		}

		s1 = cfg.getInitParameter("overtime");
		if ((s1 != null) && s1.trim().length() > 0) {
			// A non-numeric value throws NumberFormatException out of init.
			overtime = Long.parseLong(s1.trim());
		} else {
			overtime = 30;// 默认30分钟
		}
		// Minutes to milliseconds; the default 30 becomes 1,800,000.
		overtime = overtime * 60 * 1000;

		s1 = cfg.getInitParameter("login_action_url");
		if ((s1 != null) && s1.trim().length() > 0) {
			url_login_action = s1;
		}

	}
}
