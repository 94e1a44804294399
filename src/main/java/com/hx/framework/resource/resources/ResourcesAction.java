/*
 * Handles web requests for managing resource records: paged listing, adding (optionally with a
 * matching menu entry), modifying, deleting, showing details, and generating menu entries from
 * chosen resources. Each handler reads request parameters, opens its own connection from
 * ConnectionManager, and closes it in a finally block. Writing handlers wrap their work in a
 * DBTransaction on that connection, commit, then clear the ResourceHelper or MenuHelper caches.
 * Results reach the view as request attributes such as APP_ID, MODULE_ID, dataList and clueTo.
 * Add, modify and delete then write an audit entry whose outcome depends on the local flag b.
 */
package com.hx.framework.resource.resources;

import com.hx.framework.appnavigation.menu.MenuHandler;
import com.hx.framework.authenticate.SessionInfo;
import com.hx.framework.authenticate.UserInfo;
import com.hx.framework.common.ClientIPGetter;
import com.hx.framework.sdk.AuditSysHelper;
import com.hx.framework.sdk.MenuHelper;
import com.hx.framework.sdk.ResourceHelper;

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

public class ResourcesAction extends BaseAction{
	
	/**
	 * One static logger is shared by all instances; every error branch checks isError before
	 * logging.
	 */
	private static Log log = UtilLog.getLog(ResourcesAction.class);
	private ResourcesHandler resourcesHandler;
	/**
	 * Used for menu lookups and inserts in resourcesAdd and addMenue; addMenue also creates a
	 * local MenuHandler only for the navigation lookup.
	 */
	private MenuHandler menuHandler = new MenuHandler();

	public ResourcesAction() {
		super();
		resourcesHandler = new ResourcesHandler();
	}
	
	/**
	 * 默认执行方法
	 * 不用过多处理
	 */
	public String execute() throws Exception {
		// Sets no attributes and does no database work; the view gets only the fixed result name.
		return "success";
	}
	
	/**
	 * 资源列表查看(分页)
	 * @return
	 */
	public String resourcesList() {
		String gotype = this.getParameter("gotype","");
		// 当前页数
		int page = 1;
		// A gotype of "list" always starts at page 1 and ignores any page parameter; for example
		// gotype=list&page=3 still yields page 1.
		if(gotype=="list"||"list".equals(gotype)){
			page = 1;
		}else{
			// Integer.valueOf throws NumberFormatException on a non-numeric page or pageSize, and
			// this method does not catch it.
			page = Integer.valueOf(this.getParameter("page", "1"));
		}
		// 页面显示条数
		int pageSize = Integer.valueOf(this.getParameter("pageSize", String.valueOf(15)));
		// 排序字段
		String compositor =this.getParameter("compositor", "");
		// An empty sort field defaults to CNAME, and an empty order type is turned into null
		// before it reaches the handler.
		if(compositor!=null&&compositor.equals("")){
			compositor="CNAME";
		}
		// 排序
		String ordertype = this.getParameter("ordertype", "");
		if(ordertype!=null&&ordertype.equals("")){
			ordertype=null;
		} 
		// 应用编号
		String APP_ID = this.getParameter("APP_ID",null);
		// When no APP_ID parameter is sent, the value is taken from the request attribute, which
		// add, modify and delete set before returning.
		if (APP_ID==null) {
			APP_ID = (String)this.getAttribute("APP_ID");
		}
		// 模块编号
		String MODULE_ID = this.getParameter("MODULE_ID",null);
		if (MODULE_ID==null) {
			MODULE_ID = (String)this.getAttribute("MODULE_ID");
		}
		Connection conn = null;
		try {
			conn = ConnectionManager.getConnection();
			// 执行资源表查询
			DataList dataList = resourcesHandler.resourcesList(conn, compositor, page, pageSize, ordertype, MODULE_ID);
			String resourcesModifyZt = (String) this.getAttribute("resourcesModifyZt");
			// The modify and delete status attributes choose the message; if both are present, the
			// delete message wins because it is set second.
			if (resourcesModifyZt!=null&&!"".equals(resourcesModifyZt)) {
				InfoClueTo clueTo = new InfoClueTo(0, "资源修改成功");
				this.setAttribute("clueTo", clueTo);
			}
			String resourcesDeleteZt = (String) this.getAttribute("resourcesDeleteZt");
			if (resourcesDeleteZt!=null&&!"".equals(resourcesDeleteZt)) {
				InfoClueTo clueTo = new InfoClueTo(0, "资源删除成功");
				this.setAttribute("clueTo", clueTo);
			}
			this.setAttribute("APP_ID", APP_ID);
			this.setAttribute("MODULE_ID", MODULE_ID);
			this.setAttribute("dataList", dataList);
		} catch (DBException e) {
			if (log.isError())
				log.logError("操作异常:" + e.getMessage());
			e.printStackTrace();
		} finally {
			try {
				// The connection is closed only if it was obtained and is still open, so a failure
				// in getConnection leaves nothing to close.
				if(conn != null && !conn.isClosed()) {
					conn.close();
				}
			} catch (SQLException e) {
				if (log.isError())
					log.logError("ResourcesAction.resourcesList的Connection因出现异常，未能关闭", e);
			}
		}
		return "success";
	}
	
	/**
	 * 资源添加
	 * @return
	 */
	public String resourcesAdd() {
		// 获取资源信息
		Map<String, Object> data=this.getRequestEntityData("P_",
				new String[] { "MODULE_ID","CNAME", "RES_URL","CTR_URL","IS_NAVIGATE","STATUS","MEMO","IS_VERIFY_AUTH"});
		// 应用编号
		String APP_ID = this.getParameter("P_APP_ID", "");
		// 资源与菜单是否同时添加
		String flag = this.getParameter("flag","2");
		Connection conn = null;
		DBTransaction db = null; 
		boolean b = false; //设定映射日志分析的操作状态为失败
		// The ID is generated before the transaction starts so the optional menu row can point to
		// it through RES_ID.
		String resourcesId =  UUID.randomUUID().toString();
		data.put("ID", resourcesId);
		try {
			conn = ConnectionManager.getConnection();
			// The resource insert and the menu insert both use conn, so a single commit or
			// rollback on this transaction covers both.
			db = DBTransaction.getInstance(conn); 
			// 增加资源，同时增加菜单
			if (flag.equals("1")) {
				//一，添加资源
				//存放返回的资源信息
				Data data2 = null;
				try {
					// A failure here is logged and reported but not rethrown, so data2 stays null.
					// The data2.getString call below then throws, and the outer catch rolls the
					// transaction back.
					data2 = resourcesHandler.resourcesAdd(conn, data);
				} catch (Exception e) {
					if (log.isError())
						log.logError("资源添加异常",e);
					InfoClueTo clueTo = new InfoClueTo(2, "资源添加失败");
					this.setAttribute("clueTo", clueTo);
				} 
				
				//二，菜单添加
                //获取当前用户信息
				UserInfo userInfo = SessionInfo.getCurUser();
				//根据应用ID获取导航id
				DataList nav_data = menuHandler.findDataByAppId(conn, APP_ID);
				//资源即菜单表中上级模块
				DataList menu_data = menuHandler.findDataByPmoudle(conn, data2.getString("MODULE_ID"));  //上级菜单  
				// A menu entry is created only when the application has at least one navigation
				// row; the first row's ID is used as NAV_ID.
				if (nav_data != null && nav_data.size()!=0) {
					
					Data data3 = new Data();
					data3.add("MENU_ID", UUIDGenerator.getUUID()); // 菜单ID
					data3.add("NAV_ID", nav_data.getData(0).getString("ID")); // 导航ID
					data3.add("MENU_NAME", data2.get("CNAME")); // 菜单名称
					data3.add("MENU_TYPE", "1"); // 菜单类型
					data3.add("MODULE_ID", data2.getString("MODULE_ID")); // 功能分类
					data3.add("RES_ID", resourcesId); // 关联资源
					// The parent is the first menu found for the module. With an empty MODULE_ID
					// or no matching menu, the entry is placed under the root "0".
					if (data2.getString("MODULE_ID") != null && !data2.getString("MODULE_ID").equals("") 
							&& menu_data != null && menu_data.size() != 0) { // 判断上级模块
						
						data3.add("PARENT_ID", menu_data.getData(0).getString("MENU_ID")); // 上级菜单
					}else {
						data3.add("PARENT_ID", "0"); // 菜单父节点编号
					}
					data3.add("SEQ_NUM", "1000"); // 显示顺序
					// The menu URL comes from the submitted form data rather than from the row
					// returned by the insert.
					data3.add("MENU_URL", data.get("RES_URL")); // 菜单URL
					data3.add("TARGET", ""); // 窗体类型
					data3.add("IS_LEFT", ""); // 左菜单
					data3.add("IS_MODULE_ENTRY", ""); // 子模块入口
					data3.add("STATUS","1"); // 1:有效2：无效
					data3.add("HELP_FILE_PATH", ""); // 帮助文档路径
					menuHandler.menuAdd(conn, data3, userInfo); // 新增菜单
					InfoClueTo clueTo = new InfoClueTo(0, "资源添加成功,同时菜单添加成功");
					this.setAttribute("clueTo", clueTo);
				} else {  //菜单无效
					InfoClueTo clueTo = new InfoClueTo(2, "添加失败,没有对应的应用导航栏无法添加菜单");
					this.setAttribute("clueTo", clueTo);
				}
			}
			// 只增加资源
			if (flag.equals("2")) {
				try {
					resourcesHandler.resourcesAdd(conn, data);
					InfoClueTo clueTo = new InfoClueTo(0, "资源添加成功");
					this.setAttribute("clueTo", clueTo);
				} catch (Exception e) {
					if (log.isError())
						log.logError("资源添加异常",e);
					InfoClueTo clueTo = new InfoClueTo(2, "资源添加失败");
					this.setAttribute("clueTo", clueTo);
					// Rethrowing sends control to the generic catch below, which rolls back the
					// transaction.
					throw e;
				}
			}
			//事物提交
			db.commit();
			this.setAttribute("APP_ID", APP_ID);
			this.setAttribute("MODULE_ID", data.get("MODULE_ID"));
			this.setAttribute("resourcesAddZt", "true");
			ResourceHelper.cleanResourcesCache(); //清除资源缓存
			if (flag.equals("1")) {
				MenuHelper.cleanMenusCache(); //清除菜单缓存
			}
			b = true; //设定映射日志分析的操作状态为成功
		} catch (DBException e) {
			if (log.isError())
				log.logError("操作异常:"+e.getMessage(), e);
			InfoClueTo clueTo = new InfoClueTo(2, "菜单添加失败");
			this.setAttribute("clueTo", clueTo);
		} catch (Exception e) {
			try {
				if (db != null) db.rollback();
			} catch (SQLException e1) {
				if (log.isError())
					log.logError("ResourcesAction.resourcesAdd事物回滚异常，未能关闭", e1);
			}
			if (log.isError())
				log.logError("操作异常:"+e.getMessage(), e);
		}finally {
			try {
				if(conn != null && !conn.isClosed()) {
					conn.close();
				}
			} catch (SQLException e) {
				if (log.isError())
					log.logError("ResourcesAction.resourcesAdd的Connection因出现异常，未能关闭", e);
			}
		}
		//获取应用名称
		String aname = ResourceHelper.getAppById(APP_ID).getApp_name();
		//获取模块名称
		String mname = ResourceHelper.getModuleById((data.get("MODULE_ID").toString())).getCname();
		String cnames = (String) data.get("CNAME");
		//判断操作状态
		String actR = b?"成功":"失败";
		AuditSysHelper.log(ClientIPGetter.getInstance().getClientIP(this.getRequest()),"用户行为","新增"
				, "资源管理", "资源["+aname+"-"+mname+"-"+cnames+"]", actR, "5", "");
		return "success";
	}

	/**
	 * 资源修改
	 * @return
	 */
	public String resourcesModify() {
    	// Unlike the add form, ID is read so the handler can identify the row to update.
    	Map<String, Object> data=this.getRequestEntityData("P_",  
							new String[] { "ID","MODULE_ID","CNAME", "RES_URL","CTR_URL","IS_VERIFY_AUTH", "IS_NAVIGATE","STATUS","MEMO" });
    	// 应用ID
		String APP_ID = this.getParameter("P_APP_ID", "");
		Connection conn = null;
		DBTransaction db = null;
		boolean b = false; //设定映射日志分析的操作状态为失败
		try {
			conn = ConnectionManager.getConnection();
			db = DBTransaction.getInstance(conn); 
			// The returned status is stored as resourcesModifyZt, which resourcesList reads to
			// show the "modified" message.
			String resourcesModifyZt = resourcesHandler.resourcesModify(conn, data);
			this.setAttribute("APP_ID", APP_ID);
			this.setAttribute("MODULE_ID", data.get("MODULE_ID"));
			this.setAttribute("resourcesModifyZt", resourcesModifyZt);
			// 清空资源缓存
			ResourceHelper.cleanResourcesCache();
			b = true; //设定映射日志分析的操作状态为成功
			//事物提交
			db.commit();
		} catch (DBException e) {
			// A DBException is logged without rollback; any other exception rolls back first.
			if (log.isError())
				log.logError("操作异常:"+e.getMessage(), e);
		} catch (Exception e) {
			try {
				if (db != null) db.rollback();
			} catch (SQLException e1) {
				if (log.isError())
					log.logError("ResourcesAction.resourcesModify事物回滚异常，未能关闭", e1);
			}
			if (log.isError())
				log.logError("操作异常:"+e.getMessage(), e);
		}finally {
			try {
				if(conn != null && !conn.isClosed()) {
					conn.close();
				}
			} catch (SQLException e) {
				if (log.isError())
					log.logError("ResourcesAction.resourcesModify的Connection因出现异常，未能关闭", e);
			}
		}
		//获取应用名称
		String aname = ResourceHelper.getAppById(APP_ID).getApp_name();
		//获取模块名称
		String mname = ResourceHelper.getModuleById((data.get("MODULE_ID").toString())).getCname();
		String cnames = (String) data.get("CNAME");
		//判断操作状态
		String actR = b?"成功":"失败";
		AuditSysHelper.log(ClientIPGetter.getInstance().getClientIP(this.getRequest()),"用户行为","修改"
				, "资源管理", "资源["+aname+"-"+mname+"-"+cnames+"]", actR, "5", "");
		return "success";
	}
	
	/**
	 * 资源删除
	 * @return
	 */
	public String resourcesDelete() {
		// 所删除的uuid数组信息
		String deleteuuid= this.getParameter("deleteid", "");
		// deleteid carries a leading separator followed by IDs joined by '#', for example "#a#b"
		// becomes "a#b" and then ["a","b"]. An empty deleteid makes substring(1, 0) throw
		// StringIndexOutOfBoundsException.
		deleteuuid=deleteuuid.substring(1, deleteuuid.length());
		String[] uuid = deleteuuid.split("#");
		StringBuffer unames = new StringBuffer();
		// Blank entries are skipped here. The names are gathered before the delete runs so the
		// audit line can list them, comma-separated.
		for(int i=0;i<uuid.length;i++){
			if(uuid[i]!=null && !uuid[i].trim().equals("")){
				if(unames.length() > 0){
					unames.append(",");
				}
				unames.append(ResourceHelper.getResourceById(uuid[i]).getCname());
			}
		}
		
		Connection conn = null;
		DBTransaction db = null;
		String APP_ID = this.getParameter("P_APP_ID", "");
		String MODULE_ID = this.getParameter("P_MODULE_ID", "");
		boolean b = false; //设定映射日志分析的操作状态为失败
		try {
			conn = ConnectionManager.getConnection();
			db = DBTransaction.getInstance(conn); 
			// The handler receives the whole split array, blank entries included.
			String resourcesDeleteZt = resourcesHandler.resourcesDelete(conn, uuid);
			this.setAttribute("APP_ID", APP_ID);
			this.setAttribute("MODULE_ID", MODULE_ID);
			this.setAttribute("resourcesDeleteZt", resourcesDeleteZt);
			// 清空资源缓存
			ResourceHelper.cleanResourcesCache();
			b = true; //设定映射日志分析的操作状态为成功
			//事物提交
			db.commit();
		} catch (DBException e) {
			try {
				if (db != null) {
					db.rollback();
				}
			} catch (SQLException e1) {
				e1.printStackTrace();
			}
			if (log.isError())
				log.logError("操作异常:"+e.getMessage());
			e.printStackTrace();
		} catch (Exception e) {
			try {
				if (db != null) db.rollback();
			} catch (SQLException e1) {
				e1.printStackTrace();
			}
			if (log.isError())
				log.logError("操作异常:"+e.getMessage());
			e.printStackTrace();
		}finally {
			try {
				if(conn != null && !conn.isClosed()) {
					conn.close();
				}
			} catch (SQLException e) {
				if (log.isError())
					log.logError("ResourcesAction.resourcesDelete的Connection因出现异常，未能关闭", e);
			}
		}
		String aname = ResourceHelper.getAppById(APP_ID).getApp_name();
		// The module name for the audit line comes from the P_MODULE_ID parameter, not from the
		// deleted rows.
		String mname = ResourceHelper.getModuleById(MODULE_ID).getCname();
		String actR = b?"成功":"失败";
		AuditSysHelper.log(ClientIPGetter.getInstance().getClientIP(this.getRequest()),"用户行为","删除", 
				"资源管理", "资源["+aname+"-"+mname+"-"+unames+"]", actR, "5", "");
		return "success";
	}
	
	/**
	 * 跳转到资源添加页面
	 * @return
	 */
	public String resourcesToAdd() {
		// 应用编号
		String APP_ID = this.getParameter("P_APP_ID", "");
		// 模块编号
		String MODULE_ID = this.getParameter("P_MODULE_ID", "");
		// Only passes the application and module IDs on to the add page; nothing is read from the
		// database.
		this.setAttribute("APP_ID", APP_ID);
		this.setAttribute("MODULE_ID", MODULE_ID);
		return "success";
	}
		
	/**
	 * 资源详细信息查询
	 * @return
	 */
	public String resourcesDetailed() {
		//资源编号
		String ID = this.getParameter("ID","");
		//当前执行方法
		String jsp = this.getParameter("jsp","");
		//应用编号
		String APP_ID = this.getParameter("P_APP_ID","");
		//模块编号
		String MODULE_ID = this.getParameter("P_MODULE_ID","");
		Connection conn = null;
		try {
			conn = ConnectionManager.getConnection();
			Data data =resourcesHandler.resourcesDetailed(conn, ID);
			this.setAttribute("APP_ID", APP_ID);
			this.setAttribute("MODULE_ID", MODULE_ID);
			this.setAttribute("data", data);
		} catch (DBException e) {
			if (log.isError())
				log.logError("操作异常:"+e.getMessage(), e);
		} finally {
			try {
				if(conn != null && !conn.isClosed()) {
					conn.close();
				}
			} catch (SQLException e) {
				if (log.isError())
					log.logError("ResourcesAction.resourcesDetailed的Connection因出现异常，未能关闭", e);
			}
		}
		// The jsp parameter is used as the result name, so the caller chooses the view; without it
		// the result is an empty string.
		return jsp;
	}
	
	/**
	 * 根据所选资源的名称和所属模块同步生成菜单信息
	 */
	public String addMenue(){
		// 数据库资源
		Connection conn = null;
		// 数据库事务
		DBTransaction db = null;
		UserInfo userInfo = SessionInfo.getCurUser();
		try {
			// 实例化菜单
			MenuHandler handler = new MenuHandler();
			
			// 数据库资源创建
			conn = ConnectionManager.getConnection();
			// Menu entries for all selected resources share this one transaction; a failure on any
			// of them rolls back every insert.
			db = DBTransaction.getInstance(conn);
			String deleteuuid= this.getParameter("deleteid", "");
			// Uses the same "#"-separated deleteid format as resourcesDelete, but blank entries
			// are not skipped here.
			deleteuuid=deleteuuid.substring(1, deleteuuid.length());
			String[] uuid = deleteuuid.split("#");
			for(int i=0;i<uuid.length;i++){
				// 根据资源ID获取资源的模块ID
				String moduleId = ResourceHelper.getResourceById(uuid[i]).getModule_id();
				// 根据模块ID获取上级菜单
				DataList menu_data = menuHandler.findDataByPmoudle(conn, moduleId);
				// 往菜单表中插入
				Data data = new Data();
				data.add("MENU_ID", UUIDGenerator.getUUID()); // 菜单ID
				// NAV_ID is resolved through a chain: resource, then its module, then the module's
				// application, then the first navigation row of that application.
				data.add("NAV_ID",handler.findDataByAppId(conn, ResourceHelper.getModuleById(ResourceHelper.getResourceById(uuid[i]).getModule_id()).getApp_id()).getData(0).get("ID")); // 导航ID
				data.add("MENU_NAME", ResourceHelper.getResourceById(uuid[i]).getCname()); // 菜单名称
				data.add("MENU_TYPE", "1"); // 菜单类型
				data.add("RES_ID", ResourceHelper.getResourceById(uuid[i]).getId()); //关联资源
				data.add("MODULE_ID",moduleId); //功能分类
				// As in resourcesAdd, the first menu of the module becomes the parent, otherwise
				// the root "0".
				if(menu_data!=null&&menu_data.size()!=0){
					data.add("PARENT_ID",menu_data.getData(0).getString("MENU_ID")); //上级菜单
				}else{
					data.add("PARENT_ID","0"); //上级菜单
				}
				data.add("SEQ_NUM", "1000"); // 显示顺序
				data.add("MENU_URL", ResourceHelper.getResourceById(uuid[i]).getRes_url()); // 菜单URL
				data.add("TARGET", ""); // 窗体类型
				data.add("IS_LEFT", ""); // 左菜单
				data.add("IS_MODULE_ENTRY", ""); // 子模块入口
				data.add("STATUS","1"); // 1:有效2：无效
				data.add("HELP_FILE_PATH", ""); // 帮助文档路径
				menuHandler.menuAdd(conn, data,userInfo);
			}
			// 事务提交
			db.commit();
			// The menu cache is cleared only after a successful commit.
			MenuHelper.cleanMenusCache(); //清除菜单缓存
			InfoClueTo clueTo = new InfoClueTo(0, "生成菜单成功");
			this.setAttribute("clueTo", clueTo);
		} catch (Exception e) {
			try {
				if (db != null) db.rollback();
			} catch (SQLException e1) {
				if (log.isError())
					log.logError("ResourceAction.addMenue()事物回滚异常",e);
			}
			if (log.isError())
				log.logError("ResourceAction.addMenue()操作异常:"+e.getMessage(),e);
			// Any exception in the loop, the lookups or the commit ends up here and reports that
			// menu generation failed.
			InfoClueTo clueTo = new InfoClueTo(2, "生成菜单失败");
			this.setAttribute("clueTo", clueTo);
		}finally {
			try {
				if(conn != null && !conn.isClosed()) {
					conn.close();
				}
			} catch (SQLException e) {
				if (log.isError())
					log.logError("ResourceAction.addMenue()出现异常，未能关闭",e);
			}
		}
		return "success";
	}
}
