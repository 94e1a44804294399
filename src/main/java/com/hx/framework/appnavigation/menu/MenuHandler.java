/*
 * Data access for menu records in the PUB_MENU table: paged listing, create, update, delete,
 * detail lookups and CodeList trees for menu pickers. Each method gets an IDataExecute for the
 * caller's connection and runs either a named SQL fetched through getSql with positional arguments
 * or a Data entity operation. The handler keeps no state of its own. Opening, committing and
 * closing the connection are left to the caller.
 */
package com.hx.framework.appnavigation.menu;

import com.hx.framework.authenticate.UserInfo;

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

public class MenuHandler extends BaseHandler {
	/**
	 * 
	 * @Description:查询DataList
	 * @throws DBException
	 */
	public DataList menuList(Connection conn, String order, int page,
			int pageSize, String ordertype,String nav_id,String parentId) throws DBException {
		IDataExecute ide = DataBaseFactory.getDataBase(conn);
		// Arguments fill the named SQL in the order nav_id, parentId, order, ordertype. Paging
		// goes to find separately as pageSize, then page.
		return ide.find(this.getSql("menuListFind",new Object[]{nav_id,parentId,order,ordertype}), pageSize, page);
	}

	/**
	 * 
	 * @Description:菜单表增加Data
	 * @throws Exception 
	 */
	@SuppressWarnings("unchecked")
	public Data menuAdd(Connection conn, Map data,UserInfo userInfo) throws Exception {
		Data dataAdd = new Data(conn, data);
		// Entity name and MENU_ID key must be set before create so the insert targets PUB_MENU.
		dataAdd.setEntityName("PUB_MENU");
		dataAdd.setPrimaryKey(new String[] { "MENU_ID" });
		// userInfo and its person must be non-null, because the creator id is read from them.
		dataAdd.add("CREATOR",userInfo.getPerson().getPersonId());
		dataAdd.add("CREATE_TIME", UtilDateTime.getNowTime());
		return dataAdd.create();

	}

	/**
	 * 
	 * @Description:菜单表修改Data
	 */
	@SuppressWarnings("unchecked")
	public String menuModify(Connection conn, Map data) throws DBException {
		Data dataAdd = new Data(conn, data);
		dataAdd.setEntityName("PUB_MENU");
		dataAdd.setPrimaryKey(new String[] { "MENU_ID" });
		// The row to update is picked by the MENU_ID value in the map. "true" comes back whenever
		// store does not throw.
		dataAdd.store();
		return "true";

	}

	/**
	 * 
	 * @Description:删除菜单
	 * @throws DBException
	 */

	public String menuDelete(Connection conn, String[] uuid) throws DBException {
		IDataExecute ide = DataBaseFactory.getDataBase(conn);
		DataList dataList = new DataList();
		// Each id becomes a Data carrying only MENU_ID, and all of them are removed in one remove
		// call. An empty array passes an empty list.
		for (int i = 0; i < uuid.length; i++){
			Data data = new Data(conn, "PUB_MENU");
			data.setPrimaryKey(new String[] { "MENU_ID" });
			data.add("MENU_ID", uuid[i]);
			dataList.add(data);
		}
		ide.remove(dataList);
				return "true";
	}

	/**
	 * 
	 * @Description:返回菜单详细
	 * @throws DBException
	 */
	public Data menuDetailed(Connection conn, String id) throws DBException {
		IDataExecute ide = DataBaseFactory.getDataBase(conn);
		
		DataList dataList = ide.find(this.getSql("getMenuDetailedSql",new Object[]{id}));
		// With no match an empty Data is returned instead of null.
		if (dataList != null && dataList.size() >= 1) {
			return dataList.getData(0);
		}
		return new Data();

	}

	/**
	 * 
	 * @Description:返回菜单树形结构数据 Code
	 *                中value存储菜单id,Code中parentValue存储父菜单id
	 * @throws DBException 
	 */
	
	public CodeList getMenuTree(Connection conn, String NAV_ID) throws DBException {
		// An empty NAV_ID is turned into null before it is handed to the tree SQL.
		if (NAV_ID != null && NAV_ID.equals(""))
			NAV_ID = null;
		CodeList menuTreeList = new CodeList();
		IDataExecute ide = DataBaseFactory.getDataBase(conn);

		DataList dataList= ide.find(this.getSql("getMenuTreeSql",new Object[]{NAV_ID}));
		if (dataList != null && dataList.size() >= 1) {
			for (int i = 0; i < dataList.size(); i++) {
				Code menuTreeCode = new Code();
				Data menuTreeData = dataList.getData(i);
				menuTreeCode
						.setValue(menuTreeData.getString("MENU_ID", ""));
				// A row without PARENT_ID gets parent value "0". Value holds MENU_ID and name
				// holds MENU_NAME.
				menuTreeCode.setParentValue(menuTreeData.getString(
						"PARENT_ID", "0"));
				menuTreeCode.setName(menuTreeData.getString("MENU_NAME", ""));

				menuTreeList.add(menuTreeCode);
			}

			return menuTreeList;
		}
		return menuTreeList;
	}

	/**
	 * 为菜单设置上级菜单
	 * @param conn 数据库连接
	 * @param nAVID 主导航焦点id
	 * @return CodeList菜单集合
	 */
	
	public CodeList generateTree(Connection conn,String nAVID) {
		CodeList codeList=new CodeList();
		// The empty list created above is replaced by the query result.
		codeList=UtilCode.getCodeListBySql(conn, this.getSql("generateTreeSql",new Object[]{nAVID}));
		return  codeList;
	}

	public void clearParent(Connection conn, String[] uuid) throws DBException {
		// 拼接成 'id1','id2' 形式的列表，单引号转义
		StringBuffer buffer=new StringBuffer();
		buffer.append("'");
		for(int i=0;i<uuid.length;i++)
		{
			// Quotes are doubled, and each id is wrapped as a SQL literal. For ids {"a","b'c"},
			// the loop gives 'a',' and then 'a','b''c'.
			String id = uuid[i] == null ? null : uuid[i].replace("'", "''");
			if(i==uuid.length-1)
			{
				buffer.append(id).append("'");
			}else{
				buffer.append(id).append("'").append(",'");
			}
		}
		IDataExecute ide = DataBaseFactory.getDataBase(conn);
		// The joined list is passed as the single argument of getclearParentSql.
		ide.execute(this.getSql("getclearParentSql",new Object[]{buffer.toString()}));
	}
	public DataList findDataBySQL(Connection conn) throws Exception
	{
		IDataExecute ide = DataBaseFactory.getDataBase(conn);
		return ide.find(this.getSql("findDataBySQL"));
	}
	public CodeList findAllModel(Connection conn,String nevId) throws DBException
	{
		return UtilCode.getCodeListBySql(conn, this.getSql("findAllModuleSql",new Object[]{nevId}));
	}
	public DataList findAllRes(Connection conn) throws DBException {
		IDataExecute ide = DataBaseFactory.getDataBase(conn);
		return ide.find(this.getSql("findAllResSql"));
	}
	public DataList findDataByAppId(Connection conn,String AppId) throws DBException
	{
		IDataExecute ide = DataBaseFactory.getDataBase(conn);
		// Only the entity name and APP_ID are set on the Data handed to find.
		Data data = new Data();
		data.setEntityName("PUB_APP_NAV");
		data.add("APP_ID", AppId);
		return ide.find(data);
	}
	public DataList findDataByPmoudle(Connection conn,String Pmoudle) throws DBException
	{
		IDataExecute ide = DataBaseFactory.getDataBase(conn);
		// Only the entity name and MODULE_ID are set on the Data handed to find.
		Data data = new Data();
		data.setEntityName("PUB_MENU");
		data.add("MODULE_ID", Pmoudle);
		return ide.find(data);
	}
	public Data getNAME(Connection conn,String parentId) throws DBException
	{
		IDataExecute ide = DataBaseFactory.getDataBase(conn);
	
		DataList dataList=ide.find(this.getSql("getNAME",new Object[]{parentId}));
		// The first row is returned, or an empty Data when nothing matches.
		if (dataList != null && dataList.size() >= 1) {
			return dataList.getData(0);
		}
		return new Data();
	}
}
