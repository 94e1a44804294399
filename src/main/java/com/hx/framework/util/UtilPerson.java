/*
 * Answers whether a login account or a person holds a role by querying through hx Data beans.
 * validatedRole looks the account up in PUB_ACCOUNT and passes its PERSON_ID to
 * validatedRoleByPersion, which looks for a matching PUB_PERSON_ROLE_RELA row. Each method opens
 * and closes its own connection, and a database error is logged and reported as false.
 */
package com.hx.framework.util;

import hx.common.Exception.DBException;
import hx.database.databean.Data;
import hx.database.databean.DataList;
import hx.database.manager.ConnectionManager;
import hx.log.Log;
import hx.log.UtilLog;

import java.sql.Connection;
import java.sql.SQLException;

public class UtilPerson 
{
	private static Log log = UtilLog.getLog(UtilPerson.class);
	
	public static boolean validatedRole(String loginId,String roleId)
	{	
		boolean result = false;
		Connection conn = null;
		try {
			conn = ConnectionManager.getConnection();
			Data data = new Data(conn);
			data.setEntityName("PUB_ACCOUNT");
			data.add("ACCOUNT_ID" , loginId);
			DataList dataList = data.find();
			if(dataList!=null&&dataList.size()>0){
				// Only the first matching account row is used; with no match the result stays
				// false.
				Data acc = dataList.getData(0);
				String personId = acc.getString("PERSON_ID");
				// The nested call opens a second connection while this one is still open.
				result = validatedRoleByPersion(personId, roleId);
			}
		} catch (DBException e) {
			log.logError("判断登录id是否拥有某角色时发生异常!", e);
		}finally{
			try{
				if(conn != null && !conn.isClosed()){
					conn.close();
				}
			}catch(SQLException e){
				log.logError("角色查询时关闭Connection错误!",e);
			}
		}
		return result;
	}
	
	public static boolean validatedRoleByPersion(String personId,String roleId){
		boolean result = false;
		Connection conn = null;
		try {
			conn = ConnectionManager.getConnection();
			Data data = new Data(conn);
			data.setEntityName("PUB_PERSON_ROLE_RELA");
			data.add("PERSON_ID" , personId);
			data.add("ROLE_ID" , roleId);
			DataList dataList = data.find();
			// Any row with both ids means the role is held; duplicate rows change nothing.
			if(dataList!=null&&dataList.size()>0){
				result = true;
			}
		} catch (DBException e) {
			log.logError("判断人员是否拥有某角色时发生异常!", e);
		}finally{
			try{
				if(conn != null && !conn.isClosed()){
					conn.close();
				}
			}catch(SQLException e){
				log.logError("角色查询时关闭Connection错误!",e);
			}
		}
		return result;
	}
}
