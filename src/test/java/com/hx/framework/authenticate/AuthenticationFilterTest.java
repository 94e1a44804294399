/*
 * Checks function-level permission by running AuthenticationFilter directly on mock page requests
 * under two logins. A path granted to the logged-in account's roles passes through to the chain,
 * and any other path is stopped.
 */
package com.hx.framework.authenticate;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import com.hx.framework.FrameworkTestCase;

import org.junit.Test;
import org.springframework.mock.web.MockFilterChain;
import org.springframework.mock.web.MockHttpServletRequest;
import org.springframework.mock.web.MockHttpServletResponse;

/**
 * 功能权限：有资源的页面放行，没有的拒绝
 */
public class AuthenticationFilterTest extends FrameworkTestCase {

	/**
	 * Runs the filter on a fresh request that carries only the path. MockFilterChain records a
	 * request only when the filter calls it, so a null getRequest() means the page was refused.
	 */
	private MockFilterChain open(String path) throws Exception {
		MockHttpServletRequest page = new MockHttpServletRequest("GET", "/framework/" + path);
		page.setServletPath("/" + path);
		MockFilterChain chain = new MockFilterChain();
		new AuthenticationFilter().doFilter(page, new MockHttpServletResponse(), chain);
		// Copies the filter's message onto the shared test request, so the caller can still assert
		// it after the page request is discarded.
		request.setAttribute("msg_i", page.getAttribute("msg_i"));
		return chain;
	}

	@Test
	public void resourceOfTheRoleOpensOthersAreRefused() throws Exception {
		login("admin", "admin123");
		assertNotNull(open("portal/skin_getSkinFrame.action").getRequest());
		assertNull(open("none/none_query.action").getRequest());

		login("zhangsan", "zhangsan123");
		// The skin page that admin opened is refused for the second account, and the refusal
		// leaves the no-permission message in msg_i.
		assertNull(open("portal/skin_getSkinFrame.action").getRequest());
		assertEquals("您没有权限进行当前操作！", request.getAttribute("msg_i"));
		assertNotNull(open("portal/homePage.action").getRequest());
	}
}
