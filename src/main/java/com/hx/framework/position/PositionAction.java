/*
 * Serves the position (职务) pages: listing with paging and sorting, add, modify, delete, and
 * loading one record for display. Each method opens its own connection from ConnectionManager,
 * hands the database work to PositionHandler, puts the results into request attributes and closes
 * the connection in a finally block. The three write methods commit through DBTransaction, store a
 * status string under positionAddZt, positionModifyZt or positionDeleteZt, and then write an audit
 * record whether or not the write succeeded. positionList reads those status attributes back and
 * turns any it can see into a clueTo success notice.
 */
package com.hx.framework.position;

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
 * @描述:	职务Action类
 */

public class PositionAction extends BaseAction {

	/**
	 * 日志记录对象
	 */
	private static Log log = UtilLog.getLog(PositionAction.class);

	
	
	// ------------------------------------------------------------ Instance Fields
	
	/**
	 * PositionHandler 访问数据库实例
	 */
	private PositionHandler positionHandler = new PositionHandler();

	
	/**
	 * 获取职务列表
	 * 
	 * @return String success 页面
	 * 
	 */
	public String positionList() {

		// 获取Request请求数据 数据准备
		Map<String, Object> data = getRequestEntityData("p_", new String[] { "CNAME", "POST_CODE"});
		// Missing parameters default to page 1 and 15 rows. Non-numeric input makes
		// Integer.valueOf throw NumberFormatException, which nothing here catches.
		int page = Integer.valueOf(getParameter("page", "1"));
		int pageSize = Integer.valueOf(getParameter("pageSize", String.valueOf(15)));
		String compositor = getParameter("compositor","");
		// An empty sort column falls back to SEQ_NUM, so the list is always ordered by some
		// column.
		if(compositor != null && compositor.equals("")){
			compositor = "SEQ_NUM";
		}
		String ordertype = getParameter("ordertype","");
		// An empty order type is turned into null before it is passed as the fourth SQL argument.
		if(ordertype != null && ordertype.equals("")){
			ordertype = null;
		}
		
		Connection conn = null;
		DataList dataList;
		try {
			conn = ConnectionManager.getConnection();

			// The handler turns empty CNAME and POST_CODE into null, runs the positionListFind SQL
			// and returns only the requested page.
			dataList = positionHandler.positionList(conn, compositor, page, pageSize, ordertype, data);
			
			// The three status checks run in this order and each one overwrites clueTo. If several
			// are set, delete beats modify, which beats add.
			String positionAddZt = (String) getAttribute("positionAddZt");
			if( positionAddZt != null && !"".equals( positionAddZt) ){
				InfoClueTo clueTo = new InfoClueTo(0, "职务添加成功");
				setAttribute("clueTo", clueTo);
			}
			
			String positionModifyZt = (String) getAttribute("positionModifyZt");
			if( positionModifyZt != null && !"".equals( positionModifyZt) ){
				InfoClueTo clueTo = new InfoClueTo(0, "职务修改成功");
				setAttribute("clueTo", clueTo);
			}
			
			String positionDeleteZt = (String) getAttribute("positionDeleteZt");
			if( positionDeleteZt != null && !"".equals( positionDeleteZt) ){
				InfoClueTo clueTo = new InfoClueTo(0, "职务删除成功");
				setAttribute("clueTo", clueTo);
			}
			
			// 设置查询数据
			setAttribute("data", new Data(data));
			setAttribute("dataList", dataList);
		} catch (DBException e) {
			// On a DBException no dataList attribute is set, but the page still gets "success".
			if (log.isError()) {
				log.logError("操作异常:" + e.getMessage());
			}
			e.printStackTrace();
		} finally {
			// 关闭Connection
			try {
				// Closing in finally releases the connection on both the normal path and the error
				// path.
				if (conn != null && !conn.isClosed()) {
					conn.close();
				}
			} catch (SQLException e) {
				if (log.isError()) {
					log.logError("PositionAction.positionList的Connection因出现异常，未能关闭");
				}
				e.printStackTrace();
			}
		}
		return "success";
	}
	
	
	/**
	 * 增加职务
	 * 
	 * @return String success 页面
	 * 
	 */
	public String positionAdd(){
		
		/*----- 数据准备 -----*/
		// 获取Request请求数据
		Map<String, Object> data = getRequestEntityData("P_", new String[] {"POST_CODE",         // 职务编码
				"CNAME",            // 中文名称
				"SEQ_NUM",          // 序号
				"MEMO"});           // 备注
		
		Connection conn = null;
		DBTransaction db = null;

		// 获取到当前操作的执行状态(true或者false)
		boolean b = false;
		try {
			conn = ConnectionManager.getConnection();
			// 获取数据库事务处理
			db = DBTransaction.getInstance(conn);
			String  positionAddZt = positionHandler.positionAdd(conn, data);
			
			setAttribute("positionAddZt", positionAddZt);
			
			
			// b turns true only after the handler returns without an exception. The audit outcome
			// further down is read from this flag.
			b = true;
			db.commit();
			
		} catch (DBException e) {
			if (log.isError()) {
				log.logError("操作异常:" + e.getMessage());
			}
			e.printStackTrace();
		} catch (SQLException e) {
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
			// 关闭Connection
			try {
				if (conn != null && !conn.isClosed()) {
					conn.close();
				}
			} catch (SQLException e) {
				if (log.isError()) {
					log.logError("PositionAction.positionAdd的Connection因出现异常，未能关闭");
				}
				e.printStackTrace();
			}
		}
		// actR is "成功" when b is true and "失败" otherwise. The audit call below runs in both cases
		// and records CNAME from the request data.
		String actR = b == true ? "成功" : "失败";
		/*------------------审计--------------------*/
		AuditSysHelper.log(ClientIPGetter.getInstance().getClientIP(getRequest()),
								"用户行为", 
								"新增",
								"职务管理",
								"职务["+data.get("CNAME")+"]",
								actR, "5", "");
		return "success";
	}
	
	
	/**
	 * 修改职务
	 * 
	 * @return String success 页面
	 * 
	 */
	public String positionModify(){
		
		/*----- 数据准备 -----*/
		// 获取Request请求数据
		Map<String, Object> data = getRequestEntityData("P_", new String[] {"ID",
																																"CNAME",                // 中文名称
																																"POST_CODE",             // 职务编码
																																"SEQ_NUM",              // 序号
																																"MEMO" });            // 备注
		
		Connection conn = null;
		DBTransaction db = null;
		// 获取到当前操作的执行状态(true或者false)
		boolean b = false;
		try {
			conn = ConnectionManager.getConnection();
			db = DBTransaction.getInstance(conn);
			// The handler stores the row that matches the submitted ID, which updates the existing
			// record.
			String positionModifyZt = positionHandler.positionModify(conn, data);
			setAttribute("positionModifyZt", positionModifyZt);
			
			b = true;
			// 提交
			db.commit();
			
		} catch (DBException e) {
			if (log.isError()) {
				log.logError("操作异常:" + e.getMessage());
			}
			e.printStackTrace();
		} catch (SQLException e) {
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
			// 关闭Connection
			try {
				if (conn != null && !conn.isClosed()) {
					conn.close();
				}
			} catch (SQLException e) {
				if (log.isError()) {
					log.logError("PositionAction.positionModify的Connection因出现异常，未能关闭");
				}
				e.printStackTrace();
			}
		}
		String actR = b == true ? "成功" : "失败";
		/*------------------审计--------------------*/
		AuditSysHelper.log(ClientIPGetter.getInstance().getClientIP(getRequest()),
								"用户行为", 
								"修改",
								"职务管理",
								"职务["+data.get("CNAME")+"]",
								actR, "5", "");
		return "success";
	}
		
	
	/**
	 * 删除职务
	 * 
	 * @return String success 页面
	 * 
	 */
	public String positionDelete(){
		/*----- 数据准备 -----*/
		// 获取Request请求的要删除的数据ID
		String deleteuuid = getParameter("deleteid", "");
		// 去掉开头的分隔符后切割成ID数组
		deleteuuid = deleteuuid.substring(1, deleteuuid.length());
		// deleteid is expected to start with a separator, for example "#a#b". After the first
		// character is dropped this gives "a#b" and then ["a","b"]. An empty deleteid makes the
		// preceding substring throw before any database work.
		String[] uuid = deleteuuid.split("#");
		
		Connection conn = null;
		DBTransaction db = null;

		// 获取到当前操作的执行状态(true或者false)
		boolean b = false;
		try {
			conn = ConnectionManager.getConnection();
			db = DBTransaction.getInstance(conn);
			// The handler builds one keyed PUB_POSITION row per ID and removes all of them in a
			// single call inside this transaction.
			String positionDeleteZt = positionHandler.positionDelete(conn, uuid);
			
			setAttribute("positionDeleteZt", positionDeleteZt);
			
			b = true;
			// 提交
			db.commit();
			
		} catch (DBException e) {
			// A DBException here also triggers a rollback, so a failed batch delete does not leave
			// part of it committed.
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
			// 关闭Connection
			try {
				if (conn != null && !conn.isClosed()) {
					conn.close();
				}
			} catch (SQLException e) {
				if (log.isError()) {
					log.logError("PositionAction.positionDelete的Connection因出现异常，未能关闭");
				}
				e.printStackTrace();
			}
		}
		// CNAMES is expected to end with a separator, for example "x#y#". It becomes "x#y" and
		// then "x,y" for the audit text.
		String cNames = getParameter("CNAMES");
		cNames = cNames.substring(0,cNames.length()-1);
		cNames = cNames.replace("#", ",");
		String actR = b == true ? "成功" : "失败";
		/*------------------审计--------------------*/
		AuditSysHelper.log(ClientIPGetter.getInstance().getClientIP(getRequest()),
								"用户行为", 
								"删除",
								"职务管理",
								"职务["+cNames+"]",
								actR, "5", "");
		return "success";
	}
	
	
	/**
	 * 
	 * 显示新增职务页面
	 * @return
	 */
	public String positionToAdd(){
		// No data is loaded here, so the add form starts empty.
		return "success";
	}
	
	/**
	 * 
	 * 显示职务页面
	 * @return
	 */
	public String positionDetailed(){
		// jsp comes from the request and is returned as the result name. If it is missing, the
		// result is the empty string.
		String ID = getParameter("ID", "");
		String jsp = getParameter("jsp", "");
		Connection conn = null;
		try {
			conn = ConnectionManager.getConnection();

			// The record is looked up by primary key ID in PUB_POSITION.
			Data data = positionHandler.positionDetailed(conn, ID);
			
			// 设置查询数据
			setAttribute("data", data);
			
		} catch (DBException e) {
			if (log.isError()) {
				log.logError("操作异常:" + e.getMessage());
			}
			e.printStackTrace();
		} finally {
			// 关闭Connection
			try {
				if (conn != null && !conn.isClosed()) {
					conn.close();
				}
			} catch (SQLException e) {
				if (log.isError()) {
					log.logError("PositionAction.positionDetailed的Connection因出现异常，未能关闭");
				}
				e.printStackTrace();
			}
		}
		
		// The view is chosen by the caller's jsp parameter, not by a fixed "success".
		return jsp;
	}
	
	
	/**
	 * @描述:	默认执行的业务方法 
	 * @return String success 页面
	 * @throws Exception
	 */

	public String execute() throws Exception {

		// The default entry point does no work and always returns "success".
		return "success";
	}	
}
