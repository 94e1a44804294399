/*
 * Guards requests behind a login check. It first binds the session's user to the current thread
 * through SessionInfo, rebuilding the UserInfo from LOGIN_USER_ID when only the id is in the
 * session. Login and logout actions, the login and error pages, the root path, and paths matching
 * configured exempt suffixes or prefixes pass straight through. Any other request passes only for
 * a logged-in user; otherwise it is forwarded to the login page with a timeout message.
 */
package com.hx.framework.authenticate;

import com.hx.framework.common.FrameworkConfig;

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
import javax.servlet.http.HttpSession;

public class SessionFilter implements Filter {

	public static String url_login_page = "/login.jsp";

	private static String url_login = "auth/login";

	private static String url_logout = "auth/logout";

	private static String url_error_page = "/error.jsp";

	private static Log log = UtilLog.getLog(SessionFilter.class);

	public void destroy() {
	}

	public void doFilter(ServletRequest req, ServletResponse res, FilterChain chain) throws IOException, ServletException {
		HttpServletRequest httpRequest = (HttpServletRequest) req;
		HttpSession session = httpRequest.getSession(true);
		UserInfo user = (UserInfo) session.getAttribute("login_user");
		if (user == null) {
			String userId = (String) session.getAttribute("LOGIN_USER_ID");
			if (userId != null) {
				user = UserInfo.NewByAccountId(userId);
				new LoginUtil(httpRequest).buildSessionUserInfo(user, userId, null);
				session.setAttribute("login_user", user);
			}
		}
		// This runs even when user is null, which removes any user left on this pooled thread by
		// an earlier request.
		SessionInfo.setCurUser(user);
		String url = httpRequest.getRequestURI();
		String ctxPath = httpRequest.getContextPath();
		// The stripped url is used only in the debug log; the checks below use the servlet path
		// plus path info. Example: /framework/auth/login.jsp with context /framework gives
		// auth/login.jsp.
		if (url != null && !"".equals(url)) {
			url = url.substring(ctxPath.length());
			if (url.startsWith("/")) {
				url = url.substring(1);
			}
		}
		String path = httpRequest.getServletPath() + (httpRequest.getPathInfo() != null ? httpRequest.getPathInfo() : "");
		if (AuthenticationFilter.isActionPath(path, "/" + url_login) || AuthenticationFilter.isActionPath(path, "/" + url_logout) || url_login_page.equals(path) || url_error_page.equals(path) || "/".equals(path)) {
			chain.doFilter(req, res);
		} else {
			// 免权限校验的链接后缀
			if (FrameworkConfig.getAuthorityVerifyExceptUrlPattern() != null) {
				String[] pattern = FrameworkConfig.getAuthorityVerifyExceptUrlPattern();
				String u2 = path.toUpperCase();
				// Case-insensitive suffix match, so a pattern ".js" lets /static/app.JS through.
				for (int i = 0; i < pattern.length; i++) {
					if (u2.endsWith((pattern[i]).toUpperCase())) {
						chain.doFilter(req, res);
						return;
					}
				}
			}
			// 免权限校验的链接前缀
			if (FrameworkConfig.getAuthorityVerifyExceptUrlPrefix() != null) {
				String[] pattern = FrameworkConfig.getAuthorityVerifyExceptUrlPrefix();
				String u2 = path.toUpperCase();
				for (int i = 0; i < pattern.length; i++) {
					// Prefixes are configured without a leading slash; one is added before
					// comparing, so "public" matches /PUBLIC/page.
					if (u2.startsWith(("/" + pattern[i]).toUpperCase())) {
						chain.doFilter(req, res);
						return;
					}
				}
			}
			if (user != null && user.isLogin()) {
				chain.doFilter(req, res);
				return;
			} else {
				if (log.isDebug()) {
					log.logDebug("您还未登录或会话已超时,您访问的资源被拒绝：" + url);
				}
				// These request attributes let the login page show why the user was sent there.
				req.setAttribute("ss_overtime", "true");
				req.setAttribute("msg_i", "您还未登录或会话已超时，请重新登录！");
				req.getRequestDispatcher(url_login_page).forward(req, res);
				return;
			}
		}
	}

	public void init(FilterConfig filterConfig) throws ServletException {
	}

	public static void main(String[] args) {
		String url = "/framework/auth/login.jsp";
		String ctx = "/framework";
		url = url.substring(ctx.length());
		url = url.substring(1);
		System.out.println(url);
	}

}
