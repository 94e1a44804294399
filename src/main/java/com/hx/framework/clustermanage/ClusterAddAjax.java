/*
 * Looks up one cluster node by the CLUSTERNODE_ID request parameter and hands its rows back as the
 * Ajax return value. It opens its own connection for the lookup and closes it in a finally block.
 */
package com.hx.framework.clustermanage;

import hx.ajax.AjaxExecute;
import hx.database.databean.DataList;
import hx.database.manager.ConnectionManager;
import hx.log.Log;
import hx.log.UtilLog;

import java.sql.Connection;
import java.sql.SQLException;

import javax.servlet.http.HttpServletRequest;

public class ClusterAddAjax extends AjaxExecute {
    private static Log	log = UtilLog.getLog(ClusterAddAjax.class);
    public boolean run(HttpServletRequest request) {
        
       String CLUSTERNODE_ID = getParameter("CLUSTERNODE_ID",request);
       ClusterManageHandler hander = new  ClusterManageHandler();
       Connection conn = null;
       try {
    	   conn = ConnectionManager.getConnection();
    	   DataList list = hander.getClusterById(conn,CLUSTERNODE_ID);
    	   // A null or empty result sets an empty string as the return value instead of a list.
    	   if(list!=null&&list.size()!=0){
    		   this.setReturnValue(list);
    	   }else{    		   
    	   this.setReturnValue("");
    	   }
       } catch (Exception e) {
           log.logError("ClusterAddAjax的run方法出错",e);
           // run returns false only when getting the connection or the lookup throws. The finally
           // block still closes the connection before returning.
           return false;
       }
       finally{
    	   try {
    		   if(conn != null && !conn.isClosed()){
    				  conn.close();
    		     }
    	} catch (SQLException e) {
    		  log.logError("ClusterAddAjax的run方法的connection出现异常，未能正常关闭",e);
    		  e.printStackTrace();
    	     }   	     
       }
        return true;
    }
}
