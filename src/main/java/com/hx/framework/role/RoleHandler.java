/*
 * Handles roles and their relation rows: generic create, store and remove on Data beans, plus
 * named queries for paging roles, the roles a group holds or lacks, the roles an administrator
 * manages, and the application, module and resource trees. Each method binds a fresh executor to
 * the caller's connection. findSavedResourceOfRole flattens a role's saved module and resource IDs
 * into one #-delimited string.
 */
package com.hx.framework.role;

import hx.code.CodeList;
import hx.code.UtilCode;
import hx.common.handler.BaseHandler;
import hx.database.databean.Data;
import hx.database.databean.DataBaseFactory;
import hx.database.databean.DataList;
import hx.database.dbinterface.IDataExecute;

import java.sql.Connection;
import java.util.Map;

/*******************************************************************************
 * 角色处理
 * 
 */
public class RoleHandler extends BaseHandler {

	/**
	 * Each call rebinds this field to the executor for its own connection.
	 */
	private IDataExecute ide;

	/**
	 * 查找全部角色
	 * @param conn
	 * @return DataList 角色数据
	 * @throws Exception
	 */
	public DataList findDataBySQL(Connection conn) throws Exception {
		ide = DataBaseFactory.getDataBase(conn);
		// This runs the same named SQL as findRoles, so the two methods return the same rows.
		return ide.find(getSql("findDataBySQL"));
	}

	/**
	 * 新增一条记录（角色或角色的关系数据）
	 */
	public Data add(Connection conn, Data data) throws Exception {
		ide = DataBaseFactory.getDataBase(conn);
		return ide.create(data);
	}

	/**
	 * 修改角色
	 */
	public boolean modify(Connection conn, Data data) throws Exception {
		ide = DataBaseFactory.getDataBase(conn);
		ide.store(data);
		return true;
	}

	/**
	 * 按主键删除（主键可为关系表的 ROLE_ID，删除该角色的全部关系）
	 */
	public int delete(Connection conn, Data data) throws Exception {
		ide = DataBaseFactory.getDataBase(conn);
		// Deletion follows the primary key set in data. On a relation table keyed by ROLE_ID, that
		// removes every row for the role.
		return ide.remove(data);
	}

	/**
	 * 批量删除
	 */
	public int deleteBatch(Connection conn, DataList dataList) throws Exception {
		ide = DataBaseFactory.getDataBase(conn);
		return ide.remove(dataList);
	}

	public Data findDataByKey(Connection conn, Data data) throws Exception {
		ide = DataBaseFactory.getDataBase(conn);
		return ide.findByPrimaryKey(data);
	}

	/**
	 * 分页查询全部角色
	 */
	public DataList findPage(Connection conn, int pageSize, int page) throws Exception {
		ide = DataBaseFactory.getDataBase(conn);
		return ide.find(getSql("findPage"), pageSize, page);
	}

	/**
	 * 按名称、类型分页查询角色
	 */
	public DataList findPageByData(Connection conn, Data data, int pageSize, int page) throws Exception {
		ide = DataBaseFactory.getDataBase(conn);
		// CNAME and ROLE_TYPE are passed in that order as the two SQL parameters. A missing value
		// is passed as whatever getString returns for it.
		return ide.find(getSql("findPageByData", new Object[] { data.getString("CNAME"), data.getString("ROLE_TYPE") }),
				pageSize, page);
	}

	/**
	 * 分页查询角色组中的角色（含关系ID RELA_ID）
	 */
	public DataList findRolesPageBySQL(Connection conn, Map<String, Object> data, String roleGroupId, int pageSize,
			int page, String compositor, String ordertype) throws Exception {
		ide = DataBaseFactory.getDataBase(conn);
		// The parameter order is fixed: group ID, name, type, sort column, sort direction.
		// Reordering them would misbind the named SQL.
		return ide.find(getSql("findRolesPageBySQL", new Object[] { roleGroupId, data.get("CNAME"),
				data.get("ROLE_TYPE"), compositor, ordertype }), pageSize, page);
	}

	/**
	 * 分页查询不在角色组中的角色
	 */
	public DataList findNoRolesPage(Connection conn, String roleGroupId, int pageSize, int page) throws Exception {
		ide = DataBaseFactory.getDataBase(conn);
		// roleGroupId is the only parameter. The page holds roles that have no relation to that
		// group.
		return ide.find(getSql("findNoRolesPage", new Object[] { roleGroupId }), pageSize, page);
	}

	/**
	 * 全部角色
	 */
	public DataList findRoles(Connection conn) throws Exception {
		ide = DataBaseFactory.getDataBase(conn);
		return ide.find(getSql("findDataBySQL"));
	}

	/**
	 * 管理员可管理的角色
	 */
	public DataList findManagedRoles(Connection conn, String personId) throws Exception {
		ide = DataBaseFactory.getDataBase(conn);
		return ide.find(getSql("findManagedRoles", new Object[] { personId }));
	}

	/**
	 * 管理员可管理的角色（代码列表）
	 */
	public CodeList findManagedRolesCodeList(Connection conn, String personId) throws Exception {
		// Unlike findManagedRoles, this returns a code list instead of a DataList, built by the
		// named SQL for personId.
		return UtilCode.getCodeListBySql(conn, getSql("findManagedRolesCodeList", new Object[] { personId }));
	}

	/**
	 * 角色已有的模块与资源，以#分隔，首尾也有#
	 */
	public String findSavedResourceOfRole(Connection conn, String roleId) throws Exception {
		ide = DataBaseFactory.getDataBase(conn);
		DataList dataList = ide.find(getSql("findSavedResourceOfRole", new Object[] { roleId }));
		// The buffer starts with "#" and every ID is followed by "#". IDs m1 and r2 give
		// "#m1#r2#", and no rows give "#".
		StringBuffer sb = new StringBuffer("#");
		for (int i = 0; i < dataList.size(); i++) {
			sb.append(dataList.getData(i).getString("ID")).append("#");
		}
		// Because every ID is wrapped in "#", a search for "#" + id + "#" matches whole IDs only.
		return sb.toString();
	}

	/**
	 * 应用、模块树
	 */
	public CodeList generateAppTree(Connection conn) throws Exception {
		// "0" is passed as the root value when the tree is built.
		return UtilCode.getCodeTreeListBySql(conn, getSql("generateAppTree"), "0");
	}

	/**
	 * 应用、模块、资源树
	 */
	public CodeList generateResourceTree(Connection conn) throws Exception {
		// This uses the same tree-building call as generateAppTree, over a statement that also
		// lists resources.
		return UtilCode.getCodeTreeListBySql(conn, getSql("generateResourceTree"), "0");
	}

	/**
	 * 应用名称
	 */
	public String findAppById(Connection conn, String appId) throws Exception {
		ide = DataBaseFactory.getDataBase(conn);
		DataList dataList = ide.find(getSql("findAppById", new Object[] { appId }));
		// APP_NAME comes from the first matching row. An unknown appId gives "".
		return dataList.size() > 0 ? dataList.getData(0).getString("APP_NAME") : "";
	}

	public boolean isModule(Connection conn, String id) throws Exception {
		ide = DataBaseFactory.getDataBase(conn);
		// The ID counts as a module when the named query returns any row. isResource below applies
		// the same test to resources.
		return ide.find(getSql("isModule", new Object[] { id })).size() > 0;
	}

	public boolean isResource(Connection conn, String id) throws Exception {
		ide = DataBaseFactory.getDataBase(conn);
		return ide.find(getSql("isResource", new Object[] { id })).size() > 0;
	}
}
