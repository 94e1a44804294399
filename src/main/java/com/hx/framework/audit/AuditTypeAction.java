/*
 * Handles listing, detail, search, add, modify and delete requests for audit-type records. Each
 * action opens its own connection from ConnectionManager, passes it to a new AuditTypeHandler, and
 * closes it in a finally block. Results are set on the request as "dataList" or "data", and the
 * returned string selects the view. Add, modify and delete run inside a DBTransaction that is
 * committed after the handler calls, and fillData builds the Data bean that search, add and modify
 * pass to the handler.
 */
package com.hx.framework.audit;

import hx.common.j2ee.BaseAction;
import hx.database.databean.Data;
import hx.database.databean.DataList;
import hx.database.manager.ConnectionManager;
import hx.database.transaction.DBTransaction;
import hx.log.Log;
import hx.log.UtilLog;

import java.sql.Connection;
import java.sql.SQLException;
import java.util.Iterator;
import java.util.Map;

public class AuditTypeAction extends BaseAction {

	private static Log log = UtilLog.getLog(AuditTypeAction.class);

	/**
	 * Every action method assigns a new AuditTypeHandler here before using it, so no method relies
	 * on a handler left by an earlier call.
	 */
	private AuditTypeHandler handler;

	public String execute() throws Exception {
		int pageSize = this.getPageSize(15);
		int page = this.getNowPage();

		// A page of 0 from getNowPage is mapped to 1, so paging always starts at a valid first
		// page.
		if (page == 0) {
			page = 1;
		}

		Connection conn = null;
		DataList dataList = null;

		try {
			conn = ConnectionManager.getConnection();
			handler = new AuditTypeHandler();
			dataList = handler.findPage(conn, pageSize, page);
		} catch (Exception e) {
			log.logError("首次查询行为类型异常", e);

		} finally {
			try {
				if (conn != null && !conn.isClosed()) {
					conn.close();
				}
			} catch (SQLException e) {
				log.logError("首次查询行为类型关闭数据库时异常", e);

			}
		}
		this.setAttribute("dataList", dataList);
		return "success";
	}

	public String lookAuditType() {
		String ID = this.getParameter("ID");
		Connection conn = null;
		try {
			conn = ConnectionManager.getConnection();
			handler = new AuditTypeHandler();
			Data data = handler.findAuditTypeDtail(conn, ID);
			this.setAttribute("data", data);
		} catch (Exception e) {
			log.logError("查询审核类型详细信息", e);

		} finally {
			try {
				if (conn != null && !conn.isClosed()) {
					conn.close();
				}
			} catch (SQLException e) {
				log.logError("查询审核类型详细信息关闭数据库异常", e);

			}
		}
		return "detail";
	}

	/**
	 * A search always starts at page 1 and uses the TYPE_ form fields as criteria. If the handler
	 * throws, the empty DataList created below is published instead.
	 */
	public String query() {
		int pageSize = this.getPageSize(15);
		int page = 1;

		Data data = fillData();

		Connection conn = null;
		DataList dataList = new DataList();

		try {
			conn = ConnectionManager.getConnection();
			handler = new AuditTypeHandler();
			dataList = handler.findPageByData(conn, data, pageSize, page);
		} catch (Exception e) {
			log.logError("查询审核类型异常", e);

		} finally {
			try {
				if (conn != null && !conn.isClosed()) {
					conn.close();
				}
			} catch (SQLException e) {
				log.logError("查询审核类型异常时数据库关闭异常", e);

			}
		}
		this.setAttribute("dataList", dataList);
		return "success";
	}

	public String addjsp() {
		return "addjsp";
	}

	/**
	 * An insert happens only when a search on the submitted fields finds nothing, which makes the
	 * search a duplicate check before the write.
	 */
	public String add() {
		int pageSize = this.getPageSize(15);
		int page = 1;

		Data data = fillData();

		Connection conn = null;
		DBTransaction db = null;

		DataList dataList = null;

		try {
			conn = ConnectionManager.getConnection();
			db = DBTransaction.getInstance(conn);
			handler = new AuditTypeHandler();
			dataList = handler.findPageByData(conn, data, pageSize, page);
			// A null result from findPageByData means no matching record exists. Only then is the
			// row added and committed, after which the unfiltered first page is reloaded for
			// display.
			if (dataList == null) {
				handler.add(conn, data);
				db.commit();
				dataList = handler.findPage(conn, pageSize, page);
			} else {
				// On a match the method returns early without committing, but the finally block
				// still closes the connection.
				return "adderror";
			}

		} catch (Exception e) {
			try {
				// db is still null if getConnection or getInstance threw, which is why the guard
				// is needed before rollback.
				if (db != null) db.rollback();
			} catch (SQLException e1) {
				log.logError("添加审核类型回滚异常", e1);
			}
			log.logError("添加审核类型异常", e);

		} finally {
			try {
				if (conn != null && !conn.isClosed()) {
					conn.close();
				}
			} catch (SQLException e) {
				log.logError("添加审核类型时数据库关闭异常", e);

			}
		}
		this.setAttribute("dataList", dataList);
		return "success";
	}

	public String modifyjsp() {
		String ID = this.getParameter("ID");
		Connection conn = null;
		Data data = new Data();

		try {
			conn = ConnectionManager.getConnection();
			handler = new AuditTypeHandler();
			// If the lookup fails, data remains the empty Data created above, so the modify page
			// still renders.
			data = handler.ModifyFind(conn, ID);
		} catch (Exception e) {
			log.logError("修改页面跳转异常", e);

		} finally {
			try {
				if (conn != null && !conn.isClosed()) {
					conn.close();
				}
			} catch (SQLException e) {
				log.logError("修改页面跳转关闭数据库时异常", e);

			}
		}
		this.setAttribute("data", data);
		return "modifyjsp";
	}

	public String modify() {
		Data formData = fillData();
		Data data = new Data();
		Connection conn = null;
		DBTransaction db = null;

		try {
			conn = ConnectionManager.getConnection();
			db = DBTransaction.getInstance(conn);
			handler = new AuditTypeHandler();
			// The record returned by modify is shown again on the modify page rather than in a
			// list. On failure, the empty Data is shown.
			data = handler.modify(conn, formData);
			db.commit();
		} catch (Exception e) {
			try {
				if (db != null) db.rollback();
			} catch (SQLException e1) {
				log.logError("修改审核类型回滚异常", e1);
			}
			log.logError("修改审核类型异常", e);

		} finally {
			try {
				if (conn != null && !conn.isClosed()) {
					conn.close();
				}
			} catch (SQLException e) {
				log.logError("修改审核类型时关闭数据库异常", e);

			}
		}
		this.setAttribute("data", data);
		return "modifyjsp";
	}

	public String delete() {
		int pageSize = this.getPageSize(15);
		int page = 1;
		// ids arrive as "#id1#id2..."; drop the leading separator before splitting
		String deleteuuid = this.getParameter("deleteuuid");
		deleteuuid = deleteuuid.substring(1, deleteuuid.length());
		// For "#a#b", the trimmed string "a#b" splits into {"a", "b"}.
		String[] uuid = deleteuuid.split("#");
		DataList dataList = new DataList();
		Connection conn = null;
		DBTransaction db = null;
		try {
			conn = ConnectionManager.getConnection();
			db = DBTransaction.getInstance(conn);
			handler = new AuditTypeHandler();
			handler.deletecodesort(conn, uuid);
			// The first page is read on the same connection before commit, so it sees the
			// deletions made in this transaction.
			dataList = handler.findPage(conn, pageSize, page);
			db.commit();
		} catch (Exception e) {
			if (log.isError()) {
				log.logError("删除审核类型", e);
			}
			e.printStackTrace();
		} finally {

			try {
				if (conn != null && !conn.isClosed()) {
					conn.close();
				}
			} catch (SQLException e) {
				if (log.isError()) {
					log.logError("删除审核类型关闭数据库异常", e);
				}
				e.printStackTrace();
			}
		}

		this.setAttribute("dataList", dataList);
		return "success";
	}

	/**
	 * Each bean targets PUB_AUDIT_ACT_TYPE with ID as its primary key. Every TYPE_-prefixed
	 * request value is copied in as a field, and with no such values the bean carries only the
	 * entity name and key.
	 */
	private Data fillData() {
		Data data = new Data();
		data.setEntityName("PUB_AUDIT_ACT_TYPE");
		data.setPrimaryKey(new String[] { "ID" });

		Map<String, String> map = this.getDataWithPrefix("TYPE_", true);
		log.logDebug("type map:" + map);

		if (map == null || map.isEmpty()) {
			return data;
		} else {
			Iterator<String> keys = map.keySet().iterator();
			while (keys.hasNext()) {
				String key = keys.next();
				String value = map.get(key);
				data.add(key, value);
			}
			return data;
		}
	}

}
