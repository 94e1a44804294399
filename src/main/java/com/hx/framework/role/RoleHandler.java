package com.hx.framework.role;

import hx.common.handler.BaseHandler;
import hx.database.databean.DataBaseFactory;
import hx.database.databean.DataList;
import hx.database.dbinterface.IDataExecute;

import java.sql.Connection;

/*******************************************************************************
 * 角色处理
 * 
 */
public class RoleHandler extends BaseHandler {

	private IDataExecute ide;

	/**
	 * 查找全部角色
	 * @param conn
	 * @return DataList 角色数据
	 * @throws Exception
	 */
	public DataList findDataBySQL(Connection conn) throws Exception {
		ide = DataBaseFactory.getDataBase(conn);
		return ide.find(getSql("findDataBySQL"));
	}
}
