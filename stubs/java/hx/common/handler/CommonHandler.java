/*
 * 替代件：hx 平台基础库的 hx.common.handler.CommonHandler（原库不在任何仓库中），仅含本项目调用的成员。
 * 通用处理类：以给定处理类名的语句文件取 SQL；数据方法自取默认连接，执行后关闭。
 */
package hx.common.handler;

import hx.common.Exception.DBException;
import hx.database.databean.Data;
import hx.database.databean.DataBaseFactory;
import hx.database.databean.DataList;
import hx.database.dbinterface.IDataExecute;
import hx.database.manager.ConnectionManager;

import java.sql.Connection;
import java.sql.SQLException;

public class CommonHandler extends BaseHandler {

	public CommonHandler() {
	}

	/**
	 * @param name 处理类的类名，其语句文件为本处理类所用
	 */
	public CommonHandler(String name) {
		this.sqlFile = name;
	}

	private interface Work<T> {
		T run(IDataExecute ide) throws DBException;
	}

	private <T> T run(Work<T> work) throws DBException {
		Connection conn = ConnectionManager.getConnection();
		try {
			return work.run(DataBaseFactory.getDataBase(conn));
		} finally {
			try {
				conn.close();
			} catch (SQLException e) {
				throw new DBException("关闭数据库连接出错", e);
			}
		}
	}

	public Data add(final Data data) throws DBException {
		return run(ide -> ide.create(data));
	}

	public Data modify(final Data data) throws DBException {
		return run(ide -> ide.store(data));
	}

	public int batchUpdate(final DataList dataList) throws DBException {
		return run(ide -> ide.batchStore(dataList, false));
	}

	public DataList findData(final Data data) throws DBException {
		return run(ide -> ide.find(data));
	}

	/** 执行语句文件中的命名查询 */
	public DataList findDataBySQL(String name) throws DBException {
		return findDataBySQLStr(getSql(name));
	}

	public DataList findDataBySQL(String name, Object[] args) throws DBException {
		return findDataBySQLStr(getSql(name, args));
	}

	public DataList findDataBySQLStr(final String sql) throws DBException {
		return run(ide -> ide.find(sql));
	}

	public DataList findDataBySQLStr(Connection conn, String sql) throws DBException {
		return DataBaseFactory.getDataBase(conn).find(sql);
	}

	public boolean execute(final String sql) throws DBException {
		return run(ide -> ide.execute(sql));
	}

	/** 以参数的文字替换SQL中的 {0}、{1} ... */
	public String prepareSql(String sql, Object[] args) {
		String s = sql;
		for (int i = 0; args != null && i < args.length; i++) {
			s = s.replace("{" + i + "}", String.valueOf(args[i]));
		}
		return s;
	}
}
