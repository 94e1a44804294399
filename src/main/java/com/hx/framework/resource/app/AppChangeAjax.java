/*
 * Handles an AJAX request that switches the current user's application. It looks up the navigation
 * record named by NAV_ID, reads its APP_ID, and stores both ids on the session's current user. The
 * reply is always empty and run always returns true, even when no application is found.
 */
package com.hx.framework.resource.app;

import com.hx.framework.appnavigation.navigation.NavigationHandler;
import com.hx.framework.authenticate.SessionInfo;
import com.hx.framework.authenticate.UserInfo;

import hx.ajax.AjaxExecute;
import hx.common.Exception.DBException;
import hx.database.databean.Data;
import hx.database.manager.ConnectionManager;

import java.sql.Connection;
import java.sql.SQLException;

import javax.servlet.http.HttpServletRequest;

/**
 * 应用切换逻辑
 */
public class AppChangeAjax extends AjaxExecute {
	public boolean run(HttpServletRequest request) {

		String navId = getParameter("NAV_ID", request);
		String appId = getAppId(navId);
		// A null or empty appId leaves the user's current application and navigation unchanged.
		if (appId != null && !"".equals(appId)) {
			UserInfo user = SessionInfo.getCurUser();
			user.setCurAppId(appId);
			user.setCurAppNavId(navId);
		}
		setReturnValue("");
		return true;
	}
	
	String getAppId(String navId){
		NavigationHandler handler = new NavigationHandler();
		Connection conn = null;
		String appId = "";
		try{
			conn = ConnectionManager.getConnection();
			Data nav = handler.loadNav(conn, navId);
			appId = nav.getString("APP_ID");
		}catch(DBException e){
			e.printStackTrace();
		}finally{
			try {
				// The connection is closed in finally whether or not the lookup succeeded.
				if(conn != null && !conn.isClosed()){
					conn.close();
				}
			} catch (SQLException e) {
				e.printStackTrace();
			}
		}
		return appId;
	}
}
