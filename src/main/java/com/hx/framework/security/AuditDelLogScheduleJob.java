/*
 * Quartz job that purges aged rows from the audit archive tables according to the setting of type
 * "2". For each data type listed there, it deletes matching archive rows older than the cutoff and
 * logs a success record with the deleted count. Nothing is copied, and the live tables are left
 * alone. The deletes, log records and the LAST_EXEC_TIME update share one DBTransaction committed
 * once; any exception rolls back and then writes one failure record per listed type.
 */
package com.hx.framework.security;

import com.hx.framework.common.Constants;
import com.hx.framework.security.vo.AuditArchiveSetVo;
import com.hx.framework.util.UtilDate;

import hx.database.databean.Data;
import hx.database.manager.ConnectionManager;
import hx.database.transaction.DBTransaction;
import hx.log.Log;
import hx.log.UtilLog;
import hx.util.DateUtility;
import hx.util.UUIDGenerator;

import java.sql.Connection;
import java.sql.SQLException;
import java.util.Arrays;
import java.util.List;

import org.quartz.Job;
import org.quartz.JobExecutionContext;
import org.quartz.JobExecutionException;

/**
 * Class : AuditDelLogScheduleJob
 */
public class AuditDelLogScheduleJob implements Job {
	private static Log log = UtilLog.getLog(AuditDelLogScheduleJob.class);

	public void run() {
		try {
			this.execute(null);
		} catch (JobExecutionException e) {
			log.logError("审计日志自动删除任务异常", e);
		}
	}

	@Override
	public void execute(JobExecutionContext arg0) throws JobExecutionException {
		Connection conn = null;
		DBTransaction db = null;
		AuditClearLogHandler handler = new AuditClearLogHandler();
		int months = 0;// 截止至多少个月之前的数据
		AuditArchiveSetVo vo = null;
		List<String> list = null;
		String curDate = DateUtility.getCurrentDate();
		String startDate = "";
		try {
			conn = ConnectionManager.getConnection();
			db = DBTransaction.getInstance(conn);
			vo = AuditClearLogHelper.getArchiveSet("2");
			if (vo != null) {// 获取表自动删除设置
				// The list is split on commas without trimming, and each part must equal a
				// DATA_TYPE constant exactly to select its category.
				String DATA_TYPE[] = vo.getDataType().split(",");// 数据类型
				list = Arrays.asList(DATA_TYPE);
				// 截止时间
				startDate = UtilDate.getStartDate(curDate, vo.getDataPeriod());
				months = vo.getDataPeriod();
				// The cutoff is compared with ACT_TIME as a quoted string literal on every
				// database, since no to_date branch is used here.
				String where = new StringBuilder(" ACT_TIME<'").append(startDate).append("'").toString();
				// 如果自动删除已启用
				if (vo != null && vo.getStatus().equals("1")) {
					if (list.contains(Constants.DATA_TYPE_ADMIN)) {
						// Here the UUID only identifies the clear-log record; no rows are tagged
						// with it, because nothing is archived.
						String ARCHIVE_ID = UUIDGenerator.getUUID();
						// Rows of the system archive table are split by ACT_ACTION into the same
						// categories the archiving job uses: other actions here, with access
						// control and login/logout below.
						int count = handler.deleteWhere(conn, "PUB_AUDIT_SYSTEM_ARCHIVE",
								new StringBuilder(
										" ACT_ACTION!='登录系统' AND ACT_ACTION!='退出系统' AND ACT_ACTION!='访问控制' AND ")
												.append(where).toString());
						handler.add(conn, ARCHIVE_ID, Constants.OPERATION_TYPE_AUTO, Constants.OPERATION_RESULT_SUCCESS, Constants.DATA_HANDLE_TYPE_DELETE, Constants.DATA_TYPE_ADMIN, count, "system", "自动删除",
								months);
					}
					if (list.contains(Constants.DATA_TYPE_ACCESS)) {
						String ARCHIVE_ID = UUIDGenerator.getUUID();
						int count = handler.deleteWhere(conn, "PUB_AUDIT_SYSTEM_ARCHIVE",
								new StringBuilder(" ACT_ACTION='访问控制' AND ").append(where).toString());
						handler.add(conn, ARCHIVE_ID, Constants.OPERATION_TYPE_AUTO, Constants.OPERATION_RESULT_SUCCESS, Constants.DATA_HANDLE_TYPE_DELETE, Constants.DATA_TYPE_ACCESS, count, "system", "自动删除",
								months);
					}
					if (list.contains(Constants.DATA_TYPE_LOGIN)) {
						String ARCHIVE_ID = UUIDGenerator.getUUID();
						int count = handler.deleteWhere(conn, "PUB_AUDIT_SYSTEM_ARCHIVE",
								new StringBuilder(" (ACT_ACTION='登录系统' or ACT_ACTION='退出系统') AND ").append(where)
										.toString());
						handler.add(conn, ARCHIVE_ID, Constants.OPERATION_TYPE_AUTO, Constants.OPERATION_RESULT_SUCCESS, Constants.DATA_HANDLE_TYPE_DELETE, Constants.DATA_TYPE_LOGIN, count, "system", "自动删除",
								months);
					}
					if (list.contains(Constants.DATA_TYPE_OPERATE)) {
						String ARCHIVE_ID = UUIDGenerator.getUUID();
						// The general audit archive has no action filter, so every row before the
						// cutoff is removed.
						int count = handler.deleteWhere(conn, "PUB_AUDIT_ARCHIVE", where);
						handler.add(conn, ARCHIVE_ID, Constants.OPERATION_TYPE_AUTO, Constants.OPERATION_RESULT_SUCCESS, Constants.DATA_HANDLE_TYPE_DELETE, Constants.DATA_TYPE_OPERATE, count, "system", "自动删除",
								months);
					}
					// 更新自动删除最新执行时间
					Data set = new Data();
					set.setEntityName("PUB_AUDIT_ARCHIVE_SET");
					set.setPrimaryKey(new String[] { "ID" });
					set.add("ID", vo.getId());
					set.add("LAST_EXEC_TIME", curDate);
					handler.store(conn, set);
					// The deletes and their log records are kept only if the run reaches this
					// commit.
					db.commit();
				}
			}
		} catch (Exception e) {
			log.logError("审计日志自动删除失败", e);
			try {
				if (db != null) {
					// The rollback restores all rows deleted in this run, and the failure records
					// are added after it.
					db.rollback();
				}
			} catch (SQLException e1) {
				e1.printStackTrace();
			}
			// 新增删除失败记录
			try {
				// When list is still null because the setting was never read, this throws and the
				// catch below only logs it.
				if (list.contains(Constants.DATA_TYPE_ADMIN)) {
					String ARCHIVE_ID = UUIDGenerator.getUUID();
					handler.add(conn, ARCHIVE_ID, Constants.OPERATION_TYPE_AUTO, Constants.OPERATION_RESULT_FAIL, Constants.DATA_HANDLE_TYPE_DELETE, Constants.DATA_TYPE_ADMIN, 0, "system", "自动删除失败", months);
				}
				if (list.contains(Constants.DATA_TYPE_ACCESS)) {
					String ARCHIVE_ID = UUIDGenerator.getUUID();
					handler.add(conn, ARCHIVE_ID, Constants.OPERATION_TYPE_AUTO, Constants.OPERATION_RESULT_FAIL, Constants.DATA_HANDLE_TYPE_DELETE, Constants.DATA_TYPE_ACCESS, 0, "system", "自动删除失败", months);
				}
				if (list.contains(Constants.DATA_TYPE_LOGIN)) {
					String ARCHIVE_ID = UUIDGenerator.getUUID();
					handler.add(conn, ARCHIVE_ID, Constants.OPERATION_TYPE_AUTO, Constants.OPERATION_RESULT_FAIL, Constants.DATA_HANDLE_TYPE_DELETE, Constants.DATA_TYPE_LOGIN, 0, "system", "自动删除失败", months);
				}
				if (list.contains(Constants.DATA_TYPE_OPERATE)) {
					String ARCHIVE_ID = UUIDGenerator.getUUID();
					handler.add(conn, ARCHIVE_ID, Constants.OPERATION_TYPE_AUTO, Constants.OPERATION_RESULT_FAIL, Constants.DATA_HANDLE_TYPE_DELETE, Constants.DATA_TYPE_OPERATE, 0, "system", "自动删除失败", months);
				}
			} catch (Exception e1) {
				log.logError("自动删除失败记录时出错", e1);
			}
		} finally {
			try {
				// The connection is closed on every path, including a disabled setting and a
				// failed run.
				if (conn != null && conn.isClosed() == false) {
					conn.close();
				}
			} catch (SQLException e) {
				log.logError("审计日志自动删除时关闭Connection错误!", e);
			}
		}
	}

}
