/*
 * Maintains application modules in the PUB_MODULE table: paged listing, creation stamped with
 * CREATE_TIME, update, deletion with cleanup of linked role, parent and resource records,
 * single-row lookups and parent/child trees. Read queries take their SQL from named templates
 * through getSql, filled with positional arguments. Writes go through Data objects bound to
 * PUB_MODULE with ID as the key. Every method works on the connection the caller passes in and
 * leaves it open.
 */
package com.hx.framework.resource.module;

import com.hx.framework.sdk.ResourceHelper;

import hx.code.Code;
import hx.code.CodeList;
import hx.code.UtilCode;
import hx.common.Exception.DBException;
import hx.common.handler.BaseHandler;
import hx.database.databean.Data;
import hx.database.databean.DataBaseFactory;
import hx.database.databean.DataList;
import hx.database.dbinterface.IDataExecute;
import hx.util.UtilDateTime;

import java.sql.Connection;
import java.util.Map;

public class ResourceModuleHandler extends BaseHandler{
	
	/**
	 * 模块查询
	 * @param conn
	 * @param order: 排序的字段
	 * @param page: 当前的页数
	 * @param pageSize: 默认行数
	 * @param ordertype: 排序的类型
	 * @return DataList
	 * @throws DBException
	 */
	public DataList resourceModuleList(Connection conn,String order,int page, int pageSize, String ordertype, String APP_ID) throws DBException {
		IDataExecute ide = DataBaseFactory.getDataBase(conn);
		// The template gets app id, order field and order type in that order; find takes pageSize
		// before page, the reverse of this method's parameters.
		return ide.find(getSql("resourceModuleListFind", new Object[]{APP_ID,order,ordertype}),pageSize,page);
	}
	public DataList resourceModuleListTree(Connection conn,String order,int page, int pageSize, String ordertype, String APP_ID, String pMOUDLE) throws DBException {
		IDataExecute ide = DataBaseFactory.getDataBase(conn);
		// Same paging as resourceModuleList, with the parent module id inserted as the second
		// template argument.
		return ide.find(getSql("resourceModuleListFindTree", new Object[]{APP_ID,pMOUDLE, order,ordertype}),pageSize,page);

	}
	/**
	 * 模块添加
	 * @param conn 
	 * @param data: 要添加的值
	 * @return Data
	 * @throws DBException
	 */
	public Data resourceModuleAdd(Connection conn, Map<String, Object> data) throws DBException {
		// The map's entries become the row's column values; table name and key must be set before
		// create so the insert targets PUB_MODULE.
		Data dataAdd = new Data(conn, data);
		dataAdd.setEntityName("PUB_MODULE");
		dataAdd.setPrimaryKey(new String[]{"ID"});
		
		// Creation time is set here, so callers need not supply it.
		dataAdd.add("CREATE_TIME", UtilDateTime.getNowTime());
		return dataAdd.create();
	}
	
	/**
	 * 模块修改
	 * @param conn 
	 * @param data: 要修改的值
	 * @return String
	 * @throws DBException
	 */
	public String resourceModuleModify(Connection conn, Map<String, Object> data) throws DBException {
		Data dataAdd = new Data(conn, data);
		dataAdd.setEntityName("PUB_MODULE");
		dataAdd.setPrimaryKey(new String[]{"ID"});
		
		// The update targets the row whose ID is in the map; "true" is returned whenever store
		// finishes without throwing.
		dataAdd.store();
		return "true";
	}
	
	/**
	 * 删除模块
	 * @param conn 
	 * @param uuid: 要删除的ID
	 * @return String
	 * @throws Exception 
	 */
	public String resourceModuleDelete(Connection conn, String[] uuid) throws Exception{
	   IDataExecute ide = DataBaseFactory.getDataBase(conn);
	   // Each id becomes a Data holding only its ID key, so one remove call deletes all listed
	   // PUB_MODULE rows.
	   DataList dataList = new DataList();
		for(int i=0; i<uuid.length; i++){
			Data data = new Data(conn,"PUB_MODULE");
			data.setPrimaryKey(new String[]{"ID"});
			data.add("ID", uuid[i]);
			dataList.add(data);
		}
		ide.remove(dataList);
		
		//删除模块时，只要涉及到这个模块的角色要将相应PUB_ROLE_T0_MODULE表中的数据删除
		StringBuffer buffer =new StringBuffer();
		// Builds a quoted, comma-separated list for an IN clause, doubling quotes inside each id:
		// ids a and b'c give 'a','b''c'.
		buffer.append("'");
		
		for(int i=0;i<uuid.length;i++){
			if(i == uuid.length-1){
				buffer.append(String.valueOf(uuid[i]).replace("'", "''")).append("'");
			}else{
				buffer.append(String.valueOf(uuid[i]).replace("'", "''")).append("'").append(",'");
			}
		}
		// Role links are cleared after the module rows are removed, then both module caches are
		// emptied so later reads reload from the database.
		ide.execute(getSql("getclearRoleToModuleSql", new Object[] { buffer.toString() }));
		ResourceHelper.cleanModulesCache();//清除相应的缓存
		ResourceHelper.cleanModulesToRoleCache();
		return "true";
	}
	
	/**
	 * 详细信息
	 * @param conn 
	 * @param id: 要查询的ID
	 * @return Data
	 * @throws DBException
	 */
	public Data resourceModuleDetailed(Connection conn, String id) throws DBException {
		   IDataExecute ide = DataBaseFactory.getDataBase(conn);
		   DataList dataList = ide.find(getSql("getModuleDetailedSql", new Object[]{id}));
		   // Only the first row is used; an empty Data is returned when nothing matches, so
		   // callers never get null.
		   if(dataList!=null && dataList.size()>=1){
			   return dataList.getData(0);
		   }
		   return new Data();
	}
	/**
	 * 生成模块树(带有pid、id、name的CodeList对象,供生成树时使用)
	 * @param conn 
	 * @param APP_ID
	 * @return CodeList
	 * @throws DBException
	 */
	public CodeList getModuleTree(Connection conn, String APP_ID) throws DBException {
		// An empty app id is turned into null before it reaches the SQL template.
		if(APP_ID != null && APP_ID.equals(""))
		{
			
			APP_ID = null;
		
		}
		CodeList moduleTreeList = new CodeList();
		IDataExecute ide = DataBaseFactory.getDataBase(conn);
		
		DataList dataList = ide.find(getSql("getModuleTreeSql", new Object[]{APP_ID}));
		if(dataList!=null && dataList.size()>=1){
			for(int i=0;i<dataList.size();i++){
				Code moduleTreeCode=new Code();
				Data moduleTreeData = dataList.getData(i);
				moduleTreeCode.setValue(moduleTreeData.getString("ID", ""));
				// A row without PMOUDLE gets "0" as its parent value.
				moduleTreeCode.setParentValue(moduleTreeData.getString("PMOUDLE", "0"));
				moduleTreeCode.setName(moduleTreeData.getString("CNAME", ""));
				moduleTreeList.add(moduleTreeCode);
			}
			// When no rows come back, the empty list is returned as well.
			return moduleTreeList;
		}
		return moduleTreeList;
	}
	
	/**
	 * 父模块删除被选中
	 */
	public String clearParent(Connection conn, String[] uuid) throws DBException {
		// Same quoted id list as in resourceModuleDelete, here passed to the parent-clearing
		// statement.
		StringBuffer buffer =new StringBuffer();
		buffer.append("'");
		
		for(int i=0;i<uuid.length;i++){
			if(i == uuid.length-1){
				buffer.append(String.valueOf(uuid[i]).replace("'", "''")).append("'");
			}else{
				buffer.append(String.valueOf(uuid[i]).replace("'", "''")).append("'").append(",'");
			}
		}
		IDataExecute ide = DataBaseFactory.getDataBase(conn);
		ide.execute(getSql("getclearParentSql", new Object[]{buffer.toString()}));
		return "true";
	}
	
	/**
	 * 清除资源表
	 */
	public void clearResource(Connection conn, String[] uuid) throws DBException {
		// Same quoted id list again, fed to the resource-clearing statement.
		StringBuffer buffer =new StringBuffer();
		buffer.append("'");
		
		for(int i=0;i<uuid.length;i++){
			if(i == uuid.length-1){
				buffer.append(String.valueOf(uuid[i]).replace("'", "''")).append("'");
			}else{
				buffer.append(String.valueOf(uuid[i]).replace("'", "''")).append("'").append(",'");
			}
		}
		IDataExecute ide = DataBaseFactory.getDataBase(conn);
		ide.execute(getSql("getclearResourceSql", new Object[]{buffer.toString()}));
	}
	 
    /**
     * 查询所有的模块
     * @param conn
     * @return
     * @throws Exception
     */
    public DataList findDataRoleModulesBySQL(Connection conn) throws Exception {
        IDataExecute ide = DataBaseFactory.getDataBase(conn);
        return ide.find(getSql("findDataRoleModulesBySQL"));
    }
    /**
	 * 查询所有的模块
	 * @param conn
	 * @return
	 * @throws Exception
	 */
    public DataList findDataBySQL(Connection conn) throws Exception {
		IDataExecute ide = DataBaseFactory.getDataBase(conn);
		return ide.find(getSql("findDataBySQL"));
	}
	/**
	 * 生成树
	 * @param conn
	 * @param APP_ID
	 * @return
	 */
	public CodeList generateTree(Connection conn, String APP_ID)
	{
		CodeList codeList = new CodeList();
		// The empty list created above is replaced by the one UtilCode builds from the query.
		codeList = UtilCode.getCodeListBySql(conn, getSql("generateTreeSQL", new Object[] { APP_ID }));
		return codeList;
	}
	
	/**
	 * 根据应用系统+ID查询模块节点
	 * @param appIds
	 * @throws DBException
	 */
	public DataList findByAppIDS(Connection conn,String... appIds) throws DBException {
		String sql="SELECT M.ID AS MOD_ID,M.APP_ID AS MOD_APP_ID,M.CNAME AS MOD_NAME,M.ENNAME AS MOD_ENAME,M.PMOUDLE AS MOD_PMOD," +
				"M.NEED_RIGHT MOD_NEED_RIGHT,M.ADMIN_FLAG AS MOD_ADMIN_FLAG,M.STATUS AS MOD_STATUS,M.CREATE_TIME AS MOD_CREATE_TIME,M.MEMO AS MOD_MEMO" +
				" FROM PUB_MODULE M WHERE M.APP_ID IN(";
		// Each app id is quoted and followed by a comma; the substring drops the last comma, so x
		// and y give 'x','y'. With no ids the buffer is empty and substring(0, -1) throws
		// StringIndexOutOfBoundsException.
		StringBuffer where=new StringBuffer("");
		for(String appId:appIds){
			where.append("'").append(String.valueOf(appId).replace("'", "''")).append("',");
		}
		sql+=where.toString().substring(0, where.toString().length()-1)+")";
		IDataExecute ide = DataBaseFactory.getDataBase(conn);
		return ide.find(sql);
	}
	/**
	 * 模块查询
	 * @param conn 
	 * @throws DBException
	 */
	public Data getPNAME(Connection conn, String pMOUDLE) throws DBException {
		   IDataExecute ide = DataBaseFactory.getDataBase(conn);
		   // Looked up by parent module id, keeping only the first row and returning an empty Data
		   // when nothing matches.
		   DataList dataList = ide.find(getSql("getPNAME", new Object[]{pMOUDLE}));
		   if(dataList!=null && dataList.size()>=1){
			   return dataList.getData(0);
		   }
		   return new Data();
	}

}
