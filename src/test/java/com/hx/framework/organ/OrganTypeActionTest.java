/*
 * Tests organisation-type management through the organType actions; add posts the ID, name and
 * type code and expects the 'query' result. One test takes a type through search by code, rename,
 * detail view and delete. The other test checks batch deletion with an empty ID list and with a
 * '#'-joined one. Results are read from request attributes or counted in PUB_ORGAN_TYPE.
 */
package com.hx.framework.organ;

import static org.junit.Assert.assertEquals;

import com.hx.framework.FrameworkTestCase;

import hx.database.databean.Data;
import hx.database.databean.DataList;

import org.junit.Test;

/**
 * 组织类型的新增、查询、修改、查看、删除
 */
public class OrganTypeActionTest extends FrameworkTestCase {

	private void add(String id, String name, String code) throws Exception {
		request.removeAllParameters();
		request.setParameter("OrganType_ID", id);
		request.setParameter("OrganType_CNAME", name);
		request.setParameter("OrganType_TYPE_CODE", code);
		assertEquals("query", execute("/organ/organType_add.action"));
	}

	@Test
	public void addSearchModifyViewAndDelete() throws Exception {
		login("admin", "admin123");
		add("101", "测试类型", "T101");
		request.removeAllParameters();
		// Searching by the code T101 must return only the new row.
		request.setParameter("OrganType_TYPE_CODE", "T101");
		execute("/organ/organType_queryByCondition.action");
		DataList found = (DataList) request.getAttribute("dataList");
		assertEquals(1, found.size());
		assertEquals("测试类型", found.getData(0).getString("CNAME"));

		request.removeAllParameters();
		request.setParameter("OrganType_ID", "101");
		request.setParameter("OrganType_CNAME", "改名类型");
		execute("/organ/organType_modify.action");
		request.removeAllParameters();
		// flag picks the result that queryDetail returns, here 'detail'.
		request.setParameter("flag", "detail");
		request.setParameter("ID", "101");
		assertEquals("detail", execute("/organ/organType_queryDetail.action"));
		assertEquals("改名类型", ((Data) request.getAttribute("data")).getString("CNAME"));

		request.removeAllParameters();
		request.setParameter("ID", "101");
		execute("/organ/organType_delete.action");
		// ID is compared as a number here, unlike the quoted IDs used for other tables.
		assertEquals("0", queryString("SELECT COUNT(*) FROM PUB_ORGAN_TYPE WHERE ID = 101"));
	}

	@Test
	public void batchDeleteRemovesTheSelectedAndNothingWhenNoneIsSelected() throws Exception {
		login("admin", "admin123");
		add("102", "类型甲", "T102");
		add("103", "类型乙", "T103");
		request.removeAllParameters();
		// An empty IDS value must delete nothing, so both rows stay.
		request.setParameter("IDS", "");
		execute("/organ/organType_deleteBatch.action");
		assertEquals("2", queryString("SELECT COUNT(*) FROM PUB_ORGAN_TYPE WHERE ID IN (102, 103)"));
		request.removeAllParameters();
		request.setParameter("IDS", "102#103");
		execute("/organ/organType_deleteBatch.action");
		assertEquals("0", queryString("SELECT COUNT(*) FROM PUB_ORGAN_TYPE WHERE ID IN (102, 103)"));
	}
}
