/*
 * Provides create, read, update and delete operations on PUB_APP_CONTEXT rows, keyed by the ID
 * column, all through a connection the caller passes in and closes. Lists come from named SQL
 * fetched with getSql and filled with parameters. Single rows are built as Data objects that carry
 * the entity name and the ID primary key.
 */
package com.hx.framework.resource.app;

import hx.common.Exception.DBException;
import hx.common.handler.BaseHandler;
import hx.database.databean.Data;
import hx.database.databean.DataBaseFactory;
import hx.database.databean.DataList;
import hx.database.dbinterface.IDataExecute;
import hx.util.UtilDateTime;

import java.sql.Connection;
import java.util.Map;
import java.util.UUID;

public class AppContextHandler extends BaseHandler {

	// 查询
	public DataList getAppContextList(Connection conn, String appId,String order, int page, int pageSize,String ordertype) throws DBException {
		IDataExecute ide = DataBaseFactory.getDataBase(conn);
		// The named query gets the app id, the order column and the order direction, and find
		// returns only page number page, holding up to pageSize rows.
		return ide.find(getSql("findAppContextList", new Object[] { appId ,order,ordertype}), pageSize, page);
	}
	
	//根据appid查询应用上下文
	public DataList getAppCtxListByAppId(Connection conn, String appId) throws DBException{
		IDataExecute ide = DataBaseFactory.getDataBase(conn);
		return ide.find(getSql("findAllCtxListByAppId", new Object[] { appId }));
	}

	// 添加上下文
	public Data appContextAdd(Connection conn, Map<String, Object> data)
			throws DBException {
		Data dataAdd = new Data(conn, data);
		// The row key is a random UUID, and the creation time is set here instead of being taken
		// from the caller's map.
		String id = UUID.randomUUID().toString();
		dataAdd.setEntityName("PUB_APP_CONTEXT");
		dataAdd.setPrimaryKey(new String[] { "ID" });
		dataAdd.add("ID", id);
		dataAdd.add("CREATE_DATE", UtilDateTime.getNowTime());
		return dataAdd.create();
	}

	// 查看上下文详细/
	public Data appCtxDetailed(Connection conn, String id)throws DBException {
		IDataExecute ide = DataBaseFactory.getDataBase(conn);
		// The lookup is keyed only by ID, so the new Data carries just that one field.
		Data dataAdd = new Data(conn);
		dataAdd.setEntityName("PUB_APP_CONTEXT");
		dataAdd.setPrimaryKey(new String[] { "ID" });
		dataAdd.add("ID", id);
		return ide.findByPrimaryKey(dataAdd);
	}

	// 修改应用上下文/
	public String appContextModify(Connection conn, Map<String, Object> data)throws DBException {
		Data dataAdd = new Data(conn, data);
		dataAdd.setEntityName("PUB_APP_CONTEXT");
		dataAdd.setPrimaryKey(new String[] { "ID" });
		// The row to update is identified by the ID entry of the map, since ID is the only
		// declared key.
		dataAdd.store();
		return "true";
	}

	// 删除应用上下文/
	public String appCtxDelete(Connection conn, String[] uuid)throws DBException {
		IDataExecute ide = DataBaseFactory.getDataBase(conn);
		DataList dataList = new DataList();
		// Each id becomes a Data holding only its key, and all of them are removed in one call, so
		// an empty array gives an empty list.
		for (int i = 0; i < uuid.length; i++) {
			Data data = new Data(conn, "PUB_APP_CONTEXT");
			data.setPrimaryKey(new String[] { "ID" });
			data.add("ID", uuid[i]);
			dataList.add(data);
		}
		ide.remove(dataList);
		return "true";
	}

}
