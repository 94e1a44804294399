/*
 * Calls two Ajax handlers through the Ajax servlet, using the session of the logged-in request so
 * the handlers see the admin user. The first test changes a person's mobile and then finds the old
 * and new numbers in the change log listed by mobile_search. The second test checks the white-list
 * and reach check against three pairs of numbers.
 */
package com.hx.framework.shortinfo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.hx.framework.FrameworkTestCase;

import hx.ajax.AjaxServlet;

import org.junit.Test;
import org.springframework.mock.web.MockHttpServletRequest;
import org.springframework.mock.web.MockHttpServletResponse;

/**
 * 改手机号记入变更记录（AjaxModifyMobile），白名单与可发范围的检查（AjaxWhitelistAndPerviewCheck），经由 Ajax 分发
 */
public class MobileAjaxTest extends FrameworkTestCase {

	/**
	 * Parameters come as name, value pairs, so an odd count throws ArrayIndexOutOfBoundsException.
	 * The path info is the endpoint's class name under com.hx.framework.shortinfo, and the servlet
	 * dispatches on that path. The response body is returned as a string.
	 */
	private String ask(String endpoint, String... params) throws Exception {
		MockHttpServletRequest req = new MockHttpServletRequest("POST", "/framework/ajax/" + endpoint);
		req.setPathInfo("/com.hx.framework.shortinfo." + endpoint);
		// Sharing the main request's session carries the login into the Ajax call.
		req.setSession(request.getSession());
		for (int i = 0; i < params.length; i += 2) {
			req.setParameter(params[i], params[i + 1]);
		}
		MockHttpServletResponse resp = new MockHttpServletResponse();
		new AjaxServlet().service(req, resp);
		return resp.getContentAsString();
	}

	@Test
	public void changedMobileIsRecordedAndListed() throws Exception {
		update("INSERT INTO PUB_PERSON (PERSON_ID, CNAME, MOBILE, PERSON_STATUS) VALUES ('MB_P1', 'MB人员', '13966660001', '1')");
		login("admin", "admin123");
		assertEquals("true", ask("AjaxModifyMobile", "person_id", "MB_P1", "mobile", "13966660002"));
		assertEquals("13966660002", queryString("SELECT MOBILE FROM PUB_PERSON WHERE PERSON_ID = 'MB_P1'"));

		// mobile_search runs on the main request, not through ask(), and reads the change log by
		// person name.
		request.setParameter("S_NAME", "MB人员");
		assertEquals("success", execute("/shortinfo/mobile_search.action"));
		assertTrue(request.getAttribute("List").toString().contains("UUID=MB_P1, CNAME=MB人员, OLDTEL=13966660001, NEWTEL=13966660002"));
		assertTrue(request.getAttribute("List").toString().contains("FLAG=2"));
	}

	@Test
	public void receiverOutsideWhiteListOrOutOfReachIsRefused() throws Exception {
		update("INSERT INTO SMS_CONTACT (ID, CNAME, MOBILE, CREATOR) VALUES ('MB_C1', 'MB他人联系人', '13977770002', 'P0002')");
		update("INSERT INTO SMS_CONTACT (ID, CNAME, MOBILE, CREATOR) VALUES ('MB_C2', 'MB分来联系人', '13977770003', 'P0002')");
		// Allots contact MB_C2 (13977770003) to admin, although P0002 created it.
		update("INSERT INTO SMS_LINKMAN_PERSON_RELA (ID, PERSON_ID, LINKMAN_ID, LINKMAN_TYPE) VALUES ('MB_L1', 'P0001', 'MB_C2', '1')");
		login("admin", "admin123");
		// A reply has the form "code#detail": 3#pass when every number may be sent to.
		assertEquals("3#pass", ask("AjaxWhitelistAndPerviewCheck", "mobiles", "13800000001,13977770003"));
		// 13977770001 belongs to no person or contact here, so code 1 comes back with that number.
		assertEquals("1#13977770001", ask("AjaxWhitelistAndPerviewCheck", "mobiles", "13800000001,13977770001"));
		// 13977770002 is a contact created by P0002 and not allotted to admin, so code 2 comes
		// back with it; 13977770003 passes because of the allotment above.
		assertEquals("2#13977770002", ask("AjaxWhitelistAndPerviewCheck", "mobiles", "13977770002,13977770003"));
	}
}
