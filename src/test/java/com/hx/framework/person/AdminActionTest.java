/*
 * Tests administrator management through the person/admin actions; person rows and their owning
 * organisation are inserted by SQL first. Each test uses its own person IDs (AD_A*, AD_B*, ...) so
 * rows left over from one test do not clash with another. Adding, changing and batch-deleting
 * admins is checked in PUB_ADMIN and its role and organ link tables, and personsOffered reads the
 * checkable codes of the person picker. The last test switches FrameworkConfig to multi-level
 * mode. In finally it restores the mode, removes P0002's admin rows and clears the admin cache, so
 * later tests do not see the change.
 */
package com.hx.framework.person;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.hx.framework.FrameworkTestCase;
import com.hx.framework.common.Constants;
import com.hx.framework.common.FrameworkConfig;
import com.hx.framework.sdk.AdministratorHelper;

import hx.code.Code;
import hx.code.CodeList;
import hx.database.databean.DataList;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;

/**
 * 管理员：设置、列表、修改、批量删除，人员选择，多级管理模式下分级管理员所见
 */
public class AdminActionTest extends FrameworkTestCase {

	/** 新建人员，主属于组织 orgId */
	private static void person(String id, String orgId) throws Exception {
		// The relation row's ID is 'OP' plus the person ID, so each person ID can be used only
		// once per database.
		update("INSERT INTO PUB_PERSON (PERSON_ID, CNAME, PERSON_TYPE, SEQ_NUM) VALUES ('" + id + "', '人员" + id + "', '1', 1)");
		update("INSERT INTO PUB_ORG_PERSON_RELA (ID, ORG_ID, PERSON_ID, IS_BELONG) VALUES ('OP" + id + "', '" + orgId + "', '" + id + "', '1')");
	}

	/** 经由页面把人员设为管理员 */
	private String addAdmin(String personIds, String type, String roleId, String orgId) throws Exception {
		request.removeAllParameters();
		// Several persons are passed as one comma-separated value.
		request.setParameter("Tmp_PERSON_IDS", personIds);
		request.setParameter("Admin_ADMIN_TYPE", type);
		request.setParameter("AdminRole_ROLE_ID", roleId);
		request.setParameter("AdminOrgan_ORGAN_ID", orgId);
		return execute("/person/admin_addAdmin.action");
	}

	private String adminId(String personId) throws Exception {
		return queryString("SELECT ID FROM PUB_ADMIN WHERE PERSON_ID = '" + personId + "'");
	}

	private static List<String> column(DataList list, String col) {
		List<String> values = new ArrayList<String>();
		for (int i = 0; i < list.size(); i++) values.add(list.getData(i).getString(col));
		return values;
	}

	private List<String> personsOffered() throws Exception {
		request.removeAllParameters();
		execute("/person/admin_selectPersons.action");
		List<String> values = new ArrayList<String>();
		// Only codes whose canCheck is '1' are counted as offered.
		for (Code code : (CodeList) request.getAttribute("dataList")) if ("1".equals(code.getCanCheck())) values.add(code.getValue());
		return values;
	}

	@Test
	public void addListModifyAndBatchDeleteAdmins() throws Exception {
		person("AD_A1", "HX002");
		person("AD_A2", "HX002");
		login("admin", "admin123");
		assertEquals("success", addAdmin("AD_A1,AD_A2", "1", "R0002", "HX002"));
		// The result page of addAdmin lists the admins, so the dataList it leaves is read
		// directly.
		List<String> listed = column((DataList) request.getAttribute("dataList"), "PERSON_ID");
		assertTrue(listed.contains("AD_A1") && listed.contains("AD_A2"));
		assertEquals("2", queryString("SELECT COUNT(*) FROM PUB_ADMIN_ROLE_RELA WHERE ROLE_ID = 'R0002' AND PERSON_ID IN ('AD_A1', 'AD_A2')"));

		request.removeAllParameters();
		request.setParameter("Admin_ID", adminId("AD_A1"));
		request.setParameter("Admin_PERSON_ID", "AD_A1");
		request.setParameter("Admin_ADMIN_TYPE", "0");
		request.setParameter("AdminRole_ROLE_ID", "R0001");
		request.setParameter("AdminOrgan_ORGAN_ID", "HX001");
		execute("/person/admin_modifyAdmin.action");
		assertEquals("0", queryString("SELECT ADMIN_TYPE FROM PUB_ADMIN WHERE PERSON_ID = 'AD_A1'"));
		// LISTAGG joins all rows, so a single value shows that the old role and organ links were
		// replaced and not added to.
		assertEquals("R0001", queryString("SELECT LISTAGG(ROLE_ID) FROM PUB_ADMIN_ROLE_RELA WHERE PERSON_ID = 'AD_A1'"));
		assertEquals("HX001", queryString("SELECT LISTAGG(ORGAN_ID) FROM PUB_ADMIN_ORGAN_RELA WHERE PERSON_ID = 'AD_A1'"));

		request.removeAllParameters();
		// Each entry is 'adminId,personId', and entries are joined with '#'.
		request.setParameter("ADMIN_IDS", adminId("AD_A1") + ",AD_A1#" + adminId("AD_A2") + ",AD_A2");
		execute("/person/admin_deleteBatch.action");
		// One query adds up the counts from the three tables, so 0 means the admin rows and both
		// link tables were all cleared.
		assertEquals("0", queryString("SELECT (SELECT COUNT(*) FROM PUB_ADMIN WHERE PERSON_ID LIKE 'AD_A%') + (SELECT COUNT(*) FROM PUB_ADMIN_ROLE_RELA WHERE PERSON_ID LIKE 'AD_A%') + (SELECT COUNT(*) FROM PUB_ADMIN_ORGAN_RELA WHERE PERSON_ID LIKE 'AD_A%')"));
	}

	@Test
	public void modifyPageSeparatesTheAdminsRolesFromTheOthers() throws Exception {
		person("AD_B1", "HX001");
		login("admin", "admin123");
		addAdmin("AD_B1", "1", "R0002", "HX001");
		request.removeAllParameters();
		request.setParameter("ADMIN_ID", adminId("AD_B1"));
		execute("/person/admin_toModify.action");
		// The admin's own roles go into selectedRoleList and are left out of roleList.
		assertEquals("[R0002]", column((DataList) request.getAttribute("selectedRoleList"), "ROLE_ID").toString());
		List<String> others = column((DataList) request.getAttribute("roleList"), "ROLE_ID");
		assertTrue(others.contains("R0001") && !others.contains("R0002"));
	}

	@Test
	public void personPickerOffersOnlyPersonsNotYetAdmins() throws Exception {
		person("AD_C1", "HX002");
		person("AD_C2", "HX002");
		login("admin", "admin123");
		addAdmin("AD_C1", "1", "R0002", "HX002");
		List<String> offered = personsOffered();
		// P0001 also appears in the admin list in the last test, so it is left out of the picker
		// as an existing admin.
		assertTrue(offered.contains("AD_C2") && !offered.contains("AD_C1") && !offered.contains("P0001"));
	}

	@Test
	public void levelAdminSeesAdminsAndPersonsBelowItsOrgan() throws Exception {
		person("AD_D1", "HX002");
		person("AD_D2", "HX001");
		person("AD_D3", "HX002");
		person("AD_D4", "HX001");
		FrameworkConfig.setAdminMode(Constants.ADMIN_MODE_MULTISTAGE);
		try {
			login("admin", "admin123");
			// P0002 is the person who logs in as zhangsan below; it is made a level admin of HX002
			// together with AD_D1.
			addAdmin("P0002,AD_D1", "1", "R0002", "HX002");
			addAdmin("AD_D2", "1", "R0002", "HX001");
			DataList all = (DataList) request.getAttribute("dataList");
			assertTrue(column(all, "PERSON_ID").containsAll(Arrays.asList("P0001", "P0002", "AD_D1", "AD_D2")));
			// ORGAN_NAMES shows the organ path joined with '-'.
			assertTrue(column(all, "ORGAN_NAMES").contains("华信集团-信息技术部"));

			// 张三是信息技术部的分级管理员，当前组织为华信集团：本级及上级组织的管理员不在其列表中
			login("zhangsan", "zhangsan123");
			request.removeAllParameters();
			execute("/person/admin_adminList.action");
			List<String> listed = column((DataList) request.getAttribute("dataList"), "PERSON_ID");
			// Only the admin under its organ is listed (AD_D1, in HX002), not AD_D2 in HX001 or
			// P0001.
			assertTrue(listed.contains("AD_D1") && !listed.contains("AD_D2") && !listed.contains("P0001"));
			List<String> offered = personsOffered();
			// The picker likewise offers non-admin persons of HX002 (AD_D3) and hides persons of
			// HX001 and existing admins.
			assertTrue(offered.contains("AD_D3") && !offered.contains("AD_D4") && !offered.contains("AD_D1"));
		} finally {
			FrameworkConfig.setAdminMode(Constants.ADMIN_MODE_THREE_MEMBER);
			update("DELETE FROM PUB_ADMIN WHERE PERSON_ID = 'P0002'");
			update("DELETE FROM PUB_ADMIN_ORGAN_RELA WHERE PERSON_ID = 'P0002'");
			update("DELETE FROM PUB_ADMIN_ROLE_RELA WHERE PERSON_ID = 'P0002'");
			// The admin cache must be dropped so the deleted P0002 rows are no longer seen.
			AdministratorHelper.cleanAdminsCache();
		}
	}
}
