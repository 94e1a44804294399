/*
 * Takes one position grade, with grade 3, through add, list search, modify, detail view and delete
 * using the positionGrade actions. Its generated ID is found in PUB_POSITION_GRADE by PG_CODE and
 * used for the later steps.
 */
package com.hx.framework.positiongrade;

import static org.junit.Assert.assertEquals;

import com.hx.framework.FrameworkTestCase;

import hx.database.databean.Data;
import hx.database.databean.DataList;

import org.junit.Test;

/**
 * 职级：新增、列表、查询、修改、查看、删除
 */
public class PositionGradeActionTest extends FrameworkTestCase {

	@Test
	public void addSearchModifyViewAndDeletePositionGrades() throws Exception {
		login("admin", "admin123");
		request.removeAllParameters();
		request.setParameter("P_PG_CODE", "PGA_PG1");
		request.setParameter("P_CNAME", "测试职级甲");
		request.setParameter("P_SEQ_NUM", "1");
		request.setParameter("P_GRADE", "3");
		assertEquals("success", execute("/positiongrade/positionGrade_positionGradeAdd.action"));
		String id = queryString("SELECT ID FROM PUB_POSITION_GRADE WHERE PG_CODE = 'PGA_PG1'");

		request.removeAllParameters();
		// List filters use lowercase p_ names, and the shortened name and code must match only the
		// new grade.
		request.setParameter("p_CNAME", "测试职级");
		request.setParameter("p_PG_CODE", "PGA_PG");
		execute("/positiongrade/positionGrade_positionGradeList.action");
		DataList found = (DataList) request.getAttribute("dataList");
		assertEquals(1, found.size());
		assertEquals(id, found.getData(0).getString("ID"));

		request.removeAllParameters();
		request.setParameter("P_ID", id);
		request.setParameter("P_CNAME", "测试职级乙");
		// PG_CODE is sent again unchanged along with the new name.
		request.setParameter("P_PG_CODE", "PGA_PG1");
		execute("/positiongrade/positionGrade_positionGradeModify.action");
		request.removeAllParameters();
		request.setParameter("ID", id);
		// jsp names the result that positionGradeDetailed returns, here 'detailed'.
		request.setParameter("jsp", "detailed");
		assertEquals("detailed", execute("/positiongrade/positionGrade_positionGradeDetailed.action"));
		assertEquals("测试职级乙", ((Data) request.getAttribute("data")).getString("CNAME"));

		request.removeAllParameters();
		// The ID and name lists are '#'-joined; here each holds one real entry next to an empty
		// one.
		request.setParameter("deleteid", "#" + id);
		request.setParameter("CNAMES", "测试职级乙#");
		execute("/positiongrade/positionGrade_positionGradeDelete.action");
		assertEquals("0", queryString("SELECT COUNT(*) FROM PUB_POSITION_GRADE WHERE ID = '" + id + "'"));
	}
}
