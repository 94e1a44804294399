package com.hx.framework.resource.resources;

import hx.common.Exception.DBException;
import hx.common.handler.BaseHandler;
import hx.database.databean.Data;
import hx.database.databean.DataBaseFactory;
import hx.database.databean.DataList;
import hx.database.dbinterface.IDataExecute;
import hx.util.UtilDateTime;

import java.sql.Connection;
import java.util.Map;

public class ResourcesHandler extends BaseHandler{

	/**
	 * 根据相应的模块查询(列出相应的模块下的资源)
	 * @param conn
	 * @param order: 排序的字段
	 * @param page: 当前的页数
	 * @param pageSize: 默认行数
	 * @param ordertype: 排序的类型
	 * @param MODULE_ID: 相应模块下的ID
	 * @return
	 * @throws DBException
	 */
	public DataList resourcesList(Connection conn,String order,int page, int pageSize, String ordertype, String MODULE_ID) throws DBException {
		IDataExecute ide = DataBaseFactory.getDataBase(conn);
		// The find call takes pageSize before page, the reverse of this method's parameter order.
		return ide.find(getSql("resourcesListFind", new Object[]{MODULE_ID,order,ordertype}),pageSize,page);
	}
	
	/**
	 * 资源的添加
	 * @param conn 
	 * @param data: 要添加的值
	 * @return Data
	 * @throws DBException
	 */
	public Data resourcesAdd(Connection conn, Map<String, Object> data) throws DBException {
		Data dataAdd = new Data(conn, data);//封装成Data的对象形式
		dataAdd.setEntityName("PUB_RESOURCE");//设置表名
		dataAdd.setPrimaryKey(new String[]{"ID"});//设置主键
		
		// CREATE_TIME is stamped only on insert. resourcesModify stores the map as given.
		dataAdd.add("CREATE_TIME", UtilDateTime.getNowTime());//添加CREATE_TIME值
		return dataAdd.create();
	}
	
	/**
	 * 资源修改(不判重)
	 * @param conn
	 * @param data: 要修改的值
	 * @return String
	 * @throws DBException
	 */
	public String resourcesModify(Connection conn, Map<String, Object> data) throws DBException {
		Data dataAdd = new Data(conn, data);//封装成Data的对象形式
		dataAdd.setEntityName("PUB_RESOURCE");//设置表名
		dataAdd.setPrimaryKey(new String[]{"ID"});//设置主键
		dataAdd.store();
		return "true";
	}
	
	/**
	 * 删除资源
	 * @param conn 
	 * @param uuid: 要删除的ID
	 * @return String
	 * @throws DBException 
	 */
	public String resourcesDelete(Connection conn, String[] uuid)throws DBException{
	   IDataExecute ide = DataBaseFactory.getDataBase(conn);
	   DataList dataList = new DataList();
		// Each id becomes a PUB_RESOURCE Data keyed on ID. All of them are removed in one call.
		for(int i=0; i<uuid.length; i++){
			Data data = new Data(conn,"PUB_RESOURCE");
			data.setPrimaryKey(new String[]{"ID"});
			data.add("ID", uuid[i]);
			dataList.add(data);
		}
		ide.remove(dataList);
		return "true";
	}
	
	/**
	 * 详细信息
	 * @param conn 
	 * @param id: 要查询的ID
	 * @return Data
	 * @throws DBException
	 */
	public Data resourcesDetailed(Connection conn, String id) throws DBException {
		IDataExecute ide = DataBaseFactory.getDataBase(conn);
		Data dataAdd = new Data(conn);//封装成Data的对象形式
		dataAdd.setEntityName("PUB_RESOURCE");//设置表名
		dataAdd.setPrimaryKey(new String[]{"ID"});//设置主键
		// The lookup uses the primary key ID only.
		dataAdd.add("ID", id);
		return ide.findByPrimaryKey(dataAdd);
	}
	/**
	 * 查询所有的资源
	 * @param conn
	 * @return
	 * @throws Exception
	 */
	public DataList findDataBySQL(Connection conn) throws Exception {
		IDataExecute ide = DataBaseFactory.getDataBase(conn);
		return ide.find(getSql("findDataBySQL"));
	}
	/**
	 * 查询角色资源
	 * @param conn
	 * @return
	 * @throws Exception
	 */
	public DataList findDataRoleResourcesBySQL(Connection conn) throws Exception {
		IDataExecute ide = DataBaseFactory.getDataBase(conn);
		return ide.find(getSql("findDataRoleResourcesBySQL"));
	}
	 /**
    根据应用系统+ID查询模块资源
    * @param appIds
    * @throws DBException
    */
   public DataList findByAppIDS(Connection conn,String... appIds) throws DBException {
       String sql="SELECT R.ID AS RES_ID,R.MODULE_ID AS RES_MODULE_ID,R.CNAME AS RES_NAME,R.RES_URL,R.CTR_URL AS RES_CTR_URL " +
               ",R.IS_NAVIGATE AS RES_IS_NAVIGATE,R.STATUS AS RES_STATUS,R.CREATE_TIME AS RES_CREATE_TIME,R.MEMO AS RES_MEMO,R.IS_VERIFY_AUTH " +
               "AS RES_IS_VERIFY_AUTH FROM PUB_RESOURCE R,PUB_APP A,PUB_MODULE M WHERE A.ID=M.APP_ID AND M.ID=R.MODULE_ID AND A.ID IN(";
       StringBuffer where=new StringBuffer("");
       // Each app id becomes 'id', with inner quotes doubled. For example, ("A","B'C") gives
       // 'A','B''C',.
       for(String appId:appIds){
           where.append("'").append(String.valueOf(appId).replace("'", "''")).append("',");
       }
       // Drops the trailing comma before closing the IN list. With no app ids, substring(0, -1)
       // throws.
       sql+=where.toString().substring(0, where.toString().length()-1)+")";
       IDataExecute ide = DataBaseFactory.getDataBase(conn);
       return ide.find(sql);
   }
	/**
	 * 查询资源
	 * @param conn
	 * @param ID:要查询的id
	 * @throws DBException
	 */
	public DataList findResourceById(Connection conn, String ID) throws DBException
	 {
		 IDataExecute ide = DataBaseFactory.getDataBase(conn);
		 System.out.println(getSql("findResourceById", new Object[] { ID }));
		 return ide.find(getSql("findResourceById", new Object[] { ID }));
	 }
	
}
