/*
 * Static exercises of the hx database layer, each taking an open Connection and getting an
 * IDataExecute from DataBaseFactory, or a Data record bound to that connection. Records are Data
 * objects that carry an entity (table) name, primary-key columns and column values, and a DataList
 * holds many of them for batch calls. Only main is run directly: it opens the "hx" connection,
 * looks up one row by key and closes the connection; the other methods take a caller's connection
 * and leave it open.
 */
package db;

import hx.common.Exception.DBException;
import hx.database.databean.Data;
import hx.database.databean.DataBaseFactory;
import hx.database.databean.DataList;
import hx.database.dbinterface.IDataExecute;
import hx.database.manager.ConnectionManager;
import hx.database.transaction.DBTransaction;
import hx.util.UtilDateTime;

import java.sql.Connection;
import java.sql.SQLException;

public class TestDataBase {
	/**
	 * Despite its name, this builds 4999 records (i runs from 1 to 4999) with keys a_1 to a_4999
	 * and hands the whole list to ide.remove, timing that one call.
	 */
	public static void testCreate(Connection conn) throws DBException{
		DataList dl = new DataList();
		for(int i=1;i<5000;i++){
		Data d = new Data();
		d.setEntityName("bz_codesort");
		d.setPrimaryKey(new String[]{"codesortid"});
		d.add("codesortid", "a_" + i);
		d.add("codesortname", "code_" + i);
		d.add("sortdesc" , "aaaaaaaaaaaaaaaaaaaaaaaaaa");
		dl.add(d);
		}
		IDataExecute ide = DataBaseFactory.getDataBase(conn);
		long i = UtilDateTime.countStart("批量增加数据");
		ide.remove(dl);
		UtilDateTime.countEnd("批量增加数据", i);
	}
	public static void adddm(Connection conn) throws DBException{
		// The aliases rename tbl_dm's columns to the names that the BZ_CODE records below are
		// written with.
		String sql = "select dm as codevalue,mc as codename,nm as parentcodevalue from tbl_dm t where dmjbh=12";
		IDataExecute ide = DataBaseFactory.getDataBase(conn);
		DataList dl = ide.find(sql);
		for(int i=0;i<dl.size();i++){
			Data d = dl.getData(i);
			d.setEntityName("BZ_CODE");
			d.setPrimaryKey(new String[]{"CODEID"});
			String pv = d.getString("parentcodevalue");
			// Only the second-to-last dash-separated part is kept as the parent: "a-b-c" gives
			// "b", while "a-b" or "a" has at most two parts and gives "".
			String[] p = pv.split("-");
			String s = "";
			if(p.length > 2)
				s = p[p.length - 2];
			d.addData("parentcodevalue", s);
			d.addData("CODESORTID", "XZQGH");
		}
		// Rows are only re-targeted in memory inside the loop; nothing is written until this
		// single batch insert.
		ide.batchCreate(dl);
	}
	public static void testStore(Connection conn) throws DBException{
		Data d = new Data();
		IDataExecute ide = DataBaseFactory.getDataBase(conn);
		DataList dl = ide.find("SELECT * FROM TEST");
		// Takes the first row read from TEST, changes its name column, and writes it back through
		// store using id as the key.
		d = dl.getData(0);
		d.add("name", "abc");
		d.setEntityName("test");
		d.setPrimaryKey(new String[]{"id"});
		d.setConnection(conn);
		d.store();
	}
	public static void testRemove(Connection conn) throws DBException{
		IDataExecute ide = DataBaseFactory.getDataBase(conn);
		ide.removeAll("test");
	}
	
	public static void createClob(Connection conn) throws DBException{
		DBTransaction dt = null;
		try {
			// The transaction wraps conn, so commit, or rollback on a SQLException, applies to the
			// create below.
			dt = DBTransaction.getInstance(conn);
			Data d = new Data(conn);
			d.setEntityName("testclob");
			d.setPrimaryKey(new String[]{"id"});
			d.add("name", "123456789");
			d.add("testclob", "wwwwwwwwwwwwwwwwwweeeeeeeeeeeeeeeeeeeeeeeeeeeee");
			d.create();
			dt.commit();
		} catch (SQLException e) {
			try {
				dt.rollback();
			} catch (SQLException e1) {
				e1.printStackTrace();
			}
		}finally{
			try {
				// Runs after both commit and rollback so the connection goes back to auto-commit
				// mode.
				dt.setAutoCommit();
			} catch (SQLException e) {
				e.printStackTrace();
			}
		}
	}
	public static void main(String[] args) {
		Connection conn = null;
		try {
			conn = ConnectionManager.getConnection("hx");
			IDataExecute ide = DataBaseFactory.getDataBase(conn);
			Data data = new Data();
			data.setConnection(conn);
			data.setEntityName("T_EW_ENTITY");
			data.setPrimaryKey(new String[]{"ENTITY_ID"});
			// Only the key column is set; findByPrimaryKey uses it to fetch the full row, which is
			// printed.
			data.add("ENTITY_ID", "402892882640a11c012640a1c4650001");
			Data datasj = ide.findByPrimaryKey(data);
			System.out.println("dsads---" + datasj);
		} catch (DBException e1) {
			e1.printStackTrace();
		}
		finally{
			try {
				// Closing only when the connection exists and is still open avoids calling close
				// on null when getConnection fails.
				if(conn!=null && !conn.isClosed())
					conn.close();
			} catch (SQLException e) {
				e.printStackTrace();
			}
		}
	}
	public static void testFind(Connection conn) throws DBException{
		// This constructor binds the connection, table and key columns in one step; the one column
		// added afterwards is what find is called with.
		Data data = new Data(conn,"bz_codesort",new String[]{"codesortid"});
		data.add("codesortname","code_467");
		System.out.println(data.find());
	}
	
	public static void findPageSql(Connection conn) throws DBException{
		IDataExecute ide = DataBaseFactory.getDataBase(conn);
		// Uses the find overload with two extra int arguments, here 15 and 1.
		DataList dl = ide.find("select t.codesortid AS id,t.codesortname AS name,t.sortdesc AS rem from bz_codesort t where codesortid like '%a%'",15,1);
		System.out.println(dl);
	}
}
