/*
 * Calls OrganHandler directly on one connection to check level codes as organs are added and
 * moved. add inserts a row under the given parent. move builds a Data keyed on PUB_ORGAN.ID and
 * passes it to changeOrg. After each step, ORG_LEVEL_CODE is read back with SQL.
 */
package com.hx.framework.organ;

import static org.junit.Assert.assertEquals;

import com.hx.framework.FrameworkTestCase;

import hx.database.databean.Data;
import hx.database.manager.ConnectionManager;

import java.sql.Connection;

import org.junit.Test;

/**
 * 层次码的规则：顶级为自身编号，下级为上级层次码加逗号加自身编号；调整上级时改写整棵子树
 */
public class OrganHandlerTest extends FrameworkTestCase {

	private OrganHandler handler = new OrganHandler();

	private void add(Connection conn, String id, String parentId) throws Exception {
		Data data = new Data();
		data.add("ID", id);
		data.add("PARENT_ID", parentId);
		data.add("STATUS", "1");
		handler.add(conn, data);
	}

	private void move(Connection conn, String id, String parentId) throws Exception {
		Data data = new Data();
		data.setEntityName("PUB_ORGAN");
		// Unlike add, changeOrg is given the table name and the key column on the Data.
		data.setPrimaryKey(new String[]{"ID"});
		data.add("ID", id);
		data.add("PARENT_ID", parentId);
		handler.changeOrg(conn, data);
	}

	private static String code(String id) throws Exception {
		return queryString("SELECT ORG_LEVEL_CODE FROM PUB_ORGAN WHERE ID = '" + id + "'");
	}

	@Test
	public void levelCodesFollowTheTree() throws Exception {
		// try-with-resources closes the connection even when an assertion fails.
		try (Connection conn = ConnectionManager.getConnection()) {
			add(conn, "LC_R", "0");
			add(conn, "LC_A", "LC_R");
			add(conn, "LC_A1", "LC_A");
			add(conn, "LC_AB", "LC_R");    // 编号以 LC_A 开头，但不在 LC_A 之下
			assertEquals("LC_R", code("LC_R"));
			assertEquals("LC_R,LC_A,LC_A1", code("LC_A1"));

			// Moving LC_A under LC_AB rewrites the codes of LC_A and its child LC_A1, while LC_AB
			// keeps 'LC_R,LC_AB'. LC_AB shares the text prefix LC_A but must not be moved with it.
			move(conn, "LC_A", "LC_AB");
			assertEquals("LC_R,LC_AB,LC_A", code("LC_A"));
			assertEquals("LC_R,LC_AB,LC_A,LC_A1", code("LC_A1"));
			assertEquals("LC_R,LC_AB", code("LC_AB"));

			// Moving LC_AB to '0' makes it top-level, so its whole subtree loses the LC_R prefix
			// while LC_R itself is unchanged.
			move(conn, "LC_AB", "0");
			assertEquals("LC_AB,LC_A,LC_A1", code("LC_A1"));
			assertEquals("LC_R", code("LC_R"));
		}
	}
}
