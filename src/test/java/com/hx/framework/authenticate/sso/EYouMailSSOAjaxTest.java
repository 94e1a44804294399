/*
 * Checks that the mail single-sign-on Ajax, called with the session of a logged-in account,
 * answers a query string with the user id, a timestamp and an MD5 authid.
 */
package com.hx.framework.authenticate.sso;

import static org.junit.Assert.assertEquals;

import com.hx.framework.FrameworkTestCase;
import com.hx.framework.util.Utilmd5;

import hx.ajax.AjaxServlet;

import org.junit.Test;
import org.springframework.mock.web.MockHttpServletRequest;
import org.springframework.mock.web.MockHttpServletResponse;

/**
 * 邮件系统免登录：经 Ajax 分发返回当前账号签名的查询串
 */
public class EYouMailSSOAjaxTest extends FrameworkTestCase {

	@Test
	public void answersTheSignedQueryOfTheLoggedInAccount() throws Exception {
		login("zhangsan", "zhangsan123");
		MockHttpServletRequest req = new MockHttpServletRequest("GET", "/framework/ajax/com.hx.framework.authenticate.sso.EYouMailSSOAjax");
		req.setPathInfo("/com.hx.framework.authenticate.sso.EYouMailSSOAjax");
		// Shares the logged-in session so the Ajax class sees the current account.
		req.setSession(request.getSession());
		MockHttpServletResponse resp = new MockHttpServletResponse();
		new AjaxServlet().service(req, resp);

		String answer = resp.getContentAsString();
		// The timestamp cannot be known in advance, so it is read back from the answer, between
		// "timestamp=" (10 characters) and "&authid=".
		String timestamp = answer.substring(answer.indexOf("timestamp=") + 10, answer.indexOf("&authid="));
		// Recomputes the expected lowercase MD5 over the shared secret, the account, the mail
		// domain and the timestamp, concatenated in that order.
		String authid = Utilmd5.New().getMD5String("eyou-secret" + "zhangsan" + "example.com" + timestamp).toLowerCase();
		assertEquals("userid=zhangsan@example.com&timestamp=" + timestamp + "&authid=" + authid, answer);
	}
}
