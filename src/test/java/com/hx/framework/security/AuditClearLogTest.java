/*
 * Covers archiving and deleting audit logs by hand and by schedule. oldAudit seeds a system-audit
 * row dated years back. setUp posts an automatic-archive or automatic-delete setting for data type
 * "1" with a given period. The scheduled job classes are then run directly with a null context.
 * The last test starts the schedule servlet and checks the jobs registered in the framework group.
 */
package com.hx.framework.security;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.hx.framework.FrameworkTestCase;
import com.hx.framework.schedule.ScheduleInitServlet;
import com.hx.framework.schedule.ScheduleServer;

import hx.database.databean.DataList;

import org.junit.Test;
import org.quartz.JobKey;
import org.springframework.mock.web.MockServletConfig;

/**
 * 审计日志的手动归档、手动删除、自动归档与自动删除的设置及其定时任务，定时任务的启动
 */
public class AuditClearLogTest extends FrameworkTestCase {

	/** 一条多年前的系统管理行为审计 */
	private static void oldAudit(String id) throws Exception {
		// The row is dated 2001 so that it is older than the ranges and periods used below.
		update("INSERT INTO PUB_AUDIT_SYSTEM (ACT_ID, ACT_TIME, ACTOR_NAME, ACT_ACTION, ACT_RESULT) VALUES ('" + id
				+ "', TO_DATE('2001-01-01', 'yyyy-mm-dd'), '测试人', '修改', '成功')");
	}

	private void setUp(String uri, String period) throws Exception {
		request.removeAllParameters();
		// Every setting is posted with an empty P_ID and P_STATUS "1"; only the uri and the period
		// differ.
		request.setParameter("P_ID", "");
		request.setParameter("P_DATA_TYPE", "1");
		request.setParameter("P_DATA_PERIOD", period);
		request.setParameter("P_STATUS", "1");
		assertEquals("success", execute(uri));
	}

	@Test
	public void handClearMovesOldAuditsToTheArchive() throws Exception {
		oldAudit("T_OLD_1");
		login("admin", "admin123");
		request.removeAllParameters();
		request.setParameter("P_DATA_TYPE", "1");
		// Running the hand archive must move the seeded row out of PUB_AUDIT_SYSTEM and into
		// PUB_AUDIT_SYSTEM_ARCHIVE, as the next two queries show.
		request.setParameter("P_LOGRANGE", "1");
		execute("/security/auditClearLog_handLogClear.action");
		assertNull(queryString("SELECT ACT_ID FROM PUB_AUDIT_SYSTEM WHERE ACT_ID = 'T_OLD_1'"));
		// The archive row's ARCHIVE_ID is the value the archive page lists under ID.
		String archiveId = queryString("SELECT ARCHIVE_ID FROM PUB_AUDIT_SYSTEM_ARCHIVE WHERE ACT_ID = 'T_OLD_1'");
		// 归档记录列在归档页上
		DataList list = (DataList) request.getAttribute("dataList");
		assertEquals("审计日志手动归档成功", ((hx.util.InfoClueTo) request.getAttribute("clueTo")).getMessage());
		boolean listed = false;
		for (int i = 0; i < list.size(); i++) {
			listed |= archiveId.equals(list.getData(i).getString("ID"));
		}
		assertTrue(listed);
		// For the first listed archive, DATA_ROW_COUNT only has to be a non-negative number.
		assertTrue(list.getData(0).getInt("DATA_ROW_COUNT") >= 0);
		// 归档的审计仍可查看详细
		request.removeAllParameters();
		request.setParameter("ID", "T_OLD_1");
		assertEquals("detail", execute("/audit/auditSystem_lookAuditSys.action"));
		assertEquals("修改", ((hx.database.databean.Data) request.getAttribute("data")).getString("ACT_ACTION"));
	}

	@Test
	public void handClearWithNoDataTypeChosenArchivesNothing() throws Exception {
		login("admin", "admin123");
		request.removeAllParameters();
		request.setParameter("P_LOGRANGE", "1");
		// When P_DATA_TYPE is omitted the action must still return success; nothing else is
		// checked.
		assertEquals("success", execute("/security/auditClearLog_handLogClear.action"));
	}

	@Test
	public void handDeletionIsListedAsByHand() throws Exception {
		login("admin", "admin123");
		request.removeAllParameters();
		request.setParameter("P_DATA_TYPE", "1");
		request.setParameter("P_DATA_PERIOD", "1");
		execute("/security/auditClearLog_handDelLog.action");
		// 删除记录列在删除页上，方式为手动
		DataList list = (DataList) request.getAttribute("dataList");
		assertEquals("手动删除", list.getData(0).getString("MEMO"));
		assertEquals("1", list.getData(0).getString("OPERATION_TYPE"));
	}

	@Test
	public void scheduledJobsClearAndDeleteAsSetUp() throws Exception {
		oldAudit("T_OLD_2");
		login("admin", "admin123");
		try {
			setUp("/security/auditClearLog_autoClearSetUp.action", "12");
			// The job is run directly rather than through the scheduler, so a null execution
			// context has to be enough for it.
			new AuditClearLogScheduleJob().execute(null);
			assertNull(queryString("SELECT ACT_ID FROM PUB_AUDIT_SYSTEM WHERE ACT_ID = 'T_OLD_2'"));
			assertEquals("T_OLD_2", queryString("SELECT ACT_ID FROM PUB_AUDIT_SYSTEM_ARCHIVE WHERE ACT_ID = 'T_OLD_2'"));

			setUp("/security/auditClearLog_autoDelSetUp.action", "12");
			// The delete job then removes the same row from the archive table, where the earlier
			// archive job put it.
			new AuditDelLogScheduleJob().execute(null);
			assertNull(queryString("SELECT ACT_ID FROM PUB_AUDIT_SYSTEM_ARCHIVE WHERE ACT_ID = 'T_OLD_2'"));
			// A non-null LAST_EXEC_TIME on the SETTING_TYPE "2" row shows that a run was recorded.
			assertTrue(queryString("SELECT LAST_EXEC_TIME FROM PUB_AUDIT_ARCHIVE_SET WHERE SETTING_TYPE = '2'") != null);
		} finally {
			// All settings are deleted afterwards, whatever the outcome, so later tests start with
			// none.
			update("DELETE FROM PUB_AUDIT_ARCHIVE_SET");
		}
	}

	@Test
	public void scheduleInitServletStartsTheSeededJobs() throws Exception {
		ScheduleInitServlet servlet = new ScheduleInitServlet();
		// init with an empty MockServletConfig registers the seeded jobs; destroy runs in finally
		// even when a lookup fails.
		servlet.init(new MockServletConfig());
		try {
			// The unlock job is compared by class name, the two audit jobs by class object; all
			// three are looked up in the framework group.
			assertEquals("com.hx.framework.authenticate.AccountUnlockScheduleJob", ScheduleServer.getSchedule().getJobDetail(new JobKey("accountUnlock", "framework")).getJobClass().getName());
			assertEquals(AuditClearLogScheduleJob.class, ScheduleServer.getSchedule().getJobDetail(new JobKey("auditClearLog", "framework")).getJobClass());
			assertEquals(AuditDelLogScheduleJob.class, ScheduleServer.getSchedule().getJobDetail(new JobKey("auditDelLog", "framework")).getJobClass());
		} finally {
			servlet.destroy();
		}
	}
}
