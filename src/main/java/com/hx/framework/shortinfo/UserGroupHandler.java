/*
 * Serves user groups and contact lookups for short messages. It lists groups with member counts
 * and a member summary, lists people or outside contacts by organ, and wraps generic
 * create/find/store/remove calls. The organ-based listings first turn the ORGAN_ID_ request value
 * into a comma-separated list of single-quoted IDs, using normalizeOrgIds and the inline quoting
 * code, before passing it to a named SQL template. Other text values are passed through
 * escapeQuote. Every method that uses the shared ide field rebinds it to the connection it was
 * given.
 */
package com.hx.framework.shortinfo;

import com.hx.framework.organ.vo.Organ;
import com.hx.framework.person.vo.Person;
import com.hx.framework.sdk.OrganHelper;
import com.hx.framework.sdk.PersonHelper;

import hx.code.CodeList;
import hx.code.UtilCode;
import hx.common.Exception.DBException;
import hx.common.handler.BaseHandler;
import hx.database.databean.Data;
import hx.database.databean.DataBaseFactory;
import hx.database.databean.DataList;
import hx.database.dbinterface.IDataExecute;

import java.sql.Connection;
import java.util.List;

public class UserGroupHandler extends BaseHandler  {
	
	private IDataExecute ide ;
	
	/**
	 * 查询公共组或个人组信息
	 */
	public DataList findUserGroupByData (Connection conn,String userId,String group_type,int pagesize,int page) throws DBException{
		ide = DataBaseFactory.getDataBase(conn);
		DataList list = new DataList();
		if("2".equals(group_type)){
			list = ide.find(getSql("findUserGroupPerview",new Object[]{group_type,userId}),pagesize, page);
		}else if("1".equals(group_type)){
			list = ide.find(getSql("findUserGroupByUserId",new Object[]{userId,group_type}),pagesize, page);
		}
		for (int i=0;i<list.size();i++){
			Data data = list.getData(i);
			String groupId = data.getString("ID");
			// getData(0) expects each count query to return at least one row.
			Data pData = ide.find(getSql("countGroupPerson",new Object[]{groupId})).getData(0);
			String perNum = pData.getString("PERSONNUM");
			Data tData = ide.find(getSql("countGroupMobile",new Object[]{groupId})).getData(0);
			String telNum = tData.getString("MOBILENUM");
			// For example, group "Team" with PERSONNUM 3 and MOBILENUM 2 becomes "Team(3/2)" with
			// TITLE "总共3人,2个电话号码".
			String groupName = (data.getString("GROUPNAME"))+"("+perNum+"/"+telNum+")";
			data.add("GROUPNAME",groupName);
			String title = "总共"+perNum+"人,"+telNum+"个电话号码";
			data.add("TITLE",title);
			DataList userlist = findPerson(conn,data.getString("ID"));
			StringBuffer str = new StringBuffer("");
			// Builds PERSONS as CNAME[ORG_NAME](MOBILE) entries joined by commas, such as
			// "A[X](m1),B(m2)". The bracket part is left out when ORG_NAME is null or empty, and
			// no comma follows the last entry.
			for(int j=0;j<userlist.size();j++){
				Data user = userlist.getData(j);
				String orgName = user.getString("ORG_NAME");
				String orgaName = "";
				if(orgName!=null&&!"".equals(orgName)){
					orgaName = "["+orgName+"]";
				}
				if(j==userlist.size()-1){
					str.append(user.getString("CNAME")).append(orgaName).append("(").append(user.getString("MOBILE")).append(")");
				}else{
					str.append(user.getString("CNAME")).append(orgaName).append("(").append(user.getString("MOBILE")).append(")").append(",");
				}
			}
			data.add("PERSONS", str.toString());
		}
		return list;
	}
	
	/**
	 * 产生树
	 */
	public CodeList generateTree(Connection conn){
		CodeList codeList = new CodeList();
		codeList = UtilCode.getCodeListBySql(conn, getSql("generateTreeSQL"));
		return codeList;
	}
	
	/**
	 * 查找组内人员
	 */
	public DataList findPerson(Connection conn,String groupID) throws DBException{
		ide = DataBaseFactory.getDataBase(conn);
		return ide.find(getSql("findPerson",new Object[]{groupID}));
	}
	
	/**
	 * 查找组
	 */
	public DataList findGroup(Connection conn,String groupID) throws DBException{
		ide = DataBaseFactory.getDataBase(conn);
		return ide.find(getSql("findGroup",new Object[]{escapeQuote(groupID)}));
	}
	
	/**
	 * 按条件删除实体数据
	 */
	public int removeReal(Connection conn,String entityName,String where) throws DBException{
		// The where text goes to remove exactly as given.
		ide = DataBaseFactory.getDataBase(conn);
		return ide.remove(entityName, where);
	}
	
	/**
	 * 根据主键查询传入Data对象。
	 */
	public Data findDataByKey(Connection conn,Data data) throws Exception{
		ide = DataBaseFactory.getDataBase(conn);
		return ide.findByPrimaryKey(data);
	}
	
	 /**
	   * 实体插入方法
	   * @param conn    数据库连接
	   * @param data    传入实体
	   * @return Data   返回实体
	   */
	public Data createData(Connection conn,Data data) throws  DBException{
		ide = DataBaseFactory.getDataBase(conn);
		return  ide.create(data);
	}
	
	/***
	   * 实体查询方法
	   * @param conn    数据库连接
	   * @param data    传入实体
	   * @return DataList   返回List
	   */
	public DataList findByData(Connection conn,Data data) throws Exception{
		ide = DataBaseFactory.getDataBase(conn);
		return ide.find(data);
	}
	
	/**
	   * 批量插入方法
	   * @param conn    数据库连接
	   * @param datalist    传入实体列表
	   * @return int   返回插入条数
	   */
	public int createBatch(Connection conn,DataList datalist) throws DBException{
		ide = DataBaseFactory.getDataBase(conn);
		return ide.batchCreate(datalist);
	}

	public Data storeData(Connection conn,Data data) throws  DBException{
		ide = DataBaseFactory.getDataBase(conn);
		return  ide.store(data);
	}
	
	public int deleteDataList(Connection conn,DataList datalist) throws DBException{
		ide = DataBaseFactory.getDataBase(conn);
		return ide.remove(datalist);
	}
	
	public int delBatch(Connection conn,String entityName,String key,String ...inValue) throws DBException{
		ide = DataBaseFactory.getDataBase(conn);
		return ide.remove(entityName,key,inValue);
	}
	
	/**
	 * 获得机构数据列表（排除指定的几个机构）
	 * @return DataList
	 * @throws Exception
	 */
	public DataList getAllOrg() throws Exception{
		// Skips four fixed organ IDs and maps every other organ to a Data holding only ID and
		// CNAME.
		DataList orglist = new DataList();
		List<Organ> list = OrganHelper.getOrgansAll();
		for(Organ org:list){
			String org_id = org.getId();
			if("1a1ebb41-074c-41cd-8599-bc7126cd23ac".equals(org_id)||
					"74f0e284-45b4-4395-9725-138f2128cc8a".equals(org_id)||
					"JSH".equals(org_id) || "BSC".equals(org_id)){
				continue;
			}
			Data data = new Data();
			data.add("ID", org.getId());
			data.add("CNAME", org.getcName());
			orglist.add(data);
		}
		return orglist;
	}

	/**
	 * 根据部门查询人员列表
	 */
	public DataList findPersonOfOrg(Connection conn,Data sdata,int pageSize,int page,String compositor,String ordertype) throws Exception{
		ide = DataBaseFactory.getDataBase(conn);
		/*
		 * 把一个字符串的做成多个带单引号字符串的形式(例如:'1','2','3','4')
		 */
		String orgId = normalizeOrgIds(sdata.getString("ORGAN_ID_"));
		if(orgId!=null&&!"".equals(orgId)){
			if(!orgId.contains(",")){
				if(!orgId.contains("'")){
					orgId = "'"+orgId+"'";
				}
			}else{
				if(!orgId.contains("'")){
					StringBuffer s = new StringBuffer();
					String[] os = orgId.split(",");
					if(os!=null&&os.length>0){
						for(int i=0;i<os.length;i++){
							String cu = "'"+os[i]+"'";
							if(i==(os.length-1)){
								s.append(cu);
							}else{
								s.append(cu).append(",");
							}
						}
						orgId = s.toString();
					}
				}
			}
		}
		return ide.find(getSql("findPersonList",new Object[]{orgId,sdata.getString("PERSON_NAME_"),compositor,ordertype}),pageSize, page);
	}
	/**
	 * 根据部门查询人员列表
	 */
	public DataList findPersonOfOrg1(Connection conn,String personId,Data sdata,int pageSize,int page,String compositor,String ordertype) throws Exception{	
		ide = DataBaseFactory.getDataBase(conn);   
		/*把一个字符串的做成多个带单引号字符串的形式(例如:'1','2','3','4')*/
		String orgId = normalizeOrgIds(sdata.getString("ORGAN_ID_"));
		if(orgId!=null&&!"".equals(orgId)&&!"0".equals(orgId)){
			if(!orgId.contains(",")){
				if(!orgId.contains("'")){
					orgId = "'"+orgId+"'";
				}
			}else{
				if(!orgId.contains("'")){
					StringBuffer s = new StringBuffer();
					String[] os = orgId.split(",");
					if(os!=null&&os.length>0){
						for(int i=0;i<os.length;i++){
							String cu = "'"+os[i]+"'";
							if(i==(os.length-1)){
								s.append(cu);
							}else{
								s.append(cu).append(",");
							}
						}
						orgId = s.toString();
					}
				}
			}
		}
		// An empty ID, a multi-ID list or "0" is replaced by null and sent to findPersonListAll1.
		// That query takes ten parameters, repeating the organ, name and person values.
		if(orgId==null||"".equals(orgId)||orgId.contains(",")||"0".equals(orgId)){
			orgId=null;
			return ide.find(getSql("findPersonListAll1",new Object[]{orgId,sdata.getString("PERSON_NAME_"),personId,sdata.getString("PERSON_NAME_"),personId,orgId,sdata.getString("PERSON_NAME_"),personId,sdata.getString("PERSON_NAME_"),personId}),pageSize,page);
		}else{
		 // For a single ID, the raw ORGAN_ID_ is escaped and looked up through findOrgIdAll, and
		 // the returned IDs build the IN list. This relies on at least one returned row, because
		 // substring cuts the last character of tempOrgId.
		 DataList dl = ide.find(getSql("findOrgIdAll",new Object[]{escapeQuote(sdata.getString("ORGAN_ID_"))}));
			String tempOrgId = "";
			for(int i=0;i<dl.size();i++){		
				String Id = dl.getData(i).getString("ID");
				tempOrgId += "'"+escapeQuote(Id)+"'"+",";
			}
			// Drops the trailing comma: IDs A and B give "'A','B',", which becomes "'A','B'".
			String orgIdAll = tempOrgId.substring(0, tempOrgId.length()-1);
		return ide.find(getSql("findPersonList1",new Object[]{orgIdAll,sdata.getString("PERSON_NAME_"),personId,orgIdAll,sdata.getString("PERSON_NAME_"),personId,compositor,ordertype}),pageSize, page);
		}
	}


	/**
	 * 根据组织标识获得人员列表
	 * @param organId 组织标识，为"0"时获取全部人员
	 * @return DataList
	 * @throws Exception
	 */
	public DataList getPersonsOfOrgan(String organId) throws Exception{
		DataList personlist = new DataList();
		List<Person> list = null;
		// "0" loads every person. Any other value, null included, is passed to getPersonsOfOrgan.
		if(organId!=null&&"0".equals(organId)){
			list = PersonHelper.getPersonsAll();
		}else{
			list = PersonHelper.getPersonsOfOrgan(organId);
		}
		for(Person ps:list){
			Data data = new Data();
			data.add("ID", ps.getPersonId());
			data.add("CNAME", ps.getcName());
			data.add("MOBILE",ps.getMobile());
			// Uses only the person's first organ relation, so get(0) needs at least one relation
			// per person. People whose first organ is one of the two fixed IDs are skipped after
			// their Data is built.
			String org_id = PersonHelper.getOrganRelaOfPerson(ps.getPersonId()).get(0).getOrgId();
			if("1a1ebb41-074c-41cd-8599-bc7126cd23ac".equals(org_id)||
					"74f0e284-45b4-4395-9725-138f2128cc8a".equals(org_id)){
				continue;
			}
			personlist.add(data);
		}
		return personlist;
	}
	
	/**
	 * 通过岗位获取人员
	 */
	public DataList getPersonOfPosition(Connection conn,String positionId) throws DBException{
		ide = DataBaseFactory.getDataBase(conn);
		return ide.find(getSql("findPersonOfPosition",new Object[]{escapeQuote(positionId)}));
	}
	
	
	public DataList getPersonofLinkMan(Connection conn,String entity,String orderby) throws DBException{
		ide = DataBaseFactory.getDataBase(conn);
		return ide.findAll(entity, orderby);
	}
	
	/**
	 * 通过组织ID查询组织的名称
	 * @param id 部门ID
	 * @return String 组织名称
	 */
	public String getOrgNameById(String id){
		// Looks up the organ name in the "linkmanTree" code list instead of querying the database.
		return UtilCode.getCodeName("linkmanTree", id);
	}
	/**
	 * 根据部门查询外部联系人
	 */
	public DataList findPersonOfOrgOuter(Connection conn,Data sdata,int pageSize,int page,String compositor,String ordertype) throws Exception{
		IDataExecute ide = DataBaseFactory.getDataBase(conn);
		DataList dataList = new DataList();
		/*把一个字符串的做成多个带单引号字符串的形式(例如:'1','2','3','4')*/
		String orgId = normalizeOrgIds(sdata.getString("ORGAN_ID_"));
		if(orgId!=null&&!"".equals(orgId)){
			if(!orgId.contains(",")){
				if(!orgId.contains("'")){
					orgId = "'"+orgId+"'";
				}
			}else{
				if(!orgId.contains("'")){
					StringBuffer s = new StringBuffer();
					String[] os = orgId.split(",");
					if(os!=null&&os.length>0){
						for(int i=0;i<os.length;i++){
							String cu = "'"+os[i]+"'";
							if(i==(os.length-1)){
								s.append(cu);
							}else{
								s.append(cu).append(",");
							}
						}
						orgId = s.toString();
					}
				}
			}
		}
		// After quoting, the raw value "otherLinkman" becomes "'otherLinkman'", which is turned
		// into a null organ filter for findLinkManSQL.
		if("'otherLinkman'".equals(orgId)){
			orgId =null;
		}
		String sql;
		sql = getSql("findLinkManSQL",new Object[]{orgId,sdata.getString("PERSON_NAME_"),compositor,ordertype});
		dataList = ide.find(sql,pageSize,page);
		return dataList;
	}
	public DataList findPersonOfOrgAll(Connection conn,Data sdata,int pageSize,int page) throws Exception{
		IDataExecute ide = DataBaseFactory.getDataBase(conn);
		DataList dataList = new DataList();
		String CNAME = sdata.getString("PERSON_NAME_");
		String sql;
		// An empty name becomes null; a null name already stays null.
		if("".equals(CNAME)){
			CNAME = null;
		}
		sql = getSql("findLinkManAllSQL",new Object[]{CNAME});
		dataList = ide.find(sql,pageSize,page);
		return dataList;
	}
	/**
	 * 根据部门查询外部联系人
	 */
	public DataList findPersonOfOrgOuter1(Connection conn,String personId,Data sdata,int pageSize,int page,String compositor,String ordertype) throws Exception{
		ide = DataBaseFactory.getDataBase(conn);
		/*把一个字符串的做成多个带单引号字符串的形式(例如:'1','2','3','4')*/
		String orgId = normalizeOrgIds(sdata.getString("ORGAN_ID_"));
		if(orgId!=null&&!"".equals(orgId)){
			if(!orgId.contains(",")){
				if(!orgId.contains("'")){
					orgId = "'"+orgId+"'";
				}
			}else{
				if(!orgId.contains("'")){
					StringBuffer s = new StringBuffer();
					String[] os = orgId.split(",");
					if(os!=null&&os.length>0){
						for(int i=0;i<os.length;i++){
							String cu = "'"+os[i]+"'";
							if(i==(os.length-1)){
								s.append(cu);
							}else{
								s.append(cu).append(",");
							}
						}
						orgId = s.toString();
					}
				}
			}
		}
		// The same "otherLinkman" check as in findPersonOfOrgOuter; the organ, name and person
		// values are each passed twice to findLinkManSQL1.
		if("'otherLinkman'".equals(orgId)){
			orgId = null;
		}
		return ide.find(getSql("findLinkManSQL1",new Object[]{orgId,sdata.getString("PERSON_NAME_"),personId,orgId,sdata.getString("PERSON_NAME_"),personId,compositor,ordertype}),pageSize,page);
	}
	/**
	 * 根据组类型查询组
	 */
	public DataList findGroups(Connection conn,String groupType) throws Exception{
		ide = DataBaseFactory.getDataBase(conn);
		return ide.find(getSql("findUserGroup",new Object[]{escapeQuote(groupType)}));
	}
	/**
	 * 根据人员Id查询所属的组
	 */
	public DataList findGroupsOfPerson(Connection conn,String personId) throws Exception{
		ide = DataBaseFactory.getDataBase(conn);
		// A null or empty personId is passed as null; any other value is escaped first.
		return ide.find(getSql("findGroupsOfPersonSQL",new Object[]{(personId!=null&&!"".equals(personId))?escapeQuote(personId):null}));
	}
	/**
	 * 加载联系人树
	 */
	public CodeList findLinkmansTree(Connection conn) throws Exception{
		return UtilCode.getCodeListBySql(conn, getSql("findLinkmansTreeSQL"));
	}
	public int delete(Connection conn,Data data) throws Exception{
		ide = DataBaseFactory.getDataBase(conn);
		return ide.remove(data);
	}
	public DataList findLinkmansOfPerson(Connection conn,String personId) throws Exception{
		ide = DataBaseFactory.getDataBase(conn);
		// The same escaped personId, or null, fills both template parameters.
		return ide.find(getSql("findLinkmansOfPersonSQL",new Object[]{(personId!=null&&!"".equals(personId))?escapeQuote(personId):null,(personId!=null&&!"".equals(personId))?escapeQuote(personId):null}));
	}
	public DataList findExcelDataList(Connection conn,String groupId) throws Exception{
		ide = DataBaseFactory.getDataBase(conn);
		return ide.find(getSql("findExcelDataListSQL", new Object[]{escapeQuote(groupId)}));
	}

	/**
	 * Doubles each single quote, so O'Neil becomes O''Neil and the value stays inside one quoted
	 * SQL literal.
	 */
	private String escapeQuote(String value){
		return value==null?null:value.replace("'", "''");
	}

	/**
	 * Input with no single quote, or null, is returned unchanged for the caller to quote.
	 * Otherwise each comma-separated item is trimmed, and one pair of surrounding quotes is
	 * stripped with doubled quotes collapsed. The item is then re-escaped and wrapped in quotes.
	 * For example, "'a', b" becomes "'a','b'", and "'O''B'" becomes "O'B" and then "'O''B'" again.
	 */
	private String normalizeOrgIds(String ids){
		if(ids==null||!ids.contains("'")){
			return ids;
		}
		String[] os = ids.split(",");
		StringBuffer s = new StringBuffer();
		for(int i=0;i<os.length;i++){
			String cu = os[i].trim();
			if(cu.length()>1&&cu.startsWith("'")&&cu.endsWith("'")){
				cu = cu.substring(1, cu.length()-1).replace("''", "'");
			}
			if(i>0){
				s.append(",");
			}
			s.append("'").append(escapeQuote(cu)).append("'");
		}
		return s.toString();
	}
}
