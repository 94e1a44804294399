/*
 * Web actions that maintain account types in PUB_ACCOUNT_TYPE, covering list, empty add form, add,
 * view or edit one record, modify, and delete, with the SQL work delegated to AccountTypeHandler.
 * Every action that touches the database opens its own connection and closes it in a finally
 * block. The writing actions wrap the handler call in a DBTransaction that is committed on success
 * and rolled back on any exception. Results reach the page as request attributes, a data object or
 * list plus a clueTo message. Add, modify and delete each record an audit entry with the client IP
 * and whether the operation succeeded.
 */
package com.hx.framework.security;

import com.hx.framework.common.ClientIPGetter;
import com.hx.framework.sdk.AuditSysHelper;

import hx.common.Exception.DBException;
import hx.common.j2ee.BaseAction;
import hx.database.databean.Data;
import hx.database.databean.DataList;
import hx.database.manager.ConnectionManager;
import hx.database.transaction.DBTransaction;
import hx.log.Log;
import hx.log.UtilLog;
import hx.util.InfoClueTo;

import java.sql.Connection;
import java.sql.SQLException;
import java.util.Map;

/**
 * 账号类型类
 * 
 */
public class AccountTypeAction extends BaseAction {

	private static Log log = UtilLog.getLog(AccountTypeAction.class);

	@SuppressWarnings("unchecked")
	public String execute() throws Exception {
		return null;
	}

	/**
	 * 账号类型类 查询列表
	 * 
	 * @return
	 */
	public String accTypeList() {
		AccountTypeHandler handler = new AccountTypeHandler();
		Connection conn = null;
		DataList dataList = new DataList();
		int pageSize = getPageSize(15);
		int page = getNowPage();
		// A page number of 0 is treated as the first page.
		if (0 == page) {
			page = 1;
		}
		String compositor = getParameter("compositor", "");
		// Without a sort column the list is ordered by CNAME, and an empty ordertype is passed on
		// as null.
		if (compositor == null || compositor.equals("")) {
			compositor = "CNAME";
		}
		String ordertype = getParameter("ordertype", "");
		if (ordertype != null && ordertype.equals("")) {
			ordertype = null;
		}
		try {
			conn = ConnectionManager.getConnection();
			dataList = handler.findDataPage(conn, pageSize, page, compositor, ordertype);
		} catch (Exception e) {
			log.logError("查询账号类型出错", e);
		} finally {
			try {
				if (conn != null && !conn.isClosed()) {
					conn.close();
				}
			} catch (SQLException e) {
				log.logError("账号类型查询时关闭Connection错误!", e);
			}

		}
		setAttribute("dataList", dataList);
		return "success";
	}

	/**
	 * 跳转到"账号类型类 新增页"
	 * 
	 * @return
	 */
	public String accTypeToAdd() {
		Data data = new Data();
		setAttribute("data", data);
		return "success";
	}

	/**
	 * 账号类型类 新增
	 * 
	 * @return
	 */
	@SuppressWarnings("unchecked")
	public String accTypeAdd() {
		AccountTypeHandler handler = new AccountTypeHandler();
		Connection conn = null;
		DBTransaction db = null;
		boolean b = false;
		// The request fields prefixed P_ form the record, and the same map supplies CNAME for the
		// audit entry afterwards.
		Map<String, String> data = getDataWithPrefix("P_", true);
		try {
			conn = ConnectionManager.getConnection();
			db = DBTransaction.getInstance(conn);
			handler.add(conn, data);
			// The success message is set before commit, so if commit throws, the catch blocks
			// overwrite it with the failure message and b stays false.
			InfoClueTo clueTo = new InfoClueTo(0, "账号类型添加成功");
			setAttribute("clueTo", clueTo);
			db.commit();
			b = true;
		} catch (DBException e) {
			InfoClueTo clueTo = new InfoClueTo(2, "账号类型添加失败");
			setAttribute("clueTo", clueTo);
			log.logError("新增账号类型失败", e);
			// Rollback is guarded because db is still null when getting the connection or the
			// transaction failed.
			try {
				if (db != null) {
					db.rollback();
				}
			} catch (SQLException e1) {
				log.logError("回滚失败", e1);
			}
		} catch (Exception e) {
			InfoClueTo clueTo = new InfoClueTo(2, "账号类型添加失败");
			setAttribute("clueTo", clueTo);
			log.logError("新增账号类型失败", e);
			try {
				if (db != null) db.rollback();
			} catch (SQLException e1) {
				log.logError("回滚失败", e1);
			}
		} finally {
			try {
				if (conn != null && !conn.isClosed()) {
					conn.close();
				}
			} catch (SQLException e) {
				log.logError("账号类型新增时关闭Connection错误!", e);
			}

		}
		// 添加审计日志记录
		String actR=b?"成功":"失败";
		// The audit entry is written whether or not the add succeeded, and actR records the
		// outcome.
		AuditSysHelper.log(ClientIPGetter.getInstance().getClientIP(this.getRequest()), "用户行为", "新增", "安全审计", data.get("CNAME"), actR, "5", "");


		return "success";
	}

	/**
	 * 账号类型类 查看详细
	 * 
	 * @return
	 */
	@SuppressWarnings("unchecked")
	public String accTypeDetailed() {
		AccountTypeHandler handler = new AccountTypeHandler();
		String ID = getParameter("ID");
		String jsp = this.getParameter("jsp");
		Data data = new Data();
		Connection conn = null;
		try {
			conn = ConnectionManager.getConnection();
			// ID is set before the lookup, so if the lookup throws, the page is shown a Data that
			// holds only the requested ID.
			data.setEntityName("PUB_ACCOUNT_TYPE");
			data.setPrimaryKey(new String[] { "ID" });
			data.add("ID", ID);
			data = handler.findData(conn, data);
		} catch (DBException e) {
			log.logError("查询单个账号失败", e);
		} finally {
			try {
				if (conn != null && !conn.isClosed()) {
					conn.close();
				}
			} catch (SQLException e) {
				log.logError("账号类型查询时关闭Connection错误!", e);
			}

		}
		setAttribute("data", data);
		// Only jsp=edit opens the edit view; any other value, or none, shows the detail view.
		if ("edit".equals(jsp) && jsp != null) {
			return "edit";
		} else {
			return "detail";
		}
	}

	/**
	 * 账号类型类 修改
	 * 
	 * @return
	 */
	@SuppressWarnings("unchecked")
	public String accTypeModify() {
		AccountTypeHandler handler = new AccountTypeHandler();
		Connection conn = null;
		DBTransaction db = null;
		boolean b = false;
		// Modify follows the same steps as add: the P_ fields become the record, the handler
		// stores it inside the transaction, and the outcome feeds the clueTo message and the audit
		// entry.
		Map<String, String> data = getDataWithPrefix("P_", true);
		try {
			conn = ConnectionManager.getConnection();
			db = DBTransaction.getInstance(conn);
			handler.modify(conn, data);
			InfoClueTo clueTo = new InfoClueTo(0, "账号类型修改成功");
			setAttribute("clueTo", clueTo);
			db.commit();
			b = true;
		} catch (DBException e) {
			InfoClueTo clueTo = new InfoClueTo(2, "账号类型修改出错");
			setAttribute("clueTo", clueTo);
			log.logError("账号类型修改数据库连接出错", e);
			try {
				if (db != null) {
					db.rollback();
				}
			} catch (SQLException e1) {
				log.logError("回滚失败", e1);
			}
		} catch (Exception e) {
			InfoClueTo clueTo = new InfoClueTo(2, "账号类型修改出错");
			setAttribute("clueTo", clueTo);
			log.logError("账号类型修改出错", e);
			try {
				if (db != null) db.rollback();
			} catch (SQLException e1) {
				log.logError("回滚失败", e1);
			}
		} finally {
			try {
				if (conn != null && !conn.isClosed()) {
					conn.close();
				}
			} catch (SQLException e) {
				log.logError("账号类型修改关闭Connection错误!", e);
			}

		}
		// 添加审计日志记录
		String actR=b?"成功":"失败";
		AuditSysHelper.log(ClientIPGetter.getInstance().getClientIP(this.getRequest()), "用户行为", "修改", "安全审计", data.get("CNAME"), actR, "5", "");

		return "success";
	}

	/**
	 * 账号类型类 删除
	 * 
	 * @return
	 */
	public String accTypeDelete() {
		AccountTypeHandler handler = new AccountTypeHandler();
		String deleteuuid = getParameter("deleteid", "");
		// The deleteid value carries a leading separator that is dropped before splitting on '#',
		// so "#a#b" yields the ids a and b.
		deleteuuid = deleteuuid.substring(1, deleteuuid.length());
		String[] uuid = deleteuuid.split("#");
		Connection conn = null;
		DBTransaction db = null;
		boolean b = false;
		try {
			conn = ConnectionManager.getConnection();
			db = DBTransaction.getInstance(conn);
			// All ids are removed in one handler call, so the commit or rollback covers the whole
			// batch.
			handler.delete(conn, uuid);
			InfoClueTo clueTo = new InfoClueTo(0, "账号类型删除成功");
			setAttribute("clueTo", clueTo);
			db.commit();
			b = true;
		} catch (DBException e) {
			InfoClueTo clueTo = new InfoClueTo(2, "账号类型删除出错");
			setAttribute("clueTo", clueTo);
			log.logError("账号类型删除数据库连接出错", e);
			try {
				if (db != null) {
					db.rollback();
				}
			} catch (SQLException e1) {
				log.logError("回滚失败", e1);
			}
		} catch (Exception e) {
			InfoClueTo clueTo = new InfoClueTo(2, "账号类型删除出错");
			setAttribute("clueTo", clueTo);
			log.logError("账号类型删除出错", e);
			try {
				if (db != null) db.rollback();
			} catch (SQLException e1) {
				log.logError("回滚失败", e1);
			}
		} finally {
			try {
				if (conn != null && !conn.isClosed()) {
					conn.close();
				}
			} catch (SQLException e) {
				log.logError("账号类型删除关闭Connection错误!", e);
			}

		}
		// 添加审计日志记录
		String actR=b?"成功":"失败";
		// Unlike add and modify, this audit entry names the action rather than a record.
		AuditSysHelper.log(ClientIPGetter.getInstance().getClientIP(this.getRequest()), "用户行为", "删除", "安全审计", "账号类型删除", actR, "5", "");

		return "success";
	}
}
