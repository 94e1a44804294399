/*
 * Runs the SQL for the PUB_SECURITY_POLICY table on a connection the caller supplies, so opening,
 * closing and transactions are the caller's job, as in SecurityPolicyAction. It offers a named
 * list query, a store of a prepared Data row, and single-row lookups by POLICY_CODE or by ID.
 */
package com.hx.framework.security;

import hx.common.Exception.DBException;
import hx.common.handler.BaseHandler;
import hx.database.databean.Data;
import hx.database.databean.DataBaseFactory;
import hx.database.databean.DataList;
import hx.database.dbinterface.IDataExecute;

import java.sql.Connection;

public class SecurityPolicyHandler extends BaseHandler {

	/*
	 * 策略列表的显示
	 */
	public DataList policyList(Connection conn) throws Exception {
		IDataExecute ide = DataBaseFactory.getDataBase(conn);
		// The SQL text is fetched from getSql by the key policyListFind, not written here.
		return ide.find(getSql("policyListFind"));
	}
	
	/*
	 * 修改策略状态
	 */
	public Data updateStatus(Connection conn, Data data) throws Exception {
		IDataExecute ide = DataBaseFactory.getDataBase(conn);
		return ide.store(data);
	}

	/**
	 * 根据策略编号返回策略对象，找不到时返回null
	 * @param policyCode
	 * @throws DBException 
	 */
	public Data getSecurityPolicyByCode(Connection conn,String policyCode) throws DBException{
			IDataExecute ide = DataBaseFactory.getDataBase(conn);
			Data data = new Data();
			data.setEntityName("PUB_SECURITY_POLICY");
			data.add("POLICY_CODE",policyCode);
			DataList dataList = ide.find(data);
			// A null result or an empty list gives null; when several rows match, only the first
			// is returned.
			if(dataList != null && dataList.size() !=0){
				return dataList.getData(0);
			}else{
				return null;
			}
	}
	
	/**
	 * 根据策略ID返回策略对象，找不到时返回null
	 * @param policyId
	 * @throws DBException 
	 */
	public Data getSecurityPolicyById(Connection conn,String policyId) throws DBException{
			IDataExecute ide = DataBaseFactory.getDataBase(conn);
			Data data = new Data();
			data.setEntityName("PUB_SECURITY_POLICY");
			data.add("ID",policyId);
			DataList dataList = ide.find(data);
			// Same rule as the code lookup: null when nothing matches, otherwise the first
			// matching row.
			if(dataList != null && dataList.size() !=0){
				return dataList.getData(0);
			}else{
				return null;
			}
	}
}
