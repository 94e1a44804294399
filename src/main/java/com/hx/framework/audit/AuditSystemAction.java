/*
 * Serves the audit-log pages: most public methods read request parameters, open a connection from
 * ConnectionManager, pass the query to a newly built AuditSystemHandler, close the connection in a
 * finally block, and store the result as a request attribute before returning a view name. The
 * list methods fill one filter map with the same keys, and its "type" entry ("", "admin", "user"
 * or "system") is what separates the log categories sent to findPageByData. The export methods do
 * not use the handler. They stream a spreadsheet straight into the HTTP response through
 * ExcelExporter and return null, so no view is rendered.
 */
package com.hx.framework.audit;

import com.hx.framework.excelexport.ExcelExporter;
import com.hx.framework.sdk.OrganHelper;

import hx.common.j2ee.BaseAction;
import hx.database.databean.Data;
import hx.database.databean.DataList;
import hx.database.manager.ConnectionManager;
import hx.log.Log;
import hx.log.UtilLog;

import java.sql.Connection;
import java.sql.SQLException;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * 平台审核管理Action
 */
public class AuditSystemAction extends BaseAction {
	/**
	 * Every caught exception in this class is logged here and not rethrown, so a failing query
	 * still ends in the normal view name with whatever default list was set before the try.
	 */
	private static Log log = UtilLog.getLog(AuditSystemAction.class);// 日志
	/**
	 * Each method assigns a newly built handler to this field before using it, so its value never
	 * depends on an earlier call.
	 */
	private AuditSystemHandler handler;

	/*
	 * 统计用户特定动作的次数
	 */
	public String statisticLogin() throws Exception {
		// Runs the same statistic query twice over one connection, once per result label, so the
		// page can show successful and failed logins side by side for the ACT_START_TIME to
		// ACT_END_TIME window; both dates are passed through as raw strings.
		String actAction = "登录系统";
		String actResult1 = "成功";
		String actResult2 = "失败";
		String sdate = getParameter("ACT_START_TIME");
		String edate = getParameter("ACT_END_TIME");

		// 获取连接
		Connection conn = null;

		// Both lists start empty, so if getting the connection or either query throws, the view
		// still receives non-null lists, possibly with the first filled and the second empty.
		DataList dataList1 = new DataList();
		DataList dataList2 = new DataList();

		try {
			conn = ConnectionManager.getConnection();
			handler = new AuditSystemHandler();

			dataList1 = handler.statistic(conn, actAction, actResult1, sdate,
					edate);
			dataList2 = handler.statistic(conn, actAction, actResult2, sdate,
					edate);
		} catch (Exception e) {
			log.logError("用户登录统计异常", e);
		} finally {
			try {
				// The connection is closed only if it was obtained and is still open; a failure
				// while closing is logged and does not change the returned view.
				if (conn != null && !conn.isClosed()) {
					conn.close();
				}
			} catch (SQLException e2) {
				log.logError("用户登录统计关闭数据库异常", e2);
			}
		}
		this.setAttribute("dataList1", dataList1);
		this.setAttribute("dataList2", dataList2);
		// The organization list is loaded outside the try block, so an exception from it is not
		// caught here and leaves through the method's throws clause.
		this.setAttribute("organList", OrganHelper.getOrgansAll());
		return "success";
	}

	/**
	 * 分页查询所有系统行为
	 */
	public String execute() throws Exception {
		// Page size defaults to 15. A page number of 0 is treated as the first page, so the
		// handler is never asked for page 0.
		int pageSize = this.getPageSize(15);
		int page = this.getNowPage();
		if (page == 0) {
			page = 1;
		}
		// 获取连接
		Connection conn = null;

		DataList dataList = new DataList();
		try {
			conn = ConnectionManager.getConnection();
			handler = new AuditSystemHandler();
			// The empty filter string is passed unchanged, giving an unfiltered paged list of all
			// system actions.
			dataList = handler.findPage(conn, "", pageSize, page);
		} catch (Exception e) {
			log.logError("分页查询全部系统审核", e);
		} finally {
			try {
				if (conn != null && !conn.isClosed()) {
					conn.close();
				}
			} catch (SQLException e2) {
				log.logError("分页查询全部系统审核关闭数据库异常", e2);
			}
		}
		this.setAttribute("dataList", dataList);
		return "success";
	}

	public String lookAuditSys() {
		// Loads a single record by the ID parameter. On failure "data" is never set, yet "detail"
		// is still returned, so the view must handle a missing attribute.
		String ID = this.getParameter("ID");
		// 获取连接
		Connection conn = null;

		try {
			conn = ConnectionManager.getConnection();
			handler = new AuditSystemHandler();
			Data data = handler.findAuditSystemDtail(conn, ID);
			this.setAttribute("data", data);
		} catch (Exception e) {
			log.logError("查询系统行为详细信息", e);
		} finally {
			try {
				if (conn != null && !conn.isClosed()) {
					conn.close();
				}
			} catch (SQLException e2) {
				log.logError("查询系统行为详细信息关闭数据库异常", e2);
			}
		}
		return "detail";
	}

	// 分页查询
	public String query() {
		int pageSize = this.getPageSize(15);
		// Same rule as execute: page 0 becomes 1, so a request with page 0 gets the first 15 rows.
		int page = this.getNowPage() == 0 ? 1 : this.getNowPage();

		// 排序的列名
		String compositor = this.getParameter("compositor", "");
		// 防止某些数据将此列名写空
		if (compositor == null || compositor.equals("")) {
			// With no sort column supplied, results are ordered by ACTOR_IP.
			compositor = "ACTOR_IP";
		}

		String ordertype = this.getParameter("ordertype", "");
		// An empty direction becomes null, leaving the ordering direction to findPageByData; the
		// three category queries below default to "desc" instead.
		if (ordertype != null && ordertype.equals("")) {
			ordertype = null;
		}

		// Every key is always present, with "" for an absent field, because each getParameter call
		// supplies "" as the default. The same map is also stored as the "map" attribute so the
		// page can redisplay the filters.
		Map<String, String> map = new HashMap<String, String>();
		getRequest().getParameter("type");
		String actor_name = this.getParameter("SYSTEM_ACTOR_NAME", "");
		String act_action = this.getParameter("ACT_ACTION", "");
		String act_obj_type = this.getParameter("ACT_OBJ_TYPE", "");
		String act_level = this.getParameter("ACT_LEVEL", "");
		String act_result = this.getParameter("ACT_RESULT", "");
		String memo = this.getParameter("ACT_MEMO", "");
		String start_act_time = this.getParameter("ACT_START_TIME", "");
		String end_act_time = this.getParameter("ACT_END_TIME", "");
		map.put("act_action", act_action);
		map.put("actor_name", actor_name);
		map.put("act_level", act_level);
		map.put("memo", memo);
		map.put("act_obj_type", act_obj_type);
		map.put("act_result", act_result);
		map.put("start_act_time", start_act_time);
		map.put("end_act_time", end_act_time);
		// The empty type here, against "admin", "user" and "system" in the three category methods,
		// is what sets this general search apart from them, along with its sort defaults.
		map.put("type", "");
		map.put("tbl_name", this.getParameter("ACT_TBL_NAME", ""));

		// 获取连接
		Connection conn = null;

		DataList dataList = new DataList();
		try {
			conn = ConnectionManager.getConnection();
			handler = new AuditSystemHandler();
			dataList = handler.findPageByData(conn, map, pageSize, page,
					compositor, ordertype);
		} catch (Exception e) {
			log.logError("根据条件分页查询系统行为", e);
		} finally {
			try {
				if (conn != null && !conn.isClosed()) {
					conn.close();
				}
			} catch (SQLException e2) {
				log.logError("根据条件分页查询系统行为数据库关闭异常", e2);
			}

		}
		this.setAttribute("dataList", dataList);
		this.setAttribute("map", map);
		return "success";
	}
	/**
	 * 获取管理员访问日志
	 */
	public String findAdminAction(){
		// Admin access log: same filter map as query, but sorted by ACT_TIME descending when no
		// sort is given, so the newest entries come first.
		int pageSize = this.getPageSize(15);
		int page = this.getNowPage() == 0 ? 1 : this.getNowPage();
		String compositor = this.getParameter("compositor", "");// 排序的列名
		if (compositor == null || compositor.equals("")) {
			compositor = "ACT_TIME";
		}
		String ordertype = this.getParameter("ordertype", "");
		if (ordertype == null || ordertype.equals("")) {
			ordertype = "desc";
		}
		
		Map<String, String> map = new HashMap<String, String>();
		String actor_name = this.getParameter("SYSTEM_ACTOR_NAME", "");
		String act_action = this.getParameter("ACT_ACTION", "");
		String act_obj_type = this.getParameter("ACT_OBJ_TYPE", "");
		String act_level = this.getParameter("ACT_LEVEL", "");
		String act_result = this.getParameter("ACT_RESULT", "");
		String memo = this.getParameter("ACT_MEMO", "");
		String start_act_time = this.getParameter("ACT_START_TIME", "");
		String end_act_time = this.getParameter("ACT_END_TIME", "");
		String act_tbl_name = this.getParameter("ACT_TBL_NAME", "");
		map.put("act_action", act_action);
		map.put("actor_name", actor_name);
		map.put("act_level", act_level);
		map.put("memo", memo);
		map.put("act_obj_type", act_obj_type);
		map.put("act_result", act_result);
		map.put("start_act_time", start_act_time);
		map.put("end_act_time", end_act_time);
		// Category marker read by findPageByData; findUserLoginAction and findSystemAccessControl
		// differ from this method only in this value.
		map.put("type", "admin");
		map.put("tbl_name", act_tbl_name);

		// 获取连接
		Connection conn = null;

		DataList dataList = new DataList();
		try {
			conn = ConnectionManager.getConnection();
			handler = new AuditSystemHandler();
			dataList = handler.findPageByData(conn, map, pageSize, page,
					compositor, ordertype);
		} catch (Exception e) {
			log.logError("根据条件分页查询系统行为", e);
		} finally {
			try {
				if (conn != null && !conn.isClosed()) {
					conn.close();
				}
			} catch (SQLException e2) {
				log.logError("根据条件分页查询系统行为数据库关闭异常", e2);
			}

		}
		this.setAttribute("dataList", dataList);
		this.setAttribute("map", map);
		return "success";
	}
	/**
	 * 获取用户访问日志
	 */
	public String findUserLoginAction(){
		// Identical to findAdminAction except that the map's type is "user".
		int pageSize = this.getPageSize(15);
		int page = this.getNowPage() == 0 ? 1 : this.getNowPage();
		String compositor = this.getParameter("compositor", "");// 排序的列名
		if (compositor == null || compositor.equals("")) {
			compositor = "ACT_TIME";
		}
		String ordertype = this.getParameter("ordertype", "");
		if (ordertype == null || ordertype.equals("")) {
			ordertype = "desc";
		}
		Map<String, String> map = new HashMap<String, String>();
		String actor_name = this.getParameter("SYSTEM_ACTOR_NAME", "");
		String act_action = this.getParameter("ACT_ACTION", "");
		String act_obj_type = this.getParameter("ACT_OBJ_TYPE", "");
		String act_level = this.getParameter("ACT_LEVEL", "");
		String act_result = this.getParameter("ACT_RESULT", "");
		String memo = this.getParameter("ACT_MEMO", "");
		String start_act_time = this.getParameter("ACT_START_TIME", "");
		String end_act_time = this.getParameter("ACT_END_TIME", "");
		String act_tbl_name = this.getParameter("ACT_TBL_NAME", "");
		map.put("act_action", act_action);
		map.put("actor_name", actor_name);
		map.put("act_level", act_level);
		map.put("memo", memo);
		map.put("act_obj_type", act_obj_type);
		map.put("act_result", act_result);
		map.put("start_act_time", start_act_time);
		map.put("end_act_time", end_act_time);
		map.put("type", "user");
		map.put("tbl_name", act_tbl_name);
		// 获取连接
		Connection conn = null;

		DataList dataList = new DataList();
		try {
			conn = ConnectionManager.getConnection();
			handler = new AuditSystemHandler();
			dataList = handler.findPageByData(conn, map, pageSize, page,
					compositor, ordertype);
		} catch (Exception e) {
			log.logError("根据条件分页查询系统行为", e);
		} finally {
			try {
				if (conn != null && !conn.isClosed()) {
					conn.close();
				}
			} catch (SQLException e2) {
				log.logError("根据条件分页查询系统行为数据库关闭异常", e2);
			}

		}
		this.setAttribute("dataList", dataList);
		this.setAttribute("map", map);
		return "success";
	}
	/**
	 * 系统访问控制日志
	 */
	public String findSystemAccessControl(){
		// Identical to findAdminAction except that the map's type is "system".
		int pageSize = this.getPageSize(15);
		int page = this.getNowPage() == 0 ? 1 : this.getNowPage();
		String compositor = this.getParameter("compositor", "");// 排序的列名
		// 防止某些数据将此列名写空
		if (compositor == null || compositor.equals("")) {
			compositor = "ACT_TIME";
		}
		String ordertype = this.getParameter("ordertype", "");
		if (ordertype == null || ordertype.equals("")) {
			ordertype = "desc";
		}
		Map<String, String> map = new HashMap<String, String>();
		String actor_name = this.getParameter("SYSTEM_ACTOR_NAME", "");
		String act_action = this.getParameter("ACT_ACTION", "");
		String act_obj_type = this.getParameter("ACT_OBJ_TYPE", "");
		String act_level = this.getParameter("ACT_LEVEL", "");
		String act_result = this.getParameter("ACT_RESULT", "");
		String memo = this.getParameter("ACT_MEMO", "");
		String start_act_time = this.getParameter("ACT_START_TIME", "");
		String end_act_time = this.getParameter("ACT_END_TIME", "");
		String act_tbl_name = this.getParameter("ACT_TBL_NAME", "");
		map.put("act_action", act_action);
		map.put("actor_name", actor_name);
		map.put("act_level", act_level);
		map.put("memo", memo);
		map.put("act_obj_type", act_obj_type);
		map.put("act_result", act_result);
		map.put("start_act_time", start_act_time);
		map.put("end_act_time", end_act_time);
		map.put("type", "system");
		map.put("tbl_name", act_tbl_name);

		// 获取连接
		Connection conn = null;

		DataList dataList = new DataList();
		try {
			conn = ConnectionManager.getConnection();
			handler = new AuditSystemHandler();
			dataList = handler.findPageByData(conn, map, pageSize, page,
					compositor, ordertype);
		} catch (Exception e) {
			log.logError("根据条件分页查询系统行为", e);
		} finally {
			try {
				if (conn != null && !conn.isClosed()) {
					conn.close();
				}
			} catch (SQLException e2) {
				log.logError("根据条件分页查询系统行为数据库关闭异常", e2);
			}

		}
		this.setAttribute("dataList", dataList);
		this.setAttribute("map", map);
		return "success";
	}


	/**
	 * 删除选中的系统行为
	 */
	public String delete() {
		int pageSize = this.getPageSize(15);
		// After deleting, the view always reloads page 1 of the unfiltered list, whatever page the
		// user was on.
		int page = 1;
		// The IDs arrive as one '#'-separated string with a leading '#'. For example "#a1#b2"
		// loses its first character to become "a1#b2" and then splits into ["a1", "b2"].
		String deleteuuid = this.getParameter("deleteuuid");
		deleteuuid = deleteuuid.substring(1, deleteuuid.length());
		String[] uuid = deleteuuid.split("#");
		
		DataList dataList = new DataList();

		// 获取连接
		Connection conn = null;

		// Deletion and reload share one connection; if the delete throws, the reload is skipped
		// and the view gets the empty list.
		try {
			conn = ConnectionManager.getConnection();
			handler = new AuditSystemHandler();
			// 删除选中的日志
			handler.deleteAuditSystem(conn, uuid);
			// 重新返回页面
			dataList = handler.findPage(conn, "", pageSize, page);
		} catch (Exception e) {
			if (log.isError()) {
				log.logError("删除系统行为审核", e);
			}
			e.printStackTrace();
		} finally {
			try {
				if (conn != null && !conn.isClosed()) {
					conn.close();
				}
			} catch (SQLException e2) {
				log.logError("删除系统行为审核关闭数据库", e2);
			}

		}
		this.setAttribute("dataList", dataList);
		return "success";
	}

	public String exportAdminExcel() {
		// Each filter left blank on the form is turned into null before the eight values are
		// passed by position to ExcelExporter, so the argument order must match the export
		// definition.
		String actor_name = this.getParameter("SYSTEM_ACTOR_NAME");
		if (actor_name.length() == 0)
			actor_name = null;
		String act_action = this.getParameter("ACT_ACTION");
		if (act_action.length() == 0)
			act_action = null;
		String act_obj_type = this.getParameter("ACT_OBJ_TYPE");
		if (act_obj_type.length() == 0)
			act_obj_type = null;
		String act_level = this.getParameter("ACT_LEVEL");
		if (act_level.length() == 0)
			act_level = null;
		String act_result = this.getParameter("ACT_RESULT");
		if (act_result.length() == 0)
			act_result = null;
		String memo = this.getParameter("ACT_MEMO");
		if (memo.length() == 0)
			memo = null;
		String start_act_time = this.getParameter("ACT_START_TIME");
		if (start_act_time.length() == 0)
			start_act_time = null;
		String end_act_time = this.getParameter("ACT_END_TIME");
		if (end_act_time.length() == 0)
			end_act_time = null;
		try {
			// The file name's bytes in the platform default charset are re-wrapped as ISO-8859-1,
			// so the raw bytes reach the header unchanged; how the browser shows the name depends
			// on that default charset.
			this.getResponse().setHeader("Content-Disposition",
					"attachment;filename="
							+ new String("系统管理行为审核.xls".getBytes(), "iso8859-1"));
			getResponse().setContentType("application/xls");

			Map dict = new HashMap();
			// The second argument chooses the export definition ("AdminInfo" here), and the empty
			// dict map is passed as is; rows are written straight into the response output stream.
			ExcelExporter.export2Stream("系统管理行为审核", "AdminInfo", dict,
					this.getResponse().getOutputStream(), actor_name, act_action,
					act_obj_type, act_level, act_result, memo, start_act_time,
					end_act_time);
			this.getResponse().getOutputStream().flush();
		} catch (Exception e) {
			log.logError("导出系统管理行为审核时异常", e);
		}
		// Returns null because the response body has already been written, so no view should be
		// rendered.
		return null;
	}

	public String exportAccessControlExcel() {
		// Same flow as exportAdminExcel, but uses the "AccessControl" export definition and a
		// different file name.
		String actor_name = this.getParameter("SYSTEM_ACTOR_NAME");
		if (actor_name.length() == 0)
			actor_name = null;
		String act_action = this.getParameter("ACT_ACTION");
		if (act_action.length() == 0)
			act_action = null;
		String act_obj_type = this.getParameter("ACT_OBJ_TYPE");
		if (act_obj_type.length() == 0)
			act_obj_type = null;
		String act_level = this.getParameter("ACT_LEVEL");
		if (act_level.length() == 0)
			act_level = null;
		String act_result = this.getParameter("ACT_RESULT");
		if (act_result.length() == 0)
			act_result = null;
		String memo = this.getParameter("ACT_MEMO");
		if (memo.length() == 0)
			memo = null;
		String start_act_time = this.getParameter("ACT_START_TIME");
		if (start_act_time.length() == 0)
			start_act_time = null;
		String end_act_time = this.getParameter("ACT_END_TIME");
		if (end_act_time.length() == 0)
			end_act_time = null;
		try {
			this.getResponse().setHeader("Content-Disposition",
					"attachment;filename="
							+ new String("系统访问控制审核.xls".getBytes(), "iso8859-1"));
			getResponse().setContentType("application/xls");

			Map dict = new HashMap();
			ExcelExporter.export2Stream("系统访问控制审核", "AccessControl", dict,
					this.getResponse().getOutputStream(), actor_name,
					act_action, act_obj_type, act_level, act_result, memo,
					start_act_time, end_act_time);
			this.getResponse().getOutputStream().flush();
		} catch (Exception e) {
			log.logError("导出应用操作行为审核时异常", e);
		}
		return null;
	}

	public String exportUserLoginExcel() {
		String actor_name = this.getParameter("SYSTEM_ACTOR_NAME");
		// Uses "".equals instead of length(), so a missing parameter stays null instead of being
		// dereferenced; the other export methods call length() directly.
		if("".equals(actor_name)){
			actor_name = null;
		}
		String act_action = this.getParameter("ACT_ACTION");
		if("".equals(act_action)){
			act_action = null;
		}
		String act_obj_type = this.getParameter("ACT_OBJ_TYPE");
		if("".equals(act_obj_type)){
			act_obj_type = null;
		}
		String act_level = this.getParameter("ACT_LEVEL");
		if("".equals(act_level)){
			act_level = null;
		}
		String act_result = this.getParameter("ACT_RESULT");
		if("".equals(act_result)){
			act_result = null;
		}
		String memo = this.getParameter("ACT_MEMO");
		if("".equals(memo)){
			memo = null;
		}
		String start_act_time = this.getParameter("ACT_START_TIME");
		if("".equals(start_act_time)){
			start_act_time = null;
		}
		String end_act_time = this.getParameter("ACT_END_TIME");
		if("".equals(end_act_time)){
			end_act_time = null;
		}
		try {
			this.getResponse().setHeader("Content-Disposition",
					"attachment;filename="
							+ new String("用户登录行为审核.xls".getBytes(), "iso8859-1"));
			getResponse().setContentType("application/xls");

			Map dict = new HashMap();
			// Same steps as the other exports, using the "UserLogin" definition.
			ExcelExporter.export2Stream("用户登录行为审核", "UserLogin", dict,
					this.getResponse().getOutputStream(), actor_name,
					act_action, act_obj_type, act_level, act_result, memo,
					start_act_time, end_act_time);
			this.getResponse().getOutputStream().flush();
		} catch (Exception e) {
			log.logError("导出系统访问控制审核时异常", e);
		}
		return null;
	}

	public String exportAuditPubExcel() {
		// Unlike the other exports, the actor filter is read from ACT_NAME, not SYSTEM_ACTOR_NAME,
		// so the form posting here must use that field name.
		String actor_name = this.getParameter("ACT_NAME");
		if (actor_name.length() == 0)
			actor_name = null;
		String act_action = this.getParameter("ACT_ACTION");
		if (act_action.length() == 0)
			act_action = null;
		String act_obj_type = this.getParameter("ACT_OBJ_TYPE");
		if (act_obj_type.length() == 0)
			act_obj_type = null;
		String act_level = this.getParameter("ACT_LEVEL");
		if (act_level.length() == 0)
			act_level = null;
		String act_result = this.getParameter("ACT_RESULT");
		if (act_result.length() == 0)
			act_result = null;
		String memo = this.getParameter("ACT_MEMO");
		if (memo.length() == 0)
			memo = null;
		String start_act_time = this.getParameter("ACT_START_TIME");
		if (start_act_time.length() == 0)
			start_act_time = null;
		String end_act_time = this.getParameter("ACT_END_TIME");
		if (end_act_time.length() == 0)
			end_act_time = null;
		try {
			this.getResponse().setHeader("Content-Disposition",
					"attachment;filename="
							+ new String("用户操作行为审核.xls".getBytes(), "iso8859-1"));
			getResponse().setContentType("application/xls");

			Map dict = new HashMap();
			// Exports through the "AuditPubInfo" definition with the same eight positional filter
			// values.
			ExcelExporter.export2Stream("用户操作行为审核", "AuditPubInfo", dict,
					this.getResponse().getOutputStream(), actor_name,
					act_action, act_obj_type, act_level, act_result, memo,
					start_act_time, end_act_time);

			this.getResponse().getOutputStream().flush();
		} catch (Exception e) {
			log.logError("导出用户登录行为审核时异常", e);
		}
		return null;
	}

	private Data fillData() {
		// Builds a record bound to the PUB_AUDIT_SYSTEM entity with ACT_ID as primary key. It
		// copies every request value whose name starts with SYSTEM_, as returned by
		// getDataWithPrefix with the true flag. A null or empty map yields a record with the
		// entity and key set but no fields.
		Data data = new Data();
		data.setEntityName("PUB_AUDIT_SYSTEM");
		data.setPrimaryKey(new String[] { "ACT_ID" });
		Map<String, String> map = this.getDataWithPrefix("SYSTEM_", true);
		if (map != null && !map.isEmpty()) {
			Iterator<String> keys = map.keySet().iterator();
			while (keys.hasNext()) {
				String key = keys.next();
				String value = map.get(key);
				data.add(key, value);
			}
		} else {
			return data;
		}
		return data;
	}
}
