/*
 * Pushes organisation add, modify and delete events to a remote group service through
 * HxECMSyncOrgHttpClient, then writes one sync record per event to the database. Each event method
 * builds a JSON payload with the organisation id as shortName and its name as displayName. It
 * sends the payload with an operation code, derives a status from the reply and stores it through
 * saveSyncRecord, which runs in its own transaction. onInit instead reads the full organisation
 * list and hands it to a background OrgSyncThread. The static handlers are shared by every
 * instance.
 */
package com.hx.framework.organ.sync;

import com.hx.framework.organ.vo.Organ;
import com.hx.framework.sync.HxECMSyncOrgHttpClient;
import com.hx.framework.sync.OrgSyncThread;
import com.hx.framework.sync.SyncRecordHandler;
import com.hx.framework.sync.TargetSysHandler;

import hx.database.databean.DataList;
import hx.database.manager.ConnectionManager;
import hx.database.transaction.DBTransaction;
import hx.log.Log;
import hx.log.UtilLog;

import java.sql.Connection;
import java.sql.SQLException;

import javax.servlet.http.HttpServletRequest;

import net.sf.json.JSONObject;

public class OrganSyncEventListenerECMImpl implements OrganSyncEventListener {
	private static Log log = UtilLog.getLog(OrganSyncEventListenerECMImpl.class);
	/**
	 * Shared by all instances; saveSyncRecord uses it to write the record for each event.
	 */
	private static SyncRecordHandler syncHandler = new SyncRecordHandler();
	/**
	 * Used only by onInit to read the organisation list.
	 */
	private static TargetSysHandler sysHandler = new TargetSysHandler();
	
	/*
	 * (non-Javadoc)
	 * @see com.hx.framework.organ.sync.OrganSyncEventListener#onModify(javax.servlet.http.HttpServletRequest, com.hx.framework.organ.vo.Organ, boolean, boolean)
	 */
	public void onModify(HttpServletRequest req, Organ o,
			boolean isBeforeSave, boolean auto) {
		// getShortName turns a null id into an empty string, so a payload is still built; the
		// display name is put as returned.
		JSONObject jsonParam = new JSONObject();
		jsonParam.put("shortName", getShortName(o.getId()));//组名
		jsonParam.put("displayName", o.getCName());//组显示名称
		
		// Any exception from the HTTP call or the record write is printed and swallowed, so the
		// caller never sees a failure, and if the call itself throws, no sync record is saved.
		try{		
		    //同步修改组信息
		    JSONObject result = HxECMSyncOrgHttpClient.syncUserGroup(this.getClass().getName(), jsonParam, "UPDATE_GROUP");
		    log.logInfo("同步结果："+result.toString());
		    
		    // The status is "1" whenever the reply has a status key, whatever its value, and "0"
		    // when the key is absent; e.g. {"status":"x"} gives "1" and {} gives "0".
		    Object failed = result.get("status");
		    String syncStatus = "0";
		    if(failed != null){
		    	syncStatus = "1";
		    }
		    
		    // UPDATE_GROUP is mapped to updateOrg before storing, so records carry the protocol
		    // event names rather than the client operation codes.
		    this.saveSyncRecord(this.getClass().getName(), jsonParam, this.getEventType("UPDATE_GROUP"), syncStatus, auto);
		}catch(Exception e){
			e.printStackTrace();
		}
	}

	/*
	 * (non-Javadoc)
	 * @see com.hx.framework.organ.sync.OrganSyncEventListener#onAdd(javax.servlet.http.HttpServletRequest, com.hx.framework.organ.vo.Organ, boolean)
	 */
	public void onAdd(HttpServletRequest req, Organ o, boolean auto) {
		JSONObject jsonParam = new JSONObject();
		jsonParam.put("shortName", getShortName(o.getId()));//组名
		jsonParam.put("displayName", o.getCName());//组显示名称
		// A parent id of "0" is treated as top level and sends no parentGroup; a null parent id is
		// not equal to "0", so it sends parentGroup as an empty string.
		if(!"0".equals(o.getParentId())){
			jsonParam.put("parentGroup", getShortName(o.getParentId()));//父组织id 
		}
		
		// The group is first added and then updated with the same payload; only the second reply
		// is logged and used for the status, while the record is still stored as addOrg.
		try{
		    //同步添加组
		    JSONObject result = HxECMSyncOrgHttpClient.syncUserGroup(this.getClass().getName(), jsonParam, "ADD_GROUP");
		    //同步修改名字
		    result = HxECMSyncOrgHttpClient.syncUserGroup(this.getClass().getName(), jsonParam, "UPDATE_GROUP");
		    log.logInfo("同步结果："+result.toString());
		    
		    Object failed = result.get("status");
		    String syncStatus = "0";
		    if(failed != null){
		    	syncStatus = "1";
		    }
		    
		    this.saveSyncRecord(this.getClass().getName(), jsonParam, this.getEventType("ADD_GROUP"), syncStatus, auto);
		}catch(Exception e){
			e.printStackTrace();
		}
	}

	/*
	 * (non-Javadoc)
	 * @see com.hx.framework.organ.sync.OrganSyncEventListener#onDelete(javax.servlet.http.HttpServletRequest, com.hx.framework.organ.vo.Organ, boolean, boolean)
	 */
	public void onDelete(HttpServletRequest req, Organ o, boolean isPhysically, boolean auto) {
		JSONObject jsonParam = new JSONObject();
		jsonParam.put("shortName", getShortName(o.getId()));//组名
		jsonParam.put("displayName", o.getCName());//组显示名称
		
		try{
		    //同步删除组信息
		    JSONObject result = HxECMSyncOrgHttpClient.syncUserGroup(this.getClass().getName(), jsonParam, "DELETE_GROUP");
		    log.logInfo("同步结果："+result.toString());
		    
		    // Same status rule as onModify; the record is stored as deleteOrg.
		    Object failed = result.get("status");
		    String syncStatus = "0";
		    if(failed != null){
		    	syncStatus = "1";
		    }
		    
		    this.saveSyncRecord(this.getClass().getName(), jsonParam, this.getEventType("DELETE_GROUP"), syncStatus, auto);
		}catch(Exception e){
			e.printStackTrace();
		}
	}
	
	/**
	 * 当id为空时，返回空字符串
	 * @param id
	 * @return
	 */
	private String getShortName(String id){
		if(id != null){
			return id;
		}else{
			return "";
		}
	}
	
	
	/**
	 * Opens its own connection and transaction, so the record commits independently of any
	 * transaction the caller holds; on failure it logs and rolls back, and the connection is
	 * closed in every case without rethrowing.
	 */
	private void saveSyncRecord(String implClass, JSONObject data, String eventType, String syncStatus, boolean auto){
		Connection conn = null;
		DBTransaction db = null;
		try{
			conn = ConnectionManager.getConnection();
			db = DBTransaction.getInstance(conn);
			
            // Must run before commit, on the same connection the transaction was obtained for.
            syncHandler.saveOrgSyncRecord(conn, implClass, data, eventType, syncStatus, auto);
			
			db.commit();
		}catch(Exception e){
			log.logError("保存同步记录时，发生异常!", e);
			try{
				if (db != null) db.rollback();
			}catch(SQLException e1){
				e1.printStackTrace();
			}
		}finally{
			try{
				if(conn != null && !conn.isClosed()){
				    conn.close();
				}
			}catch(SQLException e){
				log.logError("保存同步记录时关闭连接时，发生异常!", e);
			}
		}
	}
	
	/**
	 * 根据系统同步函数名转换成协议中规定的事件类型
	 * @param src
	 * @return
	 */
	private String getEventType(String src){
		// Unknown codes map to an empty string; this class only ever passes the three group codes.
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
	
	/* 初始化同步数据
	 * (non-Javadoc)
	 * @see com.hx.framework.organ.sync.OrganSyncEventListener#onInit()
	 */
	public void onInit(){
		Connection conn = null;
		try{
			conn = ConnectionManager.getConnection();
			
			// The list is read while the connection is open; the thread is not given the
			// connection, so closing it in finally does not affect the thread, and onInit returns
			// right after start without waiting for results.
			DataList dataList = sysHandler.getOrganList(conn);
			Thread organSyncThread = new Thread(new OrgSyncThread(dataList, this.getClass().getName()));
			organSyncThread.start();
		}catch(Exception e){
			log.logError("数据同步初始化组织机构时，发生异常!", e);
		}finally{
			try{
				if(conn != null && !conn.isClosed()){
				    conn.close();
				}
			}catch(SQLException e){
				log.logError("数据同步初始化组织机构时关闭连接时，发生异常!", e);
			}
		}
	}
}
