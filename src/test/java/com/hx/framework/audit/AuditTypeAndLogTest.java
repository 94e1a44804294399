/*
 * Exercises the audit action-type and log actions through their URLs and checks the database after
 * each step. One test adds a type, repeats the add to hit the duplicate path, renames and deletes
 * it; the other seeds one row in each log table and runs the same query-then-delete loop over
 * both.
 */
package com.hx.framework.audit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.hx.framework.FrameworkTestCase;

import hx.database.databean.DataList;

import org.junit.Test;

/**
 * 审计行为类型的增、改、删；两种日志的查询与删除
 */
public class AuditTypeAndLogTest extends FrameworkTestCase {

	@Test
	public void actionTypeIsAddedModifiedAndDeleted() throws Exception {
		login("admin", "admin123");
		request.removeAllParameters();
		request.setParameter("TYPE_CNAME", "测试行为");
		request.setParameter("TYPE_TYPE_CODE", "T_ACT");
		assertEquals("success", execute("/audit/auditType_add.action"));
		// The new type's id is read back by its code, and the unchanged parameters let the
		// repeated add below hit the duplicate case.
		String id = queryString("SELECT ID FROM PUB_AUDIT_ACT_TYPE WHERE TYPE_CODE = 'T_ACT'");
		// 同名同编码的类型不再新增
		assertEquals("adderror", execute("/audit/auditType_add.action"));

		request.removeAllParameters();
		request.setParameter("TYPE_ID", id);
		request.setParameter("TYPE_CNAME", "改名行为");
		assertEquals("modifyjsp", execute("/audit/auditType_modify.action"));
		assertEquals("改名行为", queryString("SELECT CNAME FROM PUB_AUDIT_ACT_TYPE WHERE ID = '" + id + "'"));

		request.removeAllParameters();
		request.setParameter("deleteuuid", "#" + id);
		execute("/audit/auditType_delete.action");
		assertNull(queryString("SELECT ID FROM PUB_AUDIT_ACT_TYPE WHERE ID = '" + id + "'"));
	}

	@Test
	public void logsOfBothKindsAreSearchedAndDeleted() throws Exception {
		update("INSERT INTO PUB_LOG (LOG_ID, LOG_TIME, LOG_LEVEL, LOG_CONTENT) VALUES ('T_LOG_1', SYSDATE, 'ERROR', '测试日志甲')");
		update("INSERT INTO PUB_LOG_SYSTEM (LOG_ID, LOG_TIME, LOG_LEVEL, LOG_CONTENT) VALUES ('T_LOGSYS_1', SYSDATE, 'WARN', '测试日志乙')");
		login("admin", "admin123");
		// Each kind lists the action name prefix, the query parameter prefix, the seeded content,
		// its id and its table.
		String[][] kinds = { { "log", "LOGFIND_", "测试日志甲", "T_LOG_1", "PUB_LOG" },
				{ "logSystem", "LOGSYSEM_", "测试日志乙", "T_LOGSYS_1", "PUB_LOG_SYSTEM" } };
		for (String[] kind : kinds) {
			request.removeAllParameters();
			request.setParameter(kind[1] + "LOG_CONTENT", kind[2]);
			execute("/log/" + kind[0] + "_query.action");
			DataList found = (DataList) request.getAttribute("dataList");
			// Exactly one match is expected, so the seeded content text must not occur in any
			// other log row.
			assertEquals(1, found.size());
			assertEquals(kind[3], found.getData(0).getString("LOG_ID"));

			request.removeAllParameters();
			request.setParameter("deleteuuid", "#" + kind[3]);
			execute("/log/" + kind[0] + "_delete.action");
			assertNull(queryString("SELECT LOG_ID FROM " + kind[4] + " WHERE LOG_ID = '" + kind[3] + "'"));
		}
	}
}
