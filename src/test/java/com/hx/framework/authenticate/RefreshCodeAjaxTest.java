/*
 * Calls RefreshCodeAjax through AjaxServlet against a temporary web root, and checks that it
 * writes a non-empty image file and stores a four-character code in the session.
 */
package com.hx.framework.authenticate;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import hx.ajax.AjaxServlet;

import java.io.File;
import java.nio.file.Files;

import org.junit.Test;
import org.springframework.core.io.DefaultResourceLoader;
import org.springframework.mock.web.MockHttpServletRequest;
import org.springframework.mock.web.MockHttpServletResponse;
import org.springframework.mock.web.MockServletContext;

/**
 * 验证码：经由 Ajax 分发写出图片，验证码放入会话
 */
public class RefreshCodeAjaxTest {

	@Test
	public void writesTheImageAndKeepsTheCodeInTheSession() throws Exception {
		File webRoot = Files.createTempDirectory("webapp").toFile();
		// The mock context's base path is the temp directory, so any file the Ajax class writes
		// under the web root lands where the test can look for it.
		MockServletContext context = new MockServletContext("file:" + webRoot.getAbsolutePath(), new DefaultResourceLoader());
		MockHttpServletRequest request = new MockHttpServletRequest(context, "GET", "/framework/ajax/com.hx.framework.authenticate.RefreshCodeAjax");
		// AjaxServlet picks the handler from the path info, which names the handler class.
		request.setPathInfo("/com.hx.framework.authenticate.RefreshCodeAjax");
		MockHttpServletResponse response = new MockHttpServletResponse();
		new AjaxServlet().service(request, response);

		// The response body is the name of the generated file inside valiCodeImg.
		String fileName = response.getContentAsString();
		assertTrue(new File(webRoot, "valiCodeImg/" + fileName).length() > 0);
		assertEquals(4, ((String) request.getSession().getAttribute("LOGIN_CODE")).length());
	}
}
