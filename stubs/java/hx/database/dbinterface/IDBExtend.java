/*
 * 替代件：hx 平台基础库的 hx.database.dbinterface.IDBExtend（原库不在任何仓库中）。
 * 数据操作的扩展：IDataExecute 在每次增、改、删之前调用数据库设置中所列的实现类。
 */
package hx.database.dbinterface;

import hx.common.Exception.DBException;
import hx.database.databean.Data;
import hx.database.databean.DataList;

import java.sql.Connection;

public interface IDBExtend {

	boolean create(Connection conn, Data data) throws DBException;

	boolean batchCreate(Connection conn, DataList dataList) throws DBException;

	boolean store(Connection conn, Data data, boolean isCreate) throws DBException;

	boolean batchStore(Connection conn, DataList dataList, boolean isCreate) throws DBException;

	boolean remove(Connection conn, DataList dataList) throws DBException;

	boolean remove(Connection conn, String entityName, String where) throws DBException;

	boolean remove(Connection conn, String entityName, String key, String... inValue) throws DBException;

	boolean remove(Connection conn, String entityName, String key1, int value1, String key2, String... inValue) throws DBException;

	boolean remove(Connection conn, String entityName, String key1, String value1, String key2, String... inValue) throws DBException;

	boolean removeAll(Connection conn, String entityName) throws DBException;

	boolean transportCreate(Connection conn, Data data) throws DBException;

	boolean transportStore(Connection conn, Data data) throws DBException;

	boolean transportRemove(Connection conn, Data data) throws DBException;
}
