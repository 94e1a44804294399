/*
 * Reads and writes navigation rows in PUB_APP_NAV and menu rows in PUB_MENU through the hx
 * database layer. Each method takes a caller-supplied Connection and either gets an IDataExecute
 * from DataBaseFactory or builds a Data bean bound to the table name and key from NavigationVo or
 * MenuVo. Named queries go through getSql with their arguments, while findByNavId builds its SQL
 * inline. buildmenu turns an application's module and resource rows into menu rows and inserts
 * them in one batch, and clearMenu passes a quoted id list to a named statement. The handler has
 * no fields, so each call depends only on its arguments and the connection.
 */
package com.hx.framework.appnavigation.navigation;

import com.hx.framework.appnavigation.vo.MenuVo;
import com.hx.framework.appnavigation.vo.NavigationVo;
import com.hx.framework.authenticate.UserInfo;

import hx.common.Exception.DBException;
import hx.common.handler.BaseHandler;
import hx.database.databean.Data;
import hx.database.databean.DataBaseFactory;
import hx.database.databean.DataList;
import hx.database.dbinterface.IDataExecute;
import hx.util.UtilDateTime;

import java.sql.Connection;
import java.util.Map;

/**
 * ClassName: NavigationHandler
 * @Description: 
 * 	导航管理Handler类
 */
public class NavigationHandler extends BaseHandler{
	
	/**
	 * @Title: navigationList
	 * @Description: 
	 * 		获得导航列表数据
	 * @param conn
	 * @param order
	 * @param page
	 * @param pageSize
	 * @param ordertype
	 * @throws DBException 
	 * @return DataList
	 */
	public DataList navigationList(Connection conn, String order,int page,int pageSize,String ordertype)throws DBException{
		IDataExecute ide = DataBaseFactory.getDataBase(conn);
		// find takes pageSize before page, the reverse of this method's own parameters; order and
		// ordertype become the two arguments of the named SQL navigationListFind.
		return ide.find(this.getSql("navigationListFind", new Object[]{order,ordertype}),pageSize, page);
	}
	
	/**
	 * Wraps the map in a Data bean bound to PUB_APP_NAV with ID as primary key, calls create, and
	 * returns that same bean.
	 */
	public Data navigationAdd(Connection conn,Map<String, Object> data) throws DBException{
		Data dataAdd = new Data(conn,data);
		dataAdd.setEntityName(NavigationVo.TABLENAME);
		dataAdd.setPrimaryKey(new String[]{NavigationVo.KEY});
		dataAdd.create();
		return dataAdd;
	}
	
	/**
	 * Filters on the ID column, which is the same name as NavigationVo.KEY, and returns the first
	 * row of the result.
	 */
	public Data loadNav(Connection conn,String navId) throws DBException{
		Data nav = new Data(conn);
		nav.setEntityName(NavigationVo.TABLENAME);
		nav.setPrimaryKey(new String[]{NavigationVo.KEY});
		nav.add("ID", navId);
		return nav.find().getData(0);
	}
	
	/**
	 * Uses the same binding as navigationAdd but calls store; it returns "true" whenever store
	 * does not throw, so failures reach the caller only as DBException.
	 */
	public String navigationModify(Connection conn,Map<String, Object> data) throws DBException{
		Data dataAdd = new Data(conn,data);
		dataAdd.setEntityName(NavigationVo.TABLENAME);
		dataAdd.setPrimaryKey(new String[]{NavigationVo.KEY});
		dataAdd.store();
		return "true";
	}
	
	/**
	 * @Title: navigationDelete
	 * @Description: 
	 * 		通过主键删除导航数据
	 * @param conn
	 * @param uuid
	 * @throws DBException
	 * @return String
	 */
	public String navigationDelete(Connection conn,String [] uuid) throws DBException{
		// Each id becomes its own Data bean that carries only the key column, and all of them go
		// to remove in a single call; an empty array passes an empty list.
		IDataExecute ide = DataBaseFactory.getDataBase(conn);
		DataList dataList = new DataList();
		for(int i=0;i<uuid.length;i++){
			Data data = new Data(conn,NavigationVo.TABLENAME);
			data.setPrimaryKey(new String[]{NavigationVo.KEY});
			data.add(NavigationVo.KEY, uuid[i]);
			dataList.add(data);
		}
		ide.remove(dataList);
		return "true";
	}
	
	/**
	 * Unlike loadNav, this looks the row up through findByPrimaryKey, using a bean that holds only
	 * the key.
	 */
	public Data navigationDetailed(Connection conn,String id) throws DBException{
		IDataExecute ide = DataBaseFactory.getDataBase(conn);
		Data dataAdd = new Data(conn);
		dataAdd.setEntityName(NavigationVo.TABLENAME);
		dataAdd.setPrimaryKey(new String[]{NavigationVo.KEY});
		dataAdd.add(NavigationVo.KEY, id);
		return ide.findByPrimaryKey(dataAdd);
	}
	
	/**
	 * 获取一条导航
	 * @param conn
	 * @param menuId
	 * @return
	 * @throws DBException
	 */
	public Data getNavByAppId(Connection conn,String menuId) throws DBException{
		IDataExecute ide = DataBaseFactory.getDataBase(conn);
		DataList dataList = ide.find(this.getSql("findDataByMenuId", new Object[]{menuId}));
		// Returns the first matching row; with no match it returns an empty Data instead of null,
		// so callers can read it without a null check.
		if(dataList.size() > 0){
			return dataList.getData(0);
		}else{
			return new Data();
		}
	}
	/**
	 * @Title: buildmenu
	 * @Description: 
	 * 		根据应用的模块和资源生成菜单
	 * @param conn
	 * @param data
	 * @throws Exception
	 * @return void
	 */
	public void buildmenu(Connection conn,Map<String, Object> data)throws Exception{
		// data must hold APP_ID (the query argument), ID (the navigation every menu row points to)
		// and USERINFO as a UserInfo. A missing USERINFO throws before anything is written,
		// because rows are only inserted by batchCreate at the end.
		IDataExecute ide = DataBaseFactory.getDataBase(conn);
		
		DataList menuList = new DataList();
		
		DataList moduleList = ide.find(this.getSql("buildmenusql_MODULE",new Object[]{data.get(NavigationVo.APP_ID)}));
		for(int i =0;i<moduleList.size();i++){
			Data moduleData = moduleList.getData(i);
			Data menuData = new Data();
			menuData.setEntityName(MenuVo.TABLENAME);
			menuData.setPrimaryKey(new String[]{MenuVo.KEY});
			// A module's menu entry uses the module id as its MENU_ID, which lets resource entries
			// point at it as their parent.
			menuData.add(MenuVo.MENU_ID, moduleData.getString("MODULEID", ""));
			menuData.add(MenuVo.NAV_ID, data.get(NavigationVo.ID));
			menuData.add(MenuVo.MENU_NAME, moduleData.getString("CNAME", ""));
			// MENU_TYPE_ZYCD + "" stores the type as the string "1".
			menuData.add(MenuVo.MENU_TYPE, MenuVo.MENU_TYPE_ZYCD+"");
			menuData.add(MenuVo.MODULE_ID, moduleData.getString("MODULEID", ""));
			// A blank PMOUDLE marks a top-level module and is stored as parent "0"; otherwise the
			// parent is the parent module's id, which is that module's MENU_ID.
			menuData.add(MenuVo.PARENT_ID, "".equals(moduleData.getString("PMOUDLE", ""))?"0":moduleData.getString("PMOUDLE", ""));
			menuData.add(MenuVo.RES_ID, "");
			// SEQ_NUM is the row's position in the query result, starting at 0.
			menuData.add(MenuVo.SEQ_NUM, i);
			menuData.add(MenuVo.MENU_URL, "");
			menuData.add(MenuVo.CREATOR, ((UserInfo)data.get("USERINFO")).getPerson().getPersonId());
			menuData.add(MenuVo.CREATE_TIME, UtilDateTime.getNowTime());
			menuData.add(MenuVo.STATUS, moduleData.getString("STATUS", ""));
			menuData.add(MenuVo.IS_MODULE_ENTRY, "1");
			menuData.add(MenuVo.TARGET, "module");
			menuData.add(MenuVo.IS_LEFT, "1");
			menuList.add(menuData);
		}
		
		DataList resourceList = ide.find(this.getSql("buildmenusql_RESOURCE",new Object[]{data.get(NavigationVo.APP_ID)}));
		for (int i =0;i<resourceList.size();i++) {
			Data resoueceData = resourceList.getData(i);
			// Rows with a blank RESOURCEID are skipped, and resource entries get no MENU_ID value
			// here.
			if(!"".equals(resoueceData.getString("RESOURCEID", ""))){
				Data menuData = new Data();
				menuData.setEntityName(MenuVo.TABLENAME);
				menuData.setPrimaryKey(new String[]{MenuVo.KEY});
				menuData.add(MenuVo.NAV_ID, data.get(NavigationVo.ID));
				menuData.add(MenuVo.MENU_NAME, resoueceData.getString("RESOURCENAME", ""));
				menuData.add(MenuVo.MENU_TYPE, MenuVo.MENU_TYPE_ZYCD+"");
				menuData.add(MenuVo.MODULE_ID, resoueceData.getString("MODULEID", ""));
				// A resource hangs under its module's entry, because module entries use the module
				// id as MENU_ID; a blank MODULEID puts it at the top level as "0".
				menuData.add(MenuVo.PARENT_ID, "".equals(resoueceData.getString("MODULEID", ""))?"0":resoueceData.getString("MODULEID", ""));
				menuData.add(MenuVo.RES_ID, resoueceData.getString("RESOURCEID", ""));
				// i also counts skipped rows, so if row 1 of rows 0..2 is skipped, the kept
				// entries get SEQ_NUM 0 and 2.
				menuData.add(MenuVo.SEQ_NUM, i);
				menuData.add(MenuVo.MENU_URL, resoueceData.getString("RES_URL", ""));
				menuData.add(MenuVo.CREATOR, ((UserInfo)data.get("USERINFO")).getPerson().getPersonId());
				menuData.add(MenuVo.CREATE_TIME, UtilDateTime.getNowTime());
				menuData.add(MenuVo.STATUS,resoueceData.getString("STATUS", ""));
				menuData.add(MenuVo.IS_MODULE_ENTRY, "0");
				menuData.add(MenuVo.TARGET, "resource");
				menuData.add(MenuVo.IS_LEFT, "1");
				menuList.add(menuData);
			}
		}
		// Module entries are added before resource entries, and all of them are written in this
		// one batchCreate call.
		ide.batchCreate(menuList);
	}
	/**
	 * 清空菜单
	 * @param conn
	 * @param uuid
	 * @throws DBException 
	 */
	public void clearMenu(Connection conn,String[] uuid)throws DBException{
		// Builds a quoted, comma-separated list: {"a","b"} gives 'a','b', and a null id is
		// appended as 'null'; the result is the only argument to the named SQL getclearMenuSql.
		StringBuffer buffer = new StringBuffer();
		buffer.append("'");
		for(int i=0;i<uuid.length;i++){	
			// single quotes are doubled so an id cannot break out of the SQL literal
			String safeId = uuid[i] == null ? null : uuid[i].replace("'", "''");
			if(i==uuid.length-1){
				buffer.append(safeId).append("'");
			}else{
				buffer.append(safeId).append("'").append(",").append("'");
			}	
		}
		IDataExecute ide = DataBaseFactory.getDataBase(conn);
		ide.execute(this.getSql("getclearMenuSql", new Object[]{buffer.toString()}));
	}
	
	/**
	 * 通过SQL语句获取数据
	 * @param conn
	 * @return
	 * @throws Exception 
	 */
	public DataList findDataBySQL(Connection conn)throws Exception{
		IDataExecute ide = DataBaseFactory.getDataBase(conn);		
		// Runs the named statement findDataBySQL with no arguments.
		return ide.find(this.getSql("findDataBySQL"));
	}
	
	public DataList findByNavId(Connection conn,String [] id )throws DBException{
		IDataExecute ide = DataBaseFactory.getDataBase(conn);
		String sql = "SELECT * FROM PUB_APP_NAV WHERE ID IN(";
		StringBuffer where = new StringBuffer("");
		for(String navId : id){
			// single quotes are doubled so an id cannot break out of the SQL literal
			where.append("'").append(navId == null ? null : navId.replace("'", "''")).append("',");
		}
		// Each id was appended as 'id', followed by a comma, and the last comma is cut off here,
		// so {"a","b"} ends the SQL with IN('a','b'). id must have at least one element: with
		// none, the substring end is -1 and a StringIndexOutOfBoundsException is thrown.
		sql = sql + where.toString().substring(0, where.toString().length()-1) + ")";
		return ide.find(sql);
	}

}
