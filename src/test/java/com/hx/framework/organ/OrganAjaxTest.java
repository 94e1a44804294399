/*
 * Calls three organisation Ajax endpoints directly through AjaxServlet without logging in, once
 * with a known value and once with an unknown one. ask builds a POST that names the handler class
 * and returns the response body as text.
 */
package com.hx.framework.organ;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import hx.ajax.AjaxServlet;

import org.junit.Test;
import org.springframework.mock.web.MockHttpServletRequest;
import org.springframework.mock.web.MockHttpServletResponse;

/**
 * 组织代码校验、能否删除、按编号取组织类型：经由 Ajax 分发，已有与不存在的代码/编号
 */
public class OrganAjaxTest {

	private static String ask(String endpoint, String name, String value) throws Exception {
		MockHttpServletRequest request = new MockHttpServletRequest("POST", "/framework/ajax/" + endpoint);
		// Path info repeats the class name because MockHttpServletRequest does not derive it from
		// the request URI.
		request.setPathInfo("/" + endpoint);
		request.setParameter(name, value);
		MockHttpServletResponse response = new MockHttpServletResponse();
		new AjaxServlet().service(request, response);
		return response.getContentAsString();
	}

	@Test
	public void endpointsAnswerForExistingAndUnknownValues() throws Exception {
		assertEquals("1", ask("com.hx.framework.organ.OrganAjax", "ORG_CODE", "HX001"));
		assertEquals("0", ask("com.hx.framework.organ.OrganAjax", "ORG_CODE", "NO_SUCH"));
		// OrganDelAjax answers 'all' or 'person' depending on the organ, and answers 'success' for
		// an unknown ID.
		assertEquals("all", ask("com.hx.framework.organ.OrganDelAjax", "deleteuuid", "HX001"));
		assertEquals("person", ask("com.hx.framework.organ.OrganDelAjax", "deleteuuid", "HX002"));
		assertEquals("success", ask("com.hx.framework.organ.OrganDelAjax", "deleteuuid", "NO_SUCH"));
		assertTrue(ask("com.hx.framework.organ.OrganTypeAddAjax", "ORGAN_TYPE_ID", "1").contains("<CNAME>单位</CNAME>"));
		// An unknown type ID gives an empty body, not an error.
		assertEquals("", ask("com.hx.framework.organ.OrganTypeAddAjax", "ORGAN_TYPE_ID", "99"));
	}
}
