/*
 * Drives the contact actions end to end as the admin user, then checks both the rows left in the
 * database and the request attributes each action fills. The tests cover adding, changing,
 * deleting and searching outer contacts, listing inner persons, exporting the white list and
 * saving person numbers. Another test imports a department address book, where a malformed line
 * ends the import. A third lists contacts with the unit-separated (1N) mode switched on. Rows are
 * told apart by name prefixes (LM, LMI, LMU, LMN), so each test's counts only see its own data.
 */
package com.hx.framework.shortinfo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.hx.framework.FrameworkTestCase;
import com.hx.framework.common.SMSConfig;

import hx.database.databean.DataList;

import org.junit.Test;

/**
 * 联系人：新增、修改、批量删除、查询外部联系人，内部联系人及其号码，白名单；部门通讯录导入；按单位分开（1N）
 */
public class LinkManActionTest extends FrameworkTestCase {

	/**
	 * Looks a contact up by its exact name; a null result means no such row, which is how the
	 * batch delete is checked.
	 */
	private String contactId(String cname) throws Exception {
		return queryString("SELECT ID FROM SMS_CONTACT WHERE CNAME = '" + cname + "'");
	}

	@Test
	public void outerContactsInnerPersonsWhiteListAndNumbers() throws Exception {
		login("admin", "admin123");
		// Each entry is "name/mobile" and entries are separated by commas; all three are created
		// with the logged-in admin (P0001) as creator.
		request.setParameter("linkmans", "LM甲/13911110001,LM乙/13911110002,LM丙/13911110003");
		assertEquals("success", execute("/shortinfo/linkMan_add.action"));
		assertEquals("3", queryString("SELECT COUNT(*) FROM SMS_CONTACT WHERE CNAME LIKE 'LM%' AND CREATOR = 'P0001'"));

		request.removeAllParameters();
		// toModify only takes ID; the modify call below uses the Man_-prefixed field names
		// instead.
		request.setParameter("ID", contactId("LM甲"));
		assertEquals("success", execute("/shortinfo/linkMan_toModify.action"));
		request.removeAllParameters();
		request.setParameter("Man_ID", contactId("LM甲"));
		request.setParameter("Man_CNAME", "LM甲改");
		request.setParameter("Man_MOBILE", "13911110009");
		assertEquals("success", execute("/shortinfo/linkMan_modify.action"));
		assertEquals("13911110009", queryString("SELECT MOBILE FROM SMS_CONTACT WHERE CNAME = 'LM甲改'"));

		request.removeAllParameters();
		request.setParameter("IDS", contactId("LM乙"));
		assertEquals("success", execute("/shortinfo/linkMan_deleteBatch.action"));
		assertNull(contactId("LM乙"));

		request.removeAllParameters();
		// Type 1 with SEARCH_CNAME "LM" and ordering by CNAME; after the delete, only LM甲改 and LM丙
		// are left, and LM丙 is expected first.
		request.setParameter("type", "1");
		request.setParameter("compositor", "CNAME");
		request.setParameter("SEARCH_CNAME", "LM");
		assertEquals("success", execute("/shortinfo/linkMan_search.action"));
		DataList found = (DataList) request.getAttribute("linkmans");
		assertEquals(2, found.size());
		assertEquals("LM丙", found.getData(0).getString("CNAME"));

		request.removeAllParameters();
		request.setParameter("pageSize", "100");
		assertEquals("success", execute("/shortinfo/linkMan_innerquery.action"));
		assertTrue(request.getAttribute("linksInner").toString().contains("PERSON_NAME=张三, MOBILE=13800000001"));

		request.removeAllParameters();
		// The white list is written straight to the response, so the encoding is set before the
		// body is read back as a string. It must hold an inner person's number and both remaining
		// outer numbers, including the changed 13911110009.
		request.setCharacterEncoding("UTF-8");
		execute("/shortinfo/linkMan_createWhiteList.action");
		String csv = response.getContentAsString();
		assertTrue(csv.contains("13800000001") && csv.contains("13911110009") && csv.contains("13911110003"));

		update("INSERT INTO PUB_PERSON (PERSON_ID, CNAME, PERSON_STATUS) VALUES ('LM_P1', 'LM人员', '1')");
		request.removeAllParameters();
		// personIds and personTels are parallel '#'-separated lists, pairing LM_P1 with
		// 13711110001 and P0002 with 13800000001.
		request.setParameter("personIds", "LM_P1#P0002");
		request.setParameter("personTels", "13711110001#13800000001");
		assertEquals("success", execute("/shortinfo/linkMan_saveAllTel.action"));
		assertEquals("13711110001", queryString("SELECT MOBILE FROM PUB_PERSON WHERE PERSON_ID = 'LM_P1'"));
	}

	@Test
	public void departmentImportCreatesUpdatesIgnoresAndStopsAtBadLine() throws Exception {
		login("admin", "admin123");
		update("INSERT INTO SMS_CONTACT (ID, CNAME, MOBILE, ORGAN_ID) VALUES ('LMI_1', 'LMI旧', '13922220000', 'HX002')");
		request.setParameter("ORGAN_ID", "HX002");
		// Lines are separated by CRLF and each line is name,department,mobile,action. The line
		// "坏行" has no fields. After the import only LMI新 and LMI旧 exist: LMI有 (marked as already
		// existing) is not created, and LMI后, which comes after the bad line, is never reached.
		request.setParameter("linkmans", "LMI新,技术部,13922220001,新增\r\nLMI旧,技术部,13922220002,更新\r\n"
				+ "LMI有,技术部,13922220003,已存在\r\n坏行\r\nLMI后,技术部,13922220004,新增");
		assertEquals("success", execute("/shortinfo/linkMan_save.action"));
		// The stored department name is 信息技术部, not the 技术部 given in the import line.
		assertEquals("信息技术部", queryString("SELECT ORGNAME FROM SMS_CONTACT WHERE CNAME = 'LMI新' AND ORGAN_ID = 'HX002'"));
		assertEquals("13922220002", queryString("SELECT MOBILE FROM SMS_CONTACT WHERE CNAME = 'LMI旧'"));
		assertEquals("2", queryString("SELECT COUNT(*) FROM SMS_CONTACT WHERE CNAME LIKE 'LMI%'"));

		request.removeAllParameters();
		request.setParameter("ORGAN_ID", "HX002");
		// Listing HX002's outer contacts returns the two contacts left by the import.
		assertEquals("success", execute("/shortinfo/linkMan_outerquery.action"));
		assertEquals(2, ((DataList) request.getAttribute("linkmans")).size());
	}

	@Test
	public void departmentImportUpdateKeepsTheContactsId() throws Exception {
		login("admin", "admin123");
		update("INSERT INTO SMS_CONTACT (ID, CNAME, MOBILE, ORGAN_ID) VALUES ('LMU_1', 'LMU旧', '13922230000', 'HX002')");
		request.setParameter("ORGAN_ID", "HX002");
		request.setParameter("linkmans", "LMU旧,技术部,13922230002,更新");
		assertEquals("success", execute("/shortinfo/linkMan_save.action"));
		// The update is matched by name, but the row keeps its original ID LMU_1 instead of being
		// replaced by a new one.
		assertEquals("13922230002", queryString("SELECT MOBILE FROM SMS_CONTACT WHERE ID = 'LMU_1'"));
	}

	@Test
	public void in1nModeListsOnlyContactsCreatedInTheUsersUnit() throws Exception {
		// Builds a second unit whose member LMN_P creates one contact, while admin (P0001) creates
		// the other.
		update("INSERT INTO PUB_ORGAN (ID, CNAME, ORG_TYPE, PARENT_ID, ORG_LEVEL_CODE, STATUS) VALUES ('LMN_ORG', '另一单位', 1, '0', 'LMN_ORG', '1')");
		update("INSERT INTO PUB_ORG_PERSON_RELA (ID, ORG_ID, PERSON_ID, IS_BELONG) VALUES ('LMN_OP', 'LMN_ORG', 'LMN_P', '1')");
		update("INSERT INTO SMS_CONTACT (ID, CNAME, CREATOR) VALUES ('LMN_1', 'LMN本单位', 'P0001')");
		update("INSERT INTO SMS_CONTACT (ID, CNAME, CREATOR) VALUES ('LMN_2', 'LMN外单位', 'LMN_P')");
		login("admin", "admin123");
		request.setParameter("SEARCH_CNAME", "LMN");
		// The mode flag is global, so it is switched off again in finally and later tests run in
		// the default mode even if the action fails.
		SMSConfig.setIs1nMode(true);
		try {
			assertEquals("success", execute("/shortinfo/linkMan_outerquery.action"));
		} finally {
			SMSConfig.setIs1nMode(false);
		}
		DataList list = (DataList) request.getAttribute("linkmans");
		// Only the contact created in the admin's own unit is listed.
		assertEquals(1, list.size());
		assertEquals("LMN本单位", list.getData(0).getString("CNAME"));
	}
}
