/*
 * 替代件：hx 平台基础库的 hx.database.dbinterface.IDataExecute（原库不在任何仓库中），仅含本项目调用的成员。
 * 对一个连接的数据操作：增、改、删、查。
 */
package hx.database.dbinterface;

import hx.common.Exception.DBException;
import hx.database.databean.Data;
import hx.database.databean.DataList;

public interface IDataExecute {

	Data create(Data data) throws DBException;

	int batchCreate(DataList dataList) throws DBException;

	/** 按主键修改 */
	Data store(Data data) throws DBException;

	/** 按主键修改，isCreate为true时记录不存在则新增 */
	Data store(Data data, boolean isCreate) throws DBException;

	int batchStore(DataList dataList) throws DBException;

	int batchStore(DataList dataList, boolean isCreate) throws DBException;

	/** 按主键（无主键时按全部列）删除 */
	int remove(Data data) throws DBException;

	int remove(DataList dataList) throws DBException;

	/** 按条件删除 */
	int remove(String entityName, String where) throws DBException;

	/** 删除某列取值在inValue中的记录 */
	int remove(String entityName, String key, String... inValue) throws DBException;

	int removeAll(String entityName) throws DBException;

	Data findByPrimaryKey(Data data) throws DBException;

	/** 以Data中的值为条件查找 */
	DataList find(Data data) throws DBException;

	DataList find(Data data, int pageSize, int page) throws DBException;

	DataList find(String sql) throws DBException;

	DataList find(String sql, int pageSize, int page) throws DBException;

	/** 查找实体的全部记录，orderBy可为null */
	DataList findAll(String entityName, String orderBy) throws DBException;

	/** 执行SQL，成功返回true */
	boolean execute(String sql) throws DBException;
}
