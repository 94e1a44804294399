/*
 * Quartz job that archives aged audit rows according to the setting of type "1". For each data
 * type listed there, it copies matching rows from a live table into its archive table, deletes the
 * same rows from the live table and logs a success record with the deleted count. Everything
 * shares one DBTransaction, committed once after the setting's LAST_EXEC_TIME is updated. Any
 * exception rolls back and writes one failure record per listed type; run lets the job be invoked
 * outside Quartz with a null context.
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
 * Class : AuditClearLogScheduleJob
 */
public class AuditClearLogScheduleJob implements Job {
	private static Log log = UtilLog.getLog(AuditClearLogScheduleJob.class);

	public void run() {
		try {
			this.execute(null);
		} catch (JobExecutionException e) {
			log.logError("审计日志自动归档任务异常", e);
		}
	}

	@Override
	public void execute(JobExecutionContext arg0) throws JobExecutionException {
		Connection conn = null;
		DBTransaction db = null;
		AuditClearLogHandler handler = new AuditClearLogHandler();
		// Stays 0 if the failure happens before the setting is read, so the failure records then
		// carry a period of 0.
		int months = 0;// 截止至多少个月之前的数据
		AuditArchiveSetVo vo = null;
		List<String> list = null;
		String curDate = DateUtility.getCurrentDate();
		String startDate = "";
		try {
			conn = ConnectionManager.getConnection();
			db = DBTransaction.getInstance(conn);
			vo = AuditClearLogHelper.getArchiveSet("1");
			if (vo != null) {// 获取表自动归档设置
				// The stored list is split on commas without trimming, so "A,B" yields "A" and
				// "B", while "A, B" yields " B", which matches no constant.
				String DATA_TYPE[] = vo.getDataType().split(",");// 数据类型
				list = Arrays.asList(DATA_TYPE);
				// 截止时间
				startDate = UtilDate.getStartDate(curDate, vo.getDataPeriod());
				months = vo.getDataPeriod();
				// This condition is used by the deletes; it compares ACT_TIME with the cutoff as a
				// quoted literal and starts with a space so that it can follow AND directly.
				String where = new StringBuilder(" ACT_TIME<'").append(startDate).append("'").toString();
				// 如果归档已启用
				if (vo != null && vo.getStatus().equals("1")) {
					if (list.contains(Constants.DATA_TYPE_ADMIN)) {
						// 归档普通
						String ARCHIVE_ID = UUIDGenerator.getUUID();
						// Copy before delete: both steps use the same action filter and cutoff, so
						// the rows removed from PUB_AUDIT_SYSTEM are the ones just tagged with
						// ARCHIVE_ID in the archive table.
						handler.handClear(conn, "PUB_AUDIT_SYSTEM_ARCHIVE", "PUB_AUDIT_SYSTEM", startDate,
								" ACT_ACTION!='登录系统' AND ACT_ACTION!='退出系统' AND ACT_ACTION!='访问控制'", ARCHIVE_ID);

						int count = handler.deleteWhere(conn, "PUB_AUDIT_SYSTEM",
								new StringBuilder(
										" ACT_ACTION!='登录系统' AND ACT_ACTION!='退出系统' AND ACT_ACTION!='访问控制' AND")
												.append(where).toString());
						// ARCHIVE_ID doubles as the clear-log record's ID, which links this
						// success entry to the archived rows it covers.
						handler.add(conn, ARCHIVE_ID, Constants.OPERATION_TYPE_AUTO, Constants.OPERATION_RESULT_SUCCESS, Constants.DATA_HANDLE_TYPE_CLEAR, Constants.DATA_TYPE_ADMIN, count, "system", "自动归档",
								months);
					}
					// The PUB_AUDIT_SYSTEM categories split rows by ACT_ACTION: access control
					// here, login and logout next, and every other action in the block above.
					if (list.contains(Constants.DATA_TYPE_ACCESS)) {
						// 归档访问控制
						String ARCHIVE_ID = UUIDGenerator.getUUID();
						handler.handClear(conn, "PUB_AUDIT_SYSTEM_ARCHIVE", "PUB_AUDIT_SYSTEM", startDate,
								" ACT_ACTION='访问控制'", ARCHIVE_ID);

						int count = handler.deleteWhere(conn, "PUB_AUDIT_SYSTEM",
								new StringBuilder(" ACT_ACTION='访问控制' AND ").append(where).toString());
						handler.add(conn, ARCHIVE_ID, Constants.OPERATION_TYPE_AUTO, Constants.OPERATION_RESULT_SUCCESS, Constants.DATA_HANDLE_TYPE_CLEAR, Constants.DATA_TYPE_ACCESS, count, "system", "自动归档",
								months);
					}
					if (list.contains(Constants.DATA_TYPE_LOGIN)) {
						// 归档登录注销
						String ARCHIVE_ID = UUIDGenerator.getUUID();
						handler.handClear(conn, "PUB_AUDIT_SYSTEM_ARCHIVE", "PUB_AUDIT_SYSTEM", startDate,
								" (ACT_ACTION='登录系统' or ACT_ACTION='退出系统')", ARCHIVE_ID);

						int count = handler.deleteWhere(conn, "PUB_AUDIT_SYSTEM",
								new StringBuilder(" (ACT_ACTION='登录系统' or ACT_ACTION='退出系统') AND ").append(where)
										.toString());
						handler.add(conn, ARCHIVE_ID, Constants.OPERATION_TYPE_AUTO, Constants.OPERATION_RESULT_SUCCESS, Constants.DATA_HANDLE_TYPE_CLEAR, Constants.DATA_TYPE_LOGIN, count, "system", "自动归档",
								months);
					}
					if (list.contains(Constants.DATA_TYPE_OPERATE)) {
						// 归档监控审计
						String ARCHIVE_ID = UUIDGenerator.getUUID();
						handler.handClear(conn, "PUB_AUDIT_ARCHIVE", "PUB_AUDIT", startDate, null,
								ARCHIVE_ID);

						int count = handler.deleteWhere(conn, "PUB_AUDIT", where);
						handler.add(conn, ARCHIVE_ID, Constants.OPERATION_TYPE_AUTO, Constants.OPERATION_RESULT_SUCCESS, Constants.DATA_HANDLE_TYPE_CLEAR, Constants.DATA_TYPE_OPERATE, count, "system", "自动归档",
								months);
					}
					// 更新自动归档最新执行时间
					Data set = new Data();
					set.setEntityName("PUB_AUDIT_ARCHIVE_SET");
					set.setPrimaryKey(new String[] { "ID" });
					set.add("ID", vo.getId());
					set.add("LAST_EXEC_TIME", curDate);
					handler.store(conn, set);
					// A single commit for the whole run saves the archive copies, deletes, success
					// records and timestamp together.
					db.commit();
				}

			}
		} catch (Exception e) {
			log.logError("审计日志自动归档失败", e);
			try {
				if (db != null) {
					// The rollback undoes every copy and delete of this run; the failure records
					// below are written after it, so the rollback does not discard them.
					db.rollback();
				}
			} catch (SQLException e1) {
				e1.printStackTrace();
			}
			// 新增归档失败记录
			try {
				// If the failure came before the setting was read, list is still null and this
				// throws. The catch below logs that, and no failure records are written.
				if (list.contains(Constants.DATA_TYPE_ADMIN)) {
					// 归档普通
					String ARCHIVE_ID = UUIDGenerator.getUUID();
					handler.add(conn, ARCHIVE_ID, Constants.OPERATION_TYPE_AUTO, Constants.OPERATION_RESULT_FAIL, Constants.DATA_HANDLE_TYPE_CLEAR, Constants.DATA_TYPE_ADMIN, 0, "system", "", months);
				}
				if (list.contains(Constants.DATA_TYPE_ACCESS)) {
					// 归档访问控制
					String ARCHIVE_ID = UUIDGenerator.getUUID();
					handler.add(conn, ARCHIVE_ID, Constants.OPERATION_TYPE_AUTO, Constants.OPERATION_RESULT_FAIL, Constants.DATA_HANDLE_TYPE_CLEAR, Constants.DATA_TYPE_ACCESS, 0, "system", "", months);
				}
				if (list.contains(Constants.DATA_TYPE_LOGIN)) {
					// 归档登录注销
					String ARCHIVE_ID = UUIDGenerator.getUUID();
					handler.add(conn, ARCHIVE_ID, Constants.OPERATION_TYPE_AUTO, Constants.OPERATION_RESULT_FAIL, Constants.DATA_HANDLE_TYPE_CLEAR, Constants.DATA_TYPE_LOGIN, 0, "system", "", months);
				}
				if (list.contains(Constants.DATA_TYPE_OPERATE)) {
					// 归档监控审计
					String ARCHIVE_ID = UUIDGenerator.getUUID();
					handler.add(conn, ARCHIVE_ID, Constants.OPERATION_TYPE_AUTO, Constants.OPERATION_RESULT_FAIL, Constants.DATA_HANDLE_TYPE_CLEAR, Constants.DATA_TYPE_OPERATE, 0, "system", "", months);
				}
			} catch (Exception e1) {
				log.logError("新增归档失败记录是出错", e1);
			}
		} finally {
			try {
				if (conn != null && conn.isClosed() == false) {
					conn.close();
				}
			} catch (SQLException e) {
				log.logError("审计日志自动归档时关闭Connection错误!", e);
			}
		}

	}

}
