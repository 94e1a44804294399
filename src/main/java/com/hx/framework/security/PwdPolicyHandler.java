/*
 * Data access for the password policy table PUB_POLICY_ACCOUNT_PWD on a connection owned by the
 * caller. It provides a batch store, two queries run through named SQL, and a lookup of one
 * account type's policy.
 */
package com.hx.framework.security;

import hx.common.Exception.DBException;
import hx.common.handler.BaseHandler;
import hx.database.databean.Data;
import hx.database.databean.DataBaseFactory;
import hx.database.databean.DataList;
import hx.database.dbinterface.IDataExecute;

import java.sql.Connection;

/**
 * @Description: 密码策略设置的独立handler
 */
public class PwdPolicyHandler extends BaseHandler {

	/**
	 * 批量保存功能
	 * @param conn
	 * @param dataList
	 * @return
	 * @throws DBException
	 */
	public String storeBatch(Connection conn, DataList dataList) throws DBException{
		String setUpZt = null;
		IDataExecute ide = DataBaseFactory.getDataBase(conn);
		// storeBatch returns "true" whenever this call does not throw; the row count is not
		// checked.
		ide.batchStore(dataList, true);
		setUpZt = "true";

		return setUpZt;
	}
	
	//查询出来的密码策略的结果集
	public DataList findPwdPolicy(Connection conn) throws DBException{
		IDataExecute ide = DataBaseFactory.getDataBase(conn);
		// The SQL text is the statement registered as "findPwdPolicy" and fetched through the
		// inherited getSql.
		return ide.find(getSql("findPwdPolicy"));
	}
	
	//查询出其他存有对应值的对象
	public DataList findPwdRule(Connection conn) throws DBException{
		IDataExecute ide = DataBaseFactory.getDataBase(conn);
		return ide.find(getSql("findPwdRule"));
	}
	
	
	/**
	 * 根据账号类型ID获得密码策略
	 * @param conn
	 * @param accountTypeId
	 * @return
	 * @throws DBException
	 */
	public Data getPasswordPolicyByAccountTypeId(Connection conn,String accountTypeId) throws DBException
	{
		IDataExecute ide = DataBaseFactory.getDataBase(conn);
		Data data = new Data();
		data.setEntityName("PUB_POLICY_ACCOUNT_PWD");
		data.add("ACCOUNT_TYPE", accountTypeId);
		
		DataList dataList = ide.find(data);
		
		// Returns null when no policy row has this ACCOUNT_TYPE; otherwise the first matching row
		// is returned.
		if(dataList==null || dataList.size()==0)
		{
			return null;
		}
		else
		{
			return dataList.getData(0);
		}
	}
	

}
