/*
 * Handles organization type records in PUB_ORGAN_TYPE. add binds the caller's Data to the table
 * itself and stamps a creation time. The other methods go through an executor taken from the
 * connection passed to each call: removal, storing, lookup by key, a code list, and paged queries.
 * ide is reassigned in each method that uses it, so no call order is needed.
 */
package com.hx.framework.organ;

import hx.code.CodeList;
import hx.code.UtilCode;
import hx.common.Exception.DBException;
import hx.common.handler.BaseHandler;
import hx.database.databean.Data;
import hx.database.databean.DataBaseFactory;
import hx.database.databean.DataList;
import hx.database.dbinterface.IDataExecute;

import java.sql.Connection;
import java.sql.Timestamp;

/**
 * 功能说明：组织机构类型（PUB_ORGAN_TYPE）的数据处理
 */
public class OrganTypeHandler extends BaseHandler {

	/**
	 * 设置DataBase扩展类的实例
	 */
	private IDataExecute ide;

	/**
	 * 新增一条组织机构类型，编号由页面填写
	 */
	public Data add(Connection conn, Data data) throws Exception {
		// add changes the caller's object in place, setting its connection, table and key, and
		// returns that same object. ID is not generated here, so it must already be in data.
		data.setConnection(conn);
		data.setEntityName("PUB_ORGAN_TYPE");
		data.setPrimaryKey(new String[]{"ID"});
		// The creation time comes from the server clock at the moment of the call.
		data.put("CREATE_TIME", new Timestamp(System.currentTimeMillis()));
		data.create();
		return data;
	}

	/**
	 * 按主键删除一条组织机构类型
	 */
	public int delete(Connection conn, Data data) throws Exception {
		ide = DataBaseFactory.getDataBase(conn);
		// Returns the count that remove reports; data must carry the primary key values.
		return ide.remove(data);
	}

	/**
	 * 按主键批量删除组织机构类型，列表为空时不删除任何记录
	 */
	public int deleteBatch(Connection conn, DataList dataList) throws Exception {
		ide = DataBaseFactory.getDataBase(conn);
		return ide.remove(dataList);
	}

	/**
	 * 按主键修改组织机构类型
	 */
	public boolean modify(Connection conn, Data data) throws Exception {
		ide = DataBaseFactory.getDataBase(conn);
		// Always returns true when store returns; failures reach the caller as exceptions.
		ide.store(data);
		return true;
	}

	public Data findDataByKey(Connection conn, Data data) throws Exception {
		ide = DataBaseFactory.getDataBase(conn);
		// The caller must have set the entity name and primary key on data for the lookup to work.
		return ide.findByPrimaryKey(data);
	}

	/**
	 * 组织机构类型的代码列表（VALUE 为编号，NAME 为名称）
	 */
	public CodeList findOrganTypeToCodeList(Connection conn) {
		// The code list is built from the findOrganTypeToCodeList statement on the caller's
		// connection, without ide.
		return UtilCode.getCodeListBySql(conn, getSql("findOrganTypeToCodeList"));
	}

	/**
	 * 分页查询组织机构类型
	 * @param compositor 排序字段
	 * @param ordertype 排序方式（DESC：降序，其他：升序）
	 */
	public DataList findPage(Connection conn, int pageSize, int page, String compositor, String ordertype) throws Exception {
		ide = DataBaseFactory.getDataBase(conn);
		// compositor and ordertype fill the findPage statement by position.
		return ide.find(getSql("findPage", new Object[]{compositor, ordertype}), pageSize, page);
	}

	/**
	 * 按名称、代码分页查询组织机构类型
	 */
	public DataList findPageByData(Connection conn, Data data, int pageSize, int page) throws Exception {
		ide = DataBaseFactory.getDataBase(conn);
		// The name and code values fill the statement in the order CNAME, TYPE_CODE.
		return ide.find(getSql("findPageByData", new Object[]{data.getString("CNAME"), data.getString("TYPE_CODE")}), pageSize, page);
	}

	/**
	 * 按编号查询组织机构类型
	 */
	public DataList getOrganTypeById(Connection conn, String id) throws DBException {
		ide = DataBaseFactory.getDataBase(conn);
		// No primary key is declared, unlike in the delete paths; find matches on the ID value
		// added and returns a list, which is empty when nothing matches.
		Data data = new Data();
		data.setEntityName("PUB_ORGAN_TYPE");
		data.add("ID", id);
		return ide.find(data);
	}
}
