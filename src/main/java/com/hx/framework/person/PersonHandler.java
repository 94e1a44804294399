/*
 * Data access for person records and their links to organizations, accounts, apps and roles. Every
 * database-touching method fetches an IDataExecute for the caller's Connection from
 * DataBaseFactory, stores it in ide, and makes one create, store, remove or find call. That call
 * runs either on a Data or DataList entity or on SQL obtained by key through getSql, with
 * parameters passed as an Object array. The composite helpers build records for PUB_PERSON,
 * PUB_ACCOUNT and the relation tables, then insert them through add, so they write through the
 * same connection. mergePersonList folds query rows into one row per person and calls
 * findOrgPersonBySQL for each person to attach organization names.
 */
package com.hx.framework.person;

import com.hx.framework.util.Utilmd5;

import hx.code.CodeList;
import hx.code.UtilCode;
import hx.common.Exception.DBException;
import hx.common.handler.BaseHandler;
import hx.database.databean.Data;
import hx.database.databean.DataBaseFactory;
import hx.database.databean.DataList;
import hx.database.dbinterface.IDataExecute;
import hx.util.UUIDGenerator;

import java.sql.Connection;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Iterator;
import java.util.Map;

public class PersonHandler extends BaseHandler {
	/**
	 * Reassigned at the start of each method that uses it, so it only holds the executor for the
	 * most recent call's connection; no method depends on a value left by another call.
	 */
	private IDataExecute ide;

	/**
	 * 增加Data
	 */
	public Data add(Connection conn,Data data) throws Exception {
		ide = DataBaseFactory.getDataBase(conn);
		return ide.create(data);
	}
	
	/**
	 * 删除Data
	 */
	public Data delete(Connection conn,Data data) throws Exception {
		ide = DataBaseFactory.getDataBase(conn);
		return ide.store(data);
	}
	
	/**
	 * 删除Data
	 */
	public int deleteData(Connection conn,Data data) throws Exception {
		ide = DataBaseFactory.getDataBase(conn);
		return ide.remove(data);
	}
	
	/**
	 * 更新Data
	 */
	public Data modify(Connection conn,Data data)  throws Exception {
		ide = DataBaseFactory.getDataBase(conn);
		return ide.store(data);
	}
	public int modifyBatch(Connection conn,DataList dataList)throws Exception{
		ide = DataBaseFactory.getDataBase(conn);
		return ide.batchStore(dataList);
	}
	/**
	 * 批量新增或者删除
	 */
	public int deleteBatch(Connection conn,DataList dataList) throws Exception {
		ide = DataBaseFactory.getDataBase(conn);
		return ide.batchStore(dataList);
	}
	
	/**
	 * 批量删除Data
	 */
	public int removeBatch(Connection conn,DataList dataList)throws Exception{
		ide = DataBaseFactory.getDataBase(conn);
		return ide.remove(dataList);
	}
	
	/**
	 * 查找Data
	 */
	public DataList findData(Connection conn,Data data) throws Exception {
		ide = DataBaseFactory.getDataBase(conn);
		return ide.find(data);
	}
	
	/**
	 * 通过主键查找Data
	 */
	public Data findDataByKey(Connection conn,Data data) throws Exception {
		ide = DataBaseFactory.getDataBase(conn);
		return ide.findByPrimaryKey(data);
	}
	
	/**
	 * 通过SQL查找Data
	 */
	public DataList findDataBySQL(Connection conn) throws Exception {
		ide = DataBaseFactory.getDataBase(conn);
		return ide.find(getSql("findDataBySQL"));
	}

	/**
	 *通过用户id获取其返回组织信息
	 */
	public DataList findOrgPersonBySQL(Connection conn, String personId) throws Exception {
		ide = DataBaseFactory.getDataBase(conn);
		return ide.find(getSql("findOrgPersonList", new Object[]{personId}));
	}
	
	public DataList findDataByAccountId(Connection conn,String accountId) throws Exception {
		ide = DataBaseFactory.getDataBase(conn);
		return ide.find(getSql("findDataByAccountId",new Object[]{accountId}));
	}

	/**
	 * 获取分页数据
	 */
	public DataList findDataPage(Connection conn, Data data, int pageSize, int page) throws Exception {
		ide = DataBaseFactory.getDataBase(conn);
		return ide.find(data, pageSize, page);
	}
	
	/**
	 * 获取分页数据
	 */
	public DataList findDataPage(Connection conn, Data person,Data personExt, Data organPerson,Data personAccount, int pageSize, int page) throws Exception {
		ide = DataBaseFactory.getDataBase(conn);
		// The four entity filters go to the "conditionSQL" template as positional parameters in
		// this order; find then applies pageSize and page to the resulting statement.
		return ide.find(getSql("conditionSQL", new Object[] {person,personExt,organPerson,personAccount}), pageSize, page);
	}

	public DataList findDataPageBySQL(Connection conn, Map<String,String> smap, int pageSize, int page) throws Exception {
		ide = DataBaseFactory.getDataBase(conn);
		// Map.get returns null for absent keys, so any missing filter reaches the template as a
		// null parameter. The last two positions carry the sort column and direction from
		// "compositor" and "ordertype", and the array order must match what the template expects.
		return ide.find(getSql("findDataPageBySQL",new Object[] {smap.get("ORG_ID"),smap.get("CNAME"),smap.get("ACCOUNT_ID"),smap.get("STATUS"),smap.get("ORGAN_NAME"),smap.get("ROOM_NUM"),smap.get("OFFICE_TEL"),smap.get("MOBILE"),smap.get("compositor"),smap.get("ordertype")}), pageSize, page);
	}

	public DataList findDataPageBySQL(Connection conn, Map<String,String> smap, int pageSize, int page,String superPerson,String sysPerson) throws Exception {
		ide = DataBaseFactory.getDataBase(conn);
		// Unlike the overload above, this one passes only four map filters followed by superPerson
		// and sysPerson, against the "findDataPageBySQLExt" template.
		return ide.find(getSql("findDataPageBySQLExt",new Object[] {smap.get("ORG_ID"),smap.get("CNAME"),smap.get("ACCOUNT_ID"),smap.get("STATUS"),superPerson,sysPerson}), pageSize, page);
	}
	/**
	 *查找出指定的机构下的人员
	 */
	public DataList findPersonOfOrg(Connection conn,String orgId,int pageSize, int page) throws Exception {
		ide = DataBaseFactory.getDataBase(conn);
		return ide.find(getSql("findPersonOrOrgSQL",new Object[]{orgId}),pageSize, page);
	}

	/**
	 * 查找指定机构 及名字的人员
	 */
	public DataList findPersonOfOrg(Connection conn,Data sdata, int pageSize, int page,String compositor,String ordertype) throws Exception {
		ide = DataBaseFactory.getDataBase(conn);
		// Uses the same "findPersonOrOrgSQL" key as the one-argument overload but passes four
		// parameters: organ id, person name, sort column and sort direction.
		return ide.find(getSql("findPersonOrOrgSQL",new Object[]{sdata.getString("ORGAN_ID_"),sdata.getString("PERSON_NAME_"),compositor,ordertype }),pageSize, page);
	}
 
	/**
	 * 查找没有权限的用户
	 */
	public DataList findNoRolesPerson(Connection conn,int pageSize, int page) throws Exception {
		ide = DataBaseFactory.getDataBase(conn);
		return ide.find(getSql("findNoRolesPersonSQL"),pageSize, page);
	}
	
	public DataList findNoRolesPersonForLevel (Connection conn,String organIdString,int pageSize, int page) throws Exception {
		ide = DataBaseFactory.getDataBase(conn);
		return ide.find(getSql("findNoRolesPersonForLevelSQL",new Object[]{organIdString}),pageSize, page);
	}
	
	/**
	 * 通过SQL查找Data
	 */
	public DataList findDataAdminOrgansBySQL(Connection conn) throws Exception {
		ide = DataBaseFactory.getDataBase(conn);
		return ide.find(getSql("findAdminOrgansSQL"));
	}
	/**
	 *管理平台树
	 */
	public DataList findDataAdminAppsBySQL(Connection conn) throws Exception {
		ide = DataBaseFactory.getDataBase(conn);
		return ide.find(getSql("findAdminAppsSQL"));
	}
	/**
	 *获取用户树
	 */
	public DataList findDataAccountsBySQL(Connection conn) throws Exception {
		ide = DataBaseFactory.getDataBase(conn);
		return ide.find(getSql("findAccountsSQL"));
	}
	/**
	 * 通过SQL查找Data
	 */
	public DataList findDataPersonsBySQL(Connection conn) throws Exception {
		ide = DataBaseFactory.getDataBase(conn);
		return ide.find(getSql("findDataPersonsBySQL"));
	}
	
	public CodeList findPositionList(Connection conn){
		// Does not touch ide; the CodeList is built by UtilCode directly from the rows of the
		// keyed SQL.
		return UtilCode.getCodeListBySql(conn, getSql("findPositionListSQL"));
	}
	
	public CodeList findPositionLevelList(Connection conn){
		return UtilCode.getCodeListBySql(conn, getSql("findPositionLevelListSQL"));
	}
	
	/**
	 * Builds one PUB_PERSON record per id, each carrying PERSON_ID (added with addData's true
	 * flag) and SEQ_NUM looked up in d, then writes them all in a single batchStore. For example,
	 * ids {"a","b"} with d {a:"1", b:"2"} yields two records, and an id missing from d gets a null
	 * SEQ_NUM.
	 */
	@SuppressWarnings("unchecked")
	public int sort(Connection conn, Map<String, String> d,String[] ids) throws Exception{
		
		int len=ids.length;
		DataList dl = new DataList();
		for(int i=0;i<len;i++){
			String key=ids[i];
			Data data=new Data();
			data.setEntityName("PUB_PERSON");
			data.addData("PERSON_ID",key,true);
			data.add("SEQ_NUM",d.get(key));
			dl.add(data);
		}
		ide = DataBaseFactory.getDataBase(conn);
		return ide.batchStore(dl);
	}
	public CodeList findPersons(Connection conn) {
		CodeList codeList=new CodeList();
		codeList = UtilCode.getCodeListBySql(conn, getSql("findPersonsBySQL"));
		return codeList;
	}
	
	/**
	 * Inserts one PUB_ORG_PERSON_RELA row, with a fresh UUID, per comma-separated entry of
	 * ORG_LIST_ID, all sharing the same POST, and always returns null. For example, "o1,o2" with
	 * MAIN_ORG "o2" gives o1 IS_BELONG "0" and o2 IS_BELONG "1". An empty ORG_LIST_ID still splits
	 * to one empty string, so one row with an empty ORG_ID is added.
	 */
	public Data addOrganPerson(Connection conn, Data data, String personId) throws Exception  {
		if(data == null){
			return null;
		}
		String orgListId = data.getString("ORG_LIST_ID","");
		String mainOrg = data.getString("MAIN_ORG","");
		String post = data.getString("POST","");
		String[] orgIdArr = orgListId.split(",");
		for(String orgId:orgIdArr){
			Data orgPerson = new Data(conn);
			orgPerson.setEntityName("PUB_ORG_PERSON_RELA");
			orgPerson.add("ID",UUIDGenerator.getUUID());
			orgPerson.add("ORG_ID",orgId);
			orgPerson.add("PERSON_ID",personId);
			// Exact string match with no trimming, so an entry such as " o2" from "o1, o2" does
			// not match MAIN_ORG "o2".
			if(orgId.equals(mainOrg)){
				orgPerson.add("IS_BELONG", "1");
			}else{
				orgPerson.add("IS_BELONG", "0");
			}
			orgPerson.add("POST",post);
			add(conn,orgPerson);
		}
		return null;
	}
	
	public Data modifyOrganPerson(Connection conn, Data data, String personId) throws Exception {
		if(data == null){
			return null;
		}
		// 先删除该人员原有的机构关系，再重新添加
		Data data1 = new Data(conn);
		data1.setEntityName("PUB_ORG_PERSON_RELA");
		// PERSON_ID is declared as the key for this removal so that the delete is scoped to the
		// given person. Because a null data returns before this point, a null input leaves the
		// existing relations untouched.
		data1.setPrimaryKey(new String[]{"PERSON_ID"});
		data1.add("PERSON_ID", personId);
		data1.remove();
		return addOrganPerson(conn,data,personId);
	}
	
	/**
	 * Deduplicates by PERSON_ID with a LinkedHashMap, keeping first-seen order but the last row
	 * seen. For example, rows [p1(A), p2, p1(B)] become p1 (row B) then p2. The caller's list is
	 * cleared and refilled in place, so the returned object is the same list that was passed in.
	 */
	public DataList mergePersonList(Connection conn,DataList dataList) throws Exception{
		Map<String,Data> personMap = new LinkedHashMap<String,Data>();
		for(int i = 0;i < dataList.size();i++){
			Data person = dataList.getData(i);
			String personId = person.getString("PERSON_ID");
			personMap.put(personId, person);
		}
		// Safe to clear here because personMap already holds references to every row that will be
		// re-added.
		dataList.clear();
		Iterator ite = personMap.keySet().iterator();
		while(ite.hasNext()){
			String personId = (String) ite.next();
			// Runs one query per distinct person, so the number of round trips grows with the size
			// of the list.
			DataList orgPersonList = findOrgPersonBySQL(conn,personId);
			Data person = personMap.get(personId);
			StringBuffer tmpOrgName = new StringBuffer();
			for(int i = 0;i < orgPersonList.size();i++){
				Data orgPerson = orgPersonList.getData(i);
				String newOrgName = orgPerson.getString("ORG_NAME");
				if(tmpOrgName.length() > 0){
					tmpOrgName.append(",");
				}
				tmpOrgName.append(newOrgName);
			}
			// Organization names are joined with commas; a person with no organization rows gets
			// an empty string. The same value is written under both ORG_NAME and ORGAN_NAME.
			person.add("ORG_NAME",tmpOrgName.toString());
			person.add("ORGAN_NAME",tmpOrgName.toString());
			
			dataList.add(person);
		}
		return dataList;
	}
	
	/**
	 * PERSON_TYPE and PERSON_STATUS are fixed at "1"; only the id and display name come from the
	 * caller.
	 */
	public Data addPerson(Connection conn, String cname, String personId) throws Exception {
		Data person = new Data();
		person.setEntityName("PUB_PERSON");
		person.setPrimaryKey(new String[]{"PERSON_ID"});
		person.add("PERSON_ID", personId);
		person.add("CNAME",cname);
		person.add("PERSON_TYPE","1");
		person.add("PERSON_STATUS","1");
		return add(conn, person);
	}
	
	/**
	 * The password is stored as the Utilmd5 digest, never the raw input. LOGIN_FAIL_NUM starts at
	 * 0 and CREATE_TIME is the current time. No primary key is set here, unlike addPerson.
	 */
	public Data addAccount(Connection conn, String accountId,String password, String persionId) throws Exception {
		Data personAccount = new Data();
		personAccount.setEntityName("PUB_ACCOUNT");
		personAccount.add("ACCOUNT_ID",accountId);
		personAccount.add("PERSON_ID", persionId);
		personAccount.add("PASSWORD", Utilmd5.New().getMD5String(password));
		personAccount.add("ACCOUNT_TYPE","1");
		personAccount.add("STATUS","1");
		personAccount.add("LOGIN_FAIL_NUM",0);
		personAccount.add("CREATE_TIME",new Date());
		return add(conn, personAccount);
	}
	
	public Data addPersonAppRela(Connection conn, String personId,String appId) throws Exception {
		Data data = new Data();
		data.setEntityName("PUB_PERSON_APP_RELA");
		data.setPrimaryKey(new String[]{"ID"});
		data.add("ID", UUIDGenerator.getUUID());
		data.add("APP_ID",appId);
		data.add("PERSON_ID",personId);
		return add(conn, data);
	}
	
	/**
	 * Writes through Data.store on the connection rather than through ide. Only DEFAULT_APP is
	 * set, with ACCOUNT_ID as the key identifying the account row.
	 */
	public Data updateDefaultApp(Connection conn,String accountId,String appId) throws DBException{
		Data personAccount = new Data(conn);
		personAccount.setEntityName("PUB_ACCOUNT");
		personAccount.setPrimaryKey(new String[]{"ACCOUNT_ID"});
		personAccount.add("ACCOUNT_ID",accountId);
		personAccount.add("DEFAULT_APP", appId);
		return personAccount.store();
	}
	/**
	 * Links exactly one organization and marks it as the main one with IS_BELONG "1"; unlike
	 * addOrganPerson, no POST is recorded.
	 */
	public Data addPersonOrganRela(Connection conn, String orgId,String personId) throws Exception {
		Data orgPerson = new Data(conn);
		orgPerson.setEntityName("PUB_ORG_PERSON_RELA");
		orgPerson.add("ID",UUIDGenerator.getUUID());
		orgPerson.add("ORG_ID",orgId);
		orgPerson.add("PERSON_ID", personId);
		orgPerson.add("IS_BELONG", "1");
		return add(conn, orgPerson);
	}
	
	/**
	 * Each call inserts a new role link under a fresh UUID, so calling it twice with the same role
	 * and person yields two rows.
	 */
	public Data addPersonAuth(Connection conn, String roleId,String personId) throws Exception {
		Data data = new Data();
		data.setEntityName("PUB_PERSON_ROLE_RELA");
		data.setPrimaryKey(new String[]{"ID"});
		data.add("ID", UUIDGenerator.getUUID());
		data.add("ROLE_ID",roleId);
		data.add("PERSON_ID",personId);
		return add(conn, data);
	}
}
