/*
 * Serves the pages that list, show, add, modify and delete the resource modules of an application,
 * and that create navigation menu entries for modules. Each handler reads request parameters,
 * opens its own connection from ConnectionManager, passes the work to ResourceModuleHandler (and
 * MenuHandler for menus), and stores results and status flags as request attributes. It closes the
 * connection in a finally block. Write handlers run inside a DBTransaction, commit after all
 * handler calls, roll back on any exception, clear the module or menu caches, and write an audit
 * record. The flags moduleModifyZt and moduleDeleteZt are read by resourceModuleList when it runs
 * later in the same request.
 */
package com.hx.framework.resource.module;

import com.hx.framework.appnavigation.menu.MenuHandler;
import com.hx.framework.authenticate.SessionInfo;
import com.hx.framework.authenticate.UserInfo;
import com.hx.framework.common.ClientIPGetter;
import com.hx.framework.sdk.AuditSysHelper;
import com.hx.framework.sdk.MenuHelper;
import com.hx.framework.sdk.ResourceHelper;

import hx.code.CodeList;
import hx.common.Exception.DBException;
import hx.common.j2ee.BaseAction;
import hx.database.databean.Data;
import hx.database.databean.DataList;
import hx.database.manager.ConnectionManager;
import hx.database.transaction.DBTransaction;
import hx.log.Log;
import hx.log.UtilLog;
import hx.util.InfoClueTo;
import hx.util.UUIDGenerator;

import java.sql.Connection;
import java.sql.SQLException;
import java.util.Map;
import java.util.UUID;

public class ResourceModuleAction extends BaseAction
{
	/**
	 * One logger shared by all instances; every error path checks isError before logging.
	 */
	private static Log log = UtilLog.getLog(ResourceModuleAction.class);
	
	/**
	 * Built in the constructor and reused by every handler, while menuHandler is built by its
	 * field initializer.
	 */
	private ResourceModuleHandler moduleHandler;
	private MenuHandler menuHandler = new MenuHandler();

	public ResourceModuleAction()
	{
		moduleHandler = new ResourceModuleHandler();
	}

	/**
	 * Takes APP_ID from the request parameter, or else from the attribute an earlier action
	 * stored, and stores it again so the view can read it.
	 */
	public String execute() throws Exception
	{
		String APP_ID = this.getParameter("APP_ID", null);
		if(APP_ID == null)
		{
			APP_ID = (String)this.getAttribute("APP_ID");
		}
		setAttribute("APP_ID", APP_ID);
		return "success";
	}
	
	public String resourceModuleList(){
		// Integer.valueOf throws on a non-numeric value; when the parameters are missing, paging
		// defaults to page 1 with 15 rows.
		int page = Integer.valueOf(this.getParameter("page", "1"));
		int pageSize = Integer.valueOf(this.getParameter("pageSize",String.valueOf(15)));
		String type = this.getParameter("type", "");
		String PMOUDLE = this.getParameter("PMOUDLE", "");
		if(PMOUDLE == ""){
			PMOUDLE = (String) getAttribute("PMOUDLE");
		}
		// With no sort column given, rows are ordered by CNAME, and an empty ordertype becomes
		// null.
		String compositor = this.getParameter("compositor", "");
		if(compositor != null && compositor.equals("")){
			compositor = "CNAME";
		}
		String ordertype = this.getParameter("ordertype", "");
		if(ordertype != null && ordertype.equals("")){
			ordertype = null;
		}
		String APP_ID = this.getParameter("APP_ID", null);
		if(APP_ID == null)
		{
			APP_ID = (String)this.getAttribute("APP_ID");
		}

		DataList dataList = null;
		Connection conn = null;
		try{
		    conn = ConnectionManager.getConnection();
			// Both branches call the same handler method. The non-tree branch passes PMOUDLE as
			// received. The tree branch keeps "0" and turns an empty parent id into null.
			if(type != "tree" && !"tree".equals(type)){
				dataList= moduleHandler.resourceModuleListTree(conn, compositor, page, pageSize, ordertype,APP_ID, PMOUDLE);
			}else{
				if("0".equals(PMOUDLE)){
					PMOUDLE = "0";
				}else{
					if(PMOUDLE == "" || "".equals(PMOUDLE)){
						PMOUDLE = null;
					}
				}
				dataList = moduleHandler.resourceModuleListTree(conn, compositor, page, pageSize, ordertype,APP_ID, PMOUDLE);
			}
			// Status flags left by the modify or delete handler become a success message; if both
			// are present, the delete message wins because it is set second.
			String moduleModifyZt = (String)getAttribute("moduleModifyZt");
			if(moduleModifyZt != null && !"".equals(moduleModifyZt)){
				InfoClueTo clueTo = new InfoClueTo(0,"模块修改成功");
				setAttribute("clueTo",clueTo);
			}
			String moduleDeleteZt = (String)getAttribute("moduleDeleteZt");
			if(moduleDeleteZt != null && !"".equals(moduleDeleteZt)){
				InfoClueTo clueTo = new InfoClueTo(0,"模块删除成功");
				setAttribute("clueTo",clueTo);
			}
			
			this.setAttribute("APP_ID", APP_ID);
			// Stores the PMOUDLE value after the tree-mode changes above, so the view sees null
			// rather than an empty string.
			this.setAttribute("PMOUDLE", PMOUDLE);
			this.setAttribute("dataList",dataList);
			
		}catch(DBException e)
		{
			if(log.isError())
			{
				log.logError("操作异常:"+e.getMessage());
			}
			e.printStackTrace();
		}finally
		{
			try
			{
				if(conn != null && !conn.isClosed())
				{
					conn.close();
				}
			}catch(SQLException e)
			{
				if(log.isError())
				{
					log.logError("ResourceModuleAction.resourceModuleList的Connection因出现异常，未能关闭",e);
				}
			}
		}
		return "success";
	}

	public String resourceModuleAdd()
	{
		// Only fields sent with the "P_" prefix are read; an empty or missing parent module is
		// stored as "0".
		Map<String, Object> data = getRequestEntityData("P_", new String[] { "APP_ID","CNAME", "ENNAME", "PMOUDLE", "ADMIN_FLAG","NEED_RIGHT", "STATUS", "MEMO" });
		if(data.get("PMOUDLE") == null || "".equals(data.get("PMOUDLE"))){
			data.put("PMOUDLE", "0");
		}
		String PMOUDLE = (String)data.get("PMOUDLE");
		// Flag "1" adds the module and a matching menu entry; flag "2", the default, adds the
		// module only.
		String flag = this.getParameter("flag", "2");//保存标志
		
		Connection conn = null;
		DBTransaction db = null;
		boolean succeeded = false;
		// The id is made here, not by the handler, so the menu row below can point to the new
		// module through MODULE_ID.
		String moduleId = UUID.randomUUID().toString();
		data.put("ID", moduleId);
		try
		{
			conn = ConnectionManager.getConnection();
			db = DBTransaction.getInstance(conn);
			
			if(flag.equals("1")){
				UserInfo userInfo = SessionInfo.getCurUser();
				
				Data moduleData = moduleHandler.resourceModuleAdd(conn,data);
				
				// The navigation bar is found by application and the parent menu by the module's
				// parent id; both use the same connection, so they run inside the open
				// transaction.
				DataList nav_data = menuHandler.findDataByAppId(conn, moduleData.getString("APP_ID"));
				DataList menu_data = menuHandler.findDataByPmoudle(conn, moduleData.getString("PMOUDLE"));
				
				// With no navigation bar for the application, only a warning is shown; the module
				// insert above is still committed.
				if(nav_data == null || nav_data.size() == 0){
					InfoClueTo clueTo = new InfoClueTo(2,"生成菜单失败,没有对应的应用导航栏");
					setAttribute("clueTo",clueTo);
				}else{
					Data menuData = new Data();
					menuData.add("MENU_ID", UUIDGenerator.getUUID());
					menuData.add("NAV_ID", nav_data.getData(0).getString("ID"));
					menuData.add("MENU_NAME", moduleData.get("CNAME"));
					menuData.add("MENU_TYPE", "1");//默认 模块类型
					menuData.add("MODULE_ID", moduleId);
					menuData.add("RES_ID", "");
					// The menu is placed at root "0" when the module has no parent or no menu
					// exists for that parent; otherwise it goes under the first matching menu.
					if(moduleData.getString("PMOUDLE") == null || moduleData.getString("PMOUDLE").equals("") || menu_data == null || menu_data.size() == 0){
						menuData.add("PARENT_ID", "0");
					}else{
						menuData.add("PARENT_ID", menu_data.getData(0).getString("MENU_ID"));
					}
					menuData.add("SEQ_NUM", "1000");
					menuData.add("MENU_URL", "");
					menuData.add("TARGET", "");
					menuData.add("IS_LEFT", "");
					menuData.add("IS_MODULE_ENTRY", "");
					menuData.add("STATUS", "1");
					menuData.add("HELP_FILE_PATH", "");
					
					menuHandler.menuAdd(conn, menuData, userInfo);
					setAttribute("menueClueTo","true");
					InfoClueTo clueTo = new InfoClueTo(0,"模块添加成功,同时成功生成菜单");
					setAttribute("clueTo",clueTo);
				}
				
			}
			
			if(flag.equals("2")){
				// The failure message is set first, then the exception is thrown again so the
				// outer catch rolls back the transaction.
				try{
					moduleHandler.resourceModuleAdd(conn,data);
					InfoClueTo clueTo = new InfoClueTo(0,"模块添加成功");
					setAttribute("clueTo",clueTo);
				}catch(Exception e){
					InfoClueTo clueTo = new InfoClueTo(2,"模块添加失败");
					setAttribute("clueTo",clueTo);
					throw e;
				}
			}
			
			// Commit happens before the caches are cleared, so the caches reload committed rows.
			db.commit();
			this.setAttribute("APP_ID", data.get("APP_ID"));
			this.setAttribute("PMOUDLE", PMOUDLE);
			setAttribute("moduleAddZt", "true");
			ResourceHelper.cleanModulesCache();
			// The menu cache is cleared only when a menu was created, that is, for flag "1".
			if(flag.equals("1")){
				MenuHelper.cleanMenusCache();
			}
			succeeded = true;
		}catch(DBException e)
		{
			try
			{
				if(db != null)
				{
					if (db != null) db.rollback();
				}
			}catch(SQLException e1)
			{
				if(log.isError())
				{
					log.logError("ResourceModuleAction.resourceAppAdd事物回滚异常",e1);
				}
			}
			if(log.isError())
			{
				log.logError("操作异常:"+e.getMessage(),e);
			}
		}catch(Exception e)
		{
			try
			{
				if (db != null) db.rollback();
			}catch(SQLException e1)
			{
				if(log.isError())
				{
					log.logError("ResourceModuleAction.resourceAppAdd事物回滚异常",e1);
				}
			}
			if(log.isError())
			{
				log.logError("操作异常:"+e.getMessage(),e);
			}
		}finally
		{
			try
			{
				if(conn != null && !conn.isClosed())
				{
					conn.close();
				}
			}catch(SQLException e)
			{
				if(log.isError())
				{
					log.logError("ResourceModuleAction.resourceAppAdd的Connection因出现异常，未能关闭",e);
				}
			}
		}
		
		// The audit runs after the connection is closed. The application name comes from
		// ResourceHelper, and the outcome text depends on succeeded.
		String aname = ResourceHelper.getAppById(data.get("APP_ID").toString()).getApp_name();
		String cnames = (String)data.get("CNAME");
		String actR = (succeeded?"成功":"失败");
		AuditSysHelper.log(ClientIPGetter.getInstance().getClientIP(getRequest()), "用户行为", "新增", "模块管理", "模块[" + aname + "-" + cnames + "]", actR, "5", "");
		
		return "success";
	}


	public String resourceModuleModify(){
		// Same fields as add plus ID, which picks the row to update; an empty parent is stored as
		// "0" here too.
		Map<String, Object> data = getRequestEntityData("P_", new String[] { "ID", "APP_ID","CNAME", "ENNAME", "PMOUDLE", "NEED_RIGHT","ADMIN_FLAG", "STATUS", "MEMO" });
		
		if(data.get("PMOUDLE") == null || "".equals(data.get("PMOUDLE"))){
			data.put("PMOUDLE", "0");
		}
		String PMOUDLE = (String)data.get("PMOUDLE");
		Connection conn = null;
		DBTransaction db = null;
		boolean succeeded = false;
		try
		{
			conn = ConnectionManager.getConnection();
			db = DBTransaction.getInstance(conn);
			
			// The handler's result is kept as moduleModifyZt, and resourceModuleList turns it into
			// a success message.
			String moduleModifyZt = moduleHandler.resourceModuleModify(conn,data);
			this.setAttribute("APP_ID", data.get("APP_ID"));
			this.setAttribute("PMOUDLE", PMOUDLE);
			setAttribute("moduleModifyZt", moduleModifyZt);
			ResourceHelper.cleanModulesCache();
			
			succeeded = true;
			db.commit();
		}catch(DBException e)
		{
			try
			{
				if(db != null)
				{
					db.rollback();
				}
			}catch(SQLException e1)
			{
				if(log.isError())
				{
					log.logError("ResourceModuleAction.resourceAppModify()事物异常",e1);
				}
			}
			if(log.isError())
			{
				log.logError("操作异常:"+e.getMessage(),e);
			}
		}
		catch(Exception e)
		{
			try
			{
				if (db != null) db.rollback();
			}catch(SQLException e1)
			{
				if(log.isError())
				{
					log.logError("ResourceModuleAction.resourceAppModify()事物异常",e1);
				}
			}
			if(log.isError())
			{
				log.logError("操作异常:"+e.getMessage(),e);
			}
		}
		finally
		{
			try
			{
				if(conn != null && !conn.isClosed())
				{
					conn.close();
				}
			}catch(SQLException e)
			{
				if(log.isError())
				{
					log.logError("ResourceModuleAction.resourceAppModify的Connection因出现异常，未能关闭",e);
				}
			}
		}
		
		// Records the modify attempt with the application name and the module's CNAME from the
		// submitted fields.
		String aname = ResourceHelper.getAppById(data.get("APP_ID").toString()).getApp_name();
		String cnames = (String)data.get("CNAME");
		String actR = (succeeded?"成功":"失败");
		AuditSysHelper.log(ClientIPGetter.getInstance().getClientIP(getRequest()), "用户行为", "修改", "模块管理", "模块[" + aname + "-" + cnames + "]", actR, "5", "");
		
		return "success";
	}
	
	public String resourceModuleDelete()
	{
		// deleteid holds ids, each starting with '#'. The first character is dropped and the rest
		// is split, so "#a#b" becomes ["a","b"]. The parameter must hold at least one character.
		String deleteuuid = this.getParameter("deleteid", "");
		deleteuuid = deleteuuid.substring(1,deleteuuid.length());
		String[] uuid = deleteuuid.split("#");
		Connection conn = null;
		DBTransaction db = null;
		String APP_ID = this.getParameter("P_APP_ID", "");
		
		// Module names are read from the cache before the delete, so the audit can still name the
		// removed modules. Blank ids are skipped.
		StringBuffer unames = new StringBuffer();
		for(int i=0;i<uuid.length;i++){
			if(uuid[i] == null || uuid[i].trim().equals("")){
				continue;
			}
			if(unames.length() > 0){
				unames.append(",");
			}
			unames.append(ResourceHelper.getModuleById(uuid[i]).getCname());
		}
		
		boolean succeeded = false;
		try
		{
			conn = ConnectionManager.getConnection();
			db = DBTransaction.getInstance(conn);
			
			String moduleDeleteZt = moduleHandler.resourceModuleDelete(conn,uuid);
			// Linked resources and parent references are cleared only when the handler reports
			// "true" for the delete.
			if("true".equals(moduleDeleteZt)){
				moduleHandler.clearResource(conn, uuid);
				moduleHandler.clearParent(conn, uuid);
			}
			this.setAttribute("APP_ID",APP_ID);
			this.setAttribute("moduleDeleteZt", moduleDeleteZt);
			ResourceHelper.cleanModulesCache();
			
			succeeded = true;
			db.commit();
		}catch(DBException e)
		{
			try
			{
				if(db != null)
				{
					db.rollback();
				}
			}catch(SQLException e1)
			{
				if(log.isError())
				{
					log.logError("ResourceModuleAction.resourceModuleDelete事物回滚异常",e1);
				}
			}
			if(log.isError())
			{
				log.logError("操作异常:"+e.getMessage(),e);
			}
		}
		catch(Exception e)
		{
			try
			{
				if (db != null) db.rollback();
			}catch(SQLException e1)
			{
				if(log.isError())
				{
					log.logError("ResourceModuleAction.resourceModuleDelete事物回滚异常",e1);
				}
			}
			if(log.isError())
			{
				log.logError("操作异常:"+e.getMessage(),e);
			}
		}
		finally
		{
			try
			{
				if(conn != null && !conn.isClosed())
				{
					conn.close();
				}
			}catch(SQLException e)
			{
				if(log.isError())
				{
					log.logError("ResourceModuleAction.resourceModuleDelete的Connection因出现异常，未能关闭",e);
				}
			}
		}
		
		// The audit names the application from P_APP_ID and lists the collected module names
		// joined by commas.
		String aname = ResourceHelper.getAppById(APP_ID).getApp_name();
		String actR = (succeeded?"成功":"失败");
		AuditSysHelper.log(ClientIPGetter.getInstance().getClientIP(getRequest()), "用户行为", "删除", "模块管理", "模块[" + aname + "-" + unames + "]", actR, "5", "");
		
		return "success";
	}

	public String resourceModuleToAdd() throws DBException{
	    Connection conn = null;
	    // This connection is opened outside the try, so a DBException here goes straight to the
	    // caller; getModuleTree opens a second connection of its own.
	    conn = ConnectionManager.getConnection();
		try
		{
			String APP_ID = this.getParameter("P_APP_ID", "") ;
			String PMOUDLE = this.getParameter("PMOUDLE", "");
			
			CodeList moduleTree = getModuleTree(APP_ID);
			
			Data parentData = new Data();
			// "0" means the new module has no parent, so the parent name is looked up only for a
			// real parent id.
			if(!"0".equals(PMOUDLE)){
				parentData = moduleHandler.getPNAME(conn,PMOUDLE);//获取父节点的名称
			}
			
			setAttribute("APP_ID", APP_ID);
			setAttribute("PMOUDLE", PMOUDLE);
			setAttribute("PNAME", parentData.get("CNAME"));
			setAttribute("moduleTree", moduleTree);
		}finally
		{
			try
			{
				if(conn != null && !conn.isClosed())
				{
					conn.close();
				}
			}catch(SQLException e)
			{
				if(log.isError())
				{
					log.logError("ResourceModuleAction.resourceModuleToAdd的Connection因出现异常，未能关闭",e);
				}
			}
		}
		return "success";
	}
	
	/**
	 * Shows one module. The result name is the jsp parameter itself, so the caller picks the view;
	 * the module tree is loaded only for the "modify" view.
	 */
	public String resourceModuleDetailed(){
		String ID = this.getParameter("ID", "");
		String jsp = this.getParameter("jsp", "");
		String APP_ID = this.getParameter("P_APP_ID", "");
		
		Data data = null;
		Connection conn = null;
		try{
			conn = ConnectionManager.getConnection();
			data = moduleHandler.resourceModuleDetailed(conn,ID);
			
			if("modify".equals(jsp)){
				CodeList moduleTree = getModuleTree(APP_ID);
				setAttribute("moduleTree", moduleTree);
			}
			
			this.setAttribute("APP_ID", APP_ID);
			// The parent id comes from the stored row, not from the request.
			setAttribute("PMOUDLE", data.get("PMOUDLE"));
			setAttribute("data", data);
		}catch(DBException e){
			if(log.isError()){
				log.logError("操作异常:"+e.getMessage(),e);
			}
		}finally
		{
			try
			{
				if(conn != null && !conn.isClosed())
				{
					conn.close();
				}
			}catch(SQLException e)
			{
				if(log.isError())
				{
					log.logError("ResourceModuleAction.resourceAppDetailed的Connection因出现异常，未能关闭",e);
				}
			}
		}
		return jsp;
	}
	/**
	 * Opens and closes its own connection, and returns null when the query fails.
	 */
	private CodeList getModuleTree(String APP_ID){
		CodeList moduleTree = null;
		Connection conn = null;
		try{
			conn = ConnectionManager.getConnection();
			moduleTree = moduleHandler.getModuleTree(conn,APP_ID);
		}catch(DBException e)
		{
			if(log.isError())
			{
				log.logError("操作异常:"+e.getMessage(),e);
			}
		}
		finally
		{
			try
			{
				if(conn != null && !conn.isClosed())
				{
					conn.close();
				}
			}catch(SQLException e)
			{
				if(log.isError())
				{
					log.logError("ResourceModuleAction.getModuleTree的Connection因出现异常，未能关闭",e);
				}
			}
		}
		return moduleTree;
	}
	
	/**
	 * Builds the module tree for an application. Any exception is logged and the empty CodeList
	 * made above is stored instead.
	 */
	public String generateTree()
	{
		String APP_ID = this.getParameter("APP_ID", null);
		if(APP_ID == null)
		{
			APP_ID = (String)this.getAttribute("APP_ID");
		}
		setAttribute("APP_ID", APP_ID);
		Connection conn = null;
		CodeList dataList = new CodeList();
		try
		{
			conn = ConnectionManager.getConnection();
			dataList = moduleHandler.generateTree(conn,APP_ID);
		}catch(Exception e)
		{
			log.logError("生成树时出错!",e);
		}
		finally
		{
			try
			{
				if(conn != null && !conn.isClosed())
				{
					conn.close();
				}
			}catch(SQLException e)
			{
				log.logError("生成组织树时关闭Connection出错!",e);
			}
		}
		setAttribute("dataList", dataList);
		return "success";
	}
	
	/**
	 * Creates a menu entry for each selected module, using the same '#'-separated deleteid format
	 * as resourceModuleDelete.
	 */
	public String addMenue(){
		Connection conn = null;
		DBTransaction db = null;
		UserInfo userInfo = SessionInfo.getCurUser();
		
		try{
			MenuHandler handler = new MenuHandler();
			
			conn = ConnectionManager.getConnection();
			db = DBTransaction.getInstance(conn);
			
			String deleteuuid = this.getParameter("deleteid", "");//获取模块ID
			deleteuuid = deleteuuid.substring(1,deleteuuid.length());
			String[] uuid = deleteuuid.split("#");
			
			for(int i=0;i<uuid.length;i++){
				// The new menu is placed under the menu that belongs to the module's parent
				// module, found through findDataByPmoudle.
				String moduleId = ResourceHelper.getModuleById(uuid[i]).getPmoudle();//获取模块父节点ID
				DataList menu_data = menuHandler.findDataByPmoudle(conn, moduleId);//根据模块父节点ID取得菜单父节点ID
				Data data = new Data();
				data.add("MENU_ID", UUIDGenerator.getUUID());
				// Uses the first navigation bar of the module's application; if none exists,
				// getData(0) fails and the whole batch is rolled back.
				data.add("NAV_ID", handler.findDataByAppId(conn, ResourceHelper.getModuleById(uuid[i]).getApp_id()).getData(0).get("ID"));
				data.add("MENU_NAME", ResourceHelper.getModuleById(uuid[i]).getCname());
				data.add("MENU_TYPE", "1");//默认 模块类型
				data.add("MODULE_ID", ResourceHelper.getModuleById(uuid[i]).getId());
				data.add("RES_ID", "");
				
				if(menu_data == null || menu_data.size() == 0){
					data.add("PARENT_ID", "0");
				}else{
					data.add("PARENT_ID", menu_data.getData(0).getString("MENU_ID"));
				}
				
				data.add("SEQ_NUM", "1000");
				data.add("MENU_URL", "");
				data.add("TARGET", "");
				data.add("IS_LEFT", "");
				data.add("IS_MODULE_ENTRY", "");
				data.add("STATUS", "1");
				data.add("HELP_FILE_PATH", "");
				
				menuHandler.menuAdd(conn, data, userInfo);
			}
			// All menus are committed together, so one failing module cancels the entries already
			// added in this loop.
			db.commit();
			MenuHelper.cleanMenusCache();
			
			InfoClueTo clueTo = new InfoClueTo(0,"生成菜单成功");
			setAttribute("clueTo",clueTo);
			
		}catch(Exception e){
			try
			{
				if (db != null) db.rollback();
			}catch(SQLException e1)
			{
				if(log.isError())
				{
					log.logError("ResourceModuleAction.addMenue()数据回滚异常:",e1);
				}
			}
			if(log.isError())
			{
				log.logError("ResourceModuleAction.addMenue()操作异常:",e);
			}
			InfoClueTo clueTo = new InfoClueTo(0,"生成菜单失败");
			setAttribute("clueTo",clueTo);
		}finally
		{
			try
			{
				if(conn != null && !conn.isClosed())
				{
					conn.close();
				}
			}catch(SQLException e)
			{
				if(log.isError())
				{
					log.logError("ResourceModuleAction.addMenue()出现异常，未能关闭",e);
				}
			}
		}
		return "success";
	}

}
