/*
 * Records mobile-number changes for person rows through the database layer's IDBExtend hooks. When
 * a create, store or list remove targets the PUB_PERSON entity, the incoming MOBILE is compared
 * with the stored one and SMS_CHANGE rows are written on the same connection. Every such hook
 * funnels the two numbers through createChangeData, which picks the flag and returns null when
 * nothing changed. Batch hooks look only at the first item's entity name to decide whether the
 * whole list is handled. A missing PERSON_ID is filled with a fresh UUID on the caller's Data, so
 * the person row and its change record share the key; the remaining hooks do no work.
 */
package com.hx.framework.shortinfo;

import hx.common.Exception.DBException;
import hx.database.databean.Data;
import hx.database.databean.DataBaseFactory;
import hx.database.databean.DataList;
import hx.database.dbinterface.IDBExtend;
import hx.database.dbinterface.IDataExecute;
import hx.util.UUIDGenerator;

import java.sql.Connection;
import java.util.Date;

public class MobileChange implements IDBExtend{

	/**
	 * 新增/修改/删除
	 */
	private static final String FLAG_CREATE = "1";
	private static final String FLAG_STORE = "2";
	private static final String FLAG_REMOVE = "3";
	/**
	 * Only writes to this entity produce change records; any other entity name falls through to
	 * return true.
	 */
	private static final String PERSON_ENTITYNAME = "PUB_PERSON";
	
	@Override
	public boolean batchCreate(Connection conn, DataList dataList)
			throws DBException {
		if(dataList != null){
			int len = dataList.size();
			if(len > 0){
				// Only the first element's entity is checked; the loop below then treats every row
				// in the list as a person.
				Data d = dataList.getData(0);
				String entityName = d.getEntityName();
				if(PERSON_ENTITYNAME.equals(entityName)){
					IDataExecute ide = DataBaseFactory.getDataBase(conn);
					Data oldData = null;
					//批量处理变更记录
					DataList dl = new DataList();
					for(int i = 0;i<len;i++){
						oldData = dataList.getData(i);
						String uid = oldData.getString("PERSON_ID");
						if(uid == null){
							// Writing the generated key back into the caller's row keeps the
							// person insert and this change record on the same ID.
							uid = UUIDGenerator.getUUID();
							oldData.addData("PERSON_ID",uid);
						}
						//没有旧数据,旧手机号为空
						Data tmpData = createChangeData(uid,oldData.getString("CNAME",""),"",oldData.getString("MOBILE",""), FLAG_CREATE);
						// The old number is passed as "", so a row with an empty MOBILE yields
						// null here and adds nothing to the batch.
						if(tmpData != null){
							dl.add(tmpData);
						}
					}
					// No insert call is made when no row carried a number.
					if(dl.size()>0){
						ide.batchCreate(dl);
					}
					return true;
				}
			}
		}
		return true;
	}

	/**
	 * 创建一条变更日志
	 * @param personid
	 * @param cname
	 * @param oldMobile
	 * @param newMobile
	 * @param type
	 * @return 手机号未变化时返回null
	 * @throws DBException 
	 */
	public Data createChangeData(String personid,String cname,String oldMobile,String newMobile,String type) throws DBException{
		// For non-null arguments the type passed in is always replaced: equal numbers return here,
		// and the three tests below cover every unequal pair. Example: old "100" and new "" give
		// 3, old "100" and new "200" give 2, old "" and new "200" give 1. The comparison is exact,
		// without trimming.
		if(newMobile.equals(oldMobile)){
			return null;
		}
		//用户没有手机(可能是移除,可能是没有修改过直接跳过),oldMobile有值证明存在原来手机
		if("".equals(newMobile) && !"".equals(oldMobile)){
			type = FLAG_REMOVE;
		}
		//已经有手机,修改手机
		if(!"".equals(newMobile) && !"".equals(oldMobile) && !oldMobile.equals(newMobile)){
			type = FLAG_STORE;
		}
		//以前无手机,新增手机
		if(!"".equals(newMobile) && "".equals(oldMobile)){
			type = FLAG_CREATE;
		}
		Data d = new Data();
		d.setEntityName("SMS_CHANGE");
		d.setPrimaryKey(new String[]{"ID"});
		// The person ID goes into the UUID column, not into ID.
		d.addData("UUID", personid);
		d.addData("CNAME",cname);
		d.addData("OLDTEL", oldMobile);
		d.addData("NEWTEL", newMobile);
		// The timestamp is taken when the record is built.
		d.addData("EDITTIME", new Date());
		d.addData("FLAG",type);
		return d;
	}
	
	@Override
	public boolean batchStore(Connection conn, DataList dataList,
			boolean isCreate) throws DBException {
		if(dataList != null){
			int len = dataList.size();
			if(len > 0){
				Data d = dataList.getData(0);
				String entityName = d.getEntityName();
				if(PERSON_ENTITYNAME.equals(entityName)){
					IDataExecute ide = DataBaseFactory.getDataBase(conn);
					Data oldData = null;
					//批量处理变更记录
					DataList dl = new DataList();
					for(int i = 0;i<len;i++){
						oldData = dataList.getData(i);
						Data data = new Data();
						String uid = oldData.getString("PERSON_ID");
						if(uid == null){
							uid = UUIDGenerator.getUUID();
							oldData.addData("PERSON_ID",uid);
						}
						data.setEntityName(PERSON_ENTITYNAME);
						data.add("PERSON_ID",uid,true);
						// Reads the stored person row by key to get the current MOBILE as the old
						// number; if no row is found, old stays "" and a non-empty new number is
						// recorded with flag 1.
						data = ide.findByPrimaryKey(data);
						/**
						 * 存在，证明修改，需要获取旧的  手机号码，如果相同不做任何操作，不相同，添加一条变更记录。
						 * 不存在情况，视为新增
						 */
						String oldMobile = "";
						if(data != null){
							oldMobile = data.getString("MOBILE","");
						}
						// FLAG_STORE is only a starting value; createChangeData replaces it from
						// the two numbers.
						Data tmpData = createChangeData(uid,oldData.getString("CNAME",""),oldMobile,oldData.getString("MOBILE",""),FLAG_STORE);
						if(tmpData != null){
							dl.add(tmpData);
						}
					}
					if(dl.size()>0){
						ide.batchCreate(dl);
					}
					return true;
				}
			}
		}
		return true;
	}

	@Override
	public boolean create(Connection conn, Data data) throws DBException {
		if(data != null){
			String entityName = data.getEntityName();
			if(PERSON_ENTITYNAME.equals(entityName)){
				String mobile = data.getString("MOBILE","");
				/**
				 * 用户是新增的手机为空也不要多余记录
				 */
				if("".equals(mobile)){
					return true;
				}
				// The old number is fixed as "", so a new person with a number is recorded as an
				// addition.
				String uid = data.getString("PERSON_ID");
				if(uid == null){
					uid = UUIDGenerator.getUUID();
					data.addData("PERSON_ID",uid);
				}
				Data nData = createChangeData(uid,data.getString("CNAME",""),"",mobile,FLAG_CREATE);
				if(nData != null){
					// The record is inserted on the hook's own connection rather than a new one.
					nData.setConnection(conn);
					nData.create();
				}
			}
		}
		return true;
	}
	
	@Override
	public boolean remove(Connection conn, DataList dataList)
			throws DBException {
		if(dataList != null){
			int len = dataList.size();
			if(len > 0){
				Data d = dataList.getData(0);
				String entityName = d.getEntityName();
				if(PERSON_ENTITYNAME.equals(entityName)){
					IDataExecute ide = DataBaseFactory.getDataBase(conn);
					Data oldData = null;
					//批量处理变更记录
					DataList dl = new DataList();
					for(int i = 0;i<len;i++){
						oldData = dataList.getData(i);
						Data data = new Data();
						String uid = oldData.getString("PERSON_ID");
						if(uid == null){
							return true;
						}
						data.setEntityName(PERSON_ENTITYNAME);
						data.add("PERSON_ID",uid,true);
						// The stored number becomes the old value of the removal record; a person
						// with no stored number yields no record, since "" equals "".
						data = ide.findByPrimaryKey(data);
						/**
						 * 存在，需要获取旧的手机号码，旧号码有值时添加一条删除记录
						 */
						String oldMobile = "";
						if(data != null){
							oldMobile = data.getString("MOBILE","");
						}
						Data tmpData = createChangeData(uid,oldData.getString("CNAME",""),oldMobile,"",FLAG_REMOVE);
						if(tmpData != null){
							dl.add(tmpData);
						}
					}
					if(dl.size()>0){
						ide.batchCreate(dl);
					}
					return true;
				}
			}
		}
		return true;
	}

	/**
	 * Removals by condition, key list or entity create no change records.
	 */
	@Override
	public boolean remove(Connection conn, String entityName, String where)
			throws DBException {
		return true;
	}

	@Override
	public boolean remove(Connection conn, String entityName, String key,
			String... inValue) throws DBException {
		return true;
	}

	@Override
	public boolean remove(Connection conn, String entityName, String key1,
			int value1, String key2, String... inValue) throws DBException {
		return false;
	}

	@Override
	public boolean remove(Connection conn, String entityName, String key1,
			String value1, String key2, String... inValue) throws DBException {
		return false;
	}

	@Override
	public boolean removeAll(Connection conn, String entityName)
			throws DBException {
		return true;
	}

	@Override
	public boolean store(Connection conn, Data data, boolean isCreate)
			throws DBException {
		 
		if(data != null){
			String entityName = data.getEntityName();
			if(PERSON_ENTITYNAME.equals(entityName)){
				IDataExecute ide = DataBaseFactory.getDataBase(conn);
				String mobile = data.getString("MOBILE","");
				String uid = data.getString("PERSON_ID");
				if(uid == null){
					uid = UUIDGenerator.getUUID();
					data.addData("PERSON_ID",uid);
				}
				//原始内容
				Data d = new Data();
				d.setEntityName(PERSON_ENTITYNAME);
				d.add("PERSON_ID",uid,true);
				d = ide.findByPrimaryKey(d);
				String oldMobile = "";
				if(d != null){
					oldMobile = d.getString("MOBILE","");
				}
				// Both numbers are trimmed here, so a difference in surrounding spaces alone
				// counts as no change; the batch paths compare untrimmed values.
				oldMobile =oldMobile.trim();
				mobile = mobile.trim();
				//无需处理
				if("".equals(mobile) && "".equals(oldMobile)){
					return true;
				}
				//如果相同 不处理
				if(oldMobile.equals(mobile)){
					return true;
				}
				// Every case reaching this point matches exactly one of the three tests below, so
				// this placeholder is replaced.
				Data nData = new Data();
				//用户没有手机(可能是移除,可能是没有修改过直接跳过),oldMobile有值证明存在原来手机
				if("".equals(mobile) && !"".equals(oldMobile)){
					nData = createChangeData(uid,data.getString("CNAME",""),oldMobile,mobile,FLAG_REMOVE);
				}
				//已经有手机,修改手机
				if(!"".equals(mobile) && !"".equals(oldMobile) && !oldMobile.equals(mobile)){
					nData = createChangeData(uid,data.getString("CNAME",""),oldMobile,mobile,FLAG_STORE);
				}
				//以前无手机,新增手机
				if(!"".equals(mobile) && "".equals(oldMobile)){
					nData = createChangeData(uid,data.getString("CNAME",""),oldMobile,mobile,FLAG_CREATE);
				}
				if(nData != null){
					nData.setConnection(conn);
					nData.create();
				}
			}
		}
		return true;
	}

	/**
	 * Transport hooks produce no change records.
	 */
	@Override
	public boolean transportCreate(Connection conn, Data data)
			throws DBException {
		return true;
	}

	@Override
	public boolean transportRemove(Connection conn, Data data)
			throws DBException {
		return true;
	}

	@Override
	public boolean transportStore(Connection conn, Data data)
			throws DBException {
		return true;
	}

}
