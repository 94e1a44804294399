/*
 * A web action that lists, adds, shows, modifies and deletes the context entries (IP, port,
 * context path, memo) of one application. Each operation opens its own connection, hands the
 * database work to AppContextHandler, and uses ResourceAppHandler for the owning application's
 * name, developer and version. Results are exposed as request attributes, and the connection is
 * closed in finally. Write operations run in a DBTransaction that is committed on success, set an
 * InfoClueTo message (0 with a success text, 2 with a failure text), then write an audit record
 * with the outcome. Most methods return "success"; appCtxDetailed returns the jsp name given in
 * the request.
 */
package com.hx.framework.resource.app;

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
 * 应用环境信息控制类
 *
 */
public class AppContextAction extends BaseAction {
	private static Log log = UtilLog.getLog(AppContextAction.class);
	private AppContextHandler ctxHandler = new AppContextHandler();
	private ResourceAppHandler appHandler = new ResourceAppHandler();
	
	public String execute() throws Exception {
		return "success";
	}

	/**
	 * 应用环境信息查询
	 * 
	 * @return String
	 */
	public String appContextList() {
		String appId = getParameter("appId", "");
		// Defaults are page 1 and 15 rows; a non-numeric value throws NumberFormatException before
		// any connection is opened, and that exception is not caught here.
		int page = Integer.valueOf(getParameter("page","1"));
		int pageSize = Integer.valueOf(getParameter("pageSize", String.valueOf(15)));
		String compositor = getParameter("compositor","");
		// An empty sort column falls back to APP_NAME, and an empty ordertype becomes null, which
		// leaves the direction to the handler.
		if (compositor != null && compositor.equals(""))
			compositor = "APP_NAME"; // 默认按应用名称排序
		String ordertype = getParameter("ordertype","");
		if (ordertype != null && ordertype.equals(""))
			ordertype = null; 
		Connection conn = null;
		
		try {
			conn = ConnectionManager.getConnection();
			// 查询应用环境信息
			DataList dataList = ctxHandler.getAppContextList(conn, appId, compositor, page, pageSize, ordertype);
			setAttribute("dataList", dataList);
			setAttribute("appId", appId);
			
			// Header fields come from the first row returned by the application lookup for appId.
			Data data = appHandler.findAppByIDS(conn, appId).getData(0);
			setAttribute("appName", data.getString("APP_NAME"));
			setAttribute("appDev", data.getString("APP_DEV"));
			setAttribute("version", data.getString("APP_VER"));
			
		} catch (DBException e) {
			// Only DBException is caught; attributes set before the failure stay on the request.
			if(log.isError()){
				log.logError("操作异常:"+e.getMessage());
			}
			e.printStackTrace();
		}finally{
			try {
				if(conn != null && !conn.isClosed()){
					conn.close();
				}
			} catch (SQLException e) {
				if(log.isError()){
					log.logError("AppContextAction.appContextList的Connection因出现异常，未能关闭");
				}
				e.printStackTrace();
			}
		}
		return "success";
	}

	/**
	 * 转到应用环境信息添加界面
	 * 
	 * @return String
	 */
	public String toAppContextAdd() {
		String appId = getParameter("appId","");
		setAttribute("appId", appId);
		return "success";
	}	
	
	/**
	 * 应用环境信息添加
	 * 
	 * @return String
	 */
	public String appContextAdd() {
		// Entity fields are read with the P_ prefix, and APP_ID is added from the unprefixed appId
		// parameter.
		Map<String, Object> data = getRequestEntityData("P_", new String[] {"APP_IP","APP_PORT","APP_CONTEXT","MEMO"});
		String appId = getParameter("appId","");
		data.put("APP_ID", appId);
		
		Connection conn = null;
		DBTransaction db = null;
		boolean b = false;
		try {
			conn = ConnectionManager.getConnection();
			db = DBTransaction.getInstance(conn);
			ctxHandler.appContextAdd(conn, data);
			InfoClueTo clueTo=new InfoClueTo(0, "应用环境信息添加成功");
			setAttribute("clueTo", clueTo);
			setAttribute("appId", appId);
			// Commit comes before b is set, so a failing commit still records a failure in the
			// audit log.
			db.commit();//提交事物
			b = true;
		} catch (DBException e) {
			if(log.isError()){
				log.logError("操作异常:"+e.getMessage(),e);
			}
			InfoClueTo clueTo=new InfoClueTo(2, "应用环境信息添加失败");
			setAttribute("clueTo", clueTo);
		} catch (SQLException e) {
			try {
				if (db != null) db.rollback();
			} catch (SQLException e1) {
				e1.printStackTrace();
			}
			if(log.isError()){
				log.logError("操作异常:"+e.getMessage(),e);
			}
		} catch (Exception e) {
			if(log.isError()){
				log.logError("操作异常:"+e.getMessage(),e);
			}
		}finally{
			try {
				if(conn != null && !conn.isClosed()){
					conn.close();
				}
			} catch (SQLException e) {
				if(log.isError()){
					log.logError("AppContextAction.appContextAdd的Connection因出现异常，未能关闭",e);
				}
			}
		}
		// The audit record is written after the connection is closed, whatever the outcome, with
		// actR taken from b.
		String cnames = (String) data.get("APP_NAME");
		String actR = b? "成功" : "失败";
		AuditSysHelper.log(ClientIPGetter.getInstance().getClientIP(getRequest()),"用户行为", "新增",
			"应用管理", "应用环境信息["+ cnames+ "]", actR, "5", "");
		return "success";
	}

	/**
	 * 查询单个应用环境信息
	 * 
	 * @return String
	 */
	public String appCtxDetailed(){
		String id = getParameter("ID","");
		// The caller picks the view through jsp; if it is missing the method returns "".
		String jsp = getParameter("jsp","");
		String appId = getParameter("appId","");
		Connection conn = null;
		try {
			conn = ConnectionManager.getConnection();
			// 查询应用环境信息
			Data data = ctxHandler.appCtxDetailed(conn, id);
			setAttribute("data", data);
			setAttribute("appId", appId);
		} catch (DBException e) {
			if(log.isError()){
				log.logError("操作异常:"+e.getMessage());
			}
			e.printStackTrace();
		}finally{
			try {
				if(conn != null && !conn.isClosed()){
					conn.close();
				}
			} catch (SQLException e) {
				if(log.isError()){
					log.logError("AppContextAction.appCtxDetailed的Connection因出现异常，未能关闭",e);
				}
			}
		}
		return jsp;
	}
	
	/**
	 * 应用环境信息修改
	 * 
	 * @return String
	 */
	public String appContextModify() {
		// Unlike add, APP_ID here comes from the prefixed field P_APP_ID, and ID selects the row
		// to change.
		Map<String, Object> data = getRequestEntityData("P_",
				new String[] {"ID","APP_ID","APP_IP","APP_PORT","APP_CONTEXT","MEMO"});
		
		Connection conn = null;
		DBTransaction db = null;
		boolean b = false;
		try {
			conn = ConnectionManager.getConnection();
			db = DBTransaction.getInstance(conn);
			ctxHandler.appContextModify(conn, data);
			// b is set right after the handler call, before the commit.
			b = true;
			InfoClueTo clueTo = new InfoClueTo(0, "应用环境信息修改成功");
			setAttribute("clueTo", clueTo);
			setAttribute("appId",(String) data.get("APP_ID"));
			db.commit();//提交事物
		} catch (DBException e) {
			if(log.isError()){
				log.logError("操作异常:"+e.getMessage());
			}
			InfoClueTo clueTo = new InfoClueTo(2, "应用环境信息修改失败");
			setAttribute("clueTo", clueTo);
			e.printStackTrace();
		} catch (Exception e) {
			// Any other exception, including a failed commit, triggers a rollback.
			try {
				if (db != null) db.rollback();
			} catch (SQLException e1) {
				if(log.isError()){
					log.logError("AppContextAction.resourceAppModify()事物回滚失败",e1);
				}
			}
			if(log.isError()){
				log.logError("操作异常:"+e.getMessage(),e);
			}
		}finally{
			try {
				if(conn != null && !conn.isClosed()){
					conn.close();
				}
			} catch (SQLException e) {
				if(log.isError()){
					log.logError("AppContextAction.appContextModify的Connection因出现异常，未能关闭",e);
				}
			}
		}
		String actR =b?"成功":"失败";
		AuditSysHelper.log(ClientIPGetter.getInstance().getClientIP(getRequest()),"用户行为", "修改",
				"应用管理", "应用环境信息", actR, "5", "");
		return "success";
	}
	
	/**
	 * 应用环境信息删除
	 * 
	 * @return String
	 */
	public String appContextDelete() {
		String appId = getParameter("appId","");
		String deleteid = getParameter("deleteid","");
		// The first character is dropped and the rest split on '#', e.g. "#a#b" becomes "a#b" and
		// then ["a","b"]; an empty deleteid throws StringIndexOutOfBoundsException before the try
		// block.
		String deleteuuid = deleteid.substring(1, deleteid.length());
		String[] uuid = deleteuuid.split("#");
		Connection conn = null;
		DBTransaction db = null;
		boolean b = false;
		try {
			conn = ConnectionManager.getConnection();
			db = DBTransaction.getInstance(conn);
			ctxHandler.appCtxDelete(conn, uuid);
			b = true;
			InfoClueTo clueTo= new InfoClueTo(0, "应用环境信息删除成功");
			setAttribute("clueTo", clueTo);
			setAttribute("appId", appId);
			db.commit();//提交事物
		} catch (DBException e) {
			// A DBException from the delete rolls the transaction back before the failure message
			// is set.
			try {
				if (db != null) {
					db.rollback();
				}
			} catch (SQLException e1) {
				e1.printStackTrace();
			}
			if(log.isError()){
				log.logError("操作异常:"+e.getMessage());
			}
			InfoClueTo clueTo=new InfoClueTo(2, "应用环境信息删除失败");
			setAttribute("clueTo", clueTo);
			e.printStackTrace();
		} catch(Exception e){
			try {
				if (db != null) db.rollback();
			} catch (SQLException e1) {
				e1.printStackTrace();
			}
			if(log.isError()){
				log.logError("操作异常:"+e.getMessage());
			}
			e.printStackTrace();
		}finally{
			try {
				if(conn != null && !conn.isClosed()){
					conn.close();
				}
			} catch (SQLException e) {
				if(log.isError()){
					log.logError("AppContextAction.appContextDelete的Connection因出现异常，未能关闭",e);
				}
			}
		}
		String actR = b?"成功":"失败";
		// The audit text carries deleteuuid, the '#'-joined ids that were requested for deletion.
		AuditSysHelper.log(ClientIPGetter.getInstance().getClientIP(getRequest()),"用户行为", "删除",
				"应用管理", "应用环境信息["+deleteuuid+"]", actR, "5", "");
		return "success";
	}
}
