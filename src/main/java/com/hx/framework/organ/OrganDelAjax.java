/*
 * Answers an AJAX request asking whether the selected organizations can be deleted. The ids arrive
 * '#'-separated and are checked by OrganHandler.getChildOrgData on a pooled connection. Its status
 * string ("success", "all", "person" or "organ") becomes the return value, or null if the check
 * threw.
 */
package com.hx.framework.organ;

import hx.ajax.AjaxExecute;
import hx.database.manager.ConnectionManager;
import hx.log.Log;
import hx.log.UtilLog;

import java.sql.Connection;
import java.sql.SQLException;

import javax.servlet.http.HttpServletRequest;

public class OrganDelAjax extends AjaxExecute {

	private static Log log = UtilLog.getLog(OrganDelAjax.class);
	
	/**
	 * This is a static field, so it is shared by all instances; each construction replaces it with
	 * a new handler, and IsDel uses whichever one is current.
	 */
	private static OrganHandler handler;
	public OrganDelAjax(){
		handler = new OrganHandler();
	}
	
	
	public static String IsDel(String[] deleteuuid){
		Connection conn = null;
		String flag = null;
		try{
			conn = ConnectionManager.getConnection();	 //获取数据库连接		 
	        flag = handler.getChildOrgData(conn,deleteuuid);

		}catch(Exception e){
			// The exception is only logged, so flag stays null and null is sent back to the
			// client.
			log.logError("验证部门是否可删除时异常", e);
		}finally{
			try {
				// The connection is closed in finally, so it is released whether or not the lookup
				// threw.
				if(conn != null && (!conn.isClosed())){
					conn.close();
				}
			} catch (SQLException e) {
				if(log.isError()){
					log.logError("Connection因出现异常，未能关闭");
				}
			}			
		}
		return flag;
	}
	
	@Override
	public boolean run(HttpServletRequest request) {
		String uuid = this.getParameter("deleteuuid",request);
		uuid = uuid.substring(0,uuid.length());
		// For example, "a#b" splits into ids "a" and "b".
		String deleteuuid[]=uuid.split("#");
		setReturnValue(IsDel(deleteuuid));		
		return true;
	}
}
