/*
 * Data-access layer for audit-log archiving and cleanup. Each method wraps the caller's Connection
 * in an IDataExecute from DataBaseFactory, then runs either a named SQL template resolved by
 * getSql or a statement built inline. The caller owns the connection and its transaction, so a
 * sequence such as handClear, then deleteWhere, then add, as the schedule jobs do it, commits or
 * rolls back as one unit. Besides moving and removing audit rows, it writes one record per run to
 * PUB_AUDIT_CLEAR_LOG and reads and saves the archive settings.
 */
package com.hx.framework.security;

import hx.common.Exception.DBException;
import hx.common.handler.BaseHandler;
import hx.config.CommonConfig;
import hx.database.databean.Data;
import hx.database.databean.DataBaseFactory;
import hx.database.databean.DataList;
import hx.database.dbinterface.IDataExecute;

import java.sql.Connection;
import java.util.Date;

public class AuditClearLogHandler extends BaseHandler {
	// ==========================业务查询==========================
	/**
	 * @Description: 查询日志的列表
	 */
	public DataList queryList(Connection conn, String startDate, String endDate, String type, final int pageSize,
			final int page, String compositor, String ordertype) throws DBException {
		// The filters and the sort column and direction are passed by position to the findList
		// template, and find returns only the requested page of pageSize rows.
		IDataExecute ide = DataBaseFactory.getDataBase(conn);
		return ide.find(getSql("findList", new Object[] { startDate, endDate, type, compositor, ordertype }), pageSize,
				page);
	}

	/**
	 * @Description: 查询日志的列表
	 */
	public DataList queryDelList(Connection conn, String startDate, String endDate, final int pageSize, final int page,
			String compositor, String ordertype) throws DBException {
		IDataExecute ide = DataBaseFactory.getDataBase(conn);
		return ide.find(getSql("findDelList", new Object[] { startDate, endDate, compositor, ordertype }), pageSize,
				page);
	}

	/**
	 * 根据条件进行归档
	 * 
	 * @param conn
	 * @param s_table
	 * @param a_table
	 * @param startDate
	 * @param where
	 * @param ARCHIVE_ID
	 * @return
	 * @throws DBException
	 */
	public boolean handClear(Connection conn, String s_table, String a_table, String startDate, String where,
			String ARCHIVE_ID) throws DBException {
		IDataExecute ide = DataBaseFactory.getDataBase(conn);
		// Builds an INSERT ... SELECT that copies rows from a_table into s_table. Every copied row
		// gets ARCHIVE_ID as a literal in its last column, which links it to the clear-log record
		// created with the same ID.
		StringBuffer str = new StringBuffer(" INSERT INTO ");
		str.append(s_table).append(
				" (ACT_ID,ACTOR_IP,ACTOR_ID,ACTOR_NAME,ACT_TYPE,ACT_ACTION,ACT_OBJ_TYPE,ACT_OBJ,ACT_RESULT,ACT_TIME,ACT_LEVEL,MEMO,ARCHIVE_ID)");
		str.append(" SELECT ACT_ID,ACTOR_IP,ACTOR_ID,ACTOR_NAME,ACT_TYPE,ACT_ACTION,ACT_OBJ_TYPE,ACT_OBJ,ACT_RESULT,ACT_TIME,ACT_LEVEL,MEMO,'")
				.append(ARCHIVE_ID).append("'");
		str.append(" FROM ");
		str.append(a_table);
		// 1=1 lets each optional filter below start with AND. With neither filter every row of
		// a_table is copied, and with where "ACT_ACTION='x'" the clause becomes "WHERE 1=1 AND
		// ACT_ACTION='x'".
		str.append(" WHERE 1=1");
		if (where != null && !"".equals(where)) {
			str.append(" AND ").append(where);
		}
		if (startDate != null && !startDate.equals("")) {
			// The cutoff is exclusive. On Oracle startDate is parsed with to_date in yyyy-mm-dd
			// form, and on other databases it is compared with ACT_TIME as a quoted literal.
			if ("oracle".equals(CommonConfig.getDbType())) {
				str.append(" AND ACT_TIME<to_date('").append(startDate).append("','yyyy-mm-dd')");
			} else {
				str.append(" AND ACT_TIME<'").append(startDate).append("'");
			}
		}
		return ide.execute(str.toString());
	}

	/**
	 * 自动归档
	 * 
	 * @param conn
	 * @param s_table
	 * @param a_table
	 * @param startDate
	 * @param where
	 * @return
	 */
	public boolean handAuditClear(Connection conn, String s_table, String a_table, String startDate, String where) {
		IDataExecute ide = DataBaseFactory.getDataBase(conn);
		try {
			return ide.execute(getSql("handClear", new Object[] { s_table, a_table, startDate, where }));
		} catch (DBException e) {
			// Any DBException is swallowed and reported only as false, so the caller gets neither
			// the cause nor an exception that would trigger a rollback.
			return false;
		}
	}

	/**
	 * 按条件删除表中记录，返回删除的行数
	 * 
	 * @param conn
	 * @param table
	 * @param where
	 * @return
	 * @throws DBException
	 */
	public int deleteWhere(Connection conn, String table, String where) throws DBException {
		IDataExecute ide = DataBaseFactory.getDataBase(conn);
		return ide.remove(table, where);
	}

	public Data add(Connection conn, String ID, String OPERATION_TYPE, String OPERATION_RESULT, String DATA_HANDLE_TYPE,
			String DATA_TYPE, int DATA_ROW_COUNT, String OPERATION_PERSON, String MEMO, int DATA_PERIOD)
			throws DBException {
		Data data = new Data();
		data.setConnection(conn);
		data.setEntityName("PUB_AUDIT_CLEAR_LOG");
		data.setPrimaryKey(new String[] { "ID" });

		data.add("ID", ID);
		// OPERATION_TIME is always the moment of this call, and the two int counts are boxed
		// because Data holds objects.
		data.add("OPERATION_TIME", new Date());
		data.add("OPERATION_TYPE", OPERATION_TYPE);
		data.add("OPERATION_RESULT", OPERATION_RESULT);
		data.add("DATA_HANDLE_TYPE", DATA_HANDLE_TYPE);
		data.add("DATA_TYPE", DATA_TYPE);
		data.add("DATA_ROW_COUNT", Integer.valueOf(DATA_ROW_COUNT));
		data.add("OPERATION_PERSON", OPERATION_PERSON);
		data.add("MEMO", MEMO);
		data.add("DATA_PERIOD", Integer.valueOf(DATA_PERIOD));
		// ID is declared as the primary key, so each call needs a fresh ID; the schedule jobs pass
		// a new UUID that also tags the archived rows.
		return data.create();

	}

	/**
	 * 修改归档设置
	 * 
	 * @param conn
	 * @param data
	 * @return
	 * @throws DBException
	 */
	public Data setUp(Connection conn, Data data) throws DBException {
		IDataExecute ide = DataBaseFactory.getDataBase(conn);
		return ide.store(data, true);
	}

	/**
	 * 查询归档设置列表
	 * 
	 * @param conn
	 * @return
	 * @throws DBException
	 */
	public DataList findClearLogSetUp(Connection conn) throws DBException {
		IDataExecute ide = DataBaseFactory.getDataBase(conn);
		return ide.find(getSql("findClearLogSetUp"));
	}

	/**
	 * 保存归档设置
	 * 
	 * @param conn
	 *            (Connection)：数据库连接
	 * @param data
	 *            (Data) ：要保存的记录
	 * @throws DBException
	 *             : 数据库操作错误的时候抛出
	 * @return Data ：返回保存后的记录
	 */
	public Data store(Connection conn, Data data) throws DBException {
		IDataExecute ide = DataBaseFactory.getDataBase(conn);
		return ide.store(data);
	}

	/**
	 * 查询日志设置信息
	 * 
	 * @param conn
	 * @param settingType
	 * @return
	 */
	public Data getData(Connection conn, String settingType) throws DBException {
		Data data = new Data();
		DataList dlist = new DataList();
		IDataExecute ide = DataBaseFactory.getDataBase(conn);
		// Reads the findArchiveSet template for the given setting type and keeps only the first
		// row. With no match, the empty Data created above is returned rather than null.
		dlist = ide.find(getSql("findArchiveSet", new Object[] { settingType }));
		if (dlist.size() > 0) {
			data = dlist.getData(0);
		}
		return data;
	}
}
