/*
 * Serves the pages that manage sync target systems: a paged list, add, modify, delete, a detail
 * view, and the implementation-class parameters of each target per sync type. Each action method
 * opens its own connection from ConnectionManager and hands the database work to a
 * TargetSysHandler. It puts the results into request attributes such as "data", "dataList" and
 * "clueTo", and closes the connection in finally. Add, modify and delete wrap the handler call in
 * a DBTransaction on that connection, then record success or failure through AuditSysHelper.
 * saveImplParams leaves targetId and paramType in instance fields and then calls editParamToAdd,
 * which falls back on them.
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
import java.util.HashMap;
import java.util.Map;

/**
 * 本类实现了目标系统管理相关jsp页面的数据传递。
 */
public class TargetSysAction extends BaseAction {
	
	private static Log log = UtilLog.getLog(TargetSysAction.class);
	
	/**
	 * Built once in the constructor and reused by every action method of this instance.
	 */
	private TargetSysHandler handler;
	/**
	 * Only saveImplParams writes this and paramType; editParamToAdd uses them as defaults when the
	 * request lacks its own parameters.
	 */
	private String targetId = "";
	private String paramType = "";
		
	// 构造方法
	public TargetSysAction() {
		handler = new TargetSysHandler();
	}

	/**
	 * 查询目标系统
	 */
	public String execute() {
		// The search form uses the lowercase "p_" prefix, while the save methods read "P_" fields.
		Map<String, Object> data = getRequestEntityData("p_", new String[] {
				"TARGET_NAME", "IMPL" });
		Connection conn = null;
		DataList dataList = new DataList();

		int pageSize = getPageSize(15);
		int page = getNowPage();
		// A page number of 0 is treated as the first page, so the handler always receives a page
		// of 1 or more.
		if (page == 0) {
			page = 1;
		}
		// If the query fails, dataList keeps the empty list created above, so the page still
		// renders with no rows.
		try {
			conn = ConnectionManager.getConnection();
			// 分页查询符合条件的目标系统列表
			dataList = handler.findDataPage(conn, data, pageSize, page);
		} catch (Exception e) {
			// 操作日志输出：操作异常时，用error级别输出详细的异常信息。
			log.logError("查询目标系统列表时出错!", e);
		} finally {
			try {
				if (conn != null && !conn.isClosed()) {
					conn.close();
				}
			} catch (SQLException e) {
				// 操作日志输出：操作异常时，用error级别输出详细的异常信息。
				log.logError("查询目标系统列表时关闭Connection出错!", e);
			}
		}
		// The filter values are sent back so the search form keeps what the user entered.
		setAttribute("data", new Data(data));
		setAttribute("dataList", dataList);
		return "targetSysMgr";
	}
	
	/**
	 * 跳转到目标系统的增加页面。
	 * @return
	 */
	public String targetSysToAdd() {
		Map<String, Object> data = new HashMap<String, Object>();
		setAttribute("data", new Data(data));
		return "success";
	}
	
	/**
	 * 保存目标系统。
	 * @return
	 */
	public String saveTargetSys() {
		Map<String,Object> data = getRequestEntityData("P_",new String[]{"TARGET_NAME", "USER_IMPL", "ORG_IMPL", "STATUS"});
		// This runs outside the try, so if the session has no "login_user", the exception reaches
		// the caller and no audit entry is written.
		String personId  = ((UserInfo)getRequest().getSession().getAttribute("login_user")).getPersonId();
		data.put("CREATE_PERSON_ID", personId);
		Connection conn = null;
		DBTransaction db = null;
		boolean success = false;
		try {
			conn = ConnectionManager.getConnection();
			// The transaction is bound to the same connection the handler uses, so commit and
			// rollback cover the insert.
			db = DBTransaction.getInstance(conn);
			String result = handler.add(conn, data);
			setAttribute("result", result);
			success = true;
			// 设置操作成功的信息
			InfoClueTo clueTo = new InfoClueTo(0, "添加目标系统成功");
			setAttribute("clueTo", clueTo);
			// 事务提交
			db.commit();
		} catch (Exception e) {
			InfoClueTo clueTo = new InfoClueTo(1, "添加目标系统失败");
			setAttribute("clueTo", clueTo);
			try {
				// db is still null when getConnection itself failed, so there is nothing to roll
				// back.
				if (db != null) db.rollback();
			} catch (SQLException e1) {
				e1.printStackTrace();
			}
			if(log.isError()){
				log.logError("操作异常:" + e.getMessage(), e);
			}
		} finally {
			try {
				if (conn != null && !conn.isClosed()) {
					conn.close();
				}
			} catch (SQLException e) {
				if(log.isError()){
					log.logError("TargetSysAction.saveTargetSys()的Connection因出现异常，未能关闭");
				}
				e.printStackTrace();
			}
		}
		
		// The audit entry is written on both paths, with the client IP, the action and the target
		// name from the request.
		String actR =  success?"成功":"失败";
		AuditSysHelper.log(ClientIPGetter.getInstance().getClientIP(this.getRequest()), "用户行为", "新增", "目标系统管理", "目标系统[" + data.get("TARGET_NAME") +"]", actR, "5", "");
		return "success";
	}
	
	/**
	 * 修改目标系统
	 * @return
	 */
	public String modifyTargetSys() {
		// TARGET_ID selects the row to update; the other fields are the new values.
		Map<String,Object> data = getRequestEntityData("P_",new String[]{"TARGET_ID", "TARGET_NAME", "USER_IMPL", "ORG_IMPL","STATUS"});
		String personId  = ((UserInfo)getRequest().getSession().getAttribute("login_user")).getPersonId();
		data.put("MODIFY_PERSON_ID", personId);
		Connection conn = null;
		DBTransaction db = null;
		boolean success = false;
		try {
			conn = ConnectionManager.getConnection();
			db = DBTransaction.getInstance(conn);
			String result = handler.save(conn, data);
			setAttribute("result", result);
			success = true;
			// 设置操作成功的信息
			InfoClueTo clueTo = new InfoClueTo(0, "修改目标系统成功");
			setAttribute("clueTo", clueTo);
			// 事务提交
			db.commit();
		} catch (Exception e) {
			InfoClueTo clueTo = new InfoClueTo(1, "修改目标系统失败");
			setAttribute("clueTo", clueTo);
			try {
				if (db != null) db.rollback();
			} catch (SQLException e1) {
				e1.printStackTrace();
			}
			if(log.isError()){
				log.logError("操作异常:" + e.getMessage(), e);
			}
		} finally {
			try {
				if (conn != null && !conn.isClosed()) {
					conn.close();
				}
			} catch (SQLException e) {
				if(log.isError()){
					log.logError("TargetSysAction.modifyTargetSys()的Connection因出现异常，未能关闭");
				}
				e.printStackTrace();
			}
		}
		
		String actR =  success?"成功":"失败";
		AuditSysHelper.log(ClientIPGetter.getInstance().getClientIP(this.getRequest()), "用户行为", "修改", "目标系统管理", "目标系统[" + data.get("TARGET_NAME") +"]", actR, "5", "");
		return "success";
	}
	
	/**
	 * 删除目标系统
	 */
	public String targetSysDelete() {
		// deleteid is expected to start with '#', as in "#a#b": dropping the first character gives
		// "a#b", which splits into ["a", "b"].
		String deleteuuid = getParameter("deleteid", "");
		//去掉传到后台的deleteuuid里的第一个#
		deleteuuid = deleteuuid.substring(1, deleteuuid.length());
		//获得所要删除的uuid
		String[] uuid = deleteuuid.split("#");
		
		Connection conn = null;
		DBTransaction db = null;
		boolean success = false;
		
		try {
			conn = ConnectionManager.getConnection();
			db = DBTransaction.getInstance(conn);
			String positionGradeDeleteZt = handler.targetSysDelete(conn, uuid);
			setAttribute("positionGradeDeleteZt", positionGradeDeleteZt);
			success = true;
			// 设置操作成功的信息
			InfoClueTo clueTo = new InfoClueTo(0, "删除目标系统成功");
			setAttribute("clueTo", clueTo);
			// 事务提交
			db.commit();
		} catch (DBException e) {
			InfoClueTo clueTo = new InfoClueTo(0, "删除目标系统失败");
			setAttribute("clueTo", clueTo);
			try {
				if (db != null) {
					db.rollback();
				}
			} catch (SQLException e1) {
				e1.printStackTrace();
			}
			if (log.isError()) {
				log.logError("操作异常:" + e.getMessage());
			}
			e.printStackTrace();
		} catch (SQLException e) {
			InfoClueTo clueTo = new InfoClueTo(0, "删除目标系统失败");
			setAttribute("clueTo", clueTo);
			try {
				if (db != null) db.rollback();
			} catch (SQLException e1) {
				e1.printStackTrace();
			}
			if (log.isError()) {
				log.logError("操作异常:" + e.getMessage());
			}
			e.printStackTrace();
		} finally {
			try {
				if (conn != null && !conn.isClosed()) {
					conn.close();
				}
			} catch (SQLException e) {
				if(log.isError()){
					log.logError("TargetSysAction.targetSysDelete()的Connection因出现异常，未能关闭");
				}
				e.printStackTrace();
			}
		}
		
		// CNAMES is expected to end with '#', as in "x#y#": removing the last character and
		// replacing '#' gives "x,y" for the audit text.
		String cNames = this.getParameter("CNAMES");
	        cNames = cNames.substring(0, cNames.length() - 1);
	        //把#号替换为逗号
	        cNames = cNames.replace("#", ",");
	        String actR =  success ? "成功" : "失败";
		AuditSysHelper.log(ClientIPGetter.getInstance().getClientIP(this.getRequest()), "用户行为", "删除", "目标系统管理", "目标系统[" + cNames + "]", actR, "5", "");
		return "success";
	}
	
	/**
	 * 跳转到目标系统详细页面。
	 * @return
	 */
	public String targetSysEdit() {
		// The result name comes from the "jsp" request parameter, so the caller chooses which page
		// shows the details; it is empty when the parameter is absent.
		String targetId = getParameter("TARGET_ID", "");
		String jsp = getParameter("jsp", "");
		Connection conn = null;
		try {
			conn = ConnectionManager.getConnection();
			Data data = handler.targetSysDetailed(conn, targetId);
			setAttribute("data", data);
		} catch (DBException e) {
			if (log.isError()) {
				log.logError("操作异常:" + e.getMessage());
			}
			e.printStackTrace();
		} finally {
			try {
				if (conn != null && !conn.isClosed()) {
					conn.close();
				}
			} catch (SQLException e) {
				if(log.isError()){
					log.logError("TargetSysAction.targetSysEdit的Connection因出现异常，未能关闭");
				}
				e.printStackTrace();
			}
		}
		return jsp;
	}
	/**
	 * 查询实现类参数与目标系统
	 * @return
	 */
	public String editParamToAdd() {
		String jsp = "success";
		String actionType = getParameter("ACTION_TYPE","");
		// ACTION_TYPE "view" selects the "view" result instead of "success".
		if("view".equals(actionType)){
			jsp = "view";
		}
		Data targetSys = new Data();
		DataList paramList = new DataList();
		// 请求中没有参数时使用saveImplParams保存后留下的值
		String targetId = getParameter("P_TARGET_ID", this.targetId);
		String paramType = getParameter("paramType", this.paramType);
		
		// A key-only Data for the PUB_SYNC_TARGET row, used by findDataByKey to load the target.
		Data data = new Data();
		data.setEntityName("PUB_SYNC_TARGET");
		data.setPrimaryKey(new String[] { "TARGET_ID" });
		data.add("TARGET_ID", targetId);
		Connection conn = null;
		try {
			conn = ConnectionManager.getConnection();
			targetSys = handler.findDataByKey(conn, data);
			paramList = handler.findDataBySQL(conn, targetId, paramType);
		} catch (Exception e) {
			if (log.isError()) {
				log.logError("操作异常:" + e.getMessage(), e);
			}
		} finally {
			try {
				if (conn != null && !conn.isClosed()) {
					conn.close();
				}
			} catch (SQLException e) {
				if(log.isError()){
					log.logError("TargetSysAction.editParamToAdd()的Connection因出现异常，未能关闭");
				}
				e.printStackTrace();
			}
		}
		// IMPL is filled from USER_IMPL for "userSync" and from ORG_IMPL for "orgSync"; any other
		// paramType leaves IMPL unset.
		if("userSync".equals(paramType)){
			targetSys.add("IMPL", targetSys.getString("USER_IMPL"));
		}else if("orgSync".equals(paramType)){
			targetSys.add("IMPL", targetSys.getString("ORG_IMPL"));
		}
		targetSys.add("PARAM_TYPE", paramType);
		setAttribute("data", targetSys);
		setAttribute("paramList", paramList);
		return jsp;
	}
	/**
	 * 保存实现类的参数
	 * @return
	 */
	public String saveImplParams() {
		String targetId = getParameter("TARGET_ID", "");
		String paramType = getParameter("PARAM_TYPE", "");
		// Names and values arrive as parallel arrays: the i-th name goes with the i-th value.
		String[] paramName = getParameterValues("P_PARAM_NAME");
		String[] paramValue = getParameterValues("P_PARAM_VALUE");
		Connection conn = null;
		try {
			// No DBTransaction is created here, unlike the add, modify and delete methods.
			conn = ConnectionManager.getConnection();
			handler.saveImplParam(conn, targetId, paramType, paramName, paramValue);
			// 设置操作成功的信息
			InfoClueTo clueTo = new InfoClueTo(0, "保存实现类参数成功");
			setAttribute("clueTo", clueTo);
		} catch (Exception e) {
			InfoClueTo clueTo = new InfoClueTo(0, "保存实现类参数失败");
			setAttribute("clueTo", clueTo);
			if (log.isError()) {
				log.logError("操作异常:" + e.getMessage());
			}
			e.printStackTrace();
		} finally {
			try {
				if (conn != null && !conn.isClosed()) {
					conn.close();
				}
			} catch (SQLException e) {
				if(log.isError()){
					log.logError("TargetSysAction.saveImplParams的Connection因出现异常，未能关闭");
				}
				e.printStackTrace();
			}
		}
		// editParamToAdd reads P_TARGET_ID and paramType, not the TARGET_ID and PARAM_TYPE names
		// read above, so these fields carry the values when the request does not also hold those
		// names.
		this.targetId = targetId;
		this.paramType = paramType;
		// After saving, the edit page is rebuilt from the database so it shows the stored
		// parameters.
		return editParamToAdd();
	}

}
