/*
 * Tests the SSOServlet single-sign-on centre by calling it directly with mock requests. A
 * logged-in session that asks for a url is redirected there with a TOKEN and an SSID. Checking a
 * token answers 0:account once and -1 afterwards. OP=1 matches a session id to an account and OP=4
 * checks a password. The token Ajax yields a token the servlet accepts, and the client filter
 * sends a request with no session to the servlet.
 */
package com.hx.framework.authenticate.sso;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.hx.framework.FrameworkTestCase;
import com.hx.framework.util.UtilBase64;

import hx.ajax.AjaxServlet;

import javax.servlet.http.HttpSession;

import org.junit.Test;
import org.springframework.mock.web.MockFilterChain;
import org.springframework.mock.web.MockFilterConfig;
import org.springframework.mock.web.MockHttpServletRequest;
import org.springframework.mock.web.MockHttpServletResponse;
import org.springframework.mock.web.MockHttpSession;

/**
 * 单点登录：认证中心 SSOServlet 的令牌、会话、口令校验，取令牌的 Ajax，客户端过滤器
 */
public class SSOServletTest extends FrameworkTestCase {

	private static final String PAGE = "http://localhost:8080/ssoclient/index.jsp";

	/** 以给定会话请求 SSOServlet，参数成对给出 */
	private static MockHttpServletResponse sso(HttpSession session, String... params) throws Exception {
		MockHttpServletRequest req = new MockHttpServletRequest("GET", "/framework/ssoServlet");
		req.setSession(session);
		// Parameters come as name, value pairs; an odd count would read past the end of the array.
		for (int i = 0; i < params.length; i += 2) {
			req.setParameter(params[i], params[i + 1]);
		}
		MockHttpServletResponse resp = new MockHttpServletResponse();
		new SSOServlet().service(req, resp);
		return resp;
	}

	@Test
	public void tokenOfTheLoggedInSessionNamesItsAccountOnce() throws Exception {
		login("admin", "admin123");
		// The target page is sent Base64-encoded in url, the same form the client filter builds.
		String redirect = sso(request.getSession(), "url", UtilBase64.bytesToBase64(PAGE.getBytes())).getRedirectedUrl();
		assertTrue(redirect.startsWith(PAGE + "?TOKEN="));
		// Cuts the token out from between "TOKEN=" (6 characters) and "&SSID=".
		String token = redirect.substring(redirect.indexOf("TOKEN=") + 6, redirect.indexOf("&SSID="));
		// Checking the token from a new session answers 0 and the account; the second check
		// answers -1, so a token is consumed on first use.
		assertEquals("0:admin", sso(new MockHttpSession(), "TOKEN", token).getContentAsString());
		assertEquals("-1", sso(new MockHttpSession(), "TOKEN", token).getContentAsString());
	}

	@Test
	public void withoutLoginTheTokenRequestShowsTheLoginPage() throws Exception {
		// Without a logged-in session, the servlet forwards to the login page instead of issuing a
		// token.
		MockHttpServletResponse resp = sso(new MockHttpSession(), "url", UtilBase64.bytesToBase64(PAGE.getBytes()));
		assertEquals("/login.jsp", resp.getForwardedUrl());
	}

	@Test
	public void sessionAndPasswordChecks() throws Exception {
		login("admin", "admin123");
		String sid = request.getSession().getId();
		// OP=1 answers 0 when the session id belongs to UID, -2 followed by the session's real
		// account when it belongs to another account, and -1 for an unknown id. No session is
		// passed, so the answer rests on SID and UID alone.
		assertEquals("0", sso(null, "OP", "1", "SID", sid, "UID", "admin").getContentAsString());
		assertEquals("-2:admin", sso(null, "OP", "1", "SID", sid, "UID", "zhangsan").getContentAsString());
		assertEquals("-1", sso(null, "OP", "1", "SID", "nosuch", "UID", "admin").getContentAsString());
		// OP=4 checks UID against PWD: 0 for the right password and -1 for a wrong one.
		assertEquals("0", sso(null, "OP", "4", "UID", "admin", "PWD", "admin123").getContentAsString());
		assertEquals("-1", sso(null, "OP", "4", "UID", "admin", "PWD", "wrong").getContentAsString());
	}

	@Test
	public void tokenAjaxGivesATokenTheServletAccepts() throws Exception {
		login("admin", "admin123");
		MockHttpServletRequest req = new MockHttpServletRequest("GET", "/framework/ajax/com.hx.framework.authenticate.sso.SSOTokenAjax");
		req.setPathInfo("/com.hx.framework.authenticate.sso.SSOTokenAjax");
		req.setSession(request.getSession());
		MockHttpServletResponse resp = new MockHttpServletResponse();
		new AjaxServlet().service(req, resp);
		String answer = resp.getContentAsString();
		// The Ajax answer is the token, followed by "&SSID=" and the caller's session id.
		assertEquals("&SSID=" + request.getSession().getId(), answer.substring(answer.indexOf('&')));
		// The part before the first & is the token, which the servlet resolves to 0:admin.
		assertEquals("0:admin", sso(null, "TOKEN", answer.substring(0, answer.indexOf('&'))).getContentAsString());
	}

	@Test
	public void clientWithoutSessionGoesToTheServletForAToken() throws Exception {
		// The init parameters give the login page, the servlet address and the client's base URL.
		// The expected redirect carries app_url joined with the servlet path /index.jsp,
		// Base64-encoded in url.
		MockFilterConfig config = new MockFilterConfig();
		config.addInitParameter("login_page_url", "http://localhost:8080/framework/login.jsp");
		config.addInitParameter("sso_action_url", "http://localhost:8080/framework/ssoServlet");
		config.addInitParameter("app_url", "http://localhost:8080/ssoclient");
		SSOClientSessionFilter filter = new SSOClientSessionFilter();
		filter.init(config);
		MockHttpServletRequest req = new MockHttpServletRequest("GET", "/ssoclient/index.jsp");
		req.setServletPath("/index.jsp");
		MockHttpServletResponse resp = new MockHttpServletResponse();
		filter.doFilter(req, resp, new MockFilterChain());
		assertEquals("http://localhost:8080/framework/ssoServlet?url=" + UtilBase64.bytesToBase64(PAGE.getBytes()), resp.getRedirectedUrl());
	}
}
