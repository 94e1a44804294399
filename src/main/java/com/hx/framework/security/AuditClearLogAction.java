/*
 * Manages how long audit log rows are kept. It lists archive and delete history, moves old rows
 * from the live audit tables into archive tables, deletes old archived rows, and saves the
 * automatic archive and delete settings. Each public method opens its own connection from
 * ConnectionManager, hands the SQL work to AuditClearLogHandler, closes the connection in a
 * finally block, puts its results into request attributes and returns "success". The write methods
 * run inside a DBTransaction and then record the action through AuditSysHelper.log with a success
 * or failure marker. They also set a flag attribute (logHandZt, logAutoZt, logDelZt) that the list
 * methods turn into a notice when they find it.
 */
package com.hx.framework.security;

import com.hx.framework.authenticate.SessionInfo;
import com.hx.framework.authenticate.UserInfo;
import com.hx.framework.common.ClientIPGetter;
import com.hx.framework.common.Constants;
import com.hx.framework.sdk.AuditSysHelper;
import com.hx.framework.util.UtilDate;

import hx.common.Exception.DBException;
import hx.common.j2ee.BaseAction;
import hx.config.CommonConfig;
import hx.database.databean.Data;
import hx.database.databean.DataList;
import hx.database.manager.ConnectionManager;
import hx.database.transaction.DBTransaction;
import hx.log.Log;
import hx.log.UtilLog;
import hx.util.DateUtility;
import hx.util.InfoClueTo;
import hx.util.UUIDGenerator;

import java.sql.Connection;
import java.sql.SQLException;
import java.util.Arrays;
import java.util.List;

public class AuditClearLogAction extends BaseAction {
	/**
	 * One logger shared by every instance; each failure path below logs through it instead of
	 * rethrowing.
	 */
	private static Log log = UtilLog.getLog(AuditClearLogAction.class);

	@Override
	public String execute() throws Exception {
		// Returns null; the work is done by the named methods below.
		return null;
	}

	/**
	 * 显示归档列表
	 */
	public String queryList() {
		AuditClearLogHandler handler = new AuditClearLogHandler();
		Connection conn = null;
		// Empty date inputs become null before reaching the handler, so a blank field and a
		// missing one are passed the same way.
		String startDate = getParameter("START_TIME", "");
		String endDate = getParameter("END_TIME", "");
		if ("".equals(startDate))
			startDate = null;
		if ("".equals(endDate))
			endDate = null;
		String type = getParameter("Type", "");
		DataList dataList = new DataList();
		// Page size defaults to 15, and a page number of 0 is treated as the first page.
		int pageSize = getPageSize(15);
		int page = getNowPage();
		if (page == 0)
			page = 1;
		String compositor = getParameter("compositor", "");
		// Without a requested sort column the list is sorted by DATA_TYPE.
		if (compositor == null || compositor.equals(""))
			compositor = "DATA_TYPE";
		String ordertype = getParameter("ordertype", "");
		// An empty sort direction is passed on as null rather than as an empty string.
		if (ordertype != null) {
			if (ordertype.equals(""))
				ordertype = null;
		}

		try {
			conn = ConnectionManager.getConnection();
			// 调用queryList() 方法，返回归档信息
			dataList = handler.queryList(conn, startDate, endDate, type, pageSize, page, compositor, ordertype);

			// The flag is set by handLogClear after a successful commit. If logAutoZt is also
			// present, its notice is set second and replaces this one under the same clueTo key.
			String logHandZt = (String) getAttribute("logHandZt");
			if (logHandZt != null && !"".equals(logHandZt)) {
				InfoClueTo clueTo = new InfoClueTo(0, "审计日志手动归档成功");
				this.setAttribute("clueTo", clueTo);
			}
			// 自动归档设置提示
			String logAutoZt = (String) getAttribute("logAutoZt");
			if (logAutoZt != null && !"".equals(logAutoZt)) {
				InfoClueTo clueTo = new InfoClueTo(0, "审计日志自动设置成功");
				this.setAttribute("clueTo", clueTo);
			}
		} catch (Exception e) {
			log.logError("查询审计日志归档出错", e);
		} finally {
			try {
				if (conn != null && !conn.isClosed())
					conn.close();
			} catch (SQLException e) {
				log.logError("审计日志归档查询时关闭Connection错误!", e);
			}
		}
		// Set after the finally block so the view always gets the list and the echoed filters,
		// even when the query failed.
		setAttribute("dataList", dataList);
		setAttribute("startDate", startDate);
		setAttribute("endDate", endDate);
		setAttribute("type", type);
		return "success";
	}

	/**
	 * 初始化手动归档数据对象
	 */
	public String toHandLogClear() {
		// Gives the manual-archive form an empty Data to bind to.
		Data data = new Data();
		setAttribute("data", data);
		return "success";
	}

	/**
	 * 手动归档(将数据放入归档表，在对应表中删除)
	 */
	public String handLogClear() {
		AuditClearLogHandler handler = new AuditClearLogHandler();
		// Selected log categories; each matching branch below archives one category.
		String[] DATA_TYPE = getParameterValues("P_DATA_TYPE");
		// Archive rows older than this many months; defaults to 1.
		int months = getParameterInt("P_LOGRANGE", "1");// 归档数据日志多少个月
		// The return value is unused; the call comes before SessionInfo.getCurUser reads the
		// current user.
		this.getRequest().getSession();
		UserInfo user = SessionInfo.getCurUser();
		// Runs outside the try, so a missing user or person throws out of the method before any
		// connection is opened or audit record written.
		String personId = user.getPerson().getPersonId();
		// 获取当前时刻
		String endDate = DateUtility.getCurrentDate();
		Connection conn = null;
		DBTransaction db = null;
		boolean success = false;
		// A null selection becomes an empty list. No branch then runs, an empty transaction
		// commits, and the audit record shows an empty category list.
		List<String> list = Arrays.asList(DATA_TYPE == null ? new String[0] : DATA_TYPE);
		try {
			// 获取连接
			conn = ConnectionManager.getConnection();
			// 开始事务
			db = DBTransaction.getInstance(conn);
			// 根据归档类型设置查询条件
			String startDate = UtilDate.getStartDate(endDate, months);
			// By default the cutoff is compared as a quoted literal. On Oracle it is wrapped in
			// to_date with the yyyy-mm-dd mask, so startDate must be in that form there.
			String where = "ACT_TIME<'" + startDate + "'";
			if ("oracle".equals(CommonConfig.getDbType())) {
				where = "ACT_TIME < to_date('" + startDate + "'," + "'yyyy-mm-dd')";
			}
			// 系统管理行为
			if (list.contains(Constants.DATA_TYPE_ADMIN)) {
				// Each category follows the same three steps: copy matching rows into the archive
				// table tagged with ARCHIVE_ID, delete the same rows from the live table, then add
				// a summary row carrying that ARCHIVE_ID and the deleted count. The copy must come
				// before the delete, or the rows would be lost. handClear receives the cutoff and
				// the action filter separately, while deleteWhere gets the combined clause. This
				// category is every system action except login, logout and access control.
				String ARCHIVE_ID = UUIDGenerator.getUUID();
				// 按照条件往归档表中插归档数据
				handler.handClear(conn, "PUB_AUDIT_SYSTEM_ARCHIVE", "PUB_AUDIT_SYSTEM", startDate,
						" ACT_ACTION!='登录系统' AND ACT_ACTION!='退出系统' AND ACT_ACTION!='访问控制'", ARCHIVE_ID);
				// 按照条件删除归档数据，返回删除的数据条数
				int count = handler.deleteWhere(conn, "PUB_AUDIT_SYSTEM",
						" ACT_ACTION!='登录系统' AND ACT_ACTION!='退出系统' AND ACT_ACTION!='访问控制' AND " + where);
				// 在PUB_AUDIT_ARCHIVE中添加归档数据
				handler.add(conn, ARCHIVE_ID, Constants.OPERATION_TYPE_HAND, Constants.OPERATION_RESULT_SUCCESS, Constants.DATA_HANDLE_TYPE_CLEAR, Constants.DATA_TYPE_ADMIN, count, personId, "", months);
			}
			// 系统访问控制
			if (list.contains(Constants.DATA_TYPE_ACCESS)) {
				// Access-control category: only rows whose ACT_ACTION is the access-control
				// action, from the same system tables.
				String ARCHIVE_ID = UUIDGenerator.getUUID();
				handler.handClear(conn, "PUB_AUDIT_SYSTEM_ARCHIVE", "PUB_AUDIT_SYSTEM", startDate,
						" ACT_ACTION='访问控制'", ARCHIVE_ID);
				int count = handler.deleteWhere(conn, "PUB_AUDIT_SYSTEM", " ACT_ACTION='访问控制' AND " + where);
				handler.add(conn, ARCHIVE_ID, Constants.OPERATION_TYPE_HAND, Constants.OPERATION_RESULT_SUCCESS, Constants.DATA_HANDLE_TYPE_CLEAR, Constants.DATA_TYPE_ACCESS, count, personId, "", months);
			}
			// 用户登入行为
			if (list.contains(Constants.DATA_TYPE_LOGIN)) {
				// Login category takes both login and logout rows; the parentheses keep the OR
				// from escaping the AND with the date clause.
				String ARCHIVE_ID = UUIDGenerator.getUUID();
				handler.handClear(conn, "PUB_AUDIT_SYSTEM_ARCHIVE", "PUB_AUDIT_SYSTEM", startDate,
						" (ACT_ACTION='登录系统' or ACT_ACTION='退出系统')", ARCHIVE_ID);
				int count = handler.deleteWhere(conn, "PUB_AUDIT_SYSTEM",
						" (ACT_ACTION='登录系统' or ACT_ACTION='退出系统') AND " + where);
				handler.add(conn, ARCHIVE_ID, Constants.OPERATION_TYPE_HAND, Constants.OPERATION_RESULT_SUCCESS, Constants.DATA_HANDLE_TYPE_CLEAR, Constants.DATA_TYPE_LOGIN, count, personId, "", months);
			}
			// 应用操作行为
			if (list.contains(Constants.DATA_TYPE_OPERATE)) {
				// The operation category uses the separate PUB_AUDIT table with no action filter,
				// so every row older than the cutoff is moved.
				String ARCHIVE_ID = UUIDGenerator.getUUID();
				handler.handClear(conn, "PUB_AUDIT_ARCHIVE", "PUB_AUDIT", startDate, null, ARCHIVE_ID);
				int count = handler.deleteWhere(conn, "PUB_AUDIT", where);
				handler.add(conn, ARCHIVE_ID, Constants.OPERATION_TYPE_HAND, Constants.OPERATION_RESULT_SUCCESS, Constants.DATA_HANDLE_TYPE_CLEAR, Constants.DATA_TYPE_OPERATE, count, personId, "", months);
			}
			// 事务提交
			db.commit();
			// Picked up by queryList to show the manual-archive success notice.
			setAttribute("logHandZt", "true");
			success = true;
		} catch (DBException e) {
			log.logError("审计日志手动归档数据库连接出错", e);
		} catch (Exception e) {
			// Any other exception rolls back the whole batch. Then, for each selected category, a
			// failure summary with count 0 is written on the same connection and committed on its
			// own.
			log.logError("审计日志手动归档出错", e);
			// 回滚
			try {
				if (db != null) db.rollback();
			} catch (SQLException e1) {
				e1.printStackTrace();
			}
			// 新增一条不成功记录
			try {
				if (list.contains(Constants.DATA_TYPE_ADMIN)) {
					String ARCHIVE_ID = UUIDGenerator.getUUID();
					// 在PUB_AUDIT_ARCHIVE中添加归档信息
					handler.add(conn, ARCHIVE_ID, Constants.OPERATION_TYPE_HAND, Constants.OPERATION_RESULT_FAIL, Constants.DATA_HANDLE_TYPE_CLEAR, Constants.DATA_TYPE_ADMIN, 0, personId, "", months);
				}
				if (list.contains(Constants.DATA_TYPE_ACCESS)) {
					String ARCHIVE_ID = UUIDGenerator.getUUID();
					// 在PUB_AUDIT_ARCHIVE中添加归档信息
					handler.add(conn, ARCHIVE_ID, Constants.OPERATION_TYPE_HAND, Constants.OPERATION_RESULT_FAIL, Constants.DATA_HANDLE_TYPE_CLEAR, Constants.DATA_TYPE_ACCESS, 0, personId, "", months);
				}
				if (list.contains(Constants.DATA_TYPE_LOGIN)) {
					String ARCHIVE_ID = UUIDGenerator.getUUID();
					// 在PUB_AUDIT_ARCHIVE中添加归档信息
					handler.add(conn, ARCHIVE_ID, Constants.OPERATION_TYPE_HAND, Constants.OPERATION_RESULT_FAIL, Constants.DATA_HANDLE_TYPE_CLEAR, Constants.DATA_TYPE_LOGIN, 0, personId, "", months);
				}
				if (list.contains(Constants.DATA_TYPE_OPERATE)) {
					String ARCHIVE_ID = UUIDGenerator.getUUID();
					// 在PUB_AUDIT_ARCHIVE中添加归档信息
					handler.add(conn, ARCHIVE_ID, Constants.OPERATION_TYPE_HAND, Constants.OPERATION_RESULT_FAIL, Constants.DATA_HANDLE_TYPE_CLEAR, Constants.DATA_TYPE_OPERATE, 0, personId, "", months);
				}
				db.commit();
			} catch (Exception e1) {
				// If writing the failure summaries also fails, it is only logged so the finally
				// block and audit record still run.
				log.logError("新增归档失败记录是出错", e1);
			}
		} finally {
			try {
				if (conn != null && !conn.isClosed()) {
					conn.close();
				}
			} catch (SQLException e) {
				log.logError("审计日志手动归档时关闭Connection错误!", e);
			}
		}
		// The result marker reflects only whether the main commit was reached.
		String actR = success ? "成功" : "失败";
		// Builds a comma-joined list of category names. For example, selecting admin and login
		// gives "系统管理行为,用户登录行为,", and the trailing comma is cut to leave "系统管理行为,用户登录行为". With
		// nothing selected the buffer stays empty, lastIndexOf returns -1, and logNameList stays
		// "".
		StringBuffer logNames = new StringBuffer("");
		String logNameList = "";
		if (list.size() > 0) {
			if (list.contains(Constants.DATA_TYPE_ADMIN))
				logNames.append("系统管理行为").append(",");
			if (list.contains(Constants.DATA_TYPE_ACCESS))
				logNames.append("系统访问控制").append(",");
			if (list.contains(Constants.DATA_TYPE_LOGIN))
				logNames.append("用户登录行为").append(",");
			if (list.contains(Constants.DATA_TYPE_OPERATE))
				logNames.append("应用操作行为").append(",");

		}
		if (logNames.lastIndexOf(",") > 0)
			logNameList = logNames.substring(0, logNames.toString().length() - 1);
		
		// Writes an audit entry with the caller's IP whether or not the archive succeeded, using
		// the category list built above.
		AuditSysHelper.log(ClientIPGetter.getInstance().getClientIP(getRequest()), "用户行为", "手动归档", "安全审计",
				new StringBuilder("归档[").append(logNameList).append("]").toString(), actR, "4",
				new StringBuilder("归档内容:").append(logNameList).toString());

		return "success";
	}

	/**
	 * 初始化自动归档数据对象
	 */
	public String toAutoClearSetUp() {
		// Loads the stored setting whose type is "1", the automatic-archive kind per the
		// SETTING_TYPE comment in autoClearSetUp.
		AuditClearLogHandler handler = new AuditClearLogHandler();
		Connection conn = null;
		Data data = new Data();
		try {
			// 获取连接
			conn = ConnectionManager.getConnection();
			// 调用getData(),返回自动归档设置
			data = handler.getData(conn, "1");
		} catch (DBException e) {
			// On a DBException, data stays the empty Data created above, so the form opens blank.
			log.logError("", e);
		} finally {
			try {
				if (conn != null && !conn.isClosed()) {
					conn.close();
				}
			} catch (SQLException e) {
				log.logError("审计日志自动删除设置关闭Connection错误!", e);
			}
		}
		setAttribute("data", data);
		return "success";
	}

	/**
	 * 自动归档设置，在PUB_AUDIT_ARCHIVE_SET中保存一条记录
	 */
	public String autoClearSetUp() {
		// Saves the automatic-archive setting as one PUB_AUDIT_ARCHIVE_SET record keyed by ID.
		AuditClearLogHandler handler = new AuditClearLogHandler();
		Connection conn = null;
		DBTransaction db = null;
		String ID = getParameter("P_ID");
		String[] DATA_TYPE = getParameterValues("P_DATA_TYPE");
		String types = "";
		boolean success = false;
		// Joins the selected types into one comma-separated value. For example, two selections "A"
		// and "B" become "A,B," and then "A,B"; with none, types stays "".
		for (String dataType : DATA_TYPE == null ? new String[0] : DATA_TYPE) {
			types += (dataType + ",");
		}
		if (!"".equals(types))
			types = types.substring(0, types.length() - 1);
		// Retention period in months, defaulting to 1; STATUS is stored as sent and may be null.
		int months = getParameterInt("P_DATA_PERIOD", "1");
		String status = getParameter("P_STATUS");
		Data data = new Data();
		data.setEntityName("PUB_AUDIT_ARCHIVE_SET");
		data.setPrimaryKey(new String[] { "ID" });
		// The ID is added only when the form sends a real value, so a blank or literal "null"
		// leaves the Data without a primary-key value.
		if (ID != null && !"".equals(ID) && !"null".equals(ID)) {
			data.add("ID", ID);// ID不为空，则设置Data对象中ID的值
		}
		data.add("DATA_PERIOD", months);
		data.add("DATA_TYPE", types);
		data.add("SETTING_TYPE", "1");// 1 自动归档 2 自动删除
		data.add("STATUS", status);
		try {
			conn = ConnectionManager.getConnection();
			db = DBTransaction.getInstance(conn);
			// 在PUB_AUDIT_ARCHIVE_SET中保存一条记录
			handler.setUp(conn, data);
			db.commit();
			// Picked up by queryList to show the automatic-setting success notice.
			setAttribute("logAutoZt", "true");
			success = true;
		} catch (DBException e) {
			log.logError("自动归档设置数据库连接出错", e);
		} catch (Exception e) {
			log.logError("自动归档设置出错", e);
			try {
				if (db != null) db.rollback();
			} catch (SQLException e1) {
				log.logError("自动归档设置回滚失败", e);
			}
		} finally {
			try {
				if (conn != null && !conn.isClosed()) {
					conn.close();
				}
			} catch (SQLException e) {
				log.logError("审计日志自动归档设置时关闭Connection错误!", e);
			}
		}
		String actR = success ? "成功" : "失败";
			// Audit entry for the setting change, recording the joined type list and the result.
			AuditSysHelper.log(ClientIPGetter.getInstance().getClientIP(getRequest()), "用户行为", "设置", "安全审计", "自动归档设置", actR,
					"4", new StringBuilder("自动归档设置值:[").append(types).toString());

		return "success";
	}

	/**
	 * 显示删除列表
	 */
	public String queryDelList() {
		// Same flow as queryList, but against the delete history and without a type filter.
		AuditClearLogHandler handler = new AuditClearLogHandler();
		Connection conn = null;
		String startDate = getParameter("START_TIME", "");
		String endDate = getParameter("END_TIME", "");
		if ("".equals(startDate))
			startDate = null;
		if ("".equals(endDate))
			endDate = null;
		DataList dataList = new DataList();
		int pageSize = getPageSize(15);
		int page = getNowPage();
		if (page == 0)
			page = 1;
		String compositor = getParameter("compositor", "");
		if (compositor == null || compositor.equals(""))
			compositor = "DATA_TYPE";
		String ordertype = getParameter("ordertype", "");
		if (ordertype != null) {
			if (ordertype.equals(""))
				ordertype = null;
		}

		try {
			conn = ConnectionManager.getConnection();
			// 调用queryDelList()方法，返回删除信息
			dataList = handler.queryDelList(conn, startDate, endDate, pageSize, page, compositor, ordertype);
			// Set by autoDelSetUp after a successful commit.
			String logDelZt = (String) getAttribute("logDelZt");
			if (logDelZt != null && !"".equals(logDelZt)) {
				InfoClueTo clueTo = new InfoClueTo(0, "审计日志自动删除设置成功");
				this.setAttribute("clueTo", clueTo);
			}
		} catch (Exception e) {
			log.logError("查询审计日志归档出错", e);
		} finally {
			try {
				if (conn != null && !conn.isClosed())
					conn.close();
			} catch (SQLException e) {
				log.logError("审计日志归档查询时关闭Connection错误!", e);
			}
		}
		setAttribute("dataList", dataList);
		setAttribute("startDate", startDate);
		setAttribute("endDate", endDate);
		return "success";
	}

	/**
	 * 初始化自动删除数据对象
	 */
	public String toAutoDelSetUp() {
		// Loads the stored setting whose type is "2", the automatic-delete kind.
		AuditClearLogHandler handler = new AuditClearLogHandler();
		Connection conn = null;
		Data data = new Data();
		try {
			conn = ConnectionManager.getConnection();
			data = handler.getData(conn, "2");
		} catch (DBException e) {
			log.logError("", e);
		} finally {
			try {
				if (conn != null && !conn.isClosed()) {
					conn.close();
				}
			} catch (SQLException e) {
				log.logError("审计日志自动删除设置关闭Connection错误!", e);
			}
		}
		setAttribute("data", data);
		return "success";
	}

	/**
	 * auto delete setUp
	 */
	public String autoDelSetUp() {
		// Mirrors autoClearSetUp, but stores SETTING_TYPE "2" and sets logDelZt instead of
		// logAutoZt.
		AuditClearLogHandler handler = new AuditClearLogHandler();
		Connection conn = null;
		DBTransaction db = null;
		boolean success = false;
		String ID = getParameter("P_ID");
		String[] DATA_TYPE = getParameterValues("P_DATA_TYPE");
		String types = "";
		// Same comma join as in autoClearSetUp.
		for (String dataType : DATA_TYPE == null ? new String[0] : DATA_TYPE) {
			types += (dataType + ",");
		}
		if (!"".equals(types))
			types = types.substring(0, types.length() - 1);
		int months = getParameterInt("P_DATA_PERIOD", "1");
		String status = getParameter("P_STATUS");
		Data data = new Data();
		data.setEntityName("PUB_AUDIT_ARCHIVE_SET");
		data.setPrimaryKey(new String[] { "ID" });
		if (ID != null && !"".equals(ID) && !"null".equals(ID)) {
			data.add("ID", ID);
		}
		data.add("DATA_PERIOD", months);
		data.add("DATA_TYPE", types);
		data.add("SETTING_TYPE", "2");
		data.add("STATUS", status);
		try {
			conn = ConnectionManager.getConnection();
			db = DBTransaction.getInstance(conn);
			// 在PUB_AUDIT_ARCHIVE_SET中保存一条记录
			handler.setUp(conn, data);
			db.commit();
			// Picked up by queryDelList to show the automatic-delete success notice.
			setAttribute("logDelZt", "true");
			success = true;
		} catch (DBException e) {
			log.logError("自动删除设置数据库连接出错", e);
		} catch (Exception e) {
			log.logError("自动删除设置出错", e);
			try {
				if (db != null) db.rollback();
			} catch (SQLException e1) {
				log.logError("自动删除设置回滚失败", e);
			}
		} finally {
			try {
				if (conn != null && !conn.isClosed()) {
					conn.close();
				}
			} catch (SQLException e) {
				log.logError("审计日志自动删除设置时关闭Connection错误!", e);
			}
		}
		String actR = success ? "成功" : "失败";
			// Audit entry for the automatic-delete setting change.
			AuditSysHelper.log(ClientIPGetter.getInstance().getClientIP(getRequest()), "用户行为", "设置", "安全审计", "自动删除设置", actR,
					"4", new StringBuilder("自动删除设置值:[").append(types).toString());

		return "success";
	}

	/**
	 * 初始化手动删除Data对象
	 */
	public String toHandDelLog() {
		// Gives the manual-delete form an empty Data to bind to.
		Data data = new Data();
		setAttribute("data", data);
		return "success";
	}

	/**
	 * 手动删除
	 */
	public String handDelLog() {
		// Permanently removes rows older than the cutoff from the archive tables, not the live
		// ones, and records a delete-type summary for each selected category.
		AuditClearLogHandler handler = new AuditClearLogHandler();
		String[] DATA_TYPE = getParameterValues("P_DATA_TYPE");
		// Here the period comes from P_DATA_PERIOD and defaults to 6 months, unlike the 1-month
		// P_LOGRANGE default in handLogClear.
		int months = getParameterInt("P_DATA_PERIOD", "6");// 归档数据日志多少个月
		String endDate = DateUtility.getCurrentDate();// 获取当前时刻
		this.getRequest().getSession();
		UserInfo user = SessionInfo.getCurUser();
		String personId = user.getPerson().getPersonId();
		Connection conn = null;
		DBTransaction db = null;
		boolean success = false;

		List<String> list = Arrays.asList(DATA_TYPE == null ? new String[0] : DATA_TYPE);
		try {
			conn = ConnectionManager.getConnection();
			db = DBTransaction.getInstance(conn);// 开始事务
			// 根据归档类型设置查询条件
			String startDate = UtilDate.getStartDate(endDate, months);
			// Same cutoff clause as in handLogClear, with an Oracle to_date variant.
			String where = " ACT_TIME<'" + startDate + "'";
			// 判断是否为ORACLE数据库
			if ("oracle".equals(CommonConfig.getDbType())) {
				where = "ACT_TIME < to_date('" + startDate + "'," + "'yyyy-mm-dd')";
			}

			// Same category filters as in handLogClear, applied to PUB_AUDIT_SYSTEM_ARCHIVE;
			// nothing is copied first, so deleted rows are gone.
			if (list.contains(Constants.DATA_TYPE_ADMIN)) {
				String ARCHIVE_ID = UUIDGenerator.getUUID();
				// 按照条件删除归档数据，返回删除的数据条数
				int count = handler.deleteWhere(conn, "PUB_AUDIT_SYSTEM_ARCHIVE",
						" ACT_ACTION!='登录系统' AND ACT_ACTION!='退出系统' AND ACT_ACTION!='访问控制' AND " + where);
				// 在PUB_AUDIT_ARCHIVE中添加归档数据
				handler.add(conn, ARCHIVE_ID, Constants.OPERATION_TYPE_HAND, Constants.OPERATION_RESULT_SUCCESS, Constants.DATA_HANDLE_TYPE_DELETE, Constants.DATA_TYPE_ADMIN, count, personId, "手动删除", months);
			}
			if (list.contains(Constants.DATA_TYPE_ACCESS)) {
				String ARCHIVE_ID = UUIDGenerator.getUUID();
				int count = handler.deleteWhere(conn, "PUB_AUDIT_SYSTEM_ARCHIVE",
						" ACT_ACTION='访问控制' AND " + where);
				handler.add(conn, ARCHIVE_ID, Constants.OPERATION_TYPE_HAND, Constants.OPERATION_RESULT_SUCCESS, Constants.DATA_HANDLE_TYPE_DELETE, Constants.DATA_TYPE_ACCESS, count, personId, "手动删除", months);
			}
			if (list.contains(Constants.DATA_TYPE_LOGIN)) {
				String ARCHIVE_ID = UUIDGenerator.getUUID();
				int count = handler.deleteWhere(conn, "PUB_AUDIT_SYSTEM_ARCHIVE",
						" (ACT_ACTION='登录系统' or ACT_ACTION='退出系统') AND " + where);
				handler.add(conn, ARCHIVE_ID, Constants.OPERATION_TYPE_HAND, Constants.OPERATION_RESULT_SUCCESS, Constants.DATA_HANDLE_TYPE_DELETE, Constants.DATA_TYPE_LOGIN, count, personId, "手动删除", months);
			}
			if (list.contains(Constants.DATA_TYPE_OPERATE)) {
				String ARCHIVE_ID = UUIDGenerator.getUUID();
				// The operation category deletes from PUB_AUDIT_ARCHIVE with only the date clause.
				int count = handler.deleteWhere(conn, "PUB_AUDIT_ARCHIVE", where);
				handler.add(conn, ARCHIVE_ID, Constants.OPERATION_TYPE_HAND, Constants.OPERATION_RESULT_SUCCESS, Constants.DATA_HANDLE_TYPE_DELETE, Constants.DATA_TYPE_OPERATE, count, personId, "手动删除", months);
			}
			// 事务提交
			db.commit();
			// No flag attribute is set here, so queryDelList shows no notice after a manual
			// delete.
			success = true;
		} catch (Exception e) {
			// Unlike handLogClear, this catch also receives DBException, so rollback and failure
			// summaries are attempted for connection errors too.
			log.logError("审计日志手动删除失败", e);
			// 事务回滚
			try {
				if (db != null) db.rollback();
			} catch (SQLException e1) {
				e1.printStackTrace();
			}
			// Failure summaries record count 0 and the remark "手动删除失败" for each selected category,
			// written after the rollback.
			try {
				if (list.contains(Constants.DATA_TYPE_ADMIN)) {
					String ARCHIVE_ID = UUIDGenerator.getUUID();
					// 在PUB_AUDIT_ARCHIVE中添加删除信息
					handler.add(conn, ARCHIVE_ID, Constants.OPERATION_TYPE_HAND, Constants.OPERATION_RESULT_FAIL, Constants.DATA_HANDLE_TYPE_DELETE, Constants.DATA_TYPE_ADMIN, 0, personId, "手动删除失败", months);
				}
				if (list.contains(Constants.DATA_TYPE_ACCESS)) {
					String ARCHIVE_ID = UUIDGenerator.getUUID();
					// 在PUB_AUDIT_ARCHIVE中添加删除信息
					handler.add(conn, ARCHIVE_ID, Constants.OPERATION_TYPE_HAND, Constants.OPERATION_RESULT_FAIL, Constants.DATA_HANDLE_TYPE_DELETE, Constants.DATA_TYPE_ACCESS, 0, personId, "手动删除失败", months);
				}
				if (list.contains(Constants.DATA_TYPE_LOGIN)) {
					String ARCHIVE_ID = UUIDGenerator.getUUID();
					// 在PUB_AUDIT_ARCHIVE中添加删除信息
					handler.add(conn, ARCHIVE_ID, Constants.OPERATION_TYPE_HAND, Constants.OPERATION_RESULT_FAIL, Constants.DATA_HANDLE_TYPE_DELETE, Constants.DATA_TYPE_LOGIN, 0, personId, "手动删除失败", months);
				}
				if (list.contains(Constants.DATA_TYPE_OPERATE)) {
					String ARCHIVE_ID = UUIDGenerator.getUUID();
					// 在PUB_AUDIT_ARCHIVE中添加删除信息
					handler.add(conn, ARCHIVE_ID, Constants.OPERATION_TYPE_HAND, Constants.OPERATION_RESULT_FAIL, Constants.DATA_HANDLE_TYPE_DELETE, Constants.DATA_TYPE_OPERATE, 0, personId, "手动删除失败", months);
				}
			} catch (Exception e1) {
				log.logError("手动删除失败记录时出错", e1);
			}
		} finally {
			try {
				if (conn != null && !conn.isClosed()) {
					conn.close();
				}
			} catch (SQLException e) {
				log.logError("审计日志手动删除时关闭Connection错误!", e);
			}
		}
		// Same category-name join as in handLogClear, used in the audit entry below.
		String actR = success ? "成功" : "失败";
		StringBuffer logNames = new StringBuffer("");
		String logNameList = "";
		if (list.size() > 0) {
			if (list.contains(Constants.DATA_TYPE_ADMIN))
				logNames.append("系统管理行为").append(",");
			if (list.contains(Constants.DATA_TYPE_ACCESS))
				logNames.append("系统访问控制").append(",");
			if (list.contains(Constants.DATA_TYPE_LOGIN))
				logNames.append("用户登录行为").append(",");
			if (list.contains(Constants.DATA_TYPE_OPERATE))
				logNames.append("应用操作行为").append(",");

		}
		if (logNames.lastIndexOf(",") > 0)
			logNameList = logNames.substring(0, logNames.toString().length() - 1);
	
			// Audit entry for the manual delete, written whether or not it succeeded.
			AuditSysHelper.log(ClientIPGetter.getInstance().getClientIP(getRequest()), "用户行为", "手动删除", "安全审计",
					new StringBuilder("删除[").append(logNameList).append("]").toString(), actR, "5",
					new StringBuilder("删除内容:").append(logNameList).toString());

		return "success";
	}

}
