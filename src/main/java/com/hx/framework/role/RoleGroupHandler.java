/*
 * Handles role-group records and, through the same generic add, modify and remove calls, the
 * authorization relation rows. Each method binds a fresh data executor to the caller's connection.
 * Tree methods build code trees rooted at "0" from named SQL, and the child queries count or page
 * the children of a given parent.
 */
package com.hx.framework.role;

import hx.code.CodeList;
import hx.code.UtilCode;
import hx.common.handler.BaseHandler;
import hx.database.databean.Data;
import hx.database.databean.DataBaseFactory;
import hx.database.databean.DataList;
import hx.database.dbinterface.IDataExecute;
import hx.util.UUIDGenerator;

import java.sql.Connection;

/*******************************************************************************
 * 角色组处理（兼做授权关系数据的增删）
 * 
 */
public class RoleGroupHandler extends BaseHandler {

	/**
	 * Every method reassigns this field for its own connection, so it holds only the executor from
	 * the latest call.
	 */
	private IDataExecute ide;

	/**
	 * 新增一条记录；没有ID时生成ID
	 */
	public Data add(Connection conn, Data data) throws Exception {
		ide = DataBaseFactory.getDataBase(conn);
		// An ID is generated only when the record has none. A record that already carries an ID
		// keeps it.
		if (data.getString("ID") == null) {
			data.add("ID", UUIDGenerator.getUUID());
		}
		return ide.create(data);
	}

	public boolean modify(Connection conn, Data data) throws Exception {
		ide = DataBaseFactory.getDataBase(conn);
		// The result of store is discarded, and the method returns true whenever store completes
		// without throwing.
		ide.store(data);
		return true;
	}

	public int removeBatch(Connection conn, DataList dataList) throws Exception {
		ide = DataBaseFactory.getDataBase(conn);
		return ide.remove(dataList);
	}

	public DataList findData(Connection conn, Data data) throws Exception {
		ide = DataBaseFactory.getDataBase(conn);
		return ide.find(data);
	}

	/**
	 * 按主键查找，没有时返回null
	 */
	public Data findDataByKey(Connection conn, Data data) throws Exception {
		ide = DataBaseFactory.getDataBase(conn);
		return ide.findByPrimaryKey(data);
	}

	/**
	 * 分页查询子角色组
	 */
	public DataList findDataPage(Connection conn, Data data, int pageSize, int page) throws Exception {
		ide = DataBaseFactory.getDataBase(conn);
		// Only PARENT_ID from data is used as the query parameter. Other fields in data do not
		// filter the page.
		return ide.find(getSql("findChildren", new Object[] { data.getString("PARENT_ID") }), pageSize, page);
	}

	/**
	 * 子角色组个数
	 */
	public int statChildren(Connection conn, String parentId) throws Exception {
		ide = DataBaseFactory.getDataBase(conn);
		DataList dataList = ide.find(getSql("statChildren", new Object[] { parentId }));
		// The count comes from the COUNT_NUM column of the first row. An empty result gives 0.
		return dataList.size() > 0 ? dataList.getData(0).getInt("COUNT_NUM") : 0;
	}

	/**
	 * 角色组树
	 */
	public CodeList generateTree(Connection conn) throws Exception {
		// "0" is passed as the root value when the code tree is built from the query rows.
		return UtilCode.getCodeTreeListBySql(conn, getSql("generateTree"), "0");
	}

	/**
	 * 角色组与角色混合树
	 * @param validOnly 为true时只含有效角色
	 */
	public CodeList generateAllTree(Connection conn, boolean validOnly) throws Exception {
		// validOnly becomes the SQL parameter "1", or null when false. For example,
		// generateAllTree(conn, false) passes null.
		return UtilCode.getCodeTreeListBySql(conn, getSql("generateAllTree", new Object[] { validOnly ? "1" : null }), "0");
	}

	/**
	 * 是否为角色组
	 */
	public boolean isRoleGroup(Connection conn, String id) throws Exception {
		ide = DataBaseFactory.getDataBase(conn);
		// The ID is a group when the named query returns at least one row.
		return ide.find(getSql("isRoleGroup", new Object[] { id })).size() > 0;
	}
}
