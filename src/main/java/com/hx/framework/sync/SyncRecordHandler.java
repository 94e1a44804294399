/*
 * Keeps a log of user and organization sync events in PUB_SYNC_RECORD (one row per data id) and
 * PUB_SYNC_RECORD_STATUS (one row per target, data id and event type), replays logged events and
 * archives deleted entries. saveUserSyncRecord and saveOrgSyncRecord upsert the main row and then
 * create or bump the matching status row. syncRecordManual and syncRecordOnce load status rows
 * through named queries and hand each one to syncRecord, which reloads the current account or
 * organ and calls the user or organ sync managers. syncRecordDelete copies status rows and their
 * main rows into the history tables before removing them. Most methods reassign the shared ide
 * field from the connection they are given, so it holds the executor for the connection passed
 * most recently to one of them.
 */
package com.hx.framework.sync;

import com.hx.framework.organ.sync.OrganSyncEventManager;
import com.hx.framework.organ.vo.Organ;
import com.hx.framework.person.sync.UserSyncEventManager;
import com.hx.framework.person.vo.PersonAccount;

import hx.common.Exception.DBException;
import hx.common.handler.BaseHandler;
import hx.database.databean.Data;
import hx.database.databean.DataBaseFactory;
import hx.database.databean.DataList;
import hx.database.dbinterface.IDataExecute;

import java.sql.Connection;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import net.sf.json.JSONArray;
import net.sf.json.JSONObject;

public class SyncRecordHandler extends BaseHandler{
	/**
	 * Executor shared by most methods, each of which reassigns it from its own connection on
	 * entry; syncRecordDelete and syncConfigDetailed use a local executor instead.
	 */
	private  IDataExecute ide;
	
	/**
	 * Deletes the status rows whose STATE_ID values are given, first copying each one into
	 * PUB_SYNC_RECORD_STATUS_HISTORY, then archives and removes the PUB_SYNC_RECORD row of every
	 * DATA_ID those status rows referenced; returns the string "true" when no exception is thrown.
	 */
	public String syncRecordDelete(Connection conn, String[] uuid) throws Exception {
		IDataExecute ide = DataBaseFactory.getDataBase(conn);	
		DataList delList = new DataList();
		Map recordIdMap = new HashMap();
		for (int i = 0; i < uuid.length; i++) {
			Data data = new Data(conn, "PUB_SYNC_RECORD_STATUS");
			data.setPrimaryKey(new String[] { "STATE_ID" });
			data.add("STATE_ID", uuid[i]);
			delList.add(data);
			//  备份
			Data subData = this.findDataByKey(conn, data);
			String dataId = subData.getString("DATA_ID");
			// The map is used as a set: if two deleted status rows share DATA_ID u1, u1 is stored
			// once and its main row is archived and removed once.
			recordIdMap.put(dataId, dataId);
			subData.setEntityName("PUB_SYNC_RECORD_STATUS_HISTORY");
			ide.create(subData);
		}		
		// All status rows are removed in one call, after every history copy has been created.
		ide.remove(delList);
		
		//  同步记录删除
		Iterator ite = recordIdMap.keySet().iterator();
        while (ite.hasNext()) {
        	String dataId = (String)ite.next();
        	// getDeleteMainData returns null when no main row matches, and then nothing is
        	// archived for that id.
        	Data mainData = getDeleteMainData(conn, dataId);
        	if(mainData != null) {	
        		//  备份main主数据
        		mainData.setEntityName("PUB_SYNC_RECORD_HISTORY");
        		ide.create(mainData);
        		
        		//  删除main主数据
        		mainData.setEntityName("PUB_SYNC_RECORD");	
        		ide.remove(mainData);
        	}
        }
		
		return "true";
	}

	/**
	 * Re-runs sync for each given id by loading its row with the getDataById query; ids with no
	 * matching row are skipped.
	 */
	public String syncRecordManual(Connection conn, String[] uuid) throws Exception {
		ide = DataBaseFactory.getDataBase(conn);
		for (int i = 0; i < uuid.length; i++) {
			DataList dataList = ide.find(this.getSql("getDataById", new Object[] { uuid[i] }));
			if (dataList.size() > 0) {
                Data data = dataList.getData(0);
				this.syncRecord(conn,data);			
			}
		}
		return "true";
	}
	
    /**
     * Replays every row returned by the getAllFailedData query in query order; an exception from
     * any row stops the loop for all later rows.
     */
    public String syncRecordOnce(Connection conn) throws Exception {
        ide = DataBaseFactory.getDataBase(conn);               
        // 查询所有失败的数据，然后进行同步动作。
        DataList dataList = ide.find(this.getSql("getAllFailedData"));
        // 開始同步数据
        for (int i = 0; i < dataList.size(); i++) {
        	Data data = dataList.getData(i);
        	this.syncRecord(conn, data);
        }
        return "true";
    }
	
	/**
	 * Rows whose STATUS is "0" are skipped. Otherwise EVENT_TYPE picks the manager call, and
	 * DATA_ID is used to reload the account or organ, so the replay sends the current database
	 * state rather than what was logged. Event types other than the seven listed do nothing.
	 */
	public void syncRecord(Connection conn, Data data) throws DBException {
    	
		String status = data.getString("STATUS");
		if( "0".equals(status)){
			return;
		}
		String eventType = data.getString("EVENT_TYPE");
		String dataId =  data.getString("DATA_ID");
		if("addUser".equals(eventType)){
			PersonAccount pa = PersonAccount.fromData(this.getPersonAccountById(conn, dataId));
			UserSyncEventManager.addAccount(null,pa,true,false,false);
		}else if("updateUser".equals(eventType)){
			PersonAccount pa = PersonAccount.fromData(this.getPersonAccountById(conn, dataId));
			UserSyncEventManager.addAccount(null,pa,false,false,false);
		}else if("deleteUser".equals(eventType)){
			PersonAccount pa = PersonAccount.fromData(this.getPersonAccountById(conn, dataId));
			UserSyncEventManager.deleteAccount(null,pa,false);
		}else if("modifyPwd".equals(eventType)){
			PersonAccount pa = PersonAccount.fromData(this.getPersonAccountById(conn, dataId));
			// For password changes the reloaded account supplies only the password; DATA_ID itself
			// is passed as the account identifier.
			UserSyncEventManager.changePwd(null,dataId,pa.getPassword(),false);
		}else if("addOrg".equals(eventType)){
			Organ o = Organ.fromData(this.getOrganById(conn, dataId));
			OrganSyncEventManager.onAdd(null,o,false);
		}else if("updateOrg".equals(eventType)){
			Organ o = Organ.fromData(this.getOrganById(conn, dataId));
			OrganSyncEventManager.onModify(null,o,false,false);
		}else if("deleteOrg".equals(eventType)){
			Organ o = Organ.fromData(this.getOrganById(conn, dataId));
			OrganSyncEventManager.onDelete(null,o,true,false);
		}
	}
	
	/**
	 * 同步记录流水删除，主数据表
	 * 
	 * @param conn
	 * @param dataId
	 * @return
	 * @throws DBException
	 */
	public Data getDeleteMainData(Connection conn, String dataId) throws DBException {
		ide = DataBaseFactory.getDataBase(conn);
		DataList dataList = ide.find(this.getSql("getMainDataById",new Object[] { dataId }));
		if (dataList.size() > 0){
			Data data = dataList.getData(0);
			data.setEntityName("PUB_SYNC_RECORD");
			data.setPrimaryKey(new String[] { "DATA_ID" });
			return data;
		}
		return null;
	}

	/**
	 * 根据id查询同步配置
	 * 
	 * @param conn
	 * @param id
	 * @return
	 * @throws DBException
	 */	
	public Data syncConfigDetailed(Connection conn, String id) throws DBException {
		IDataExecute ide = DataBaseFactory.getDataBase(conn);
		Data dataAdd = new Data(conn);
		dataAdd.setEntityName("PUB_SYNC_CONFIG");
		dataAdd.setPrimaryKey(new String[] { "CONFIG_ID" });
		dataAdd.add("CONFIG_ID", id);
		return ide.findByPrimaryKey(dataAdd);
	}
	
	/**
	 * 根据数据主键查询需同步数据明细
	 * 
	 * @param conn
	 * @param data
	 * @return
	 * @throws Exception
	 */	
	public Data findDataByKey(Connection conn, Data data) throws Exception {
		ide = DataBaseFactory.getDataBase(conn);	
		return ide.findByPrimaryKey(data);
	}
	
    /**
     * 分页查询同步记录列表
     * 
     * @param conn
     * @param findData
     * @param pageSize
     * @param page
     * @return
     * @throws Exception
     */
    public DataList findDataPage(Connection conn,Map<String, Object> findData,
        int pageSize,int page)throws Exception {    
    	String dataName =(String)findData.get("DATA_NAME");
    	if("".equals(dataName)){
    		dataName = null;
    	}    	
    	String eventType =(String)findData.get("EVENT_TYPE");
    	if("".equals(eventType)){
    		eventType = null;
    	} 
    	String targetId =(String)findData.get("TARGET_ID");
    	if("".equals(targetId)){
    		targetId = null;
    	} 
    	String status =(String)findData.get("STATUS");
    	if("".equals(status)){
    		status = null;
    	}
    	String syncType =(String)findData.get("SYNC_TYPE");
    	if("".equals(syncType)){
    		syncType = null;
    	}
        ide = DataBaseFactory.getDataBase(conn);	               
        DataList dataList = ide.find(getSql("SyncRecordListFind",new Object[] { dataName,eventType,targetId,status,syncType }), pageSize,page);
        return dataList;
    }
    
    /**
     * 保存数据, 人员信息同步
     * 
     * @param conn
     * @param implClass
     * @param data
     * @param eventType
     * @throws Exception
     */
    public void saveUserSyncRecord(Connection conn, String implClass,
            JSONObject data, String eventType, String syncStatus, boolean auto) throws Exception {
        ide = DataBaseFactory.getDataBase(conn);
        String dataId = "";
        String dataName = "";
        TargetSysHandler sysHandler = new TargetSysHandler();       
        String targetId = sysHandler.getTargetIdByImpl(conn, implClass, eventType);        
        // modifyPwd payloads carry userName at the top level, while other events read it from the
        // first element of personArr, which must be non-empty. In both cases the user name serves
        // as both DATA_ID and DATA_NAME.
        if("modifyPwd".equals(eventType)){
        	dataId = data.getString("userName");
        	dataName = data.getString("userName");
        }else{        	
            JSONArray dataArr = data.getJSONArray("personArr");
            JSONObject person = dataArr.getJSONObject(0);
            dataName = person.getString("userName");
            dataId = dataName;                       
        }

        // 查询同步数据
        Data syncRecord = new Data();
        syncRecord.setEntityName("PUB_SYNC_RECORD");
        syncRecord.setPrimaryKey(new String[] { "DATA_ID" });
        syncRecord.add("DATA_ID", dataId);   
        // 判断该数据是否存在
        Data exists = this.findDataByKey(conn, syncRecord);
        if (exists == null) {
            syncRecord.add("DATA_TYPE", "userSync");
            syncRecord.add("DATA_NAME", dataName);
            syncRecord.add("CREATE_DATE", new Date());
            syncRecord = ide.create(syncRecord);
        }

        // 查询同步状态数据
        Data recordStatus = this.getRecStatusBySql(conn, targetId, dataId, eventType);     
        // getRecStatusBySql returns an empty Data rather than null when nothing matches, so a
        // missing STATE_ID is the not-found test.
        if (recordStatus.getString("STATE_ID") == null) {
            recordStatus = new Data();
            recordStatus.setEntityName("PUB_SYNC_RECORD_STATUS");
            recordStatus.setPrimaryKey(new String[] { "STATE_ID" });
            recordStatus.add("TARGET_ID", targetId);
            recordStatus.add("DATA_ID", dataId);
            recordStatus.add("EVENT_TYPE", eventType);
            recordStatus.add("LAST_SYNC_TIME", new Date());
            recordStatus.add("SYNC_TIMES", new Integer(1));
            recordStatus.add("STATUS", syncStatus);
            if(auto){
            	recordStatus.add("SYNC_TYPE", "auto");
            }else{
            	recordStatus.add("SYNC_TYPE", "manual");
            }            
            ide.create(recordStatus);
        } else {
            // The row from the named query carries no entity or key metadata, so both are set
            // before store. The old SYNC_TIMES value is read before it is overwritten.
            recordStatus.setEntityName("PUB_SYNC_RECORD_STATUS");
            recordStatus.setPrimaryKey(new String[] { "STATE_ID" });
            recordStatus.add("LAST_SYNC_TIME", new Date());
            recordStatus.add("SYNC_TIMES", new Integer(recordStatus
                    .getInt("SYNC_TIMES") + 1));
            recordStatus.add("STATUS", syncStatus);
            if(auto){
            	recordStatus.add("SYNC_TYPE", "auto");
            }else{
            	recordStatus.add("SYNC_TYPE", "manual");
            }  
            ide.store(recordStatus);
        }
    }
    
    /**
     * 保存数据, 组织机构同步
     * 
     * @param conn
     * @param implClass
     * @param data
     * @param eventType
     * @throws Exception
     */
    public void saveOrgSyncRecord(Connection conn, String implClass,
            JSONObject data, String eventType, String syncStatus, boolean auto) throws Exception {
        ide = DataBaseFactory.getDataBase(conn);
        TargetSysHandler sysHandler = new TargetSysHandler();       
        String targetId = sysHandler.getTargetIdByImpl(conn, implClass, eventType);        
	    // shortName is used as DATA_ID both for the main-row existence check and for the status
	    // lookup, so two organs sharing a shortName share one log entry.
	    String shortName = data.getString("shortName");  // 根据shortName来判断是否存在
	    String displayName = data.getString("displayName");

        // 查询同步数据
        Data syncRecord = new Data();
        syncRecord.setEntityName("PUB_SYNC_RECORD");
        syncRecord.setPrimaryKey(new String[] { "DATA_ID" });
        syncRecord.add("DATA_ID", shortName);   
        // 判断该数据是否存在
        Data exists = this.findDataByKey(conn, syncRecord);
        if (exists == null) {
        	syncRecord.add("DATA_NAME", displayName);
        	syncRecord.add("DATA_TYPE", "orgSync");
        	syncRecord.add("CREATE_DATE", new Date());
            syncRecord = ide.create(syncRecord);
        }

        // 查询同步状态数据
        Data recordStatus = this.getRecStatusBySql(conn, targetId, shortName, eventType);     
        if (recordStatus.getString("STATE_ID") == null) {
            recordStatus = new Data();
            recordStatus.setEntityName("PUB_SYNC_RECORD_STATUS");
            recordStatus.setPrimaryKey(new String[] { "STATE_ID" });
            recordStatus.add("TARGET_ID", targetId);
            recordStatus.add("DATA_ID", shortName);
            recordStatus.add("EVENT_TYPE", eventType);
            recordStatus.add("LAST_SYNC_TIME", new Date());
            recordStatus.add("SYNC_TIMES", new Integer(1));
            recordStatus.add("STATUS", syncStatus);
            if(auto){
            	recordStatus.add("SYNC_TYPE", "auto");
            }else{
            	recordStatus.add("SYNC_TYPE", "manual");
            }            
            ide.create(recordStatus);
        } else {
            recordStatus.setEntityName("PUB_SYNC_RECORD_STATUS");
            recordStatus.setPrimaryKey(new String[] { "STATE_ID" });
            recordStatus.add("LAST_SYNC_TIME", new Date());
            recordStatus.add("SYNC_TIMES", new Integer(recordStatus.getInt("SYNC_TIMES") + 1));
            recordStatus.add("STATUS", syncStatus);
            if(auto){
            	recordStatus.add("SYNC_TYPE", "auto");
            }else{
            	recordStatus.add("SYNC_TYPE", "manual");
            }  
            ide.store(recordStatus);
        }
    }
    
    /**
	 * 通过主键查询人员账号
	 * 
	 * @param conn
	 * @param accountId
	 * @return
	 */
	public Data getPersonAccountById(Connection conn, String accountId) throws DBException {
		ide = DataBaseFactory.getDataBase(conn);
		Data data = new Data();
		DataList dataList = ide.find(this.getSql("getPersonAccountById", new Object[] { accountId }));
		if (dataList.size() > 0){
			data = dataList.getData(0);
		}
		return data;
	}
	
	/**
	 * 通过主键查询组织机构
	 * 
	 * @param conn
	 * @param id
	 * @return
	 */
	public Data getOrganById(Connection conn, String id) throws DBException {
		ide = DataBaseFactory.getDataBase(conn);
		Data data = new Data();
		DataList dataList = ide.find(this.getSql("getOrganById", new Object[] { id }));
		if (dataList.size() > 0){
			data = dataList.getData(0);
		}
		return data;
	}
	
	/**
	 * 获取非主键状态表信息
	 * 
	 * @param conn
	 * @param targetId
	 * @param dataId
	 * @param eventType
	 * @return
	 */
	public Data getRecStatusBySql(Connection conn, String targetId,
			String dataId, String eventType) throws DBException {
		ide = DataBaseFactory.getDataBase(conn);
		Data data = new Data();
		DataList dataList = ide.find(this.getSql("getRecStatusBySql",
				new Object[] { targetId, dataId, eventType }));
		if (dataList.size() > 0)
			data = dataList.getData(0);
		return data;
	}
}
