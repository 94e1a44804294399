/*
 * Reads and writes the administrator tables through the framework's data executor and named SQL
 * statements. Each method takes the caller's Connection, binds a fresh executor to it, and runs
 * either a primary-key operation on a Data bean or a named query. The caller therefore owns the
 * connection and any transaction around it.
 */
package com.hx.framework.person;

import hx.code.CodeList;
import hx.code.UtilCode;
import hx.common.handler.BaseHandler;
import hx.database.databean.Data;
import hx.database.databean.DataBaseFactory;
import hx.database.databean.DataList;
import hx.database.dbinterface.IDataExecute;

import java.sql.Connection;

/**
 * 功能说明：管理员（PUB_ADMIN）及其管辖角色（PUB_ADMIN_ROLE_RELA）、管辖组织（PUB_ADMIN_ORGAN_RELA）的数据处理
 */
public class AdminHandler extends BaseHandler {
	/**
	 * Each method overwrites this field with an executor for the connection it was given. The
	 * field only ever holds the executor of the most recent call on this instance.
	 */
	private IDataExecute ide;

	/**
	 * 增加Data
	 */
	public Data add(Connection conn, Data data) throws Exception {
		ide = DataBaseFactory.getDataBase(conn);
		return ide.create(data);
	}

	/**
	 * 按主键删除Data
	 */
	public int delete(Connection conn, Data data) throws Exception {
		ide = DataBaseFactory.getDataBase(conn);
		return ide.remove(data);
	}

	/**
	 * 更新Data
	 */
	public Data modify(Connection conn, Data data) throws Exception {
		ide = DataBaseFactory.getDataBase(conn);
		return ide.store(data);
	}

	/**
	 * 通过主键查找Data
	 */
	public Data findDataByKey(Connection conn, Data data) throws Exception {
		ide = DataBaseFactory.getDataBase(conn);
		return ide.findByPrimaryKey(data);
	}

	/**
	 * 分页查询全部管理员，orderString 为排序列及升降序
	 */
	public DataList findAdmins(Connection conn, int pageSize, int page, String orderString) throws Exception {
		ide = DataBaseFactory.getDataBase(conn);
		// orderString is handed to the named SQL as its single parameter. pageSize and page go to
		// the executor, which returns only that page of rows.
		return ide.find(getSql("findAdmins", new Object[] { orderString }), pageSize, page);
	}

	/**
	 * 分页查询分级管理员（ADMIN_TYPE 为 1）
	 */
	public DataList findLevelAdmins(Connection conn, int pageSize, int page, String orderString) throws Exception {
		ide = DataBaseFactory.getDataBase(conn);
		// This uses the same paging and ordering inputs as findAdmins, but runs the statement
		// named findLevelAdmins.
		return ide.find(getSql("findLevelAdmins", new Object[] { orderString }), pageSize, page);
	}

	/**
	 * 全部管理员的管辖角色（PERSON_ID、ROLE_ID）
	 */
	public DataList findRoles(Connection conn) throws Exception {
		ide = DataBaseFactory.getDataBase(conn);
		return ide.find(getSql("findRoles"));
	}

	/**
	 * 某管理员已选的管辖角色
	 */
	public DataList findSelectedRoles(Connection conn, String personId) throws Exception {
		ide = DataBaseFactory.getDataBase(conn);
		return ide.find(getSql("findSelectedRoles", new Object[] { personId }));
	}

	/**
	 * 可设为管理员的人员树（组织及其人员）
	 */
	public CodeList findPersons(Connection conn) {
		// Unlike the other methods, this one declares no checked exception and builds a code list
		// straight from the SQL result instead of a DataList.
		return UtilCode.getCodeListBySql(conn, getSql("findPersons"));
	}

	/**
	 * 分级管理员可选的人员树：其管辖组织及下级组织的人员
	 */
	public CodeList findPersonsForLevelList(Connection conn, String personId) {
		// personId is the only parameter of the named SQL, which limits the tree to that
		// administrator's scope.
		return UtilCode.getCodeListBySql(conn, getSql("findPersonsForLevelList", new Object[] { personId }));
	}
}
