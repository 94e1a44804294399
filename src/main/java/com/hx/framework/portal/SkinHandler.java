/*
 * Reads and writes a user's row in BZ_SYS_DEFINED through the named SQL "getResourceType", keyed
 * by account id. Both methods get a data executor from the given connection and keep it in the
 * shared ide field.
 */
package com.hx.framework.portal;

import hx.cache.Cache;
import hx.cache.UtilCache;
import hx.common.handler.BaseHandler;
import hx.database.databean.Data;
import hx.database.databean.DataBaseFactory;
import hx.database.databean.DataList;
import hx.database.dbinterface.IDataExecute;

import java.sql.Connection;

public class SkinHandler extends BaseHandler {

	private IDataExecute ide;

	public SkinHandler(){
	}
	
	public Data modify(Connection conn,String accountId,String recResourceType) throws Exception {
		//取出缓存
		Cache cache=UtilCache.getCache("BZ.RESOURCE.PATH");
		// Drops this account's entry from the BZ.RESOURCE.PATH cache before the write, whatever
		// the write's outcome.
		cache.remove(accountId);
		ide=DataBaseFactory.getDataBase(conn);
		DataList dl=this.ide.find(this.getSql("getResourceType",new Object[]{accountId}));
		Data data=null;
		// With an existing row only the first is updated: RESOURCETYPE is replaced and APPID
		// removed before storing by primary key ID; otherwise a new row with LOGINID is created.
		if(dl.size()>0){
			data=dl.getData(0);
			data.setEntityName("BZ_SYS_DEFINED");
			data.setPrimaryKey(new String[]{"ID"});
			data.removeData("RESOURCETYPE");
			data.remove("APPID");
			data.add("RESOURCETYPE", recResourceType);
			return ide.store(data);
		}else{
			data=new Data();
			data.setEntityName("BZ_SYS_DEFINED");
			data.setPrimaryKey(new String[]{"ID"});
			data.add("RESOURCETYPE", recResourceType);
			data.add("LOGINID", accountId);
			return ide.create(data);
		}
	}
	
	public Data findDataBySQL(Connection conn,String accountId) throws Exception{
		ide=DataBaseFactory.getDataBase(conn);
		DataList dl=this.ide.find(this.getSql("getResourceType",new Object[]{accountId}));
		Data d=null;
		// Returns null when no row matches; SkinAction.getSkin swaps that for an empty Data.
		if(dl.size()>0){
			d=dl.getData(0);
		}
		return d;
		
	}
}
