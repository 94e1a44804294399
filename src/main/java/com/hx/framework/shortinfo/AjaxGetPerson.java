/*
 * Lists the contacts of a group for display. run loads the group's member rows through
 * SendHandler, closes that connection, then passes them to getPersonOfJson. That method looks up
 * each contact's person record on its own connection and turns it into one row per mobile number.
 * The resulting list is the Ajax return value.
 */
package com.hx.framework.shortinfo;

import hx.ajax.AjaxExecute;
import hx.database.databean.Data;
import hx.database.databean.DataList;
import hx.database.manager.ConnectionManager;
import hx.log.Log;
import hx.log.UtilLog;

import java.sql.Connection;
import java.sql.SQLException;

import javax.servlet.http.HttpServletRequest;

/**
 * 根据组id 查找常联系人
 */
public class AjaxGetPerson extends AjaxExecute {
	private static Log log=UtilLog.getLog(SendAction.class);
		
	  /**
	   * 根据组id 查找常联系人
	   */
		public boolean run(HttpServletRequest request) {
			Connection conn = null;
			SendHandler handler= new SendHandler();
			String groupId = this.getParameter("id",request);
			DataList group_reals = new DataList();
			DataList personList = new DataList();
			try{
				conn = ConnectionManager.getConnection();
				group_reals = handler.findDataListByData(conn,groupId);
			} catch (Exception e) {
				// A failed lookup is only logged; group_reals stays empty, so the caller gets an
				// empty list and true.
				log.logError("查找组联系人出错!", e);	
			}
			finally {
			  try {
				if (conn != null && !conn.isClosed())
					conn.close();
			  } catch (SQLException e) {
				this.addError("查找组联系人时关闭Connection出错!"+e.getMessage());
				if (log.isError())
					 log.logError("查找组联系人时关闭Connection出错!",e);
				   return false;
			  }
			}
			
			personList = getPersonOfJson(group_reals,groupId);
			try {
				setReturnValue(personList);
				return true;
			} catch (Exception e) {
				addError("查找人员信息出错！"+e.getMessage());
				 return false;
			}
		}
		
		/**
		 * 根据组下所有的常联系人及查询对了关联关系,返回组另一个表联系人(用于页面显示数据)
		 */
		public  DataList getPersonOfJson(DataList personList,String groupId) {
			SendHandler handler= new SendHandler();
			Connection conn = null;
			DataList list = new DataList();
			// Null or empty input yields an empty list.
			if (personList!=null && personList.size() > 0)
			{
    			for (int i = 0; i < personList.size(); i++)
    			{
    				Data person = new Data();
    				String contact_type = personList.getData(i).getString("CONTACT_TYPE");
    				String person_id = personList.getData(i).getString("CONTACT_ID");
    				try {
                		// Each contact opens and closes its own connection, so one failing lookup
                		// is logged and skipped without stopping the loop.
                		conn = ConnectionManager.getConnection();
                		person = handler.findPersonByField(conn, person_id);
                		person.add("GROUPID",groupId);
                		
                		String mobile = person.getString("MOBILE");
                		if(mobile == null || "".equals(mobile)){
                			list.add(person);
                			// continue still runs the finally block below, so the connection is
                			// closed.
                			continue;
                		}
                		// split drops trailing empty strings, so "a," gives length 1 and the row
                		// keeps MOBILE "a,"; "a,b" gives length 2.
                		String[] mobiles = mobile.split(",");
                		int len = mobiles.length;
                		if(len==1){
                			list.add(person);
                		}else if(len>1){
                    		for (int j = 0; j < len; j++) {
								String tempMobile = mobiles[j];
	                    		person.add("MOBILE", tempMobile);
								// Each extra row copies only these seven fields with MOBILE set to
								// one number; "a,b" yields one row with MOBILE a and one with
								// MOBILE b, and the person record itself is not added.
								Data data = new Data();
								data.add("POST", person.getString("POST"));
								data.add("CNAME", person.getString("CNAME"));
								data.add("ORG_NAME", person.getString("ORG_NAME"));
								data.add("GROUPID", person.getString("GROUPID"));
								data.add("PERSON_ID", person.getString("PERSON_ID"));
								data.add("TYPE", person.getString("TYPE"));
								data.add("MOBILE", tempMobile);
								list.add(data);
							}
                		}
                	}
                	catch (Exception e) {
                		log.logError("查找组联系人出错!", e);	
                	}
                	finally {
              		  try {
              			if (conn != null && !conn.isClosed())
              				conn.close();
              		  } catch (SQLException e) {
              			log.logError("查找组联系人时关闭Connection出错!",e);
              		  }
              		}
    			}
			}
			return list;
		}
}
