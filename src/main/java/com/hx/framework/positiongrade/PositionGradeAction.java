/*
 * Handles web requests for position grades: a paged and sorted list, add, modify, delete and a
 * detail view. Each action opens its own connection from ConnectionManager, passes it to a
 * PositionGradeHandler and closes it in a finally block. The three write actions wrap the handler
 * call in a DBTransaction on that same connection and commit on success. On success they also
 * store a status marker that positionGradeList turns into a notice. After the connection is
 * released, each write records an audit entry with the client IP and a success or failure word.
 */
package com.hx.framework.positiongrade;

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

public class PositionGradeAction extends BaseAction {

	private static Log log = UtilLog.getLog(PositionGradeAction.class);

	/**
	 * The handler keeps no connection of its own; every call receives the connection the action
	 * opened.
	 */
	private PositionGradeHandler gradeHandler = new PositionGradeHandler();

	@Override
	public String execute() throws Exception {
		return "success";
	}

	/**
	 * 职级列表查询
	 * 
	 * @return
	 */
	public String positionGradeList() {
		// 参数
		Map<String, Object> data = getRequestEntityData("p_", new String[] {
				"CNAME", "PG_CODE" });
		// 页面码
		int page = Integer.valueOf(getParameter("page", "1"));
		// 显示的行数
		int pageSize = Integer.valueOf(getParameter("pageSize", String
				.valueOf(15)));
		// 排序字段
		String compositor = getParameter("compositor", "");
		// An empty sort column falls back to SEQ_NUM, so a request without compositor is sorted by
		// that column.
		if (compositor != null && compositor.equals("")) {
			compositor = "SEQ_NUM";
		}
		// 正序还是倒序
		String ordertype = getParameter("ordertype", "");
		// An empty sort direction is passed to the handler as null, not as an empty string.
		if (ordertype != null && ordertype.equals("")) {
			ordertype = null;
		}
		Connection conn = null;
		try {
			conn = ConnectionManager.getConnection();
			// 列表查询
			DataList dataList = gradeHandler.positionGradeList(conn,
					compositor, page, pageSize, ordertype, data);
			// 职级添加结果显示
			String positionGradeAddZt = (String) getAttribute("positionGradeAddZt");
			// These checks read the markers that positionGradeAdd, positionGradeModify and
			// positionGradeDelete store through setAttribute. Each non-empty marker replaces
			// clueTo, so if several are present the delete notice wins.
			if (positionGradeAddZt != null && !"".equals(positionGradeAddZt)) {
				InfoClueTo clueTo = new InfoClueTo(0,
						"职级添加成功");
				setAttribute("clueTo", clueTo);
			}
			// 职级修改结果显示
			String positionGradeModifyZt = (String) getAttribute("positionGradeModifyZt");
			if (positionGradeModifyZt != null
					&& !"".equals(positionGradeModifyZt)) {
				InfoClueTo clueTo = new InfoClueTo(0,
						"职级修改成功");
				setAttribute("clueTo", clueTo);
			}
			// 职级删除结果显示
			String positionGradeDeleteZt = (String) getAttribute("positionGradeDeleteZt");
			if (positionGradeDeleteZt != null
					&& !"".equals(positionGradeDeleteZt)) {
				InfoClueTo clueTo = new InfoClueTo(0,
						"职级删除成功");
				setAttribute("clueTo", clueTo);
			}
			// The filter values are stored back beside the result list, wrapped as Data.
			setAttribute("data", new Data(data));
			setAttribute("dataList", dataList);
		} catch (DBException e) {
			// On a database error the list and data attributes stay unset, and the action still
			// returns success.
			if (log.isError())
				log.logError("操作异常:" + e.getMessage());
			e.printStackTrace();
		} finally {
			// Only a connection that is not yet closed is closed; a failure here is logged and
			// does not change the result.
			if (conn != null) {
				try {
					if (!conn.isClosed()) {
						conn.close();
					}
				} catch (SQLException e) {
					if (log.isError())
						log
								.logError("PositionGradeAction.positionGradeList的Connection因出现异常，未能关闭");
					e.printStackTrace();
				}
			}
		}
		return "success";
	}

	/**
	 * 职级添加
	 * 
	 * @return
	 */
	public String positionGradeAdd() {
		// 参数
		Map<String, Object> data = getRequestEntityData("P_", new String[] {
				"CNAME", "PG_CODE", "SEQ_NUM", "GRADE", "MEMO" });
		Connection conn = null;
		DBTransaction db = null;
		// ok is set only after the handler call returns; the audit entry below uses it to choose
		// the success or failure word.
		boolean ok = false;
		try {
			conn = ConnectionManager.getConnection();
			// The transaction is bound to the connection the handler writes through, so commit and
			// rollback cover the insert.
			db = DBTransaction.getInstance(conn);
			// 职级添加操作
			String positionAddZt = gradeHandler.positionGradeAdd(conn, data);
			setAttribute("positionGradeAddZt", positionAddZt);
			ok = true;
			InfoClueTo clueTo = new InfoClueTo(0,
					"添加职级成功");
			setAttribute("clueTo", clueTo);
			db.commit();
		} catch (Exception e) {
			// Any exception from the handler or from commit replaces the notice with the failure
			// message. A rollback happens only if the transaction was created.
			InfoClueTo clueTo = new InfoClueTo(1, "添加职级失败");
			setAttribute("clueTo", clueTo);
			try {
				if (db != null) db.rollback();
			} catch (SQLException e1) {
				e1.printStackTrace();
			}
			if (log.isError())
				log.logError("操作异常:" + e.getMessage(), e);
		} finally {
			if (conn != null) {
				try {
					if (!conn.isClosed()) {
						conn.close();
					}
				} catch (SQLException e) {
					if (log.isError())
						log
								.logError("PositionGradeAction.positionGradeAdd的Connection因出现异常，未能关闭");
					e.printStackTrace();
				}
			}
		}
		String actR = ok ? "成功" : "失败";
		// This runs after the finally block whatever the outcome, and names the grade by its
		// submitted CNAME.
		AuditSysHelper.log(ClientIPGetter.getInstance().getClientIP(
				getRequest()), "用户行为", "新增", "职级管理", "职级[" + data.get("CNAME")
				+ "]", actR, "5", "");
		return "success";
	}

	/**
	 * 职级修改
	 * 
	 * @return
	 */
	public String positionGradeModify() {
		// 参数
		Map<String, Object> data = getRequestEntityData("P_", new String[] {
				"ID", "CNAME", "PG_CODE", "GRADE", "SEQ_NUM", "MEMO" });
		Connection conn = null;
		DBTransaction db = null;
		boolean ok = false;
		try {
			conn = ConnectionManager.getConnection();
			db = DBTransaction.getInstance(conn);
			// 修改职级操作
			String positionGradeModifyZt = gradeHandler.positionGradeModify(
					conn, data);
			setAttribute("positionGradeModifyZt", positionGradeModifyZt);
			ok = true;
			db.commit();
		} catch (DBException e) {
			// A DBException from the handler leaves the marker unset and ok false; it is only
			// logged and printed.
			if (log.isError())
				log.logError("操作异常:" + e.getMessage());
			e.printStackTrace();
		} catch (SQLException e) {
			try {
				if (db != null) db.rollback();
			} catch (SQLException e1) {
				e1.printStackTrace();
			}
			if (log.isError())
				log.logError("操作异常:" + e.getMessage());
			e.printStackTrace();
		} finally {
			if (conn != null) {
				try {
					if (!conn.isClosed()) {
						conn.close();
					}
				} catch (SQLException e) {
					if (log.isError())
						log
								.logError("PositionGradeAction.positionGradeModify的Connection因出现异常，未能关闭");
					e.printStackTrace();
				}
			}
		}
		String actR = ok ? "成功" : "失败";
		AuditSysHelper.log(ClientIPGetter.getInstance().getClientIP(
				getRequest()), "用户行为", "修改", "职级管理", "职级[" + data.get("CNAME")
				+ "]", actR, "5", "");
		return "success";
	}

	/**
	 * 职级删除
	 * 
	 * @return
	 */
	public String positionGradeDelete() {
		String deleteuuid = this.getParameter("deleteid", "");
		// deleteid is expected to begin with a separator: "#a#b" loses its first character and
		// splits into ["a","b"].
		deleteuuid = deleteuuid.substring(1, deleteuuid.length());
		String[] uuid = deleteuuid.split("#");
		Connection conn = null;
		DBTransaction db = null;
		boolean ok = false;
		try {
			conn = ConnectionManager.getConnection();
			db = DBTransaction.getInstance(conn);
			// All ids go to the handler in one call and are committed together.
			String positionGradeDeleteZt = gradeHandler.positionGradeDelete(
					conn, uuid);
			setAttribute("positionGradeDeleteZt", positionGradeDeleteZt);
			ok = true;
			db.commit();
		} catch (DBException e) {
			try {
				if (db != null) {
					db.rollback();
				}
			} catch (SQLException e1) {
				e1.printStackTrace();
			}
			if (log.isError())
				log.logError("操作异常:" + e.getMessage());
			e.printStackTrace();
		} catch (SQLException e) {
			try {
				if (db != null) db.rollback();
			} catch (SQLException e1) {
				e1.printStackTrace();
			}
			if (log.isError())
				log.logError("操作异常:" + e.getMessage());
			e.printStackTrace();
		} finally {
			if (conn != null) {
				try {
					if (!conn.isClosed()) {
						conn.close();
					}
				} catch (SQLException e) {
					if (log.isError())
						log
								.logError("PositionGradeAction.positionGradeDelete的Connection因出现异常，未能关闭");
					e.printStackTrace();
				}
			}
		}

		// CNAMES is expected to end with a separator: "a#b#" becomes "a#b" and then "a,b" for the
		// audit text.
		String cNames = getParameter("CNAMES");
		cNames = cNames.substring(0, cNames.length() - 1);
		cNames = cNames.replace("#", ",");
		String actR = ok ? "成功" : "失败";
		AuditSysHelper.log(ClientIPGetter.getInstance().getClientIP(
				getRequest()), "用户行为", "删除", "职级管理", "职级[" + cNames + "]",
				actR, "5", "");
		return "success";
	}

	/**
	 * 转到职级添加界面
	 * 
	 * @return
	 */
	public String positionGradeToAdd() {
		// Loads no data; it only leads to the add page's result.
		return "success";
	}

	/**
	 * 职级详细信息查询
	 * 
	 * @return
	 */
	public String positionGradeDetailed() {
		// ID defaults to an empty string when the parameter is absent, and is passed unchanged to
		// the lookup.
		String ID = getParameter("ID", "");
		String jsp = getParameter("jsp", "");
		Connection conn = null;
		try {
			conn = ConnectionManager.getConnection();
			Data data = gradeHandler.positionGradeDetailed(conn, ID);
			setAttribute("data", data);
		} catch (DBException e) {
			if (log.isError())
				log.logError("操作异常:" + e.getMessage());
			e.printStackTrace();
		} finally {
			if (conn != null) {
				try {
					if (!conn.isClosed()) {
						conn.close();
					}
				} catch (SQLException e) {
					if (log.isError())
						log
								.logError("PositionGradeAction.positionGradeDetailed的Connection因出现异常，未能关闭");
					e.printStackTrace();
				}
			}
		}
		// The result name comes from the jsp request parameter, which defaults to an empty string,
		// instead of a fixed "success".
		return jsp;
	}
}
