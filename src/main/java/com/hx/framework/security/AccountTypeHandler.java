/*
 * Data-access helpers for the PUB_ACCOUNT_TYPE table, keyed on the ID column and built on the
 * framework's Data records and IDataExecute executor. Each method works on a connection supplied
 * by the caller, which opens, commits and closes it, as AccountTypeAction does.
 */
package com.hx.framework.security;

import hx.code.Code;
import hx.code.CodeList;
import hx.code.UtilCode;
import hx.common.Exception.DBException;
import hx.common.handler.BaseHandler;
import hx.database.databean.Data;
import hx.database.databean.DataBaseFactory;
import hx.database.databean.DataList;
import hx.database.dbinterface.IDataExecute;

import java.sql.Connection;
import java.util.Map;

/**
 * 账号类型类
 */
public class AccountTypeHandler extends BaseHandler {

	/**
	 * 获取账号类型代码表集合
	 */
	public CodeList getAccountTypeCodeList(Connection conn) {
		// Each code's VALUE is the ID and its NAME the CNAME; the loop also copies the name into
		// rem, so anything reading rem sees the type name.
		CodeList authTypeList = UtilCode.getCodeListBySql(conn, "select ID as VALUE,CNAME as NAME from PUB_ACCOUNT_TYPE");
		for (int i = 0; i < authTypeList.size(); i++) {
			Code c = authTypeList.get(i);
			c.setRem(c.getName());
		}
		return authTypeList;
	}

	/**
	 * 账号类型类 新增
	 */
	public String add(Connection conn, Map data) throws Exception {
		// The map becomes a PUB_ACCOUNT_TYPE record keyed on ID and create inserts it, whereas
		// modify below calls store on the same setup.
		Data accData = new Data(conn, data);
		accData.setEntityName("PUB_ACCOUNT_TYPE");
		accData.setPrimaryKey(new String[] { "ID" });
		accData.create();
		return "true";
	}

	/**
	 * 账号类型类 修改
	 * 
	 */
	public String modify(Connection conn, Map data) throws Exception {
		Data accData = new Data(conn, data);
		accData.setEntityName("PUB_ACCOUNT_TYPE");
		accData.setPrimaryKey(new String[] { "ID" });
		accData.store();
		return "true";
	}

	/**
	 * 账号类型类 删除
	 * 
	 * @param conn
	 * @param uuid
	 */
	public String delete(Connection conn, String[] uuid) throws DBException {
		IDataExecute ide = DataBaseFactory.getDataBase(conn);
		DataList dataList = new DataList();
		for (int i = 0; i < uuid.length; i++) {
			// One keyed record per id is collected, so a single remove call deletes the whole set;
			// an empty array gives an empty list.
			Data data = new Data(conn, "PUB_ACCOUNT_TYPE");
			data.setPrimaryKey(new String[] { "ID" });
			data.add("ID", uuid[i]);
			dataList.add(data);
		}
		ide.remove(dataList);
		return "true";
	}

	/**
	 * 账号类型类 分页查询
	 * 
	 * @param conn
	 * @param pageSize
	 * @param page
	 * @param compositor
	 * @param ordertype
	 *            升序还是降序
	 * @return
	 * @throws Exception
	 */
	public DataList findDataPage(Connection conn, int pageSize, int page, String compositor, String ordertype) throws Exception {
		IDataExecute ide = DataBaseFactory.getDataBase(conn);
		// The named SQL findList receives the sort column and direction as arguments, and the
		// executor returns only the requested page of pageSize rows.
		return ide.find(getSql("findList", new Object[] { compositor, ordertype }), pageSize, page);
	}

	/**
	 * 账号类型类 根据"账号类型类"主键 查询“账号类型类”信息
	 * 
	 * @param conn
	 * @param data
	 * @return
	 * @throws DBException
	 */
	public Data findData(Connection conn, Data data) throws DBException {
		IDataExecute ide = DataBaseFactory.getDataBase(conn);
		return ide.findByPrimaryKey(data);
	}

	/**
	 * 根据id查询账号类型对象
	 * 
	 * @param conn
	 * @param id
	 * @return
	 * @throws DBException
	 */
	public Data getAccountTypeById(Connection conn, String id) throws DBException {
		IDataExecute ide = DataBaseFactory.getDataBase(conn);
		// No primary key is set here, so find matches on the ID field; the first row is returned,
		// or null when nothing matches.
		Data data = new Data();
		data.setEntityName("PUB_ACCOUNT_TYPE");
		data.add("ID", id);
		DataList dataList = ide.find(data);
		if (dataList == null || dataList.size() == 0) {
			return null;
		}
		return dataList.getData(0);
	}

	/**
	 * 根据账号类型Code查询账号类型对象
	 * 
	 * @param conn
	 * @param typeCode
	 * @return
	 * @throws DBException
	 */
	public Data getAccountTypeByCode(Connection conn, String typeCode) throws DBException {
		IDataExecute ide = DataBaseFactory.getDataBase(conn);
		Data data = new Data();
		data.setEntityName("PUB_ACCOUNT_TYPE");

		// If several rows share a TYPE_CODE, only the first one returned by find is used.
		data.add("TYPE_CODE", typeCode);

		DataList dataList = ide.find(data);
		if (dataList == null || dataList.size() == 0) {
			return null;
		}
		return dataList.getData(0);
	}

}
