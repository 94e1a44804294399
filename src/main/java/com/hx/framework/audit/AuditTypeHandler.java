/*
 * Reads and writes behaviour-type records in PUB_AUDIT_ACT_TYPE through a database executor taken
 * from the connection passed to each call. Queries run named statements from getSql with a page
 * size and page number. add supplies a UUID key when the record has none. modify stores the record
 * and then reads it back by ID. deletecodesort builds one keyed record per ID and removes them all
 * in one call. Every method sets ide itself before using it, so the methods need no call order.
 */
package com.hx.framework.audit;

import hx.common.Exception.DBException;
import hx.common.handler.BaseHandler;
import hx.database.databean.Data;
import hx.database.databean.DataBaseFactory;
import hx.database.databean.DataList;
import hx.database.dbinterface.IDataExecute;
import hx.util.UUIDGenerator;

import java.sql.Connection;

/**
 * 功能说明：审计行为类型（PUB_AUDIT_ACT_TYPE）的数据处理
 */
public class AuditTypeHandler extends BaseHandler {

	/**
	 * Executor for the connection of the latest call; each method overwrites it before use, so
	 * nothing carries over from one call to the next.
	 */
	private IDataExecute ide;

	/**
	 * 分页查询全部行为类型
	 */
	public DataList findPage(Connection conn, int pageSize, int page) throws Exception {
		ide = DataBaseFactory.getDataBase(conn);
		return ide.find(getSql("findPage"), pageSize, page);
	}

	/**
	 * 按页面所填的编号、名称、编码查询行为类型，没有符合的记录时返回null
	 */
	public DataList findPageByData(Connection conn, Data data, int pageSize, int page) throws Exception {
		ide = DataBaseFactory.getDataBase(conn);
		// The page values fill the findPageByData statement by position, in the order ID, CNAME,
		// TYPE_CODE.
		DataList dataList = ide.find(getSql("findPageByData", new Object[] { data.getString("ID"),
				data.getString("CNAME"), data.getString("TYPE_CODE") }), pageSize, page);
		// No match gives null, not an empty list, unlike findPage, so callers must check for null.
		return dataList.size() == 0 ? null : dataList;
	}

	/**
	 * 行为类型的详细信息
	 */
	public Data findAuditTypeDtail(Connection conn, String ID) throws DBException {
		// Delegates to ModifyFind, so an unknown ID gives an empty Data rather than null.
		return ModifyFind(conn, ID);
	}

	/**
	 * 修改前按编号取得行为类型
	 */
	public Data ModifyFind(Connection conn, String ID) throws DBException {
		ide = DataBaseFactory.getDataBase(conn);
		DataList dataList = ide.find(getSql("ModifyFind", new Object[] { ID }));
		// When several rows come back, only the first is used.
		return dataList.size() == 0 ? new Data() : dataList.getData(0);
	}

	/**
	 * 新增行为类型，页面未填编号时生成编号
	 */
	public Data add(Connection conn, Data data) throws Exception {
		// Generation happens only when ID is null; any ID the page supplies is kept as given.
		if (data.getString("ID") == null) {
			data.add("ID", UUIDGenerator.getUUID());
		}
		ide = DataBaseFactory.getDataBase(conn);
		return ide.create(data);
	}

	/**
	 * 按编号修改行为类型，返回修改后的记录
	 */
	public Data modify(Connection conn, Data data) throws Exception {
		ide = DataBaseFactory.getDataBase(conn);
		ide.store(data);
		// Reading back after store returns the row as the database now holds it.
		return ModifyFind(conn, data.getString("ID"));
	}

	/**
	 * 按编号删除行为类型
	 */
	public void deletecodesort(Connection conn, String[] uuid) throws DBException {
		ide = DataBaseFactory.getDataBase(conn);
		DataList dataList = new DataList();
		for (int i = 0; i < uuid.length; i++) {
			// Each record is bound to conn and the table, with ID as its only key, so remove
			// deletes by key alone; an empty array passes an empty list to remove.
			Data data = new Data(conn, "PUB_AUDIT_ACT_TYPE");
			data.setPrimaryKey(new String[] { "ID" });
			data.add("ID", uuid[i]);
			dataList.add(data);
		}
		ide.remove(dataList);
	}
}
