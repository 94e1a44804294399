/*
 * Handles system access log records in PUB_LOG_SYSTEM through a database executor taken from the
 * connection passed to each call. It offers a paged list, a paged filtered search, a single-record
 * detail, and a batch delete keyed on LOG_ID. Each method sets ide before use, so no call order is
 * needed.
 */
package com.hx.framework.log;

import hx.common.Exception.DBException;
import hx.common.handler.BaseHandler;
import hx.database.databean.Data;
import hx.database.databean.DataBaseFactory;
import hx.database.databean.DataList;
import hx.database.dbinterface.IDataExecute;

import java.sql.Connection;

/**
 * 功能说明：系统访问日志（PUB_LOG_SYSTEM）的数据处理
 */
public class LogSystemHandler extends BaseHandler {

	/**
	 * Reset by every method from its own connection; it carries nothing across calls.
	 */
	private IDataExecute ide;

	/**
	 * 分页查询全部系统访问日志
	 */
	public DataList findPage(Connection conn, int pageSize, int page) throws Exception {
		ide = DataBaseFactory.getDataBase(conn);
		return ide.find(getSql("findPage"), pageSize, page);
	}

	/**
	 * 按级别、内容与起止日期分页查询系统访问日志
	 */
	public DataList findPageByData(Connection conn, Data data, int pageSize, int page) throws Exception {
		ide = DataBaseFactory.getDataBase(conn);
		// The filters are passed by position, in the order LOG_LEVEL, LOG_CONTENT, START_TIME,
		// END_TIME; an empty page comes back as an empty list, not null.
		return ide.find(getSql("findPageByData", new Object[] { data.getString("LOG_LEVEL"),
				data.getString("LOG_CONTENT"), data.getString("START_TIME"), data.getString("END_TIME") }),
				pageSize, page);
	}

	/**
	 * 系统访问日志的详细信息
	 */
	public Data findLogSystemDetail(Connection conn, String ID) throws DBException {
		ide = DataBaseFactory.getDataBase(conn);
		DataList dataList = ide.find(getSql("findDetail", new Object[] { ID }));
		// An ID with no match gives an empty Data; only the first row is used.
		return dataList.size() == 0 ? new Data() : dataList.getData(0);
	}

	/**
	 * 按编号删除系统访问日志
	 */
	public void deletecodesort(Connection conn, String[] uuid) throws DBException {
		ide = DataBaseFactory.getDataBase(conn);
		DataList dataList = new DataList();
		for (int i = 0; i < uuid.length; i++) {
			// Only LOG_ID is set and declared as the key, so each removal is by primary key; an
			// empty array gives an empty list.
			Data data = new Data(conn, "PUB_LOG_SYSTEM");
			data.setPrimaryKey(new String[] { "LOG_ID" });
			data.add("LOG_ID", uuid[i]);
			dataList.add(data);
		}
		ide.remove(dataList);
	}
}
