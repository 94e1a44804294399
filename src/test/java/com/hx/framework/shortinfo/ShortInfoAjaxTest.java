package com.hx.framework.shortinfo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.hx.framework.FrameworkTestCase;

import hx.ajax.AjaxServlet;

import org.junit.Test;
import org.springframework.mock.web.MockHttpServletRequest;
import org.springframework.mock.web.MockHttpServletResponse;

/**
 * 按组找成员（AjaxGetPerson）、按姓名找人员与联系人（AjaxSearchPersons），经由 Ajax 分发
 */
public class ShortInfoAjaxTest extends FrameworkTestCase {

	private String ask(String endpoint, String name, String value) throws Exception {
		MockHttpServletRequest req = new MockHttpServletRequest("POST", "/framework/ajax/" + endpoint);
		req.setPathInfo("/" + endpoint);
		req.setSession(request.getSession());
		req.setParameter(name, value);
		MockHttpServletResponse resp = new MockHttpServletResponse();
		new AjaxServlet().service(req, resp);
		return resp.getContentAsString();
	}

	@Test
	public void personsFoundByGroupAndByName() throws Exception {
		update("INSERT INTO SMS_CONTACT (ID, CNAME, MOBILE, CREATOR) VALUES ('AJ_C1', 'AJ联系人', '13944440001,13944440002', 'P0001')");
		update("INSERT INTO SMS_CONTACT_GROUP (ID, GROUPNAME, GROUP_TYPE, CREATOR) VALUES ('AJ_G1', 'AJ组', '1', 'P0001')");
		update("INSERT INTO SMS_GROUP_RELA (ID, GROUP_ID, CONTACT_ID, CONTACT_TYPE) VALUES ('AJ_R1', 'AJ_G1', 'P0002', '2')");
		update("INSERT INTO SMS_GROUP_RELA (ID, GROUP_ID, CONTACT_ID, CONTACT_TYPE) VALUES ('AJ_R2', 'AJ_G1', 'AJ_C1', '1')");
		login("admin", "admin123");

		String group = ask("com.hx.framework.shortinfo.AjaxGetPerson", "id", "AJ_G1");
		assertTrue(group.contains("<CNAME>张三</CNAME><MOBILE>13800000001</MOBILE><ORG_NAME>华信集团</ORG_NAME>"));
		assertTrue(group.contains("<MOBILE>13944440001</MOBILE>") && group.contains("<MOBILE>13944440002</MOBILE>"));

		assertTrue(ask("com.hx.framework.shortinfo.AjaxSearchPersons", "name", "张").contains("<CNAME>张三</CNAME>"));
		assertTrue(ask("com.hx.framework.shortinfo.AjaxSearchPersons", "name", "AJ联").contains("<PERSON_ID>AJ_C1</PERSON_ID>"));
		assertEquals("<rows></rows>", ask("com.hx.framework.shortinfo.AjaxSearchPersons", "name", "无此人"));
	}
}
