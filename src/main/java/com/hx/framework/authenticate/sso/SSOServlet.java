/*
 * Single sign-on endpoint that picks one of four operations from the OP request parameter, falling
 * back to token issue or token check from whether TOKEN is present. Password check, session check
 * and token check write a short numeric status as plain text. Token issue instead redirects the
 * browser to a Base64-given URL on this server, carrying a fresh token for the current logged-in
 * session. The token check then looks up that session by token, removes the token and reports the
 * account id. All operations share SessionPool and the "login_user" session attribute.
 */
package com.hx.framework.authenticate.sso;

import com.hx.framework.authenticate.SessionFilter;
import com.hx.framework.authenticate.SessionPool;
import com.hx.framework.authenticate.UserInfo;
import com.hx.framework.authenticate.verify.AccountPasswordVerify;
import com.hx.framework.util.UtilBase64;

import hx.log.Log;
import hx.log.UtilLog;

import java.io.IOException;
import java.net.URI;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

/**
 * SSO单点登录认证中心加入到Web应用程序中或独立应用均可，其作用主要是获取当前系统已登录用户并生成认证Token,同时要比较客户端提交的Token标识来确认客户端可信的合法性。
 * 
 */
public class SSOServlet extends HttpServlet {

	private static final long serialVersionUID = 1L;

	private static Log log = UtilLog.getLog(SSOServlet.class);
	private static final String OP_CHECK_SESSION = "1";
	private static final String OP_GET_TOKEN = "2";
	private static final String OP_CHECK_TOKEN = "3";
	private static final String OP_AUTH_PWD = "4";

	protected void service(HttpServletRequest request, HttpServletResponse response) throws ServletException, IOException {

		String op = request.getParameter("OP");
		String token = request.getParameter("TOKEN");
		// With no OP, a request without TOKEN becomes a token issue and one with TOKEN becomes a
		// token check.
		if (op == null) {
			if (token == null) {
				op = OP_GET_TOKEN;
			} else {
				op = OP_CHECK_TOKEN;
			}
		}

		String result = "0";
		try {
			if (OP_AUTH_PWD.equals(op)) {
				String uid = request.getParameter("UID");
				String pwd = request.getParameter("PWD");
				// The first argument to verifyPwd is passed as null; success writes "0" and
				// failure writes "-1".
				boolean verified = AccountPasswordVerify.getInstance().verifyPwd(null, uid, pwd);
				if (verified)
					result = "0";
				else
					result = "-1";
				response.getWriter().write(result);
				response.flushBuffer();
				return;
			} else if (OP_CHECK_SESSION.equals(op)) {
				String sessionId = request.getParameter("SID");
				String uidParam = request.getParameter("UID");
				String sessionUid = null;
				HttpSession sessionById = SessionPool.getSessionById(sessionId);
				if(sessionById!=null){
					sessionUid = SessionPool.getSessionUserId(sessionById);
				}
				// Blank SID or UID, or no user id found for the session, gives "-1". If the
				// session user differs, the reply names it, e.g. UID=a and session user b gives
				// "-2:b".
				if(sessionId==null || sessionId.trim().equals("") || uidParam == null || uidParam.trim().equals("")|| sessionUid==null)
					result = "-1";
				else if(uidParam.equals(sessionUid))
					result = "0";
				else
					result = "-2:"+sessionUid;
				response.getWriter().write(result);
				response.flushBuffer();
				return;
			} else if (OP_GET_TOKEN.equals(op)) {
				String url = request.getParameter("url");
				// The url parameter is Base64 and is decoded with the platform default charset.
				if (url != null)
					url = new String(UtilBase64.base64ToBytes(url));
				log.logDebug("SSO GetToken or CheckToken Req,TOKEN:" + token + ",targetURL:" + url);
				if (url == null) {
					log.logWarn("单点登录失败， 未指定登录后的目标URL");
					forwardToLoginPage(request, response, "单点登录失败，未指定登录后的目标URL");
					return;
				}
				// Token只交给本系统主机上的应用
				String host = new URI(url).getHost();
				if (host != null && !host.equalsIgnoreCase(request.getServerName())) {
					log.logWarn("单点登录失败，目标URL不在本系统主机上:" + url);
					forwardToLoginPage(request, response, "单点登录失败，目标URL不在本系统主机上");
					return;
				}
				UserInfo user = (UserInfo) request.getSession().getAttribute("login_user");
				if (user == null || !user.isLogin()) {
					log.logWarn("单点登录失败，当前会话无用户登录!");
					forwardToLoginPage(request, response, "单点登录失败，当前会话无用户登录");
					return;
				} else {
					try {
						token = SessionPool.resetSessionToken(request.getSession());
						// The target gets the new token and this session's id as query parameters.
						String redirectUrl = url + "?TOKEN=" + token + "&SSID=" + request.getSession().getId();
						log.logDebug("SSO Server,SendRedirect:" + redirectUrl);
						response.sendRedirect(redirectUrl);
						return;
					} catch (Throwable e) {
						log.logError("单点登录，获取当前会话Token时异常", e);
						forwardToLoginPage(request, response, "单点登录，获取当前会话Token时异常");
						return;
					}
				}
			} else if (OP_CHECK_TOKEN.equals(op)) {
				HttpSession session = SessionPool.getSessionByToken(token);
				if (session == null) {
					result = "-1";
				} else {
					// The token is removed as soon as its session is found, before the user is
					// examined, so a "-2" result still uses up the token.
					SessionPool.removeSessionToken(session);
					UserInfo user = (UserInfo) session.getAttribute("login_user");
					if (user != null && user.isLogin()) {
						log.logDebug("SSO CheckToken Success,User:" + user.getPerson().getCName());
						// Success returns "0:" followed by the account id, e.g. "0:1001".
						result = "0:"+user.getPersonAccount().getAccountId();
					} else {
						result = "-2";
						log.logDebug("SSO CheckToken Failed,Result:" + result);
					}
				}
				response.getWriter().write(result);
				response.flushBuffer();
				return;
			} else {
				response.getWriter().write("Unknown!!!");
				response.flushBuffer();
				return;
			}
		} catch (Throwable e) {
			log.logError("单点登录失败，未知系统异常[-99]: ", e);
			// Plain-text operations get "-99", while token issue, which is reached from a browser,
			// is sent to the login page.
			if (OP_AUTH_PWD.equals(op)||OP_CHECK_SESSION.equals(op)||OP_CHECK_TOKEN.equals(op)) {
				response.getWriter().write("-99");
				response.flushBuffer();
				return;
			}else{
				forwardToLoginPage(request, response, "单点登录失败，未知系统异常[-99]");
			}
		}
	}

	/**
	 * Sets "ss_overtime" and the message for the login page, using a default text when msg is null
	 * or empty. Forward failures are only logged, so the response may be left empty.
	 */
	private void forwardToLoginPage(HttpServletRequest req, HttpServletResponse res,String msg) {
		if (msg == null || "".equals(msg)) {
			msg = "您还未登录或会话已超时，请重新登录！";
		}
		req.setAttribute("ss_overtime", "true");
		req.setAttribute("msg_i", msg);
		try {
			req.getRequestDispatcher(SessionFilter.url_login_page).forward(req, res);
			return;
		} catch (ServletException e) {
			log.logError("跳转到登录页面时异常", e);
		} catch (IOException e) {
			log.logError("跳转到登录页面时IO异常", e);
		}

	}
}
