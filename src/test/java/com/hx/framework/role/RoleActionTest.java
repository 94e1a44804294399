/*
 * Exercises role administration through the role actions. One test adds two roles to group RG0001,
 * grants and changes resources, and renames one role. It deletes the other in a batch and reads
 * back the resources the remaining role owns. The steps run in order on the same roles, T_R1 and
 * T_R2. A second test puts an existing role into a second group and checks that the role lists
 * still show it only once.
 */
package com.hx.framework.role;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.hx.framework.FrameworkTestCase;

import hx.database.databean.Data;
import hx.database.databean.DataList;

import org.junit.Test;

/**
 * 角色：新增、分配资源、修改、批量删除；角色组中的角色列表与角色已有的资源
 */
public class RoleActionTest extends FrameworkTestCase {

	/**
	 * Adds a role to group RG0001 under application FRAMEWORK; APP_IDS is a '#'-joined list of
	 * module and resource ids, or empty for none.
	 */
	private void addRole(String id, String name, String appIds) throws Exception {
		request.removeAllParameters();
		request.setParameter("PARENT_ID", "RG0001");
		request.setParameter("Role_ROLE_ID", id);
		request.setParameter("Role_CNAME", name);
		request.setParameter("Role_APP_ID", "FRAMEWORK");
		request.setParameter("APP_IDS", appIds);
		execute("/role/role_add.action");
	}

	@Test
	public void roleIsAddedGivenResourcesModifiedAndDeleted() throws Exception {
		login("admin", "admin123");
		addRole("T_R1", "测试角色一", "M_ROLE#RES_ROLE");
		addRole("T_R2", "测试角色二", "");
		// Ids granted while adding are saved at once, as the module link for M_ROLE shows.
		assertEquals("1", queryString("SELECT COUNT(*) FROM PUB_ROLE_MODULE_RELA WHERE ROLE_ID = 'T_R1' AND MODULE_ID = 'M_ROLE'"));

		request.removeAllParameters();
		request.setParameter("ROLE_ID", "T_R1");
		request.setParameter("APP_IDS", "RES_ROLE#RES_ROLEGROUP");
		// Exactly two rows for T_R1 after granting two resources means RES_ROLE is held once, not
		// twice.
		execute("/role/role_allotResource.action");
		assertEquals("2", queryString("SELECT COUNT(*) FROM PUB_ROLE_RESOURCE WHERE ROLE_ID = 'T_R1'"));

		request.removeAllParameters();
		request.setParameter("Role_ROLE_ID", "T_R1");
		request.setParameter("Role_CNAME", "测试角色甲");
		request.setParameter("APP_IDS", "M_ROLE#RES_ROLE#RES_ROLEGROUP");
		execute("/role/role_modify.action");
		assertEquals("测试角色甲", queryString("SELECT CNAME FROM PUB_ROLE WHERE ROLE_ID = 'T_R1'"));

		String rela = queryString("SELECT ID FROM PUB_ROLE_GROUP_RELA WHERE ROLE_ID = 'T_R2'");
		request.removeAllParameters();
		// Each IDS entry is a role id and its group-link id joined by '!'.
		request.setParameter("IDS", "T_R2!" + rela);
		request.setParameter("PARENT_ID", "RG0001");
		execute("/role/role_deleteBatch.action");
		assertNull(queryString("SELECT ROLE_ID FROM PUB_ROLE WHERE ROLE_ID = 'T_R2'"));
		assertNull(queryString("SELECT ID FROM PUB_ROLE_GROUP_RELA WHERE ROLE_ID = 'T_R2'"));
		// 删除后转到角色组的角色列表
		assertTrue(request.getAttribute("dataList").toString().contains("测试角色甲"));
		// The list shown after deletion keeps the renamed role and drops the deleted one.
		assertTrue(!request.getAttribute("dataList").toString().contains("测试角色二"));

		request.removeAllParameters();
		request.setParameter("ROLE_ID", "T_R1");
		assertEquals("queryAllotResource", execute("/role/role_queryAllotResource.action"));
		String own = (String) request.getAttribute("ownResource");
		// ownResource wraps every id in '#', so searching for "#id#" matches whole ids only:
		// "#RES_ROLE#" cannot match inside "#RES_ROLEGROUP#".
		assertTrue(own.contains("#M_ROLE#") && own.contains("#RES_ROLE#") && own.contains("#RES_ROLEGROUP#"));
	}

	@Test
	public void roleInTwoGroupsIsListedOnce() throws Exception {
		login("admin", "admin123");
		// R0001 gets a second group link; the finally block removes it so other tests see the
		// original data.
		update("INSERT INTO PUB_ROLE_GROUP_RELA (ID, GROUP_ID, ROLE_ID) VALUES ('T_RGR', 'T_RG', 'R0001')");
		try {
			request.removeAllParameters();
			execute("/role/role_query.action");
			// Being in two groups must not make R0001 appear twice in the full role list.
			assertEquals(1, ((DataList) request.getAttribute("dataList")).stream()
					.filter(d -> "R0001".equals(((Data) d).getString("ROLE_ID"))).count());
			request.setParameter("Role_CNAME", "系统管理员");
			execute("/role/role_queryByCondition.action");
			// A query by the role's name must also give one row.
			assertEquals(1, ((DataList) request.getAttribute("dataList")).size());
		} finally {
			update("DELETE FROM PUB_ROLE_GROUP_RELA WHERE ID = 'T_RGR'");
		}
	}
}
