/*
 * Calls the SDK Ajax handlers through the dispatcher servlet and parses their text answers. It
 * checks department info for one id and for a comma-separated list, person info with the
 * department name, and the logged-in person's info. An unknown id, or no login, gives an empty
 * string.
 */
package com.hx.framework.sdkajax;

import static org.junit.Assert.assertEquals;

import com.hx.framework.FrameworkTestCase;

import hx.ajax.AjaxServlet;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.springframework.mock.web.MockHttpServletRequest;
import org.springframework.mock.web.MockHttpServletResponse;

/**
 * SDK 的 Ajax 端点经由分发 Servlet 回答部门与人员的信息，未知编号时回答空串
 */
public class SdkAjaxTest extends FrameworkTestCase {

	/**
	 * The handler class is named by the path info; a null name sends no parameter, as the login
	 * check needs.
	 */
	private static String ajax(String endpoint, String name, String value) throws Exception {
		MockHttpServletRequest req = new MockHttpServletRequest("GET", "/framework/ajax/com.hx.framework.sdkajax." + endpoint);
		req.setPathInfo("/com.hx.framework.sdkajax." + endpoint);
		if (name != null) {
			req.setParameter(name, value);
		}
		MockHttpServletResponse resp = new MockHttpServletResponse();
		new AjaxServlet().service(req, resp);
		return resp.getContentAsString();
	}

	@Test
	public void deptInfoOfOneOrSeveralDepartments() throws Exception {
		// A single id gives one JSON object.
		assertEquals("信息技术部", new JSONObject(ajax("DeptInfoAjax", "deptId", "HX002")).getString("CName"));
		// Several ids give an array; the unknown NO_SUCH is dropped, so two entries remain, in the
		// order asked, HX001 first.
		JSONArray both = new JSONArray(ajax("DeptInfoAjax", "deptId", "HX001,HX002,NO_SUCH"));
		assertEquals(2, both.length());
		assertEquals("HX001", both.getJSONObject(0).getString("id"));
		// An unknown id alone gives an empty string, not an empty array.
		assertEquals("", ajax("DeptInfoAjax", "deptId", "NO_SUCH"));
	}

	@Test
	public void personInfoWithDepartment() throws Exception {
		JSONObject person = new JSONObject(ajax("PersonInfoAjax", "personId", "P0002"));
		assertEquals("张三", person.getString("CName"));
		assertEquals("华信集团", person.getString("deptName"));
		assertEquals("", ajax("PersonInfoAjax", "personId", "NO_SUCH"));
	}

	@Test
	public void loginPersonInfoOnlyWhenLoggedIn() throws Exception {
		// Without a login the answer is empty; after login it carries the session person's id.
		assertEquals("", ajax("LoginPersonInfoAjax", null, null));
		login("zhangsan", "zhangsan123");
		assertEquals("P0002", new JSONObject(ajax("LoginPersonInfoAjax", null, null)).getString("personId"));
	}
}
