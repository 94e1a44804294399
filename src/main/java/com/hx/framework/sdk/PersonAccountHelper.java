/*
 * Looks up person accounts, mostly from one full account list cached under "all" in the
 * "FrameworkAccountCache" region. Lookups by person id, by account id and by status are derived
 * from that list. Single-account results are cached in the same region under the bare person id or
 * account id, so both kinds of id share one key space with "all". The password read differs: it
 * goes straight to the PUB_ACCOUNT table on its own connection each time and is never cached. The
 * cached lookups check the cache, lock on the region-name literal, then check again.
 */
package com.hx.framework.sdk;

import com.hx.framework.common.FrameworkCache;
import com.hx.framework.person.PersonHandler;
import com.hx.framework.person.vo.PersonAccount;

import hx.database.databean.Data;
import hx.database.databean.DataBaseFactory;
import hx.database.databean.DataList;
import hx.database.dbinterface.IDataExecute;
import hx.database.manager.ConnectionManager;
import hx.log.Log;
import hx.log.UtilLog;

import java.sql.Connection;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class PersonAccountHelper extends AbstractHelper {
	private static Log log = UtilLog.getLog(PersonAccountHelper.class);

	public static void cleanPersonAccountsCache() throws Exception
	{
		FrameworkCache.clearCache("FrameworkAccountCache");
	}

	/**
	 * Reads PASSWORD by the ACCOUNT_ID primary key with a fresh connection, closed in finally. Any
	 * exception is logged with the account id and yields an empty string, so the caller sees the
	 * same value for a failure and for an empty password.
	 */
	public static String getPersonAccountPwdFromDB(String accountId)
	{
		Connection conn=null;
		try
		{
			conn = ConnectionManager.getConnection();
			IDataExecute ide = DataBaseFactory.getDataBase(conn);
			Data data = new Data(conn, "PUB_ACCOUNT", new String[]{"ACCOUNT_ID"});
			data.add("ACCOUNT_ID",accountId);
			data = ide.findByPrimaryKey(data);
			return data.getString("PASSWORD");
		}catch(Exception e)
		{
			log.logError("从数据库读取账号异常："+accountId,e);
			return "";
		}finally
		{
			try
			{
				if(conn!=null&&!conn.isClosed())
				{
					conn.close();
				}
			}catch(SQLException e)
			{
				log.logError("从数据库读取账号时关闭Connection出错!",e);
			}
		}
	}

	public static List<PersonAccount> getPersonAccountsByStatus(String ...status)
	{
		// A set turns each account's status test into one hash lookup. With no arguments the set
		// is empty and the result is an empty list.
		Set ss = new HashSet();
		for(int i=0;i<status.length;i++)
		{
			ss.add(status[i]);
		}
		List<PersonAccount> result = new ArrayList<PersonAccount>();
		// The result keeps getPersonAccountsAll order and is rebuilt on every call, not cached.
		List<PersonAccount> list = getPersonAccountsAll();
		for(int i=0;i<list.size();i++)
		{
			PersonAccount a = list.get(i);
			if(ss.contains(a.getStatus()))
			{
				result.add(a);
			}
		}
		return result;

	}

	public static List<PersonAccount> getPersonAccountsAll()
	{
		try {
			if (FrameworkCache.getCacheData("FrameworkAccountCache",
					"all") == null) {
				synchronized ("FrameworkAccountCache") {
					if (FrameworkCache.getCacheData("FrameworkAccountCache",
							"all") == null) {
						Connection conn = null;
						PersonHandler handler = new PersonHandler();
						try {
							conn = ConnectionManager.getConnection();
							DataList dataList = handler.findDataAccountsBySQL(conn);
							// A null DataList returns null without caching, so the next call
							// queries again.
							if (dataList == null) {
								return null;
							}
							List<PersonAccount> list = new ArrayList<PersonAccount>();
							for (Object d : dataList) {
								list.add(PersonAccount.fromData((Data)d));
							}
							// The built list is cached as-is and returned directly from this first
							// load.
							FrameworkCache.getCache("FrameworkAccountCache").
							putObject("all",list);
							return list;
						} finally {
							try {
								if (conn != null && !conn.isClosed()) {
									conn.close();
								}
							} catch (SQLException e) {
								log.logError("close Connection error", e);
							}
						}

					}
				}
			}
			return (List<PersonAccount>) FrameworkCache.getCacheData(
					"FrameworkAccountCache", "all");

		} catch (Exception e) {
			throw new RuntimeException(e);
		}
	}

	public static PersonAccount  getPersonAccountByPersonId(String personId)
	{
		try{

			if (FrameworkCache.getCacheData("FrameworkAccountCache",
					personId) == null) {
				synchronized ("FrameworkAccountCache") {
					if (FrameworkCache.getCacheData("FrameworkAccountCache",
							personId) == null) {
						List<PersonAccount> rlist = PersonAccountHelper.getPersonAccountsAll();
						for(PersonAccount r : rlist)
						{
							// Only a found account is cached, and if two accounts share a person
							// id the first in list order wins. An unknown person id stores
							// nothing, returns null, and is rescanned each call.
							if(r.getPersonId().equals(personId))
							{
								FrameworkCache.putCacheData("FrameworkAccountCache",personId,r);
								break;
							}
						}
					}
				}
			}
			return (PersonAccount)FrameworkCache.getCacheData("FrameworkAccountCache", personId);
		}catch(Exception e)
		{
			throw new RuntimeException(e);
		}
	}
	public static PersonAccount  getPersonAccountByAccountId(String accountId)
	{
		try{

			if (FrameworkCache.getCacheData("FrameworkAccountCache",
					accountId) == null) {
				synchronized ("FrameworkAccountCache") {
					if (FrameworkCache.getCacheData("FrameworkAccountCache",
							accountId) == null) {
						List<PersonAccount> rlist = PersonAccountHelper.getPersonAccountsAll();
						for(PersonAccount r : rlist)
						{
							// Same rule as the person-id lookup: only a match is cached, and a
							// miss returns null and repeats the scan next time.
							if(r.getAccountId().equals(accountId))
							{
								FrameworkCache.putCacheData("FrameworkAccountCache",accountId,r);
								break;
							}
						}
					}
				}
			}
			return (PersonAccount)FrameworkCache.getCacheData("FrameworkAccountCache", accountId);
		}catch(Exception e)
		{
			throw new RuntimeException(e);
		}
	}
	public static String getAccountIdByPersonId(String personId)
	{
		try{
			PersonAccount acc = PersonAccountHelper.getPersonAccountByPersonId(personId);
			// A person with no account yields an empty string rather than null.
			if (acc == null) {
				return "";
			} else
				return acc.getAccountId();
		}catch(Exception e)
		{
			throw new RuntimeException(e);
		}
	}

}
