/*
 * Opens the connection registered under "breeze", runs one SELECT over PUB_ACCOUNT through the
 * IDataExecute that DataBaseFactory builds for it, and prints the elapsed time by passing the
 * value from countStartSysout back into countEndSysout.
 */
package db;

import hx.common.Exception.DBException;
import hx.database.databean.DataBaseFactory;
import hx.database.dbinterface.IDataExecute;
import hx.database.manager.ConnectionManager;
import hx.util.UtilDateTime;

import java.sql.Connection;
import java.sql.SQLException;

public class TestConnection {
	public static void main(String[] args) {
		Connection conn = null;
		try {
			conn = ConnectionManager.getConnection("breeze");
			IDataExecute ide =  DataBaseFactory.getDataBase(conn);
			long i = UtilDateTime.countStartSysout("查询数据");
			ide.find("select * from PUB_ACCOUNT AC");
			UtilDateTime.countEndSysout("数据查询",i);
		} catch (DBException e1) {
			e1.printStackTrace();
		}
		finally{
			try {
				conn.close();
			} catch (SQLException e) {
				e.printStackTrace();
			}
		}
	}
}
