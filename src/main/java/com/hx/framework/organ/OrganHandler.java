/*
 * Data access for organizations stored in the PUB_ORGAN table. Each method wraps the caller's
 * connection in an IDataExecute from DataBaseFactory and runs either a named statement from getSql
 * or a Data entity operation. The caller owns the connection and its transaction. The hierarchy is
 * kept in ORG_LEVEL_CODE, the ids from the root down to the node joined by commas. add and
 * changeOrg write that code, and generateTreeForLevelList selects descendants by matching its
 * prefix.
 */
package com.hx.framework.organ;

import com.hx.framework.organ.vo.Organ;
import com.hx.framework.sdk.OrganHelper;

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

public class OrganHandler extends BaseHandler {

	/**
	 * 设置DataBase扩展类的实例
	 */
	private IDataExecute ide; 

	public Data add(Connection conn,Data data) throws Exception {

		
		data.setConnection(conn);
		data.setEntityName("PUB_ORGAN");
		data.setPrimaryKey(new String[]{"ID"});
		
		String parentId = data.getString("PARENT_ID");
		String Id = data.getString("ID");
		
		// A PARENT_ID of "0" marks a root, whose level code is its own id. Otherwise the parent's
		// code gets ", id" appended: parent code "A" and id "B" give "A,B".
		if ("0".equals(parentId)) {
			data.put("ORG_LEVEL_CODE", Id);
		}else{
			DataList dataList = new DataList();
			IDataExecute ide = DataBaseFactory.getDataBase(conn);
			dataList = ide.find(getSql("getOrgLevelCode",new Object[]{parentId}));
			// The parent row must exist, because getData(0) is read without a size check.
			String parentLevelCode = dataList.getData(0).getString("ORG_LEVEL_CODE");
			data.put("ORG_LEVEL_CODE", parentLevelCode + "," + Id);
		}		
		data.create();
		return data;
	}

	
    public Data delete(Connection conn, Data data) throws Exception{
   	
    	ide = DataBaseFactory.getDataBase(conn);
    	return ide.store(data);
    }
    
    public int removeBatch(Connection conn, DataList dataList) throws Exception{
   	
    	ide = DataBaseFactory.getDataBase(conn);
    	return ide.remove(dataList);
    }
	
	public boolean modify(Connection conn, Data data)throws Exception{
		
		ide = DataBaseFactory.getDataBase(conn);
    	ide.store(data);
       	return true;
	}
	
	/**
	 * 部门改变之后更改该部门所有子部门的层次码
	 * @param conn
	 * @param data
	 * @return
	 * @throws Exception
	 */
	public boolean changeOrg(Connection conn, Data data)throws Exception{
		
		IDataExecute ide = DataBaseFactory.getDataBase(conn);
		
		data.setConnection(conn);
		
		String Id = data.getString("ID");
		// The stored record is read first, so path holds the old level code before data.store()
		// overwrites the row.
		Data d = findDataByKey(conn, data);
		String path = d.getString("ORG_LEVEL_CODE");
		String newPath = Id;
		
		
		// The new path is the new parent's code followed by the id, or the bare id when no parent
		// row is found. Moving B from "A,B" under C, whose code is "C", gives "C,B".
		DataList dataList1 = ide.find(getSql("getParentOrgLevelCode",new Object[]{data.getString("PARENT_ID")}));
		if(dataList1 != null && dataList1.size() >= 1){
			newPath = dataList1.getData(0).getString("ORG_LEVEL_CODE") + "," + Id;
		}
		data.store();
		// Per the method's description, this updates the level codes of the department's
		// sub-departments. The statement receives the old path, the new path and the old path
		// again.
		ide.execute(getSql("updateOrgLevelCode",new Object[]{path,newPath,path}));

       	return true;
	}
	
	/**
	 * 按人员id更新其机构归属标志
	 * @param conn
	 * @param id
	 * @param isBelong
	 * @throws Exception
	 */
	public void modifyPersonBelongInOrg(Connection conn, String id,String isBelong)throws Exception{
		
		ide = DataBaseFactory.getDataBase(conn);

    	ide.execute(getSql("modifyPersonOrgById",new Object[]{isBelong,id}));
	}
	
	/**
	 * 批量插入，或修改(如果存在，则修改，不存在，则插入，此处必须设置主键)
	 * @param conn
	 * @param dataList
	 * @return int 插入或修改成功的记录条数
	 * @throws Exception
	 */
	public int deleteBatch(Connection conn,DataList dataList) throws Exception {
		
		ide = DataBaseFactory.getDataBase(conn);
		
		return ide.batchStore(dataList);
	}

	
	public DataList findData(Connection conn,Data data) throws Exception{
		
		ide = DataBaseFactory.getDataBase(conn);
		
		return ide.find(data);
	}
	
	
	public Data findDataByKey(Connection conn,Data data) throws Exception{
		
		ide = DataBaseFactory.getDataBase(conn);
		
		return ide.findByPrimaryKey(data);
	}
	
	public DataList findDataBySQL(Connection conn) throws Exception{
		
		ide = DataBaseFactory.getDataBase(conn);
		
        return ide.find(getSql("findDataBySQL"));
	}

	/**
	 * 查找有效机构
	 * @param conn
	 * @return
	 * @throws Exception
	 */
	public DataList findValidOrgBySQL(Connection conn) throws Exception{
		
		ide = DataBaseFactory.getDataBase(conn);
		
        return ide.find(getSql("findDataBySQL_valid"));
	}
	
	public DataList findDataPage(Connection conn,String order,Data data,int pageSize,int page,String ordertype) throws Exception{
		
		ide = DataBaseFactory.getDataBase(conn);
		
		// The parent id, name filter, order column and order direction are all passed to the named
		// statement; pageSize and page are handed on to the paged find.
		return ide.find(getSql("findChildrenOfOrgan",new Object[]{data.getString("PARENT_ID"),data.getString("CNAME"),order,ordertype}),pageSize,page);
	}
	
	/**
	 * 查找该机构的所有子机构的个数
	 * @param conn
	 * @param parentId
	 * @return
	 * @throws Exception
	 */
	public int statChildren(Connection conn,String parentId) throws Exception{
		
		int num = 0;
		
		ide = DataBaseFactory.getDataBase(conn);
		// The column and table names are passed to the statement as arguments along with the
		// parent id. The result is 0 when no row comes back.
		DataList dataList  = ide.find(getSql("statChildrenSQL",new Object[]{"ID","PUB_ORGAN","PARENT_ID",parentId}));
		
		if(dataList!=null && dataList.size()>0){
			num = dataList.getData(0).getInt("COUNT_NUM");
		}
		return num;
	}
	
	public CodeList generateTree(Connection conn) 
	{
		CodeList codeList = new CodeList();
		codeList = UtilCode.getCodeListBySql(conn, getSql("generateTreeSQL"));
		return codeList;
	}
	
	public String findOrgById(Connection conn,String orgId) throws Exception{
    	ide =  DataBaseFactory.getDataBase(conn);
    	DataList dataList = ide.find(getSql("findOrgByIdSQL",new Object[]{orgId}));
    	Data data = new Data();

    	if(dataList != null && dataList.size() > 0){
    		data = dataList.getData(0);
    	}
    	// The result is an empty string, never null, when no organization matches or its CNAME is
    	// null.
    	return data.getString("CNAME") != null ? data.getString("CNAME") : "";
    }
	
	public DataList findOrgByPersonId(Connection conn,String personId,int pageSize,int page) throws Exception{
		ide = DataBaseFactory.getDataBase(conn);
		return ide.find(getSql("findOrgByPersonId",new Object[]{personId}), pageSize, page);
	}
	
	public String findOrgOfAdmin(Connection conn,String personId) throws Exception{
		StringBuffer org = new StringBuffer();
		ide = DataBaseFactory.getDataBase(conn);
		DataList dataList = ide.find(getSql("findOrgOfAdminSQL",new Object[]{personId}));
		
		// The VALUE column is joined with commas and no trailing comma, so rows "1" and "2" give
		// "1,2". A null or empty result gives "".
		if(dataList != null){
			for(int i=0;i<dataList.size();i++){
				Data data = dataList.getData(i);
				if(i == dataList.size()-1){
					org.append(data.getString("VALUE"));
				}else{
					org.append(data.getString("VALUE")).append(",");
				}
			}
		}
		return org.toString();
	}

	public DataList findDataOrganPersonAllBySQL(Connection conn) throws Exception
	{
		
		ide = DataBaseFactory.getDataBase(conn);
		
        return ide.find(getSql("findDataOrganPersonAllBySQL"));
	}

	/**
	 * 批量插入
	 * @param conn
	 * @param dataList
	 * @return
	 * @throws Exception
	 */
	public int modifyBatch(Connection conn,DataList dataList) throws Exception{
		
		ide = DataBaseFactory.getDataBase(conn);
		
		return ide.batchStore(dataList);
	}
	
	/**
	 * 根据机构代码查询相关机构对象
	 * @param OrgCode
	 * @return
	 */
	public DataList findByOrgCode(Connection conn,String OrgCode) throws DBException {
		IDataExecute ide = DataBaseFactory.getDataBase(conn);
		return ide.find(getSql("findByOrgCode", new Object[]{OrgCode}));
	}
	

	/**
	 * 判断选中的部门是否可以删除
	 * @param uuid
	 * @param conn
	 * @return success -- 可以删除  all -- 存在子部门及人员  person -- 存在人员  organ -- 存在子部门
	 * @throws DBException 
	 */
	public String getChildOrgData(Connection conn,String[] uuid) throws DBException{
		IDataExecute ide = DataBaseFactory.getDataBase(conn);
		DataList dl = new DataList();
		DataList dlp = new DataList();
		DataList dataList = new DataList();
		DataList pdataList = new DataList();
		
		StringBuffer sb=new StringBuffer(); //以逗号分隔的选中部门id列表
		// Each id is single-quoted with inner quotes doubled, so ["a","b'c"] becomes 'a','b''c'.
		// This string is inserted into both statements.
		for(int i=0;i<uuid.length;i++){
			String escaped = uuid[i].replace("'", "''");
			if(i==uuid.length-1){
				sb.append("'").append(escaped).append("'");
			}else{				
				sb.append("'").append(escaped).append("',");
			}
		}
		dataList = ide.find(getSql("getChildOrgData",new Object[]{sb.toString()}));
		//获取该部门下存在的人员信息
		pdataList = ide.find(getSql("getPersonOrgData",new Object[]{sb.toString()}));
		// Rows with STATUS "3" are skipped, so only the remaining sub-organization and person rows
		// count as blockers.
		if(dataList.size()>0){
			for(int i=0;i<dataList.size();i++){
				String status = dataList.getData(i).getString("STATUS");
				if("3".equals(status)){
				}else{
					dl.add(dataList.getData(i));
				}
			}
		}
		if(pdataList.size()>0){
			for(int i=0;i<pdataList.size();i++){
				String status = pdataList.getData(i).getString("STATUS");
				if("3".equals(status)){
				}else{
					dlp.add(pdataList.getData(i));
				}
			}
		}
		// Precedence is: both kinds of blockers give "all", then persons alone give "person", then
		// sub-organizations alone give "organ". Only when neither is present is the answer
		// "success".
		if(dl.size()>0&&dlp.size()>0){
			return "all";
		}else if(dlp.size()>0){
			return "person";
		}else if(dl.size()>0){
			return "organ";
		}
		return "success";
	}
	
	
	public DataList findManagedOrgan(Connection conn,String personId) throws Exception{
		
		ide = DataBaseFactory.getDataBase(conn);
		return ide.find(getSql("findManagedOrganBySQL",new Object[]{personId}));
	}
	
	
	/**
	 * 通过当前人所具有的组织管理员权限，获取到自己及自己组织具有管理权限的机构树
	 * @param conn
	 * @param personId
	 * @return
	 * @throws Exception
	 */
	public DataList generateTreeForLevel(Connection conn,String personId) throws Exception
	{
		ide = DataBaseFactory.getDataBase(conn);
		return ide.find(getSql("generateTreeForLevelBySQL",new Object[]{personId}));
	}
	/**
	 * 获取层次码以parentId开头的所有下级机构（不含parentId本身）
	 * @param conn
	 * @param parentId
	 * @return
	 * @throws Exception
	 */
	public DataList generateTreeForLevelList(Connection conn,String parentId) throws Exception
	{
		DataList dataList = new DataList();
		List<Organ> organs = OrganHelper.getOrgansAll();
		if(organs != null && organs.size() > 0){
		for(Organ organ : organs){
			// Matching is a plain string prefix test on the level code. For parentId "A", "A,B" is
			// included and "A" itself is excluded. A null parentId yields an empty list.
			if(null != parentId && null != organ.getOrgLevelCode() && !"".equals(organ.getOrgLevelCode()) && organ.getOrgLevelCode().startsWith(parentId) && !(organ.getOrgLevelCode().equals(parentId))){
				Data data = new Data();
				data.add("NAME", organ.getCName());
				data.add("VALUE", organ.getId());
				data.add("PARENTVALUE", organ.getParentId());
				data.add("ORG_LEVEL_CODE", organ.getOrgLevelCode());
				dataList.add(data);
			}
		}
		// The list is built from OrganHelper's cached organ list rather than a query, and it is
		// empty when that list is null or empty.
		return dataList;
		}
		return dataList;
	}
}
