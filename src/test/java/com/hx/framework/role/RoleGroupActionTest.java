/*
 * Walks one role group through its life. It creates a top-level group, adds a child, and edits the
 * child. It then assigns two roles to the parent and removes them in a batch. Generated ids are
 * read back from PUB_ROLE_GROUP by name and parent, and each step clears the request parameters so
 * earlier values do not leak.
 */
package com.hx.framework.role;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.hx.framework.FrameworkTestCase;

import hx.database.databean.DataList;

import org.junit.Test;

/**
 * 角色组：建组及子组，给组分配角色，再移除
 */
public class RoleGroupActionTest extends FrameworkTestCase {

	@Test
	public void groupWithChildGetsRolesAndLosesThem() throws Exception {
		login("admin", "admin123");
		request.removeAllParameters();
		request.setParameter("RoleGroup_CNAME", "测试组");
		execute("/role/roleGroup_add.action");
		// Top-level groups have PARENT_ID '0', which is how the new group is told apart from its
		// child.
		String gid = queryString("SELECT ID FROM PUB_ROLE_GROUP WHERE CNAME = '测试组' AND PARENT_ID = '0'");
		request.removeAllParameters();
		request.setParameter("RoleGroup_CNAME", "测试子组");
		request.setParameter("PARENT_ID", gid);
		execute("/role/roleGroup_add.action");
		// 添加后转到上级组的子组列表
		assertEquals(1, ((DataList) request.getAttribute("dataList")).size());
		request.removeAllParameters();
		request.setParameter("PARENT_ID", gid);
		execute("/role/roleGroup_queryChildren.action");
		assertEquals("测试子组", ((DataList) request.getAttribute("dataList")).getData(0).getString("CNAME"));
		// 修改时清空的备注也保存
		String cid = queryString("SELECT ID FROM PUB_ROLE_GROUP WHERE PARENT_ID = '" + gid + "'");
		update("UPDATE PUB_ROLE_GROUP SET MEMO = '旧备注' WHERE ID = '" + cid + "'");
		request.removeAllParameters();
		request.setParameter("PARENT_ID", gid);
		request.setParameter("RoleGroup_ID", cid);
		request.setParameter("RoleGroup_CNAME", "测试子组");
		request.setParameter("RoleGroup_MEMO", "");
		execute("/role/roleGroup_modify.action");
		assertNull(queryString("SELECT MEMO FROM PUB_ROLE_GROUP WHERE ID = '" + cid + "'"));

		request.removeAllParameters();
		request.setParameter("RoleGroupRela_GROUP_ID", gid);
		// Role ids are joined with '#'; here two roles go to one group.
		request.setParameter("RoleGroupRela_IDS", "R0001#R0002");
		execute("/role/roleGroup_allotRole.action");
		request.removeAllParameters();
		request.setParameter("ID", gid);
		assertEquals("ownRoleList", execute("/role/roleGroup_queryRoles.action"));
		DataList roles = (DataList) request.getAttribute("dataList");
		assertEquals(2, roles.size());

		request.removeAllParameters();
		request.setParameter("GROUP_ID", gid);
		// Removal takes relation ids (RELA_ID), not role ids, again joined with '#'.
		request.setParameter("IDS", roles.getData(0).getString("RELA_ID") + "#" + roles.getData(1).getString("RELA_ID"));
		execute("/role/roleGroup_removeBatch.action");
		// queryString yields null once no relation row is left; the action then lists the group's
		// roles, now none.
		assertNull(queryString("SELECT ID FROM PUB_ROLE_GROUP_RELA WHERE GROUP_ID = '" + gid + "'"));
		assertEquals(0, ((DataList) request.getAttribute("dataList")).size());
	}
}
