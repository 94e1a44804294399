/*
 * Validates a comma-separated list of mobile numbers from the request and reports the result
 * through the return value. Every number is first checked with isWhitelist; any failures produce
 * "1#" plus the failing numbers. Only if all pass does a second pass call isPerviewlist with the
 * logged-in user's id, giving "2#" plus failures, else "3#pass". One connection is shared by both
 * passes and closed in finally.
 */
package com.hx.framework.shortinfo;

import com.hx.framework.authenticate.UserInfo;

import hx.ajax.AjaxExecute;
import hx.database.manager.ConnectionManager;
import hx.log.Log;
import hx.log.UtilLog;

import java.sql.Connection;
import java.sql.SQLException;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpSession;

public class AjaxWhitelistAndPerviewCheck extends AjaxExecute {
	private static Log log = UtilLog.getLog(SendAction.class);
	public boolean run(HttpServletRequest request) {
		HttpSession session=request.getSession();
		// The session must hold a UserInfo under "login_user"; its person id drives the second
		// check.
		UserInfo user=(UserInfo) session.getAttribute("login_user");	
		String userid=user.getPerson().getPersonId();
		Connection connection=null;
		SendHandler sendHandler=new SendHandler();
		String mobiles=getParameter("mobiles", request);
		// A flag of zero or below marks a number as failing.
		int whiteFlag=-1;
		int perviewFlag=-1;
		try {
			connection=ConnectionManager.getConnection();
			StringBuffer errormobiles=new StringBuffer();
			// Null or empty input skips both checks and ends with "3#pass".
			if(mobiles!=null&&!"".equals(mobiles)){
				String[] telphones=mobiles.split(",");
				for (int i = 0; i < telphones.length; i++) {
					String mobile = telphones[i];
					if(mobile!=null&&!"".equals(mobile)){
						whiteFlag=sendHandler.isWhitelist(connection, mobile);
						if(whiteFlag<=0){
							errormobiles.append(mobile).append(",");
						}
					}
				}
				if("".equals(errormobiles.toString())||errormobiles.toString().length()<=0){
					for (int i = 0; i < telphones.length; i++) {
						String mobile = telphones[i];
						if(mobile!=null&&!"".equals(mobile)){
							perviewFlag=sendHandler.isPerviewlist(connection, mobile,userid);
							if(perviewFlag<=0){
								errormobiles.append(mobile).append(",");
							}
						}
					}
					if(!"".equals(errormobiles.toString())&&errormobiles.toString().length()>0){
						// Trimming the last character drops the trailing comma, so "a,b," becomes
						// "a,b".
						this.setReturnValue("2#"+errormobiles.toString().substring(0, errormobiles.toString().length()-1));
						return true;
					}
				}else{
					this.setReturnValue("1#"+errormobiles.toString().substring(0, errormobiles.toString().length()-1));
					return true;
				}
			}
		} catch (Exception e) {
			addError("查找联系人出错!" + e.getMessage());
			log.logError("查找联系人出错!", e);
			return false;
		} finally {
			try {
				if(connection != null && !connection.isClosed()) {
				    connection.close();//记得关闭Connection对象
				}
			} catch(SQLException e1) {
				addError("查找联系人时关闭Connection出错!" + e1.getMessage());//记录错误日志
				if(log.isError()) {
				    log.logError("查找联系人时关闭Connection出错!", e1);
				}
				// Returning here overrides any earlier return from the try block.
				return false;
			}
		}
		this.setReturnValue("3#pass");
		return true;
	}
}
