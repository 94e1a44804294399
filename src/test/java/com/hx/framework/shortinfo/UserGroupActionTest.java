/*
 * Drives the user-group actions as admin. Groups are built from "id@type" member lists and then
 * listed, changed, exported to an Excel sheet and deleted. Public groups and contacts are allotted
 * to a person, shown and taken back. A third test lists persons and contacts by organization.
 * Results are checked through request attributes, the response bytes and row counts in the
 * relation tables.
 */
package com.hx.framework.shortinfo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.hx.framework.FrameworkTestCase;

import hx.database.databean.DataList;

import java.io.ByteArrayInputStream;

import org.apache.poi.hssf.usermodel.HSSFWorkbook;
import org.apache.poi.ss.usermodel.Sheet;
import org.junit.Test;

/**
 * 用户组：新增带人员与联系人的组、列表中的人数与号码数、修改、导出Excel、删除；把公共组和联系人分给人员、收回；按组织列人员
 */
public class UserGroupActionTest extends FrameworkTestCase {

	/**
	 * Each IDS entry is "id@type", where persons use type 2 and contacts type 1 (P0002, P0001 and
	 * UG_C1 below). The new group's ID is read back by name, so names must be unique.
	 */
	private String addGroup(String name, String ids) throws Exception {
		request.removeAllParameters();
		request.setParameter("egroupName", name);
		request.setParameter("GROUP_TYPE", "2");
		request.setParameter("IDS", ids);
		assertEquals("success", execute("/shortinfo/userGroup_add.action"));
		return queryString("SELECT ID FROM SMS_CONTACT_GROUP WHERE GROUPNAME = '" + name + "'");
	}

	@Test
	public void groupWithPersonsAndContactsIsListedExportedAndDeleted() throws Exception {
		update("INSERT INTO SMS_CONTACT (ID, CNAME, MOBILE, ORGNAME) VALUES ('UG_C1', 'UG联系人', '13933330001', '外单位')");
		login("admin", "admin123");
		String id = addGroup("UG组", "P0002@2,UG_C1@1,P0001@2");

		request.removeAllParameters();
		request.setParameter("GROUP_TYPE", "2");
		assertEquals("success", execute("/shortinfo/userGroup_query.action"));
		// The list shows each group name followed by (members/numbers); three members give "(3/2)"
		// here.
		assertTrue(request.getAttribute("usergroups").toString().contains("GROUPNAME=UG组(3/2)"));

		request.removeAllParameters();
		request.setParameter("ID", id);
		request.setParameter("egroupName", "UG组改");
		request.setParameter("IDS", "P0002@2,UG_C1@1");
		// The result is not checked; the call drops P0001 and renames the group, which showGroup
		// confirms with two member rows.
		execute("/shortinfo/userGroup_modify.action");
		request.removeAllParameters();
		request.setParameter("ID", id);
		assertEquals("success", execute("/shortinfo/userGroup_showGroup.action"));
		DataList members = (DataList) request.getAttribute("grouplist");
		assertEquals(2, members.size());
		assertEquals("UG组改", members.getData(0).getString("GROUPNAME"));

		request.removeAllParameters();
		request.setParameter("ID", id);
		execute("/shortinfo/userGroup_exportExcel.action");
		// The workbook is parsed from the response bytes and its sheet carries the group's new
		// name. Row 1 is expected to hold 张三 and row 2, column 2 the contact's organization name.
		Sheet sheet = new HSSFWorkbook(new ByteArrayInputStream(response.getContentAsByteArray())).getSheet("UG组改");
		assertEquals("张三", sheet.getRow(1).getCell(0).getStringCellValue());
		assertEquals("外单位", sheet.getRow(2).getCell(2).getStringCellValue());

		request.removeAllParameters();
		request.setParameter("IDS", id);
		request.setParameter("GROUP_TYPE", "2");
		// Deleting the group leaves no member rows in SMS_GROUP_RELA.
		assertEquals("success", execute("/shortinfo/userGroup_delGroup.action"));
		assertEquals("0", queryString("SELECT COUNT(*) FROM SMS_GROUP_RELA WHERE GROUP_ID = '" + id + "'"));
	}

	@Test
	public void groupsAndContactsAllottedToPersonAreShownAndTakenBack() throws Exception {
		update("INSERT INTO SMS_CONTACT (ID, CNAME, MOBILE) VALUES ('UG_C2', 'UG分配联系人', '13933330002')");
		login("admin", "admin123");
		String id = addGroup("UG公共组", "P0001@2");

		request.removeAllParameters();
		request.setParameter("GROUP_IDS", id);
		request.setParameter("PERSON_IDS", "P0002");
		assertEquals("success", execute("/shortinfo/userGroup_doAllotGroups.action"));
		request.removeAllParameters();
		// LINKMAN_IDS entries are separated by '#', each "id!KIND": here an organization marked
		// INNER and contact UG_C2 marked OUTER.
		request.setParameter("LINKMAN_IDS", "O_HX001!INNER#UG_C2!OUTER");
		request.setParameter("PERSON_IDS", "P0002");
		execute("/shortinfo/userGroup_doAllotLinkmans.action");

		request.removeAllParameters();
		request.setParameter("PERSON_ID", "P0002");
		assertEquals("success", execute("/shortinfo/userGroup_lookGroupOfPerson.action"));
		assertTrue(request.getAttribute("dataList").toString().contains("GROUPNAME=UG公共组"));
		assertEquals("success", execute("/shortinfo/userGroup_lookLinkmansOfPerson.action"));
		assertTrue(request.getAttribute("dataList").toString().contains("LINKMAN_TYPE=1, CNAME=UG分配联系人"));

		request.removeAllParameters();
		request.setParameter("PERSON_ID", "P0002");
		request.setParameter("GROUP_IDS", id);
		// PERSON_ID stays set, so the second call only needs LINKMAN_IDS added; GROUP_IDS is still
		// present.
		assertEquals("success", execute("/shortinfo/userGroup_deleteGroupsOfPerson.action"));
		request.setParameter("LINKMAN_IDS", "UG_C2");
		assertEquals("success", execute("/shortinfo/userGroup_deleteLinkmansOfPerson.action"));
		assertEquals("0", queryString("SELECT COUNT(*) FROM SMS_GROUP_PERSON_RELA WHERE PERSON_ID = 'P0002'"));
		assertEquals("0", queryString("SELECT COUNT(*) FROM SMS_LINKMAN_PERSON_RELA WHERE PERSON_ID = 'P0002'"));
	}

	@Test
	public void personListsOfOrganIncludeSubOrgansAndTheUsersContacts() throws Exception {
		update("INSERT INTO SMS_CONTACT (ID, CNAME, ORGAN_ID, CREATOR) VALUES ('UG_C3', 'UG部门联系人', 'HX002', 'P0001')");
		update("INSERT INTO SMS_CONTACT (ID, CNAME, ORGAN_ID, CREATOR) VALUES ('UG_C4', 'UG别人的联系人', 'HX002', 'P0002')");
		login("admin", "admin123");
		// HX001!INNER lists HX001's persons together with contacts in HX002 that admin created,
		// but not those created by P0002.
		request.setParameter("ORG_ID", "HX001!INNER");
		request.setParameter("pageSize", "100");
		assertEquals("success", execute("/shortinfo/userGroup_personList.action"));
		String list = request.getAttribute("dataList").toString();
		assertTrue(list.contains("CNAME=张三") && list.contains("CNAME=UG部门联系人") && !list.contains("UG别人的联系人"));

		request.removeAllParameters();
		// otherLinkman!OUTER lists admin's outer contacts only, without inner persons such as 张三.
		request.setParameter("ORG_ID", "otherLinkman!OUTER");
		assertEquals("success", execute("/shortinfo/userGroup_personList1.action"));
		list = request.getAttribute("dataList").toString();
		assertTrue(list.contains("CNAME=UG部门联系人") && !list.contains("张三"));
	}
}
