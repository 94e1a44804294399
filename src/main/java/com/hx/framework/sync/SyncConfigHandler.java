/*
 * Reads and writes sync configuration rows in PUB_SYNC_CONFIG and target system rows in
 * PUB_SYNC_TARGET through the Data and IDataExecute layer, using the connection the caller passes
 * so the caller's transaction covers the work. Saving builds one row per target system with the
 * event types joined by commas, looking up each target's name first. Updating reads the row by
 * CONFIG_ID and stores it back with new event types. Listing runs a named paged query and relabels
 * event codes for display. canSync and getConfigByImpl let sync code ask whether an implementation
 * class's configuration includes an event type.
 */
package com.hx.framework.sync;

import com.hx.framework.sync.vo.TargetSys;

import hx.common.Exception.DBException;
import hx.common.handler.BaseHandler;
import hx.database.databean.Data;
import hx.database.databean.DataBaseFactory;
import hx.database.databean.DataList;
import hx.database.dbinterface.IDataExecute;
import hx.log.Log;
import hx.log.UtilLog;

import java.sql.Connection;
import java.util.Date;
import java.util.Map;

/**
 * SyncConfigHandler ：操作配置Handler
 *
 */
public class SyncConfigHandler extends BaseHandler {

	private static Log log = UtilLog.getLog(SyncConfigHandler.class);

	/**
	 * 数据库实例对象
	 */
	private IDataExecute ide;
	
	/**
	 * 新建同步设置
	 * 
	 * @param conn
	 * @param data
	 * @return
	 * @throws DBException
	 */
	public String add(Connection conn, Map<String, Object> data) throws DBException {

		// add and save both work on PUB_SYNC_TARGET keyed by TARGET_ID; add stamps CREATE_DATE and
		// creates a row, save stamps MODIFY_DATE and stores.
		Data dataAdd = new Data(conn, data);
		dataAdd.setEntityName("PUB_SYNC_TARGET");
		dataAdd.setPrimaryKey(new String[] { "TARGET_ID" });
		dataAdd.add("CREATE_DATE", new Date());
		dataAdd.create();
		return "true";
	}

	/**
	 * 修改同步设置
	 * 
	 * @param conn
	 * @param data
	 * @return
	 * @throws DBException
	 */
	public String save(Connection conn, Map<String, Object> data) throws DBException {

		Data dataModify = new Data(conn, data);
		dataModify.setEntityName("PUB_SYNC_TARGET");
		dataModify.setPrimaryKey(new String[] { "TARGET_ID" });
		dataModify.add("MODIFY_DATE", new Date());
		dataModify.store();
		return "true";
	}

	/**
	 * 删除选中的同步配置信息
	 * 
	 * @param conn
	 * @param uuid
	 * @return
	 * @throws DBException
	 */
	public String syncConfigDelete(Connection conn, String[] uuid) throws DBException {
		IDataExecute ide = DataBaseFactory.getDataBase(conn);
		DataList dataList = new DataList();
		// Each id becomes a key-only Data for PUB_SYNC_CONFIG so the remove call below deletes
		// them all as one batch; an empty array gives an empty list.
		for (int i = 0; i < uuid.length; i++) {
			Data data = new Data(conn, "PUB_SYNC_CONFIG");
			data.setPrimaryKey(new String[] { "CONFIG_ID" });
			data.add("CONFIG_ID", uuid[i]);
			dataList.add(data);
		}
		ide.remove(dataList);
		return "true";
	}
	
	/**
	 * 根据id查询表中的某一条数据
	 * 
	 * @param conn
	 * @param id
	 * @return
	 * @throws DBException
	 */
	public Data syncConfigDetailed(Connection conn, String id) throws DBException {
		// 定义Data（该Data可放入我们想要更新或查找的某一条数据）
		IDataExecute ide = DataBaseFactory.getDataBase(conn);
		Data dataAdd = new Data(conn);
		dataAdd.setEntityName("PUB_SYNC_CONFIG");
		dataAdd.setPrimaryKey(new String[] { "CONFIG_ID" });
		dataAdd.add("CONFIG_ID", id);
		return ide.findByPrimaryKey(dataAdd);
	}
	
	/**
	 * 根据主键查找单条数据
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
	public DataList findDataBySQL(Connection conn,String targetId,String paramType) throws Exception {
		ide = DataBaseFactory.getDataBase(conn);
		// Runs the named query findDataBySQL with targetId and paramType as its two parameters.
		return ide.find(getSql("findDataBySQL", new Object[] { targetId,paramType }));
	}
	
	
	/**
	 * 查询同步配置列表
	 * @param conn
	 * @param findData 查询条件
	 * @param pageSize 每页显示条数
	 * @param page 当前页
	 * @return
	 * @throws Exception
	 */
	public DataList findDataPage(Connection conn, Map<String, Object> findData, int pageSize, int page) throws Exception {
		
		DataList resultList = new DataList();
		// 初始化数据库对象
		ide = DataBaseFactory.getDataBase(conn);
		// 构建查询参数数组
		String targetName = (String) findData.get("TARGET_NAME");
		// Empty filter strings become null before they are passed to the named query
		// SyncConfigListFind, so a blank search field is not sent as an empty value.
		if ("".equals(targetName)) {
			targetName = null;
		}
		String eventType = (String) findData.get("EVENT_TYPE");
		if ("".equals(eventType)) {
			eventType = null;
		}
		// 执行查询
		DataList dataList = ide.find(
				getSql("SyncConfigListFind", new Object[] { targetName, eventType}), pageSize, page);
		// A null query result is turned into an empty list.
		if (dataList == null) {
			return resultList;
		}
		for (int i = 0; i < dataList.size(); i++) {
			Data data = dataList.getData(i);
			// 变更类别赋值
			eventType = data.getString("EVENT_TYPE");
			// Rows with a null EVENT_TYPE are left as they are. Otherwise each code in the comma
			// list is replaced by its display label, e.g. "addUser,deleteOrg" becomes the labels
			// for adding a user and deleting an organization.
			if(eventType!=null) {
				eventType = eventType.replaceAll("addUser", "添加用户")
						.replaceAll("updateUser", "更新用户")
						.replaceAll("deleteUser", "删除用户")
						.replaceAll("addOrg", "添加组织机构")
						.replaceAll("updateOrg", "更新组织机构")
						.replaceAll("deleteOrg", "删除组织机构")
						.replaceAll("modifyPwd", "修改用户密码");
				data.add("EVENT_TYPE", eventType);
				resultList.add(data);
			}
			
		}
		return dataList;
	}

	/**
	 * 批量添加
	 * 
	 * @param conn
	 * @param dataList
	 * @throws Exception
	 */
	public void batchAdd(Connection conn, DataList dataList) throws Exception {
		IDataExecute ide = DataBaseFactory.getDataBase(conn);
		ide.batchCreate(dataList);
	}
	
	
	/**
	 * 添加同步配置
	 * @param conn
	 * @param personId 创建人Id
	 * @param targetIds 同步系统Id数组
	 * @param eventTypes 同步事件类型数组
	 * @throws Exception
	 */
	public void saveSyncConfig(Connection conn,String personId, String[] targetIds, String[] eventTypes)
			throws Exception {
		
		DataList dataList = new DataList();
		// Creates one PUB_SYNC_CONFIG row per selected target. Each row gets the same comma-joined
		// event types, the target's name looked up from PUB_SYNC_TARGET, the creation time and the
		// creator; CONFIG_ID is not set here.
		for (String targetId : targetIds) {
			Data data = new Data();
			data.setEntityName("PUB_SYNC_CONFIG");
			data.setPrimaryKey(new String[] { "CONFIG_ID" });
			data.add("TARGET_ID", targetId);
			TargetSys sys = getTargetSysById(conn, targetId);
			String targetName=sys.getTargetName();
			data.add("TARGET_NAME", targetName);
			data.add("EVENT_TYPE", strArr2str(eventTypes));
			data.add("CREATE_DATE", new Date());
			data.add("CREATE_PERSON_ID", personId);
			dataList.add(data);
		}
		// All rows are inserted in one batch on the caller's connection.
		batchAdd(conn, dataList);
	}
	
	/**
	 * 更新同步配置
	 * @param conn
	 * @param configId 同步配置Id
	 * @param eventTypes 同步事件类型数组
	 * @throws Exception
	 */
	public void updateSyncConfig(Connection conn,String configId, String[] eventTypes)
			throws Exception {
		Data data=new Data();
		data.setEntityName("PUB_SYNC_CONFIG");
		data.setPrimaryKey(new String[] { "CONFIG_ID" });
		data.add("CONFIG_ID", configId);
		// The stored row is read first, so storing it back changes only EVENT_TYPE.
		Data resultData = findDataByKey(conn,data);
		resultData.add("EVENT_TYPE", strArr2str(eventTypes));
		IDataExecute ide = DataBaseFactory.getDataBase(conn);
		ide.store(resultData);
	}
	
	
	/**
	 * 将数组转成字符串，按逗号分割
	 * @param sourceArr 源数组
	 * @return
	 */
	public String strArr2str(String[] sourceArr) {
		String result = "";
		// Appends a comma after each element and then drops the last one, e.g.
		// ["addUser","modifyPwd"] gives "addUser,modifyPwd"; an empty array gives the empty
		// string.
		for ( String ele:sourceArr) {
			result += ele;
			result += ",";
			
		}
		if(!"".equals(result)) {
			result = result.substring(0, result.length() - 1);
		}
		
		return result;
	}
	
	/**
	 * 根据同步系统Id查找数据对象
	 * 
	 * @param conn
	 * @param targetId
	 * @return
	 * @throws Exception
	 */
	public TargetSys getTargetSysById(Connection conn,String targetId) throws Exception {
		
		Data data = new Data();
		data.setConnection(conn);
		data.setEntityName("PUB_SYNC_TARGET");
		data.setPrimaryKey(new String[] { "TARGET_ID" });
		data.add("TARGET_ID", targetId);
		// The row found by TARGET_ID is converted into a TargetSys value object.
		Data result = findDataByKey(conn, data);
		return TargetSys.fromData(result);
	}
	
	
	/**
	 * 获取应用是否可以变更事件同步
	 * @param conn
	 * @param implClass 类名
	 * @param syncType 同步类型
	 * @param eventType 事件分类
	 * @return true|可以同步 false|不在需要同步的系统中
	 * @throws DBException
	 */
	public boolean canSync(Connection conn,String implClass,String syncType,String eventType) throws DBException {
			
		boolean canSync = false;
		Data syncConfig = getConfigByImpl(conn,implClass,syncType);
		
		String eventConfig = syncConfig.getString("EVENT_TYPE");
		String targetName = syncConfig.getString("TARGET_NAME");
		
		// The check is plain substring containment in the comma-joined EVENT_TYPE, e.g. "addUser"
		// matches "addUser,deleteOrg". A null EVENT_TYPE means no sync, and each skipped event is
		// logged at info level with the target name.
		if(eventConfig!=null && eventConfig.indexOf(eventType)!=-1) {
			canSync = true;
		}else {
			if (log.isInfo()) {
				log.logInfo(targetName+"未配置事件类型："+eventType+" !未进行同步操作！");
			}	
		}
		return canSync;
	}
	
	/**
	 * 根据类名获取表中的该系统的同步配置
	 * @param conn
	 * @param implClass
	 * @param syncType
	 * @return
	 * @throws DBException
	 */
	public Data getConfigByImpl(Connection conn,String implClass,String syncType) throws DBException {
		
		Data data = new Data();
		DataList dataList = new DataList();
		ide = DataBaseFactory.getDataBase(conn);

		// Only "userSync" and "orgSync" select a query. Any other syncType leaves the list empty,
		// and when no rows match an empty Data is returned.
		if("userSync".equals(syncType)) {
			dataList = ide.find(getSql("getConfigByUserImpl", new Object[]{implClass}));
		}else if("orgSync".equals(syncType)){
			dataList = ide.find(getSql("getConfigByOrgImpl", new Object[]{implClass}));
		}

		if(dataList.size()>0) {
			// When several rows match, only the first is used.
			data = dataList.getData(0);
		}
		return data;
	}
	
}
