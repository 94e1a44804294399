/*
 * Serves the sync-configuration management pages. It lists configurations with paging and filters,
 * prepares the add form, and adds, edits, batch-deletes and loads single configurations. Each
 * action opens its own connection from ConnectionManager, hands the work to SyncConfigHandler (or
 * TargetSysHandler for the list of target systems), and closes the connection in finally. The
 * write actions run the handler call inside a DBTransaction built on that connection. They commit
 * on success, roll back on failure, put an InfoClueTo message in the request, and then always
 * write an audit record whose result follows the ok flag.
 */
package com.hx.framework.sync;

import com.hx.framework.authenticate.UserInfo;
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
 * SyncConfigAction ：同步配置
 *
 */
public class SyncConfigAction extends BaseAction {

	private static Log log = UtilLog.getLog(SyncConfigAction.class);

	//处理类
	private SyncConfigHandler handler = new SyncConfigHandler();
	/**
	 * Supplies the target systems offered for selection on the add form.
	 */
	private TargetSysHandler targetSyshandler = new TargetSysHandler();

	/**
	 * View name returned by execute for the list page.
	 */
	private static final String JSP_SYNC_CONFIG_MGR="syncConfigMgr";
	
	/**
	 * 查询同步配置列表
	 */
	@Override
	public String execute() {
		// Collects the C_-prefixed request parameters TARGET_NAME and EVENT_TYPE as filter values;
		// the same map is put back as "data" so the page can refill its search fields.
		Map<String,Object> data = getRequestEntityData("C_",
				new String[]{"TARGET_NAME","EVENT_TYPE"});
		Connection conn = null;
		DataList dataList = new DataList();
		// Defaults to 15 rows per page, and a page number of 0 is treated as page 1.
		int pageSize = getPageSize(15);// 每页显示条数
		int page = getNowPage();// 当前页
		if(page == 0) {
			page = 1;
		}
		try {
			conn = ConnectionManager.getConnection();
			dataList = handler.findDataPage(conn, data, pageSize, page);
		} catch (Exception e) {
			// Query failures are only logged, so the page still renders with the empty DataList
			// created above.
			log.logError("查询同步配置列表时出错!", e);
		}finally{
			try {
				if (conn != null && !conn.isClosed()) {
					conn.close();
				}
			} catch (SQLException e) {
				log.logError("查询同步配置列表时关闭Connection出错!", e);
			}
		}
		setAttribute("dataList", dataList);
		setAttribute("data", data);
		return JSP_SYNC_CONFIG_MGR;
	}
	
	/**
	 * 添加同步配置跳转页面
	 * @return
	 */
	public String syncConfigToAdd(){
		Data data = new Data();
		setAttribute("data", data);
		
		DataList sysList = new DataList();
		Connection conn = null;
		try {
			conn = ConnectionManager.getConnection();
			// Only target systems whose status is "0" are offered for selection.
			sysList = targetSyshandler.findDataByStatus(conn, "0");
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			try {
				// 关闭Connection
				if (conn != null && !conn.isClosed()) {
					conn.close();
				}
			} catch (SQLException e) {
				e.printStackTrace();
			}
		}
		setAttribute("sysList", sysList);
		return "success";
	}
	
	/**
	 * 添加同步配置
	 * 
	 * @return
	 */
	public String saveSyncConfig() {
		
		// The two arrays are not paired by position: every selected target gets its own row
		// carrying all selected event types.
		String[] targetIds = getParameterValues("P_TARGET_ID");
		String[] eventTypes = getParameterValues("P_EVENT_TYPE");
		//创建人ID
		String personId = ((UserInfo) getRequest().getSession()
				.getAttribute("login_user")).getPersonId();
		Connection conn = null;
		DBTransaction db = null;
		boolean ok = false;
		try {
			conn = ConnectionManager.getConnection();
			//得到事务管理器
			db = DBTransaction.getInstance(conn);
			// The handler inserts all rows through the transaction's connection, so nothing is
			// kept unless the commit below succeeds.
			handler.saveSyncConfig(conn,personId, targetIds,eventTypes);
			db.commit();
			// ok is set only after commit returns, so a failed commit is audited as a failure.
			ok = true;
			InfoClueTo clueTo = new InfoClueTo(0,
					"添加同步配置成功");
			setAttribute("clueTo", clueTo);
		} catch (Exception e) {
			try {
				// db is still null if getting the connection or the transaction failed, so there
				// is nothing to roll back.
				if (db != null) db.rollback();
			} catch (SQLException e1) {
				e1.printStackTrace();
			}
			InfoClueTo clueTo = new InfoClueTo(0, "添加同步配置失败");
			setAttribute("clueTo", clueTo);
			e.printStackTrace();
		} finally {
			try {
				// 关闭Connection
				if (conn != null && !conn.isClosed()) {
					conn.close();
				}
			} catch (SQLException e) {
				if (log.isError()) {
					log.logError("SyncConfigAction.saveSyncConfig()的Connection因出现异常，未能关闭");
				}
				e.printStackTrace();
			}
		}
		// The audit is written after the connection is closed and whatever the outcome, with "成功"
		// or "失败" as the result text.
		String actR = "失败";
		if (ok) {
			actR = "成功";
		}
		// 安全审计
		AuditSysHelper.log(
				ClientIPGetter.getInstance().getClientIP(getRequest()), "用户行为",
				"新增", "同步配置管理", "同步配置", actR, "5", "");
		return "success";
	}
	
	/**
	 * 编辑同步配置
	 * @return
	 */
	public String updateSyncConfig(){
		// Only the event types are changed; the target of an existing configuration stays as
		// stored.
		String configId = this.getParameter("P_CONFIG_ID", "");// 前台提交的同步配置id
		String[] eventTypes = getParameterValues("P_EVENT_TYPE");
		Connection conn = null;
		DBTransaction db = null;
		boolean ok = false;
		try {
			conn = ConnectionManager.getConnection();
			//得到事务管理器
			db = DBTransaction.getInstance(conn);
			handler.updateSyncConfig(conn,configId, eventTypes);
			db.commit();
			ok = true;
			InfoClueTo clueTo = new InfoClueTo(0,
					"更新同步配置成功");
			setAttribute("clueTo", clueTo);
		} catch (Exception e) {
			try {
				if (db != null) db.rollback();
			} catch (SQLException e1) {
				e1.printStackTrace();
			}
			InfoClueTo clueTo = new InfoClueTo(0, "更新同步配置失败");
			setAttribute("clueTo", clueTo);
			e.printStackTrace();
		} finally {
			try {
				// 关闭Connection
				if (conn != null && !conn.isClosed()) {
					conn.close();
				}
			} catch (SQLException e) {
				if (log.isError()) {
					log.logError("SyncConfigAction.saveSyncConfig()的Connection因出现异常，未能关闭");
				}
				e.printStackTrace();
			}
		}
		String actR = "失败";
		if (ok) {
			actR = "成功";
		}
		// 安全审计
		AuditSysHelper.log(
				ClientIPGetter.getInstance().getClientIP(getRequest()), "用户行为",
				"修改", "同步配置管理", "同步配置", actR, "5", "");
		return "success";
	}
	
	/**
	 * 批量删除同步配置信息
	 * 
	 * @return
	 */
	public String syncConfigDelete() {
		//获取需删除对象的id
		String deleteuuid = this.getParameter("deleteid", "");
		String uuid[] = null;
		// deleteid is expected to start with one separator character and to use # between ids,
		// e.g. "#a1#b2" becomes "a1#b2" and then ["a1","b2"].
		deleteuuid = deleteuuid.substring(1, deleteuuid.length());
		uuid = deleteuuid.split("#");
		Connection conn = null;
		DBTransaction db = null;
		boolean ok = false;
		try {
			conn = ConnectionManager.getConnection();
			// 得到事务管理器
			db = DBTransaction.getInstance(conn);
			// All ids are removed in one handler call on the transaction's connection, and the
			// commit at the end of the try covers them as one unit.
			String result = handler.syncConfigDelete(conn, uuid);
			setAttribute("result", result);
			ok = true;
			InfoClueTo clueTo = new InfoClueTo(0,
					"删除同步配置成功");
			setAttribute("clueTo", clueTo);
			db.commit();
		} catch (DBException DBe) {
			InfoClueTo clueTo = new InfoClueTo(0,
					"删除同步配置失败");
			setAttribute("clueTo", clueTo);
			try {
				if (db != null) db.rollback();
			} catch (SQLException e1) {
				e1.printStackTrace();
			}
			if (log.isError()) {
				log.logError("操作异常:" + DBe.getMessage());
			}
			DBe.printStackTrace();
		} catch (SQLException e2) {
			InfoClueTo clueTo = new InfoClueTo(0,
					"删除同步配置失败");
			setAttribute("clueTo", clueTo);
			try {
				if (db != null) db.rollback();
			} catch (SQLException e1) {
				e1.printStackTrace();
			}
			if (log.isError()) {
				log.logError("操作异常:" + e2.getMessage());
			}
			e2.printStackTrace();
		} finally {
			try {
				// 关闭Connection
				if (conn != null && !conn.isClosed()) {
					conn.close();
				}
			} catch (SQLException e) {
				if (log.isError()) {
					log.logError("SyncConfigAction.targetSysDelete()的Connection因出现异常，未能关闭");
				}
				e.printStackTrace();
			}
		}
		// CNAMES carries the deleted configuration names with a trailing separator, e.g. "n1#n2#"
		// becomes "n1#n2" and then "n1,n2" for the audit text.
		String cNames = getParameter("CNAMES");
		cNames = cNames.substring(0, cNames.length() - 1);
		cNames = cNames.replace("#", ",");
		String actR = "失败";
		if (ok) {
			actR = "成功";
		}
		// 安全审计
		AuditSysHelper.log(
				ClientIPGetter.getInstance().getClientIP(getRequest()), "用户行为",
				"删除", "同步配置管理", "同步配置[" + cNames + "]", actR, "5", "");
		return "success";
	}
	
	/**
	 * 根据id编辑同步配置
	 * @return
	 */
	public String syncConfigEdit(){
		// The view returned is whatever page name the request passes in jsp, with the empty string
		// as the default.
		String configId = this.getParameter("CONFIG_ID", "");// 前台传过来的同步配置ID
	    String jsp = this.getParameter("jsp", "");// jsp页面名

		Connection conn = null;
		try {
			conn = ConnectionManager.getConnection();
			// 根据同步配置id查询出该配置的详细对象
			Data data = handler.syncConfigDetailed(conn, configId);
			// 数据回传到页面
			setAttribute("data", data);
		} catch (DBException DBe) {
			// On a query error no data attribute is set, but the named page is still returned.
			if (log.isError()) {
				log.logError("操作异常:" + DBe.getMessage());
			}
			DBe.printStackTrace();
		} finally {
			try {
				// 关闭Connection
				if (conn != null && !conn.isClosed()) {
					conn.close();
				}
			} catch (SQLException e) {
				if (log.isError()) {
					log.logError("SyncConfigAction.syncConfigEdit的Connection因出现异常，未能关闭");
				}
				e.printStackTrace();
			}
		}
		//返回页面
		return jsp;
	}
}
