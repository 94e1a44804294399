/*
 * 替代件：hx 平台基础库的 hx.database.transaction.DBTransaction（原库不在任何仓库中），仅含本项目调用的成员。
 * 一个连接上的事务：getInstance 关闭自动提交，commit/rollback 结束事务，setAutoCommit 恢复自动提交。
 */
package hx.database.transaction;

import java.sql.Connection;
import java.sql.SQLException;

public class DBTransaction {

	private Connection conn;

	private DBTransaction(Connection conn) {
		this.conn = conn;
	}

	public static DBTransaction getInstance(Connection conn) throws SQLException {
		conn.setAutoCommit(false);
		return new DBTransaction(conn);
	}

	public void commit() throws SQLException {
		conn.commit();
	}

	public void rollback() throws SQLException {
		conn.rollback();
	}

	public void setAutoCommit() throws SQLException {
		conn.setAutoCommit(true);
	}
}
