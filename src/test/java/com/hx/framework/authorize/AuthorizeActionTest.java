/*
 * Drives the authorize actions as admin. A test role and a test app are granted to a person and to
 * an organ, and each action's list is read from dataList. Each grant is then removed and the size
 * of the remaining list is checked. A second test shows that submitting no roles only lists the
 * existing ones.
 */
package com.hx.framework.authorize;

import static org.junit.Assert.assertEquals;

import com.hx.framework.FrameworkTestCase;
import com.hx.framework.sdk.ResourceHelper;

import hx.database.databean.DataList;

import org.junit.Test;

/**
 * 授权：给人员与机构授予角色和应用，授权页列出它们，再各移除一项
 */
public class AuthorizeActionTest extends FrameworkTestCase {

	/** 执行动作，返回其列表 */
	private DataList run(String uri, String... params) throws Exception {
		// Clears parameters left by login or a previous call, so each action sees only its own
		// pairs.
		request.removeAllParameters();
		for (int i = 0; i < params.length; i += 2) {
			request.setParameter(params[i], params[i + 1]);
		}
		execute(uri);
		// Returns the list the action stored in the dataList request attribute.
		return (DataList) request.getAttribute("dataList");
	}

	@Test
	public void personAndOrganGetRolesAndAppsAndLoseThem() throws Exception {
		update("INSERT INTO PUB_ROLE (ROLE_ID, CNAME, STATUS, SEQ_NUM) VALUES ('T_AUTH', '授权测试角色', '1', 90)");
		update("INSERT INTO PUB_APP (ID, APP_NAME) VALUES ('T_APP', '授权测试应用')");
		// Clears the app cache so the newly inserted app is visible to the actions.
		ResourceHelper.cleanAppsCache();
		login("admin", "admin123");
		// 角色组与根节点不作为角色授予
		DataList perRoles = run("/authorize/authorize_personAuthorize.action", "PERSONS_IDS", "P0001", "PERSON_IDS",
				"P0001", "ROLES_IDS", "0#RG0001#T_AUTH");
		// Only T_AUTH is granted from the #-joined ids, so the expected 2 is T_AUTH plus the one
		// role P0001 held before.
		assertEquals(2, perRoles.size());
		DataList perApps = run("/authorize/authorize_personAppAuthorize.action", "PERSONS_IDS", "P0001", "PERSON_IDS",
				"P0001", "APP_IDS", "T_APP");
		assertEquals("T_APP", perApps.getData(0).getString("APP_ID"));
		DataList orgRoles = run("/authorize/authorize_organAuthorize.action", "ORG_IDS", "HX002", "ROLE_IDS", "T_AUTH");
		assertEquals("授权测试角色", orgRoles.getData(0).getString("CNAME"));
		DataList orgApps = run("/authorize/authorize_organAppAuthorize.action", "ORG_IDS", "HX002", "APP_IDS", "T_APP");
		assertEquals(1, orgApps.size());

		// The relation row's ID is what removePerRole expects in DELETE_IDS.
		String relaId = queryString("SELECT ID FROM PUB_PERSON_ROLE_RELA WHERE PERSON_ID = 'P0001' AND ROLE_ID = 'T_AUTH'");
		// Removing T_AUTH leaves P0001's earlier role, so one row remains; the other three grants
		// were the only entries in their lists, so those lists end empty.
		assertEquals(1, run("/authorize/authorize_removePerRole.action", "DELETE_IDS", relaId, "ROLE_IDS", "T_AUTH",
				"PERSON_IDS", "P0001").size());
		assertEquals(0, run("/authorize/authorize_removePerApp.action", "DELETE_IDS", perApps.getData(0).getString("ID"),
				"APP_IDS", "T_APP", "PERSON_IDS", "P0001").size());
		assertEquals(0, run("/authorize/authorize_removeOrgRole.action", "DELETE_IDS", orgRoles.getData(0).getString("ID"),
				"ROLE_IDS", "T_AUTH", "ORG_IDS", "HX002").size());
		assertEquals(0, run("/authorize/authorize_removeOrgApp.action", "DELETE_IDS", orgApps.getData(0).getString("ID"),
				"APP_IDS", "T_APP", "ORG_IDS", "HX002").size());
	}

	@Test
	public void authorizingWithNothingTickedShowsTheList() throws Exception {
		login("admin", "admin123");
		// 角色树未勾选任何角色时提交的是空串
		String roles = queryString("SELECT COUNT(*) FROM PUB_PERSON_ROLE_RELA WHERE PERSON_ID = 'P0002'");
		// An empty ROLES_IDS grants nothing and the action just lists P0002's current roles, so
		// the size equals the count taken before the call.
		assertEquals(Integer.parseInt(roles), run("/authorize/authorize_personAuthorize.action", "PERSONS_IDS", "P0002",
				"PERSON_IDS", "P0002", "ROLES_IDS", "").size());
	}
}
