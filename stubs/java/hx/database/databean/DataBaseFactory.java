/*
 * 替代件：hx 平台基础库的 hx.database.databean.DataBaseFactory（原库不在任何仓库中），仅含本项目调用的成员。
 */
package hx.database.databean;

import hx.database.dbinterface.IDataExecute;

import java.sql.Connection;

public class DataBaseFactory {

	/**
	 * 取得在该连接上执行数据操作的对象
	 */
	public static IDataExecute getDataBase(Connection conn) {
		return new DataBaseExecute(conn);
	}
}
