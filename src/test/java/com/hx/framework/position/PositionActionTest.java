/*
 * Takes one position through add, list search, modify, detail view and delete using the position
 * actions. The generated ID is found in PUB_POSITION by its POST_CODE, and that ID drives the
 * later steps.
 */
package com.hx.framework.position;

import static org.junit.Assert.assertEquals;

import com.hx.framework.FrameworkTestCase;

import hx.database.databean.Data;
import hx.database.databean.DataList;

import org.junit.Test;

/**
 * 职务：新增、列表、查询、修改、查看、删除
 */
public class PositionActionTest extends FrameworkTestCase {

	@Test
	public void addSearchModifyViewAndDeletePositions() throws Exception {
		login("admin", "admin123");
		request.removeAllParameters();
		request.setParameter("P_POST_CODE", "PA_POS1");
		request.setParameter("P_CNAME", "测试职务甲");
		request.setParameter("P_SEQ_NUM", "1");
		assertEquals("success", execute("/position/position_positionAdd.action"));
		String id = queryString("SELECT ID FROM PUB_POSITION WHERE POST_CODE = 'PA_POS1'");

		request.removeAllParameters();
		// Search fields use a lowercase p_ prefix, unlike the P_ fields of add and modify. A
		// shortened name and code must still find exactly the one new row.
		request.setParameter("p_CNAME", "测试职务");
		request.setParameter("p_POST_CODE", "PA_POS");
		execute("/position/position_positionList.action");
		DataList found = (DataList) request.getAttribute("dataList");
		assertEquals(1, found.size());
		assertEquals(id, found.getData(0).getString("ID"));

		request.removeAllParameters();
		request.setParameter("P_ID", id);
		request.setParameter("P_CNAME", "测试职务乙");
		// POST_CODE is sent again together with the new name.
		request.setParameter("P_POST_CODE", "PA_POS1");
		execute("/position/position_positionModify.action");
		request.removeAllParameters();
		request.setParameter("ID", id);
		request.setParameter("jsp", "detailed");
		// jsp picks the result that positionDetailed returns, here 'detailed'.
		assertEquals("detailed", execute("/position/position_positionDetailed.action"));
		assertEquals("测试职务乙", ((Data) request.getAttribute("data")).getString("CNAME"));

		request.removeAllParameters();
		// deleteid and CNAMES are '#'-joined lists. Here each holds the one entry next to an empty
		// one, with the ID after the '#' and the name before it.
		request.setParameter("deleteid", "#" + id);
		request.setParameter("CNAMES", "测试职务乙#");
		execute("/position/position_positionDelete.action");
		assertEquals("0", queryString("SELECT COUNT(*) FROM PUB_POSITION WHERE ID = '" + id + "'"));
	}
}
