/*
 * Forwards account changes to an external ECM service as JSON and logs each attempt to a
 * sync-record table. For add, modify and delete, getParamsFromPA looks up the person's basic
 * details by account id through getBasicInfo and wraps them in a one-element personArr. The
 * payload then goes to HxECMSyncUserHttpClient.syncUser with an operation constant. After a
 * response, saveSyncRecord stores the payload, the event name from getEventType and a status of
 * "0" or "1". Exceptions inside the send-and-record step are caught and printed, not passed to the
 * caller. initAccount loads every account and hands the list to a background UserSyncThread.
 */
package com.hx.framework.person.sync;

import com.hx.framework.person.PersonHandler;
import com.hx.framework.person.vo.PersonAccount;
import com.hx.framework.sync.HxECMSyncUserHttpClient;
import com.hx.framework.sync.SyncRecordHandler;
import com.hx.framework.sync.UserSyncThread;

import hx.database.databean.Data;
import hx.database.databean.DataList;
import hx.database.manager.ConnectionManager;
import hx.database.transaction.DBTransaction;
import hx.log.Log;
import hx.log.UtilLog;

import java.sql.Connection;
import java.sql.SQLException;
import java.util.HashMap;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;

import net.sf.json.JSONArray;
import net.sf.json.JSONObject;

/**
 * @title：用户变动时的事件监听器
 *
 * 此实现类是专门用来和ECM系统整合的
 *
 */
public class UserSyncEventListenerECMImpl implements UserSyncEventListener {
	
	private static Log log = UtilLog.getLog(UserSyncEventListenerECMImpl.class);
	
	/**
	 * One PersonHandler shared by all instances serves the per-account lookup in getBasicInfo and
	 * the bulk query in initAccount.
	 */
	private static PersonHandler handler = new PersonHandler();
	
	private static SyncRecordHandler syncHandler = new SyncRecordHandler();
	
	public void changePwd(HttpServletRequest req,String accountId, String newPwd,boolean auto) {
		// Only userName and newpw are sent, with no basic-info lookup, so a password change is
		// pushed even for accounts with no person row.
		JSONObject jsonParam = new JSONObject();
		jsonParam.put("newpw", newPwd);
		jsonParam.put("userName", accountId);
		JSONObject result;
		try {
			result = HxECMSyncUserHttpClient.syncUser(this.getClass().getName(),jsonParam,"CHANGE_PWD");
			log.logInfo("同步结果："+result.toString());
			// The response's success value is cast to Boolean; any other type throws
			// ClassCastException, which the catch below swallows, so no record is saved.
			Boolean success = (Boolean)result.get("success");
			// Status is "0" only when success is Boolean true; a missing or false value leaves
			// "1". For example, {"success":false} is recorded as "1".
			String syncStatus = "1";
			if(success != null && success.booleanValue()){
				syncStatus = "0";
			}
			// A record is written only after syncUser returns; if the call throws, nothing is
			// recorded. CHANGE_PWD is stored as modifyPwd.
			saveSyncRecord(this.getClass().getName(),jsonParam,getEventType("CHANGE_PWD"),syncStatus,auto);
		} catch (Exception e) {
			e.printStackTrace();
		}
		
	}

	public void addAccount(HttpServletRequest req,PersonAccount pa,boolean auto) {
		JSONObject jsonParam = getParamsFromPA(pa,"add");
		// A null payload means no basic-info row was found or the lookup failed, so the add is
		// neither sent nor recorded.
		if(jsonParam == null){
			log.logInfo("账户信息["+pa.getAccountId()+"]不完整，不进行同步添加!");
			return;
		}
		
		JSONObject result;
		try {
			result = HxECMSyncUserHttpClient.syncUser(this.getClass().getName(),jsonParam,"ADD_USER");
			log.logInfo("同步结果："+result.toString());
			Boolean success = (Boolean)result.get("success");
			String syncStatus = "1";
			if(success != null && success.booleanValue()){
				syncStatus = "0";
			}
			saveSyncRecord(this.getClass().getName(),jsonParam,getEventType("ADD_USER"),syncStatus,auto);
		} catch (Exception e) {
			e.printStackTrace();
		}
		
	}

	public void deleteAccount(HttpServletRequest req,PersonAccount pa,boolean auto) {
		// For "delete" getParamsFromPA does not return null, so the request is sent even without a
		// basic-info row, using the placeholder values.
		JSONObject jsonParam = getParamsFromPA(pa,"delete");
		
		JSONObject result;
		try {
			result = HxECMSyncUserHttpClient.syncUser(this.getClass().getName(),jsonParam,"DELETE_USER");
			log.logInfo("同步结果："+result.toString());
			Boolean success = (Boolean)result.get("success");
			String syncStatus = "1";
			if(success != null && success.booleanValue()){
				syncStatus = "0";
			}
			saveSyncRecord(this.getClass().getName(),jsonParam,getEventType("DELETE_USER"),syncStatus,auto);
		} catch (Exception e) {
			e.printStackTrace();
		}
		
	}

	public void modifyAccount(HttpServletRequest req,PersonAccount pa, boolean isBeforeSave,boolean auto) {
		// Same skip rule as addAccount: without a basic-info row the update is neither sent nor
		// recorded.
		JSONObject jsonParam = getParamsFromPA(pa,"modify");
		if(jsonParam == null){
			log.logInfo("账户信息["+pa.getAccountId()+"]不完整，不进行同步更新!");
			return;
		}
		JSONObject result;
		try {
			result = HxECMSyncUserHttpClient.syncUser(this.getClass().getName(),jsonParam,"UPDATE_USER");
			log.logInfo("同步结果："+result.toString());
			Boolean success = (Boolean)result.get("success");
			String syncStatus = "1";
			if(success != null && success.booleanValue()){
				syncStatus = "0";
			}
			saveSyncRecord(this.getClass().getName(),jsonParam,getEventType("UPDATE_USER"),syncStatus,auto);
		} catch (Exception e) {
			e.printStackTrace();
		}
		
	}
	
	/**
	 * @title：账户信息分拆
	 * @param pa 账户关联信息
	 * @param actionType 操作：add,modify,delete
	 */
	private JSONObject getParamsFromPA(PersonAccount pa,String actionType){
		JSONObject jsonParam = new JSONObject();
		Map<String,String> basicInfoMap = getBasicInfo(pa.getAccountId());
		// An empty map covers both "no row" and "lookup threw", because getBasicInfo returns the
		// same empty map in both cases.
		if(basicInfoMap.isEmpty() && !actionType.equals("delete")){
			//没有对应的用户基本信息时不进行同步(删除除外)
			return null;
		}
		String firstName = basicInfoMap.get("firstName");
		String lastName = basicInfoMap.get("lastName");
		String email = basicInfoMap.get("email");
		String orgId = basicInfoMap.get("orgId");
		
		JSONObject person = new JSONObject();
		person.put("userName", pa.getAccountId());
		person.put("password", pa.getPassword());
		// Missing fields get defaults: firstName and email become "-", lastName becomes an empty
		// string, and orgId may stay null. enableAccount is true for every action, including
		// delete.
		person.put("firstName", firstName==null?"-":firstName);
		person.put("lastName", lastName==null?"":lastName);
		person.put("email", email==null?"-":email);
		person.put("enableAccount", true);
		person.put("orgId", orgId);
		
		
		// The service receives an array even though it holds exactly one person.
		JSONArray personArr = new JSONArray();
		personArr.add(person);
		
		jsonParam.put("personArr", personArr);
		
		return jsonParam;
	}
	
	/**
	 * @title：账户的基本信息
	 * @param accountId 登录账号
	 */
	private Map<String,String> getBasicInfo(String accountId){
		// Callers treat an empty result as "no basic info", so it must stay empty on any failure.
		Map<String,String> resultMap = new HashMap<String,String>();
		Connection conn = null;
		DataList dataList =new DataList();
		try{
			conn = ConnectionManager.getConnection();
			dataList = handler.findDataByAccountId(conn,accountId);
		}catch(Exception e){
			e.printStackTrace();
			// Returning from the catch still runs the finally block, which closes the connection.
			return resultMap;
		}finally{
			try {
				if(conn!=null&&!conn.isClosed())conn.close();
			} catch (SQLException e) {
				log.logError("获取人员基本信息时，发生异常!", e);
			}
		}
		// Only the first matching row is used; CNAME feeds firstName and ORG_ID feeds orgId.
		if(dataList.size()>0){
			Data data  = dataList.getData(0);
			resultMap.put("firstName", data.getString("CNAME"));
			resultMap.put("lastName", data.getString("LAST_NAME"));
			resultMap.put("email", data.getString("EMAIL"));
			resultMap.put("orgId", data.getString("ORG_ID"));
		}
		return resultMap;
	}
	
	/**
	 * @title：保存向ECM进行同步用户数据的结果记录
	 * @param implClass 该方法的调用类
	 * @param data 待同步的数据
	 * @param eventType 同步方式
	 * @param syncStatus 同步的状态
	 * @param auto 是否是自动同步
	 */
	private void saveSyncRecord(String implClass,JSONObject data,String eventType,String syncStatus,boolean auto){
		Connection conn = null;
		DBTransaction db = null;
		try{
			conn = ConnectionManager.getConnection();
			// The record is written in a transaction on this connection and committed only after
			// saveUserSyncRecord succeeds. Any exception triggers a rollback, so a failed save
			// leaves no partial record.
			db = DBTransaction.getInstance(conn);
			syncHandler.saveUserSyncRecord(conn,implClass,data,eventType,syncStatus,auto);
			db.commit();
		}catch(Exception e){
			log.logError("保存同步记录时，发生异常!", e);
			try {
				if(db != null){
					db.rollback();
				}
			} catch (SQLException e1) {
				e1.printStackTrace();
			}
		}finally{
			try {
				if(conn!=null&&!conn.isClosed())conn.close();
			} catch (SQLException e) {
				log.logError("保存同步记录时关闭连接时，发生异常!", e);
			}
		}
	}
	
	/**
	 * @title：获取同步方式
	 * @param src 操作常量
	 */
	private String getEventType(String src){
		// Maps an operation constant to the stored event name. For example, UPDATE_USER becomes
		// updateUser. Group constants are mapped as well, and any other input keeps the initial
		// value.
		String result = "";
		if("ADD_USER".equals(src)){
			result = "addUser";
		}else if("UPDATE_USER".equals(src)){
			result = "updateUser";
		}else if("DELETE_USER".equals(src)){
			result = "deleteUser";
		}else if("CHANGE_PWD".equals(src)){
			result = "modifyPwd";
		}else if("ADD_GROUP".equals(src)){
			result = "addOrg";
		}else if("UPDATE_GROUP".equals(src)){
			result = "updateOrg";
		}else if("DELETE_GROUP".equals(src)){
			result = "deleteOrg";
		}
		
		return result;
	}

	/**
	 * 同步员工相关信息
	 */
	public void initAccount() {
		Connection conn = null;
		try {
			conn = ConnectionManager.getConnection();
			DataList dataList = handler.findDataAccountsBySQL(conn);
			// The thread gets the fetched list and this class's name, not the connection. The
			// finally block closes the connection right after start, and initAccount does not wait
			// for the sync to finish.
			Thread userSyncThread = new Thread(new UserSyncThread(dataList,this.getClass().getName()));
			userSyncThread.start();
		} catch (Exception e) {
			log.logError("获取所有用户账户时，发生异常!", e);
			return;
		} finally {
			try {
				if (conn != null && !conn.isClosed())
					conn.close();
			} catch (SQLException e) {
				log.logError("获取所有用户账户时关闭连接时，发生异常!", e);
			}
		}
		
	}

	
}
