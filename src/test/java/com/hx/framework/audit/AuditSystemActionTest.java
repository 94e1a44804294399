/*
 * Drives the audit actions through the test harness. Each test logs in, fills request parameters,
 * runs an action URI, and then checks either the request attributes the action leaves or the
 * database rows. The search helper resets the query form before every search so earlier parameters
 * never change the next query. The export test reads the response bytes back as an HSSF workbook
 * to inspect cells.
 */
package com.hx.framework.audit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.hx.framework.FrameworkTestCase;

import hx.database.databean.Data;
import hx.database.databean.DataList;

import java.io.ByteArrayInputStream;

import org.apache.poi.hssf.usermodel.HSSFSheet;
import org.apache.poi.hssf.usermodel.HSSFWorkbook;
import org.junit.Test;

/**
 * 系统审计：登录留下的审计按人、操作与时间查询，查看、删除，登录统计，各类导出 Excel
 */
public class AuditSystemActionTest extends FrameworkTestCase {

	/** 审计页面的查询条件：操作人、操作、起始日期，其余为空 */
	private void search(String actor, String action, String start) {
		// The request object is reused across executes, so it is cleared first; a leftover ID or
		// deleteuuid would otherwise ride along into the next action.
		request.removeAllParameters();
		// The other filter fields are set to empty strings, so each one the page posts is present
		// but blank and adds no condition.
		for (String name : new String[] { "ACT_NAME", "ACT_OBJ_TYPE", "ACT_LEVEL", "ACT_RESULT", "ACT_MEMO", "ACT_END_TIME" }) {
			request.setParameter(name, "");
		}
		request.setParameter("SYSTEM_ACTOR_NAME", actor);
		// The actor goes into both SYSTEM_ACTOR_NAME and ACT_NAME, so whichever one an action
		// reads, it filters by the same person.
		request.setParameter("ACT_NAME", actor);
		request.setParameter("ACT_ACTION", action);
		request.setParameter("ACT_START_TIME", start);
	}

	@Test
	public void loginIsSearchedShownAndDeleted() throws Exception {
		// The first login is the audit the search should find; the admin login comes second so the
		// audit actions run under the admin session.
		login("zhangsan", "zhangsan123");
		login("admin", "admin123");
		search("zhangsan", "登录", "2000-01-01");
		assertEquals("success", execute("/audit/auditSystem_findUserLoginAction.action"));
		DataList found = (DataList) request.getAttribute("dataList");
		assertTrue(found.size() > 0);
		for (Object o : found) {
			// Every hit must carry the account in square brackets inside ACTOR_NAME, which shows
			// only that account's rows came back.
			assertTrue(((Data) o).getString("ACTOR_NAME").contains("[zhangsan]"));
		}
		String id = found.getData(0).getString("ACT_ID");

		// 日期在登录以后时查不到
		search("zhangsan", "登录", "2999-01-01");
		execute("/audit/auditSystem_findUserLoginAction.action");
		assertEquals(0, ((DataList) request.getAttribute("dataList")).size());

		// ID is added on top of the last search parameters; the detail action answers "detail" and
		// puts the row in the data attribute.
		request.setParameter("ID", id);
		assertEquals("detail", execute("/audit/auditSystem_lookAuditSys.action"));
		assertEquals("登录系统", ((Data) request.getAttribute("data")).getString("ACT_ACTION"));

		request.removeAllParameters();
		// deleteuuid takes ids each prefixed with '#', so a single id is sent as "#" plus the id.
		request.setParameter("deleteuuid", "#" + id);
		execute("/audit/auditSystem_delete.action");
		// queryString returns COUNT(*) as text, so a deleted row shows up as "0".
		assertEquals("0", queryString("SELECT COUNT(*) FROM PUB_AUDIT_SYSTEM WHERE ACT_ID = '" + id + "'"));
	}

	@Test
	public void loginStatisticCountsByOrgan() throws Exception {
		login("admin", "admin123");
		request.removeAllParameters();
		assertEquals("success", execute("/audit/auditSystem_statisticLogin.action"));
		// The expected count comes straight from the tables: successful login audits whose actor
		// belongs (IS_BELONG = '1') to organ HX001.
		String count = queryString("SELECT COUNT(*) FROM PUB_AUDIT_SYSTEM A JOIN PUB_ORG_PERSON_RELA OP ON OP.PERSON_ID = A.ACTOR_ID"
				+ " AND OP.IS_BELONG = '1' WHERE OP.ORG_ID = 'HX001' AND A.ACT_ACTION = '登录系统' AND A.ACT_RESULT = '成功'");
		// dataList1 holds per-organ success counts; the loop checks CNT for HX001, and the seen
		// flag requires that HX001 is listed at all.
		DataList ok = (DataList) request.getAttribute("dataList1");
		boolean seen = false;
		for (Object o : ok) {
			if ("HX001".equals(((Data) o).getString("ORG_ID"))) {
				assertEquals(count, ((Data) o).getString("CNT"));
				seen = true;
			}
		}
		assertTrue(seen);
	}

	@Test
	public void eachKindIsExportedToExcel() throws Exception {
		// The doubled quote in the SQL literal stores a single quote in ACTOR_NAME; the finally
		// block removes the row even when an assertion fails.
		update("INSERT INTO PUB_AUDIT (ACT_ID, ACT_TIME, ACTOR_NAME, ACT_ACTION, ACT_RESULT) VALUES ('T_PUB_1', SYSDATE, '测试人[o''neil]', '新增', '成功')");
		try {
			login("admin", "admin123");
			// Each pair is an export method and the action text expected in column 3 of the first
			// data row; null skips that data-row check.
			String[][] kinds = { { "exportUserLoginExcel", "登录系统" }, { "exportAdminExcel", null },
					{ "exportAccessControlExcel", null }, { "exportAuditPubExcel", "新增" } };
			for (String[] kind : kinds) {
				search("", "", "");
				execute("/audit/auditSystem_" + kind[0] + ".action");
				// The export writes the workbook into the response body; row 0 is the header,
				// whose first cell is the operation-time label.
				HSSFSheet sheet = new HSSFWorkbook(new ByteArrayInputStream(response.getContentAsByteArray())).getSheetAt(0);
				assertEquals("操作时间", sheet.getRow(0).getCell(0).getStringCellValue());
				if (kind[1] != null) {
					assertEquals(kind[1], sheet.getRow(1).getCell(3).getStringCellValue());
				}
			}
			// 按带单引号的操作人导出
			search("o'neil", "", "");
			execute("/audit/auditSystem_exportAuditPubExcel.action");
			HSSFSheet sheet = new HSSFWorkbook(new ByteArrayInputStream(response.getContentAsByteArray())).getSheetAt(0);
			// The quoted name must pass through the filter and reach column 1 of the first data
			// row unchanged.
			assertEquals("测试人[o'neil]", sheet.getRow(1).getCell(1).getStringCellValue());
		} finally {
			update("DELETE FROM PUB_AUDIT WHERE ACT_ID = 'T_PUB_1'");
		}
	}
}
