/*
 * Reads and writes sync targets in PUB_SYNC_TARGET and their implementation parameters in
 * PUB_SYNC_IMPL_PARAM, using hx Data/DataList beans and an IDataExecute obtained from the caller's
 * connection. Writes go through Data.create/store or IDataExecute directly, while most lookups run
 * SQL fetched by name through getSql. Many methods overwrite the shared ide field before use, and
 * addDataList reads that field without setting it, so getOrganList must assign it first.
 * Comma-joined listener lists, target ids and a flattened organ tree are all derived from these
 * queries.
 */
package com.hx.framework.sync;

import hx.common.Exception.DBException;
import hx.common.handler.BaseHandler;
import hx.database.databean.Data;
import hx.database.databean.DataBaseFactory;
import hx.database.databean.DataList;
import hx.database.dbinterface.IDataExecute;

import java.sql.Connection;
import java.util.Date;
import java.util.Map;

public class TargetSysHandler extends BaseHandler{

	/**
	 * Shared across calls: most query methods replace it with an IDataExecute for their own
	 * connection, while a few methods use a local variable of the same name instead.
	 */
	private IDataExecute ide;
	
	/**
	 * Stamps CREATE_DATE with the current time and inserts the row with TARGET_ID as key; it
	 * returns the string "true" on success and lets any DBException propagate.
	 */
	public String add(Connection con, Map<String, Object> data) throws DBException{
		
		Data dataAdd = new Data(con, data);
		dataAdd.setEntityName("PUB_SYNC_TARGET");
		dataAdd.setPrimaryKey(new String[]{"TARGET_ID"});
		dataAdd.add("CREATE_DATE", new Date());
		dataAdd.create();
		return "true";
	}
	
	/**
	 * Works like add but updates through store and stamps MODIFY_DATE, again declaring TARGET_ID
	 * as the key.
	 */
	public String save(Connection con, Map<String, Object> data) throws DBException{
		
		Data dataModify = new Data(con, data);
		dataModify.setEntityName("PUB_SYNC_TARGET");
		dataModify.setPrimaryKey(new String[]{"TARGET_ID"});
		dataModify.add("MODIFY_DATE", new Date());
		dataModify.store();
		return "true";
	}
	
	public String targetSysDelete(Connection con, String[] uuid) throws DBException{
		
		IDataExecute ide = DataBaseFactory.getDataBase(con);
		DataList dataList = new DataList();
		// Each id becomes a Data holding only TARGET_ID, and all of them are removed in one remove
		// call; an empty array passes an empty list.
		for(int i=0; i<uuid.length; i++){
			Data data = new Data(con, "PUB_SYNC_TARGET");
			data.setPrimaryKey(new String[]{"TARGET_ID"});
			data.add("TARGET_ID", uuid[i]);
			dataList.add(data);
		}
		ide.remove(dataList);
		return "true";
	}
	
	public Data modify(Connection con, Data data) throws Exception {
		ide = DataBaseFactory.getDataBase(con);
		return ide.store(data);
	}
	
	/**
	 * Builds a Data holding only the key and returns whatever findByPrimaryKey finds for it.
	 */
	public Data targetSysDetailed(Connection con, String id) throws DBException{
		
		IDataExecute ide = DataBaseFactory.getDataBase(con);
		Data dataAdd = new Data(con);
		dataAdd.setEntityName("PUB_SYNC_TARGET");
		dataAdd.setPrimaryKey(new String[]{"TARGET_ID"});
		dataAdd.add("TARGET_ID", id);
		return ide.findByPrimaryKey(dataAdd);
	}
	
	/**
	 * Hands the list to batchStore and returns the count it reports.
	 */
	public int deleteBatch(Connection con, DataList dataList) throws Exception{
		ide = DataBaseFactory.getDataBase(con);
		return ide.batchStore(dataList);
	}
	
	public DataList findData(Connection con, Data data) throws Exception{
		ide = DataBaseFactory.getDataBase(con);
		return ide.find(data);
	}
	
	public Data findDataByKey(Connection con, Data data) throws Exception{
		ide = DataBaseFactory.getDataBase(con);
		return ide.findByPrimaryKey(data);
	}
	
	public DataList findDataBySQL(Connection con, String targetId, String paramType) throws Exception{
		ide = DataBaseFactory.getDataBase(con);
		return ide.find(getSql("findDataBySQL", new Object[]{targetId, paramType}));
	}
	
	public DataList findDataByStatus(Connection con, String status) throws Exception{
		ide = DataBaseFactory.getDataBase(con);
		return ide.find(getSql("findDataByStatus", new Object[]{status}));
	}
	public DataList findDataPage(Connection con, Map<String, Object> data, int pageSize, int page) throws Exception{
		// A blank TARGET_NAME or IMPL is passed to the query as null rather than "", and a missing
		// key is already null; a value that is not a String fails the cast.
		String targetName = (String)data.get("TARGET_NAME");
		if("".equals(targetName)){
			targetName = null;
		}
		String impl = (String)data.get("IMPL");
		if("".equals(impl)){
			impl = null;
		}
		
		ide = DataBaseFactory.getDataBase(con);
		return ide.find(getSql("TargetSysListFind", new Object[]{targetName, impl}), pageSize, page);
	}
	
	public DataList findAllTarget(Connection con) throws DBException {
		ide = DataBaseFactory.getDataBase(con);
		return ide.find(getSql("findAllTarget"));
	}
	
	public DataList findEnableTarget(Connection con) throws DBException {
		ide = DataBaseFactory.getDataBase(con);
		return ide.find(getSql("findEnableTarget"));
	}
	
	public String saveImplParam(Connection con, String targetId, String paramType,
			String[] paramNames, String[] paramValues) throws Exception {
		
		DataList dataList = new DataList();
		// paramValues is indexed in step with paramNames, so it must be at least as long.
		for(int i=0; i<paramNames.length; i++){
			Data dataAdd = new Data();
			dataAdd.setEntityName("PUB_SYNC_IMPL_PARAM");
			dataAdd.setPrimaryKey(new String[]{"PARAM_ID"});
			dataAdd.add("TARGET_ID", targetId);
			dataAdd.add("PARAM_TYPE", paramType);
			dataAdd.add("PARAM_NAME", paramNames[i]);
			dataAdd.add("PARAM_VALUE", paramValues[i]);
			dataList.add(dataAdd);
		}
		// Rows for this target and type are removed first, so the batch replaces them: saving
		// names a and b after a and c leaves only a and b.
		clearHistory(con, targetId, paramType);
		batchAdd(con, dataList);
		return "true";
	}
	
	public void clearHistory(Connection con, String targetId, 
			String paramType) throws DBException {
		
		IDataExecute ide = DataBaseFactory.getDataBase(con);
		// Both values are quote-escaped before they are embedded in the where clause; a null value
		// concatenates as the text null.
		ide.remove("PUB_SYNC_IMPL_PARAM", "TARGET_ID='" + escapeSql(targetId) + "' and PARAM_TYPE='" 
				+ escapeSql(paramType) + "'");
	}
	
	public void batchAdd(Connection con, DataList dataList) throws Exception {
		
		IDataExecute ide = DataBaseFactory.getDataBase(con);
		ide.batchCreate(dataList);
	}
	
	public DataList findParamOfImpl(Connection con, String implClass,
			String paramType, String paramName) throws DBException {
		
		DataList dataList = new DataList();
		String sqlName = "";
		ide = DataBaseFactory.getDataBase(con);
		// Only userSync and orgSync select a query; any other type leaves sqlName empty, so the
		// method returns an empty list without querying.
		if("userSync".equals(paramType)){
			sqlName = "findParamOfUserImpl";
		}else if("orgSync".equals(paramType)){
			sqlName = "findParamOfOrgImpl";
		}
		if(!"".equals(sqlName)){
			dataList = ide.find(getSql(sqlName, new Object[]{implClass, paramType, paramName}));
		}
		return dataList;
	}
	
	public String getUserSyncEventListener(Connection con) throws DBException {
		
		String listeners = "";
		DataList dataList = this.findEnableTarget(con);
		// Each enabled target adds its USER_IMPL and a comma, and the last comma is then cut:
		// targets A and B give "A,B," and then "A,B", while no targets give "".
		for(int i=0; i<dataList.size(); i++){
			Data data = dataList.getData(i);
			String userImpl = data.getString("USER_IMPL");
			listeners = listeners + userImpl;
			listeners = listeners + ",";
		}
		if(!"".equals(listeners)){
			listeners = listeners.substring(0, listeners.length() - 1);
		}
		return listeners;
	}
	
	/**
	 * Builds the same comma-joined list as getUserSyncEventListener, but from ORG_IMPL.
	 */
	public String getOrgSyncEventListener(Connection con) throws DBException {
		
		String listeners = "";
		DataList dataList = this.findEnableTarget(con);
		for(int i=0; i<dataList.size(); i++){
			Data data = dataList.getData(i);
			String userImpl = data.getString("ORG_IMPL");
			listeners = listeners + userImpl;
			listeners = listeners + ",";
		}
		if(!"".equals(listeners)){
			listeners = listeners.substring(0, listeners.length() - 1);
		}
		return listeners;
	}
	
	public Data getTargetByUserImpl(Connection con, String userImpl) throws DBException {
		
		ide = DataBaseFactory.getDataBase(con);
		DataList dataList = ide.find(getSql("findTargetByUserImpl", new Object[]{ userImpl }));
		// Takes the first matching row, so at least one target must match userImpl.
		Data data = dataList.getData(0);
		return data;
	}
	
	public Data getTargetByOrgImpl(Connection con, String orgImpl) throws DBException {
		
		ide = DataBaseFactory.getDataBase(con);
		DataList dataList = ide.find(getSql("findTargetByOrgImpl", new Object[]{ orgImpl }));
		Data data = dataList.getData(0);
		return data;
	}
	
	/**
	 * User events resolve through the USER_IMPL lookup and organ events through the ORG_IMPL
	 * lookup; any other event type returns "".
	 */
	public String getTargetIdByImpl(Connection con, String implClass, 
			String eventType) throws DBException {
		
		String targetId = "";
		if("addUser".equals(eventType) || "updateUser".equals(eventType) 
				|| "deleteUser".equals(eventType) || "modifyPwd".equals(eventType)){
			Data target = getTargetByUserImpl(con, implClass);
			targetId = target.getString("TARGET_ID");
		}else if("addOrg".equals(eventType) || "updateOrg".equals(eventType) 
				|| "deleteOrg".equals(eventType)){
			Data target = getTargetByOrgImpl(con, implClass);
			targetId = target.getString("TARGET_ID");
		}
		return targetId;
	}
	
	public DataList getOrganList(Connection con) throws DBException {
		
		DataList dataList = new DataList();
		ide = DataBaseFactory.getDataBase(con);
		// Roots are organs whose parent_id is '0', excluding STATUS 3 and ordered by SEQ_NUM; this
		// call also sets ide, which addDataList needs.
		DataList dl = ide.find("select * from pub_organ where parent_id='0' and STATUS != '3' order by SEQ_NUM");
		addDataList(con, dl, dataList);
		return dataList;
	}
	
	/** Adds the given organs and, recursively, all of their descendants to dataList. */
	public void addDataList(Connection con, DataList subList,DataList dataList) throws DBException{
		
		// A whole sibling level is appended before its children are queried one organ at a time,
		// so every parent comes before its descendants.
		dataList.addAll(subList);
		for(int i=0; i<subList.size(); i++){
			Data data = subList.getData(i);
			String organId = data.getString("ID");
			DataList subDl = ide.find("select * from pub_organ where parent_id='"+ escapeSql(organId) +"' and STATUS != '3' order by SEQ_NUM");
			if(subDl.size() > 0){
				addDataList(con,subDl,dataList);
			}
		}
	}
	
	/** Doubles single quotes so the value can be embedded in a quoted SQL literal. */
	private static String escapeSql(String value){
		// For example, it's becomes it''s.
		return value == null ? null : value.replace("'", "''");
	}
}
