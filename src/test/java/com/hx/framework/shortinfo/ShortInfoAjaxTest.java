/*
 * Calls four Ajax handlers through the Ajax servlet and checks their XML or text replies along
 * with the database rows they change. They find group members, search persons and contacts by
 * name, move a person to another organization, and record a reply entered by hand. The
 * organization move also checks that PersonHelper's per-organization cache no longer lists the
 * moved person.
 */
package com.hx.framework.shortinfo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.hx.framework.FrameworkTestCase;
import com.hx.framework.person.vo.Person;
import com.hx.framework.sdk.PersonHelper;

import hx.ajax.AjaxServlet;

import org.junit.Test;
import org.springframework.mock.web.MockHttpServletRequest;
import org.springframework.mock.web.MockHttpServletResponse;

/**
 * 按组找成员（AjaxGetPerson）、按姓名找人员与联系人（AjaxSearchPersons）、调动人员部门（AjaxChangeOrg）、代为回执（AjaxAddReturnValue），经由 Ajax 分发
 */
public class ShortInfoAjaxTest extends FrameworkTestCase {

	/**
	 * Unlike the copy in MobileAjaxTest, the caller passes the full class name, which becomes the
	 * path info the servlet dispatches on.
	 */
	private String ask(String endpoint, String... params) throws Exception {
		MockHttpServletRequest req = new MockHttpServletRequest("POST", "/framework/ajax/" + endpoint);
		req.setPathInfo("/" + endpoint);
		req.setSession(request.getSession());
		for (int i = 0; i < params.length; i += 2) {
			req.setParameter(params[i], params[i + 1]);
		}
		MockHttpServletResponse resp = new MockHttpServletResponse();
		new AjaxServlet().service(req, resp);
		return resp.getContentAsString();
	}

	@Test
	public void personsFoundByGroupAndByName() throws Exception {
		// The contact has two comma-separated mobiles; in the group below, type '2' marks person
		// P0002 and type '1' marks this contact.
		update("INSERT INTO SMS_CONTACT (ID, CNAME, MOBILE, CREATOR) VALUES ('AJ_C1', 'AJ联系人', '13944440001,13944440002', 'P0001')");
		update("INSERT INTO SMS_CONTACT_GROUP (ID, GROUPNAME, GROUP_TYPE, CREATOR) VALUES ('AJ_G1', 'AJ组', '1', 'P0001')");
		update("INSERT INTO SMS_GROUP_RELA (ID, GROUP_ID, CONTACT_ID, CONTACT_TYPE) VALUES ('AJ_R1', 'AJ_G1', 'P0002', '2')");
		update("INSERT INTO SMS_GROUP_RELA (ID, GROUP_ID, CONTACT_ID, CONTACT_TYPE) VALUES ('AJ_R2', 'AJ_G1', 'AJ_C1', '1')");
		login("admin", "admin123");

		String group = ask("com.hx.framework.shortinfo.AjaxGetPerson", "id", "AJ_G1");
		// Person rows carry the organization name, and the contact is split into one MOBILE
		// element per number.
		assertTrue(group.contains("<CNAME>张三</CNAME><MOBILE>13800000001</MOBILE><ORG_NAME>华信集团</ORG_NAME>"));
		assertTrue(group.contains("<MOBILE>13944440001</MOBILE>") && group.contains("<MOBILE>13944440002</MOBILE>"));

		assertTrue(ask("com.hx.framework.shortinfo.AjaxSearchPersons", "name", "张").contains("<CNAME>张三</CNAME>"));
		assertTrue(ask("com.hx.framework.shortinfo.AjaxSearchPersons", "name", "AJ联").contains("<PERSON_ID>AJ_C1</PERSON_ID>"));
		// A name with no match still yields the empty rows element.
		assertEquals("<rows></rows>", ask("com.hx.framework.shortinfo.AjaxSearchPersons", "name", "无此人"));
	}

	@Test
	public void innerContactMovesToAnotherOrganisation() throws Exception {
		update("INSERT INTO PUB_PERSON (PERSON_ID, CNAME, MOBILE, PERSON_STATUS) VALUES ('AJ_P1', 'AJ调动', '13944440011', '1')");
		update("INSERT INTO PUB_ORG_PERSON_RELA (ID, ORG_ID, PERSON_ID, IS_BELONG) VALUES ('AJ_OP1', 'HX001', 'AJ_P1', '1')");
		// Both caches are cleared so that the person inserted directly into the tables is seen
		// before the move.
		PersonHelper.cleanPersonsCache();
		PersonHelper.cleanPersonsOfOrganCache();
		assertTrue(PersonHelper.getPersonsOfOrgan("HX001").contains(PersonHelper.getPersonById("AJ_P1")));
		assertEquals("OK", ask("com.hx.framework.shortinfo.AjaxChangeOrg", "id", "AJ_P1", "orgid", "HX002", "oldid", "HX001"));
		// The move updates the existing relation row AJ_OP1 in place, changing its ORG_ID.
		assertEquals("HX002", queryString("SELECT ORG_ID FROM PUB_ORG_PERSON_RELA WHERE ID = 'AJ_OP1'"));
		// 调动后旧组织的人员列表中不再有此人
		for (Person p : PersonHelper.getPersonsOfOrgan("HX001")) {
			assertFalse("AJ_P1".equals(p.getPersonId()));
		}
	}

	@Test
	public void replyEnteredByHandIsRecordedOnTheReceiver() throws Exception {
		// No login here; the receiver starts with RECEIPT_SIGN '0'.
		update("INSERT INTO SMS_SEND_RECEIVER (ID, INFOID, MOBILE, RECEIPT_SIGN) VALUES ('AJ_RV1', 'AJ_S1', '13944440021', '0')");
		assertTrue(ask("com.hx.framework.shortinfo.AjaxAddReturnValue", "recieverId", "AJ_RV1", "revertValue", "电话中已答复").contains("<CONTENT>电话中已答复</CONTENT>"));
		// A reply entered by hand sets RECEIPT_SIGN to '2', stores the text and fills
		// RECEIPT_TIME.
		assertEquals("2:电话中已答复", queryString("SELECT RECEIPT_SIGN || ':' || CONTENT FROM SMS_SEND_RECEIVER WHERE ID = 'AJ_RV1' AND RECEIPT_TIME IS NOT NULL"));
	}
}
