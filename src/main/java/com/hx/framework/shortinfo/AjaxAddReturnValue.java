/*
 * Records a receiver's reply to a sent short message. It updates the SMS_SEND_RECEIVER row named
 * by the recieverId parameter with the reply text, the current time and a receipt sign, and
 * commits. It then returns the stored row to the Ajax caller with the time formatted as text.
 */
package com.hx.framework.shortinfo;

import hx.ajax.AjaxExecute;
import hx.database.databean.Data;
import hx.database.manager.ConnectionManager;
import hx.database.transaction.DBTransaction;
import hx.log.Log;
import hx.log.UtilLog;

import java.sql.Connection;
import java.sql.SQLException;
import java.util.Date;

import javax.servlet.http.HttpServletRequest;

public class AjaxAddReturnValue extends AjaxExecute {
	private static Log log=UtilLog.getLog(AjaxAddReturnValue.class);
	public boolean run(HttpServletRequest request) {
				DoneInfoHandler handler = new DoneInfoHandler();
				Connection conn = null;
				DBTransaction dbt = null;
				String reciverId =this.getParameter("recieverId",request);
				String revertValue =this.getParameter("revertValue",request);
				Data reciver = new Data();
				Date date = new Date();
				reciver.setEntityName("SMS_SEND_RECEIVER");
				reciver.setPrimaryKey(new String[] { "ID" });
				// Only these columns are set; the primary key ID identifies the row that store
				// writes.
				reciver.add("ID", reciverId);
				reciver.add("RECEIPT_TIME", date);
				reciver.add("CONTENT", revertValue);
				reciver.add("RECEIPT_SIGN", "2");
                try{
                	conn = ConnectionManager.getConnection();
					dbt = DBTransaction.getInstance(conn);
					reciver = handler.store(conn, reciver);
					dbt.commit();
    					}
    			  catch (Exception e) {
    				log.logError("更新回执内容出错!", e);  
    				try {
    					// Rollback is tried only while the connection is open; a rollback failure
    					// is logged, and the original error is still reported.
    					if (conn != null && !conn.isClosed())
    						conn.rollback();
    				} catch (SQLException ex) {
    					log.logError("更新回执内容时回滚出错!", ex);
    				}
    				addError("更新回执内容出错!"+e.getMessage());
    				// The finally block still runs and closes the connection before false is
    				// returned.
    				return false;
    			  }
            finally {
			   try {
				if (conn != null && !conn.isClosed())
					conn.close();
			    } catch (SQLException e) {
				addError("更新回执内容时关闭Connection出错!"+e.getMessage());
				if (log.isError())
					log.logError("更新回执内容时关闭Connection出错!",e);
				    // Returns false even though the update was already committed.
				    return false;
				}
			}
			try {
				// Replaces the Date value with a yyyy-MM-dd HH:mm:ss string so the client receives
				// readable text.
				String date1 = reciver.getDate("RECEIPT_TIME", "yyyy-MM-dd HH:mm:ss");
				reciver.add("RECEIPT_TIME", date1);
				setReturnValue(reciver);
				return true;
				} catch (Exception e) {
				    addError("查找人员信息出错！"+e.getMessage());
				    return false;
			}
	}
}
