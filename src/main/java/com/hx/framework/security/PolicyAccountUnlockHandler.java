/*
 * Data access for PUB_POLICY_ACCOUNT_UNLOCK on a caller-supplied connection, which it never
 * commits or closes. Each method obtains an IDataExecute for that connection. It covers listing
 * through named SQL, batch create, remove and store, and lookups by account type.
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
 * @Description: 帐号自动解锁的handler
 */
public class PolicyAccountUnlockHandler extends BaseHandler {

	/**
	 * @Description: 获取所有的列表List
	 * @Return: DataList
	 */
	public DataList accountList(Connection conn) throws Exception{
		IDataExecute ide = DataBaseFactory.getDataBase(conn);
		// The query text is the SQL registered under "accountListFind", fetched through the
		// inherited getSql.
		return ide.find(getSql("accountListFind"));
	}
	
	/**
	 * @Description: 批量保存的函数
	 * @Return: int
	 */
	public int poAccUnlockSave(Connection conn,DataList datalist) throws Exception{
		IDataExecute ide = DataBaseFactory.getDataBase(conn);
		// Returns whatever int batchCreate reports for the list.
		return ide.batchCreate(datalist);
	}
	
	/**
	 * @Description: 批量删除的函数
	 * @Return: int
	 */
	public int batchDelete(Connection conn,DataList datalist) throws DBException{
		IDataExecute ide = DataBaseFactory.getDataBase(conn);
		return ide.remove(datalist);
	}
	
	public String batchStore(Connection conn,DataList datalist) throws DBException{
		IDataExecute ide = DataBaseFactory.getDataBase(conn);
		// The batchStore result is discarded; the method returns "success" whenever no DBException
		// is thrown.
		ide.batchStore(datalist, true);
		return "success";
	}
	
	
	
	/**
	 * 根据账号类型获得Data数据
	 * @param conn
	 * @param accountTypeCode
	 * @return
	 * @throws DBException
	 */
	public Data queryAccountByAcType(Connection conn,String accountTypeCode) throws DBException
	{
		IDataExecute ide = DataBaseFactory.getDataBase(conn);
		Data data = new Data();
		data.setEntityName("PUB_POLICY_ACCOUNT_UNLOCK");
		// The Data works as a query by example: entity name plus ACCOUNT_TYPE is the filter passed
		// to find.
		data.add("ACCOUNT_TYPE", accountTypeCode);
		
		DataList dataList = ide.find(data);
		
		// Returns null when nothing matches; if several rows share the account type, only the
		// first is returned.
		if(dataList==null||dataList.size()==0)
		{
			return null;
		}
		else
		{
			return dataList.getData(0);
		}
	}
	
	
	/**
	 * 根据账号类型ID获得Data数据
	 * @param conn  数据库连接
	 * @param accountTypeId 账号类型ID
	 * @return Data 数据结果集
	 * @throws DBException 数据访问异常
	 */
	public Data queryAccountByAcTypeId(Connection conn,String accountTypeId) throws DBException{
		// Same lookup as queryAccountByAcType, filtering ACCOUNT_TYPE on the given id.
		IDataExecute ide = DataBaseFactory.getDataBase(conn);
		Data data = new Data();
		data.setEntityName("PUB_POLICY_ACCOUNT_UNLOCK");
		data.add("ACCOUNT_TYPE", accountTypeId);
		
		DataList dataList = ide.find(data);
		
		if(dataList==null||dataList.size()==0)
		{
			return null;
		}
		else
		{
			return dataList.getData(0);
		}
	}
	
	
}
