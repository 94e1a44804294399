/*
 * Exercises the instant-message ajax handler end to end. The im helper builds a POST to the ajax
 * servlet from alternating name and value arguments and returns the response body. Messages are
 * sent as admin, then received as another account in a fresh session. Finally the framework init
 * servlet is destroyed, and the stored receive flags are checked in the database.
 */
package com.hx.framework.im;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.hx.framework.FrameworkInitServlet;
import com.hx.framework.FrameworkTestCase;

import hx.ajax.AjaxServlet;

import org.junit.Test;
import org.springframework.mock.web.MockHttpServletRequest;
import org.springframework.mock.web.MockHttpServletResponse;
import org.springframework.mock.web.MockHttpSession;

/**
 * 即时消息：一人发给另一人，对方以 JSON 收到，应用停止时保存已接收与未接收的消息
 */
public class IMActionAjaxTest extends FrameworkTestCase {

	private static String im(String... params) throws Exception {
		MockHttpServletRequest req = new MockHttpServletRequest("POST", "/framework/ajax/com.hx.framework.im.IMActionAjax");
		req.setPathInfo("/com.hx.framework.im.IMActionAjax");
		// Arguments come in name, value pairs, so ("operate", "receiveMsg") sets one parameter; an
		// odd count would read past the array.
		for (int i = 0; i < params.length; i += 2) {
			req.setParameter(params[i], params[i + 1]);
		}
		MockHttpServletResponse resp = new MockHttpServletResponse();
		// A new AjaxServlet serves each call; the target is given by the path info set above.
		new AjaxServlet().service(req, resp);
		return resp.getContentAsString();
	}

	@Test
	public void sentMessageIsReceivedAsJsonAndSavedOnStop() throws Exception {
		login("admin", "admin123");
		assertEquals("ok", im("operate", "sendMsg", "receivers", "P0002", "msgType", "1", "msgContent", "测试消息IM1",
				"sessionType", "1", "sessionSecLevel", "0"));
		assertEquals("ok", im("operate", "sendMsg", "receivers", "P0001,P0002", "msgType", "1", "msgContent", "群发消息IM1",
				"sessionType", "1", "sessionSecLevel", "0"));

		// A fresh session drops the sender's login before the receiver logs in.
		request.setSession(new MockHttpSession());
		login("zhangsan", "zhangsan123");
		String json = im("operate", "receiveMsg");
		assertTrue(json.startsWith("[{") && json.contains("\"msgContent\":\"测试消息IM1\"") && json.contains("\"sender\":\"P0001\""));
		// A second receive returns an empty JSON array, so each message is handed out once.
		assertEquals("[]", im("operate", "receiveMsg"));
		assertTrue(im("operate", "listFrinds").contains("\"personId\":\"P0001\""));

		// Destroying the init servlet stores the messages in PUB_IM_MSG, with RECEIVE_FLAG "1" for
		// fetched ones and "0" for the rest.
		new FrameworkInitServlet().destroy();
		assertEquals("1", queryString("SELECT RECEIVE_FLAG FROM PUB_IM_MSG WHERE MSG_CONTENT = '测试消息IM1' AND RECEIVER = 'P0002'"));
		// 发给两人的消息各存一条，没有取的一条标为未接收
		assertEquals("1", queryString("SELECT RECEIVE_FLAG FROM PUB_IM_MSG WHERE MSG_CONTENT = '群发消息IM1' AND RECEIVER = 'P0002'"));
		assertEquals("0", queryString("SELECT RECEIVE_FLAG FROM PUB_IM_MSG WHERE MSG_CONTENT = '群发消息IM1' AND RECEIVER = 'P0001'"));
	}
}
