/*
 * Runs the database work for position grades on a connection supplied by the caller; nothing here
 * commits, rolls back or closes it. Add, modify, delete and detail build Data records for the
 * PUB_POSITION_GRADE entity keyed by ID. The list instead runs the named SQL template
 * positionGradeListFind with paging. Each write returns the string "true" when it completes and
 * otherwise lets the DBException propagate.
 */
package com.hx.framework.positiongrade;

import hx.common.Exception.DBException;
import hx.common.handler.BaseHandler;
import hx.database.databean.Data;
import hx.database.databean.DataBaseFactory;
import hx.database.databean.DataList;
import hx.database.dbinterface.IDataExecute;

import java.sql.Connection;
import java.util.Map;

public class PositionGradeHandler extends BaseHandler {

	/**
	 * 职级列表查询
	 * 
	 * @param conn
	 * @param order
	 * @param page
	 * @param pageSize
	 * @param ordertype
	 * @param data
	 * @return
	 * @throws DBException
	 */
	public DataList positionGradeList(Connection conn, String order, int page,
			int pageSize, String ordertype, Map<String, Object> data)
			throws DBException {

		String CNAME = (String) data.get("CNAME");
		// Empty filters are turned into null before they reach the SQL template.
		if (CNAME != null && "".equals(CNAME)) {
			CNAME = null;
		}
		String PG_CODE = (String) data.get("PG_CODE");
		if (PG_CODE != null && "".equals(PG_CODE)) {
			PG_CODE = null;
		}
		IDataExecute ide = DataBaseFactory.getDataBase(conn);
		// The template arguments are positional, in the order CNAME, PG_CODE, order, ordertype;
		// find receives pageSize before page.
		return ide.find(this.getSql("positionGradeListFind", new Object[] {
				CNAME, PG_CODE, order, ordertype }), pageSize, page);
	}

	/**
	 * 职级添加
	 * 
	 * @param conn
	 * @param data
	 * @return
	 * @throws DBException
	 */
	public String positionGradeAdd(Connection conn, Map<String, Object> data)
			throws DBException {
		// The request map is wrapped as the record, and create inserts it as a new row.
		Data dataAdd = new Data(conn, data);
		dataAdd.setEntityName("PUB_POSITION_GRADE");
		dataAdd.setPrimaryKey(new String[] { "ID" });
		dataAdd.create();
		return "true";
	}

	/**
	 * 职级修改
	 * 
	 * @param conn
	 * @param data
	 * @return
	 * @throws DBException
	 */
	public String positionGradeModify(Connection conn, Map<String, Object> data)
			throws DBException {
		Data dataAdd = new Data(conn, data);
		dataAdd.setEntityName("PUB_POSITION_GRADE");
		dataAdd.setPrimaryKey(new String[] { "ID" });
		// store writes the record that is identified by its ID value.
		dataAdd.store();
		return "true";
	}

	/**
	 * 职级删除
	 * 
	 * @param conn
	 * @param uuid
	 * @return
	 * @throws DBException
	 */
	public String positionGradeDelete(Connection conn, String[] uuid)
			throws DBException {
		IDataExecute ide = DataBaseFactory.getDataBase(conn);
		// DataList
		DataList dataList = new DataList();
		// One key-only record is built per id, so an empty array ends in remove on an empty list.
		for (int i = 0; i < uuid.length; i++) {
			Data data = new Data(conn, "PUB_POSITION_GRADE");
			data.setPrimaryKey(new String[] { "ID" });
			data.add("ID", uuid[i]);
			dataList.add(data);
		}
		ide.remove(dataList);
		return "true";
	}

	/**
	 * 职级详细信息查询
	 * 
	 * @param conn
	 * @param ID
	 * @return
	 * @throws DBException
	 */
	public Data positionGradeDetailed(Connection conn, String ID)
			throws DBException {
		IDataExecute ide = DataBaseFactory.getDataBase(conn);
		Data dataAdd = new Data(conn);
		dataAdd.setEntityName("PUB_POSITION_GRADE");
		dataAdd.setPrimaryKey(new String[] { "ID" });
		dataAdd.add("ID", ID);
		// Returns whatever findByPrimaryKey yields for a record holding only the given ID.
		return ide.findByPrimaryKey(dataAdd);
	}
}
