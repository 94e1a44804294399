/*
 * Serves the public-behaviour audit screens: a filtered, sorted, paged list, a single-record
 * detail view, and bulk deletion by ACT_ID. Each action reads request parameters, opens its own
 * connection from ConnectionManager and delegates the SQL work to a fresh AuditPubHandler. It
 * closes the connection in a finally block and hands results to the view through request
 * attributes. Database errors are logged rather than rethrown, so each action still returns its
 * view name.
 */
package com.hx.framework.audit;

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

public class AuditPubAction extends BaseAction {
	private static Log log = UtilLog.getLog(AuditPubAction.class);
	/**
	 * Replaced by a new instance in each action method, so no handler state carries over between
	 * requests.
	 */
	private AuditPubHandler handler;

	public String execute() throws Exception {
		return query();
	}

	/**
	 * 公共行为类型审核查看详细信息
	 * 
	 * @return
	 */
	public String lookAuditPub() {
		String ID =  getParameter("ID");
		Connection conn = null;
		try {
			conn = ConnectionManager.getConnection();
			handler = new AuditPubHandler();
			Data data = handler.findAuditPubdetail(conn, ID);
			// Set only when the lookup succeeds; after a logged exception the detail view is
			// rendered without a data attribute.
			setAttribute("data", data);
		} catch (Exception e) {
			log.logError("查看详细公共行为类型异常", e);
		} finally {
			try {
				if (conn != null && !conn.isClosed()) {
					conn.close();
				}
			} catch (SQLException e) {
				log.logError("查看详细公共行为关闭数据库异常", e);
			}
		}
		return "detail";
	}

	/**
	 * 公共行为审核的查询
	 * 
	 * @return
	 */
	public String query() {
		int pageSize = this.getPageSize(15);
		int page = this.getNowPage() == 0 ? 1 : this.getNowPage();
		String compositor = this.getParameter("compositor", "");
		if (compositor == null || compositor.equals("")) {
			compositor = "ACT_TIME";
		}
		String ordertype = this.getParameter("ordertype", "");
		if (ordertype == null || ordertype.equals("")) {
			ordertype = "desc";
		}
		Map<String, String> map = new HashMap<String, String>();
		// Each criterion defaults to an empty string rather than null, which the handler relies on
		// because it calls length() on every map value; for example, request parameter ACT_NAME is
		// stored under the key actor_name.
		String actor_name = this.getParameter("ACT_NAME", "");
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
		map.put("start_act_time",start_act_time);
		map.put("end_act_time", end_act_time);
		map.put("tbl_name", act_tbl_name);
		
		Connection conn = null;
		DataList dataList = new DataList();
		try {
			conn = ConnectionManager.getConnection();
			handler = new AuditPubHandler();
			dataList = handler.findPageByData(conn, map, pageSize, page,
					compositor, ordertype);

		} catch (Exception e) {
			log.logError("查询公共行为审核", e);
		} finally {
			try {
				if (conn != null && !conn.isClosed()) {
					conn.close();
				}
			} catch (SQLException e) {
				log.logError("查询公共行为数据库关闭异常", e);
			}
		}
		// If the query failed, the list is still the empty DataList created above; the criteria
		// map is also exposed so the view can redisplay the filters.
		setAttribute("dataList", dataList);
		setAttribute("map", map);
		return "success";
	}

	/**
	 * 公共行为类型审核的删除
	 * 
	 * @return
	 */
	public String delete() {
		int pageSize = this.getPageSize(15);
		int page = 1;
		String deleteuuid = this.getParameter("deleteuuid");
		// The parameter is expected to start with a separator and put one before each ID, e.g.
		// "#a1#b2" becomes "a1#b2" and splits into {"a1", "b2"}.
		deleteuuid = deleteuuid.substring(1, deleteuuid.length());
		String[] uuid = deleteuuid.split("#");
		DataList dataList = null;
		Connection conn = null;
		try {
			conn = ConnectionManager.getConnection();
			handler = new AuditPubHandler();
			handler.deleteAuditPub(conn, uuid);
			// After deleting, the first page is reloaded without any filter or sort criteria; if
			// anything failed the list attribute is null.
			dataList = handler.findPage(conn, pageSize, page);
		} catch (Exception e) {
			log.logError("删除公共行为审核异常", e);
		} finally {
			try {
				if (conn != null && !conn.isClosed()) {
					conn.close();
				}
			} catch (SQLException e) {
				log.logError("删除公共行为审核关闭数据库时异常", e);
			}
		}
		setAttribute("dataList", dataList);
		return "success";
	}

	/**
	 * 记录收集需要审计的数据
	 */
	private Data fillData() {

		Data data = new Data();
		data.setEntityName("PUB_AUDIT");
		data.setPrimaryKey(new String[] { "ACT_ID" });

		Map<String, String> map = getDataWithPrefix("ACTORPUB_", true);
		if (map == null || map.isEmpty()) {
			return data;
		}
		Iterator<String> keys = map.keySet().iterator();

		while (keys.hasNext()) {
			String key = keys.next();
			String value = map.get(key);
			data.add(key, value);
		}

		return data;
	}

}
