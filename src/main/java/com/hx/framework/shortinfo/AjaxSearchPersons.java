/*
 * Finds the contacts whose names match the typed text, for the Ajax name-suggestion drop-down. The
 * search goes through SendHandler on behalf of the logged-in user.
 */
package com.hx.framework.shortinfo;

import com.hx.framework.authenticate.UserInfo;

import hx.ajax.AjaxExecute;
import hx.database.databean.DataList;
import hx.database.manager.ConnectionManager;
import hx.log.Log;
import hx.log.UtilLog;

import java.sql.Connection;
import java.sql.SQLException;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpSession;

/**
 *根据输入字符,查询出名称相同的联系人，以下拉窗形式显示
 */
public class AjaxSearchPersons extends AjaxExecute {
private static Log log=UtilLog.getLog(SendAction.class);
	
	 /**
	  *根据输入字符,查询出名称相同的联系人
	  */
		public boolean run(HttpServletRequest request) {
			HttpSession session=request.getSession();
		    UserInfo user=(UserInfo)session.getAttribute("login_user");
		    // Requires a login_user attribute in the session; without it this line throws before
		    // any connection is opened.
		    String userid=user.getPerson().getPersonId();
		    Connection conn = null;
		    SendHandler handler= new SendHandler();
		    String cname = this.getParameter("name",request);
		    DataList personList = new DataList();
		    try{
		    	conn = ConnectionManager.getConnection();
		    	personList = handler.searchPersons(conn, cname,userid);
		    } catch (Exception e) {
		    	// A failed search is only logged, and the empty list is returned with true.
		    	log.logError("查找联系人出错!", e);
		    }
		    finally {
		    try {
		      if (conn != null && !conn.isClosed())
		    	  conn.close();
		    } catch (SQLException e) {
		    	this.addError("查找联系人时关闭Connection出错!"+e.getMessage());
		    	if (log.isError())
		    		log.logError("查找联系人时关闭Connection出错!",e);
		    	// A close failure returns false and discards the found list.
		    	return false;
			}
		}
		try {
			setReturnValue(personList);
			return true;
			} catch (Exception e) {
				addError("查找人员信息出错！"+e.getMessage());
				return false;
			}
	}
}
