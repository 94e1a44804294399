/*
 * Tests organisation management through its actions and then checks PUB_ORGAN directly with SQL.
 * add posts the form fields, expects the 'query' result and finds the new ID by ORG_CODE, so each
 * test uses its own codes (T1*, T2*, ...). The checks cover the level code (ancestor IDs joined by
 * commas), the extended-property XML, the tree and the child list. They also cover deletion by
 * status, forced deletion and moving a subtree to a new parent.
 */
package com.hx.framework.organ;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.hx.framework.FrameworkTestCase;

import hx.code.Code;
import hx.code.CodeList;
import hx.database.databean.DataList;

import org.junit.Test;

/**
 * 组织机构的管理：新增、树与下级列表、修改、删除、调整上级
 */
public class OrganActionTest extends FrameworkTestCase {

	/** 经由页面的新增动作在 parentId 下新增组织，返回其编号 */
	private String add(String parentId, String code) throws Exception {
		request.removeAllParameters();
		request.setParameter("PARENT_ID", parentId);
		request.setParameter("Organ_CNAME", "组织" + code);
		request.setParameter("Organ_ORG_CODE", code);
		request.setParameter("Organ_ORG_TYPE", "2");
		// ORG_WEBSITE has no Organ_ prefix; its value is saved into the EXTEND_PROPS XML that is
		// checked below.
		request.setParameter("ORG_WEBSITE", "http://" + code);
		assertEquals("query", execute("/organ/organ_add.action"));
		// ORG_CODE is the lookup key, so the codes passed to add must differ across the whole
		// database.
		return queryString("SELECT ID FROM PUB_ORGAN WHERE ORG_CODE = '" + code + "'");
	}

	private String levelCode(String id) throws Exception {
		return queryString("SELECT ORG_LEVEL_CODE FROM PUB_ORGAN WHERE ID = '" + id + "'");
	}

	@Test
	public void addedOrgansShowInTreeAndChildrenList() throws Exception {
		login("admin", "admin123");
		String a = add("0", "T1A");
		add("0", "T1B");
		String c = add(a, "T1C");
		// The level code of a top-level organ's child is the parent ID, a comma and its own ID,
		// e.g. 'idA,idC'. The '0' parent is not included.
		assertEquals(a + "," + c, levelCode(c));
		assertTrue(queryString("SELECT EXTEND_PROPS FROM PUB_ORGAN WHERE ID = '" + c + "'").contains("<prop code=\"ORG_WEBSITE\"><data value=\"http://T1C\"/></prop>"));

		request.removeAllParameters();
		request.setParameter("treeDispatcher", "tree");
		assertEquals("tree", execute("/organ/organ_generateTree.action"));
		int found = 0;
		// Exactly one tree code must match on value, parent value and rem, and rem carries the
		// level code.
		for (Code code : (CodeList) request.getAttribute("dataList")) {
			if (code.getValue().equals(c) && code.getParentValue().equals(a) && code.getRem().equals(a + "," + c)) found++;
		}
		assertEquals(1, found);

		request.removeAllParameters();
		request.setParameter("PARENT_ID", a);
		assertEquals("success", execute("/organ/organ_queryChildrenPage.action"));
		DataList children = (DataList) request.getAttribute("dataList");
		// Only direct children of a are listed, so T1B, which sits at the top level, is not
		// counted.
		assertEquals(1, children.size());
		assertEquals("组织T1C", children.getData(0).getString("CNAME"));
	}

	@Test
	public void modifyThenDeleteLeafAndBatch() throws Exception {
		login("admin", "admin123");
		String a = add("0", "T2A");
		String b = add("0", "T2B");
		String c = add("0", "T2C");
		request.removeAllParameters();
		request.setParameter("Organ_ID", a);
		request.setParameter("PARENT_ID", "0");
		request.setParameter("Organ_CNAME", "改名组织");
		assertEquals("query", execute("/organ/organ_modify.action"));
		assertEquals("改名组织", queryString("SELECT CNAME FROM PUB_ORGAN WHERE ID = '" + a + "'"));

		request.removeAllParameters();
		request.setParameter("ID", a);
		// Deleting does not remove the row; the count below expects all three organs to end up
		// with STATUS '3'.
		execute("/organ/organ_delete.action");
		request.removeAllParameters();
		// Batch IDs are joined with '#'.
		request.setParameter("IDS", b + "#" + c);
		execute("/organ/organ_deleteBatch.action");
		assertEquals("3", queryString("SELECT COUNT(*) FROM PUB_ORGAN WHERE STATUS = '3' AND ORG_CODE IN ('T2A', 'T2B', 'T2C')"));
	}

	@Test
	public void forcedDeleteRefusesAnOrganWithChildrenAndRemovesALeaf() throws Exception {
		login("admin", "admin123");
		String a = add("0", "T3A");
		String b = add(a, "T3B");
		// A role link on the child lets the test check that forced deletion also removes related
		// rows.
		update("INSERT INTO PUB_ORG_ROLE_RELA (ID, ORG_ID, ROLE_ID) VALUES ('T3_OR', '" + b + "', 'R0002')");
		request.removeAllParameters();
		request.setParameter("IDS", a);
		execute("/organ/organ_deleteForce.action");
		// a still has a child, so forced deletion leaves it in place and its level code can still
		// be read back.
		assertNotNull(levelCode(a));
		request.removeAllParameters();
		request.setParameter("IDS", b);
		execute("/organ/organ_deleteForce.action");
		// A leaf is removed outright, and its PUB_ORG_ROLE_RELA row is removed with it.
		assertEquals("0", queryString("SELECT COUNT(*) FROM PUB_ORGAN WHERE ID = '" + b + "'"));
		assertEquals("0", queryString("SELECT COUNT(*) FROM PUB_ORG_ROLE_RELA WHERE ID = 'T3_OR'"));
	}

	@Test
	public void changeOrgMovesAnOrganWithItsSubtree() throws Exception {
		login("admin", "admin123");
		String a = add("0", "T4A");
		String b = add("0", "T4B");
		String c = add(b, "T4C");
		request.removeAllParameters();
		request.setParameter("Organ_ID", b);
		request.setParameter("Organ_PARENT_ID", a);
		// Organ_PARENT_ID names the new parent; c, the child of b, must move along with b.
		execute("/organ/organ_changeOrg.action");
		assertEquals(a, queryString("SELECT PARENT_ID FROM PUB_ORGAN WHERE ID = '" + b + "'"));
		// c's level code is rebuilt from the new chain: a, then b, then c.
		assertEquals(a + "," + b + "," + c, levelCode(c));
	}
}
