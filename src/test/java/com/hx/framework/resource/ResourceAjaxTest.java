/*
 * Calls the application, menu, navigation and resource Ajax endpoints through AjaxServlet after an
 * admin login, once with a known ID and once with an unknown one. ajax builds a GET that names the
 * handler class in path info and returns the response body. AppChangeAjax also changes the current
 * application on the UserInfo stored in the session. The second test adds an application with
 * addApp and gives it a navigation bar, then expects ResourceAppAjax to answer false for it.
 */
package com.hx.framework.resource;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.hx.framework.authenticate.UserInfo;

import hx.ajax.AjaxServlet;

import org.junit.Test;
import org.springframework.mock.web.MockHttpServletRequest;
import org.springframework.mock.web.MockHttpServletResponse;

/**
 * 应用、菜单、导航与资源的 Ajax 端点：已有编号与不存在的编号各自的应答；应用生成导航栏后即答已有
 */
public class ResourceAjaxTest extends ResourceTestCase {

	private String ajax(String endpoint, String name, String value) throws Exception {
		MockHttpServletRequest req = new MockHttpServletRequest("GET", "/framework/ajax/" + endpoint);
		req.setPathInfo("/" + endpoint);
		req.setParameter(name, value);
		MockHttpServletResponse resp = new MockHttpServletResponse();
		new AjaxServlet().service(req, resp);
		return resp.getContentAsString();
	}

	@Test
	public void endpointsAnswerForKnownAndUnknownIds() throws Exception {
		login("admin", "admin123");
		String app = "com.hx.framework.resource.app.";
		// ResourceAppAjax takes '#'-prefixed IDs; it answers false for FRAMEWORK and true for an
		// unknown app.
		assertEquals("<boolean>false</boolean>", ajax(app + "ResourceAppAjax", "deleteuuid", "#FRAMEWORK"));
		assertEquals("<boolean>true</boolean>", ajax(app + "ResourceAppAjax", "deleteuuid", "#NO_APP"));
		assertEquals("/framework/portal/skin_getSkinFrame.action", ajax(app + "MenuAjax", "MENU_ID", "MENU_SKIN"));
		assertEquals("", ajax(app + "MenuAjax", "MENU_ID", "NO_MENU"));
		assertEquals("/portal/skin_getSkinFrame.action", ajax(app + "NavAjax", "RES_ID", "RES_SKIN"));
		// An unknown ID gives an empty body from MenuAjax but an <error> element from NavAjax.
		assertTrue(ajax(app + "NavAjax", "RES_ID", "NO_RES").startsWith("<error>"));
		assertEquals("1", ajax("com.hx.framework.resource.resources.ResourceAjax", "ID", "RES_SKIN"));
		assertEquals("0", ajax("com.hx.framework.resource.resources.ResourceAjax", "ID", "NO_RES"));

		// A successful switch gives an empty body, and the change shows up as the current app ID
		// on the session's UserInfo.
		assertEquals("", ajax(app + "AppChangeAjax", "NAV_ID", "NAV_FRAMEWORK"));
		assertEquals("FRAMEWORK", ((UserInfo) request.getSession().getAttribute("login_user")).getCurAppId());
		assertTrue(ajax(app + "AppChangeAjax", "NAV_ID", "NO_NAV").startsWith("<error>"));
	}

	@Test
	public void applicationWithANewNavigationBarIsAnsweredFalse() throws Exception {
		login("admin", "admin123");
		String app = addApp("导航检查应用", "2");
		// The app ID is prefixed with '#', the same form that ResourceAppAjax takes.
		post("/resource/resourceApp_addNavBar.action", "deleteid", "#" + app);
		assertEquals("1", queryString("SELECT COUNT(*) FROM PUB_APP_NAV WHERE APP_ID = '" + app + "'"));
		// Once the app has a navigation bar it is answered false, just like FRAMEWORK.
		assertEquals("<boolean>false</boolean>", ajax("com.hx.framework.resource.app.ResourceAppAjax", "deleteuuid", "#" + app));
	}
}
