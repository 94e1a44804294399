/*
 * Answers an Ajax request by looking up organization types for the ORGAN_TYPE_ID parameter through
 * OrganTypeHandler and setting the list as the return value. It opens its own connection and
 * closes it in a finally block.
 */
package com.hx.framework.organ;

import hx.ajax.AjaxExecute;
import hx.database.databean.DataList;
import hx.database.manager.ConnectionManager;
import hx.log.Log;
import hx.log.UtilLog;

import java.sql.Connection;
import java.sql.SQLException;

import javax.servlet.http.HttpServletRequest;

public class OrganTypeAddAjax extends AjaxExecute {
	/** 日志记录器 */
	private static Log log = UtilLog.getLog(OrganTypeAddAjax.class);
	
	public boolean run(HttpServletRequest request){ 
		String ORGAN_TYPE_ID = this.getParameter("ORGAN_TYPE_ID", request);
		OrganTypeHandler handler = new OrganTypeHandler();
		Connection conn = null;
		
		try{
			conn = ConnectionManager.getConnection();
			DataList list = handler.getOrganTypeById(conn,ORGAN_TYPE_ID);
			// A null or empty result is returned as an empty string instead of a list.
			if((list==null)||(list.size()==0)){
				setReturnValue("");
			}else{
				setReturnValue(list);
			}
		}catch(Exception e){
			log.logError("OrganTypeAddAjax.run()出错:"+e);
			// Returns false after logging, and the finally block still closes the connection.
			return false;	
		}finally{
			try{
				if (conn != null && ! conn.isClosed()) {
					conn.close();
				}
			}catch(SQLException e){
				if (log.isError()) {
					log.logError("OrganTypeAddAjax.run()的Connection因出现异常，未能关闭");
				}
				e.printStackTrace();
			}
			
		}
		// Reached only when the lookup did not throw.
		return true;
	}
}
