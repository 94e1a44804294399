/*
 * Handles the menu management pages: each public method reads request parameters, opens its own
 * connection from ConnectionManager, hands the database work to the shared MenuHandler and puts
 * the results into request attributes for the view. Add, modify and delete run inside a
 * DBTransaction on that connection, clear the MenuHelper menu cache, commit, and then write an
 * audit record. menuList turns the menuAddZt, menuModifyZt and menuDeleteZt attributes set by
 * those methods into a notice, so the notice only appears when those attributes are still present
 * when menuList runs.
 */
package com.hx.framework.appnavigation.menu;

import com.hx.framework.authenticate.SessionInfo;
import com.hx.framework.authenticate.UserInfo;
import com.hx.framework.common.ClientIPGetter;
import com.hx.framework.sdk.AuditSysHelper;
import com.hx.framework.sdk.MenuHelper;

import hx.code.Code;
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

import java.sql.Connection;
import java.sql.SQLException;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * 菜单管理Action
 */
public class MenuAction extends BaseAction{

	private static Log log = UtilLog.getLog(MenuAction.class) ;
	/**
	 * One handler instance per action object, reused by every method below, each of which passes
	 * it a connection it opened itself.
	 */
	private MenuHandler menuHandler=new MenuHandler();
	/**
	 * 方法描述：菜单管理首页
	 */
	@Override
	public String execute() throws Exception {
		// The request parameter wins; the request attribute is the fallback, and the value is
		// written back so the view sees NAV_ID either way.
		String NAV_ID = getParameter("NAV_ID", null);
		if(NAV_ID==null){
			NAV_ID=(String)getAttribute("NAV_ID");
		}
		setAttribute("NAV_ID", NAV_ID);
		return "success";
	}
	/**
	 * 方法描述：查询菜单列表
	 * @return String
	 */
	public String menuList(){
		//当前页
		int page = Integer.valueOf(getParameter("page", "1"));
		//每页显示多少行
		int pageSize = Integer.valueOf(getParameter("pageSize", String.valueOf(15)));
		//排序主键
		String compositor=getParameter("compositor","");
		// A missing or empty sort column falls back to SEQ_NUM, so the handler always gets a
		// column name.
		if(compositor==null||compositor.equals("")){
			//默认以SEQ_NUM排序
			compositor="SEQ_NUM";
		}
		//升降序
		String ordertype=getParameter("ordertype","");
		// An empty sort direction is turned into null, so the handler receives null rather than ""
		// when no direction was chosen.
		if(ordertype!=null){
			if(ordertype.equals("")){
				ordertype=null;
			}
		}
		//从Action传过来的导航的id
		String NAV_ID = getParameter("NAV_ID", null);
		if(NAV_ID==null){
			NAV_ID=(String)getAttribute("NAV_ID");
		}
		//从Action传过来的Parent_id
		String parentId = getParameter("PARENT_ID", null);
		// "0" stands for the top level and also decides below whether a parent name is looked up.
		if(parentId==null){
			parentId="0";
		}
		
		Connection conn = null;
		try{
			conn = ConnectionManager.getConnection();
			// The page and pageSize values were parsed before the try block, so a non-numeric
			// value throws before any connection is opened.
			DataList dataList = menuHandler.menuList(conn, compositor, page, pageSize, ordertype,NAV_ID,parentId);
			for(Object o : dataList){
				log.logDebug("info" + o);
			}
			//根据新增、修改、删除的状态给出提示
			String menuAddZt = (String) getAttribute("menuAddZt");
			// The three checks run in order and each overwrites clueTo, so if several flags are
			// set the last one wins, e.g. add and delete both set gives the delete message.
			if (menuAddZt != null && !"".equals(menuAddZt)){
				// 新增成功
				InfoClueTo clueTo = new InfoClueTo(0, "菜单添加成功");
				setAttribute("clueTo", clueTo);
			}
			String menuModifyZt = (String) getAttribute("menuModifyZt");
			if (menuModifyZt != null && !"".equals(menuModifyZt)) {
				// 修改成功
				InfoClueTo clueTo = new InfoClueTo(0, "菜单修改成功");
				setAttribute("clueTo", clueTo);
			}
			String menuDeleteZt = (String) getAttribute("menuDeleteZt");
			if (menuDeleteZt != null && !"".equals(menuDeleteZt)) {
				// 删除成功
				InfoClueTo clueTo = new InfoClueTo(0, "菜单删除成功");
				setAttribute("clueTo", clueTo);
			}
			String PNAME="";
			// Only a non-top-level parent has a name to show; for "0" PNAME stays empty.
			if(!"0".equals(parentId)){
				Data d1 = menuHandler.getNAME(conn, parentId);
				PNAME=d1.getString("MENU_NAME");
			}
			setAttribute("NAV_ID", NAV_ID);
			setAttribute("PNAME", PNAME);
			setAttribute("dataList",dataList);
			
		}catch(DBException e){
			if(log.isError()){
				log.logError("操作异常:" + e.getMessage());
			}
			e.printStackTrace();
		}finally{
			try {
				//关闭Connection对象资源
				if (conn != null && !conn.isClosed()) {
					conn.close();
				}
			} catch (SQLException e) {
				//若关闭方法调用异常，存入异常日志
				if(log.isError()){
					log.logError("MenuAction.menuList的Connection因出现异常，未能关闭");
				}
				e.printStackTrace();
			}
		}
		return "success";
	}
	/**
	 * 方法描述：添加新的菜单
	 * @return String
	 */
	public String menuAdd(){
		// The column names go to getRequestEntityData with the P_ prefix, and the returned map
		// supplies NAV_ID and MENU_NAME used below.
		String[] cols = { "NAV_ID", "MENU_ID", "PARENT_ID", "MENU_NAME",
				"MENU_TYPE", "PARENT_ID", "SEQ_NUM", "RES_ID",
				"MODULE_ID", "MENU_URL", "HELP_FILE_PATH", "TARGET",
				"IS_LEFT", "IS_MODULE_ENTRY", "STATUS" };
		Map<String, Object> data = getRequestEntityData("P_",cols);
		Connection conn = null;
		DBTransaction db = null;
		try {
			conn = ConnectionManager.getConnection();
			// The transaction wraps the same connection the handler writes through, so commit or
			// rollback covers the insert.
			db = DBTransaction.getInstance(conn);
			//1.获取添加前登录用户信息
			UserInfo userInfo = SessionInfo.getCurUser();
			menuHandler.menuAdd(conn, data, userInfo);
			setAttribute("NAV_ID",data.get("NAV_ID"));
			setAttribute("menuAddZt", "true");
			// The menu cache is cleared before the commit, inside the try, so it is only reached
			// when the insert returned normally.
			MenuHelper.cleanMenusCache();
			db.commit();
		} catch (DBException e) {
			if (log.isError()) {
				log.logError("操作异常:" + e.getMessage());
			}
			e.printStackTrace();
		} catch (Exception e) {
			try {
				if (db != null) db.rollback();
			} catch (SQLException e1) {
				e1.printStackTrace();
			}
			if (log.isError()) {
				log.logError("操作异常:" + e.getMessage());
			}
			e.printStackTrace();
		} finally {
			try {
				//关闭Connection对象资源
				if (conn != null && !conn.isClosed()) {
					conn.close();
				}
			} catch (SQLException e) {
				//若关闭方法调用异常，存入异常日志
				if(log.isError()){
					log.logError("MenuAction.menuAdd的Connection因出现异常，未能关闭");
				}
				e.printStackTrace();
			}
		}
		// Runs after the finally block on every path that returns normally, taking MENU_NAME from
		// the request data.
		AuditSysHelper.log(ClientIPGetter.getInstance().getClientIP(getRequest()), "用户行为", "新增", "菜单管理", "菜单[" + data.get("MENU_NAME") + "]", "成功", "5", "");
		return "success";
	}
	/**
	 * 方法描述：修改菜单信息
	 * @return String
	 */
	public String menuModify(){
		String[] cols = { "MENU_ID", "PARENT_ID", "MENU_NAME", "MENU_TYPE",
				"PARENT_ID", "SEQ_NUM", "RES_ID", "MODULE_ID", "MENU_URL",
				"HELP_FILE_PATH", "TARGET", "IS_LEFT", "IS_MODULE_ENTRY",
				"STATUS" };
		Map<String, Object> data = getRequestEntityData("P_",cols);
		Connection conn = null;
		DBTransaction db = null;
		try{
			conn = ConnectionManager.getConnection();
			db = DBTransaction.getInstance(conn);
			// The handler's return value is stored as the status flag that menuList checks for a
			// non-empty string.
			String menuModifyZt = menuHandler.menuModify(conn,data);
			setAttribute("menuModifyZt", menuModifyZt);
			setAttribute("NAV_ID",data.get("NAV_ID"));
			MenuHelper.cleanMenusCache();
			db.commit();
			
		}catch (DBException e) {
			if (log.isError()) {
				log.logError("操作异常:" + e.getMessage());
			}
			e.printStackTrace();
		} catch (Exception e) {
			try {
				if (db != null) db.rollback();
			} catch (SQLException e1) {
				e1.printStackTrace();
			}
			if (log.isError()) {
				log.logError("操作异常:" + e.getMessage());
			}
			e.printStackTrace();
		} finally {
			try {
				//关闭Connection对象资源
				if (conn != null && !conn.isClosed()) {
					conn.close();
				}
			} catch (SQLException e) {
				//若关闭方法调用异常，存入异常日志
				if(log.isError()){
					log.logError("MenuAction.menuModify的Connection因出现异常，未能关闭");
				}
				e.printStackTrace();
			}
		}
		AuditSysHelper.log(ClientIPGetter.getInstance().getClientIP(getRequest()), "用户行为", "修改", "菜单管理", 
				"菜单[" + data.get("MENU_NAME") + "]", "成功", "5", "");
		return "success";
	}
	/**
	 * 方法描述：一次性删除一个或多个菜单
	 * @return String
	 */
	public String menuDelete(){
		//获取要删除的菜单的id
		String deleteuuid = getParameter("deleteid", "");
		//去除第一个字符
		deleteuuid=deleteuuid.substring(1, deleteuuid.length());
		//多个id以‘#’分隔
		String[] uuid=deleteuuid.split("#");
		StringBuffer unames = new StringBuffer();
		for (int i = 0; i < uuid.length; i++) {
			//如果此ID为空就不处理
			if (uuid[i] == null || uuid[i].trim().equals("")) {
				continue;
			}
			if (unames.length() > 0) {
				unames.append(",");
			}
			// Names are looked up before the delete and the cache clear, so they can still be
			// found; they are joined with commas for the audit text.
			unames.append(MenuHelper.getMenuById(uuid[i]).getMenu_name());
		}
		
		Connection conn = null;
		DBTransaction db = null;
		String NAV_ID = getParameter("P_NAV_ID", "");
		try{
			conn = ConnectionManager.getConnection();
			db = DBTransaction.getInstance(conn);
			//调用菜单处理类进行菜单删除
			String menuDeleteZt = menuHandler.menuDelete(conn,uuid);
			// Runs on the same connection and transaction as the delete; clearParent swallows its
			// own DBException, so a failure there does not stop the commit.
			clearParent(conn,uuid);
			setAttribute("NAV_ID",NAV_ID);
			setAttribute("menuDeleteZt", menuDeleteZt);
			MenuHelper.cleanMenusCache();
			db.commit();
		} catch (DBException e) {
			try {
				if (db != null) {
					db.rollback();
				}
			} catch (SQLException e1) {
				e1.printStackTrace();
			}
			if (log.isError()) {
				log.logError("操作异常:" + e.getMessage());
			}
			e.printStackTrace();
		} catch (Exception e) {
			try {
				if (db != null) db.rollback();
			} catch (SQLException e1) {
				e1.printStackTrace();
			}
			if (log.isError()) {
				log.logError("操作异常:" + e.getMessage());
			}
			e.printStackTrace();
		} finally {
			try {
				//关闭Connection对象资源
				if (conn != null && !conn.isClosed()) {
					conn.close();
				}
			} catch (SQLException e) {
				//若关闭方法调用异常，存入异常日志
				if(log.isError()){
					log.logError("MenuAction.menuDelete的Connection因出现异常，未能关闭");
				}
				e.printStackTrace();
			}
		}
		// The audit gets the joined names and the raw id string with its first character already
		// removed.
		AuditSysHelper.log(ClientIPGetter.getInstance().getClientIP(getRequest()), "用户行为", "删除", "菜单管理",
				"菜单[" + unames.toString() + "]", "成功", "5",deleteuuid);
		return "success";
	}

	/**
	 * 方法描述：新增菜单的跳转页面
	 * 
	 */
	public String menuToAdd(){
		Connection conn = null;
		String navId = getParameter("NAV_ID");
		try {
			conn = ConnectionManager.getConnection();
			// An empty NAV_ID is turned into null before it reaches findAllModel.
			if (navId != null && "".equals(navId)){
				navId = null;
			}
			//获取模块信息（code），为下拉列表框提供数据
			CodeList moduleList = menuHandler.findAllModel(conn,navId);
			// A placeholder entry "QCCODE" with parent "0" is put first; modules with a null or
			// empty parent are moved under it, so they hang below the placeholder in the dropdown.
			CodeList mCodeList = new CodeList();
			Code qccode = new Code();
			qccode.setValue("QCCODE");
			qccode.setName("请选择模块");
			qccode.setParentValue("0");
			mCodeList.add(qccode);
			for(Code code:moduleList){
				if(code.getParentValue()==null){
					code.setParentValue("QCCODE");
				} else if("".equals(code.getParentValue())){
					code.setParentValue("QCCODE");
				}
				mCodeList.add(code);
			}
			String moduleId = "moduleList";
			Map<String, CodeList> map = new HashMap<String, CodeList>();
			// The map holds the handler's original list, whose Code objects were already
			// re-parented by the loop above because the loop changes them in place.
			map.put(moduleId, moduleList);
			setAttribute("_CODELIST", map);
			setAttribute("moduleList", mCodeList);
			//获取资源信息（code），为下拉列表框提供数据
			DataList resourceList = menuHandler.findAllRes(conn);
			setAttribute("resList", resourceList);
			
			// The tree is built from P_NAV_ID, not the NAV_ID parameter used for the module list.
			String NAV_ID = getParameter("P_NAV_ID", "");
			// getMenuTree opens a second connection while this one is still open.
			CodeList menuTree = getMenuTree(NAV_ID);
			setAttribute("NAV_ID", NAV_ID);
			setAttribute("menuTree", menuTree);
		} catch (DBException e) {
			if (log.isError()) {
				log.logError("操作异常:" + e.getMessage());
			}
			e.printStackTrace();
		} finally {
			try {
				//关闭Connection对象资源
				if (conn != null && !conn.isClosed()) {
					conn.close();
				}
			} catch (SQLException e) {
				//若关闭方法调用异常，存入异常日志
				if(log.isError()){
					log.logError("MenuAction.menuToAdd的Connection因出现异常，未能关闭");
				}
				e.printStackTrace();
			}
		}
		return "success";
	}
	/**
	 *  方法描述：菜单的详细信息
	 * @return String
	 */
	public String menuDetailed(){
		//获取菜单的id
		String ID = getParameter("ID","");
		//获取此时有业务系统菜单管理页面调到哪个JSP页面
		String jsp = getParameter("jsp","");
		String NAV_ID = getParameter("P_NAV_ID", "");
		String navId = getParameter("NAV_ID");
		Connection conn = null;
		try {
			conn = ConnectionManager.getConnection();
			
			// The detail record is loaded for every jsp value; only "modify" also loads the
			// dropdown and tree data.
			Data data = menuHandler.menuDetailed(conn,ID);
			//如果此时是到菜单编辑页面的话就要给此页面弄一下数据
			if("modify".equals(jsp)){
				// Same module list building as in menuToAdd: empty NAV_ID becomes null, and
				// parentless modules go under the "QCCODE" placeholder.
				if(navId != null && "".equals(navId)){
					navId = null;
				}
				//获取模块信息（code），为下拉列表框提供数据
				CodeList moduleList = menuHandler.findAllModel(conn,navId);
				CodeList mCodeList = new CodeList();
				Code qccode = new Code();
				qccode.setValue("QCCODE");
				qccode.setName("请选择模块");
				qccode.setParentValue("0");
				mCodeList.add(qccode);
				for(Code code:moduleList){
					if(code.getParentValue()==null){
						code.setParentValue("QCCODE");
					} else if("".equals(code.getParentValue())){
						code.setParentValue("QCCODE");
					}
					mCodeList.add(code);
				}
				String moduleId = "moduleList";
				Map<String, CodeList> map = new HashMap<String, CodeList>();
				map.put(moduleId, moduleList);
				setAttribute("_CODELIST", map);
				setAttribute("moduleList", mCodeList);
				//获取资源信息（code），为下拉列表框提供数据
				DataList resourceList = menuHandler.findAllRes(conn);
				setAttribute("resList", resourceList);
				
				CodeList menuTree = getMenuTree(NAV_ID);
				setAttribute("menuTree", menuTree);
			}
			setAttribute("NAV_ID", NAV_ID);
			setAttribute("data", data);
		} catch (DBException e) {
			if (log.isError()) {
				log.logError("操作异常:" + e.getMessage());
			}
			e.printStackTrace();
		} finally {
			try {
				//关闭Connection对象资源
				if (conn != null && !conn.isClosed()) {
					conn.close();
				}
			} catch (SQLException e) {
				//若关闭方法调用异常，存入异常日志
				if(log.isError()){
					log.logError("MenuAction.menuDetailed的Connection因出现异常，未能关闭");
				}
				e.printStackTrace();
			}
		}
		
		// The jsp request parameter is returned as the result name, so it picks the view; it is ""
		// when the parameter is absent.
		return jsp;
	}
	/**
	 * 方法描述：菜单树
	 * @param NAV_ID
	 * @return CodeList
	 */
	private CodeList getMenuTree(String NAV_ID){
		// Stays null when the handler throws a DBException, so callers may store a null menuTree.
		CodeList menuTree = null;
		Connection conn = null;
		try{
			conn = ConnectionManager.getConnection();
			menuTree = menuHandler.getMenuTree(conn,NAV_ID);
		} catch (DBException e) {
			if (log.isError()) {
				log.logError("操作异常:" + e.getMessage());
			}
			e.printStackTrace();
		} finally {
			try {
				//关闭Connection对象资源
				if (conn != null && !conn.isClosed()) {
					conn.close();
				}
			} catch (SQLException e) {
				//若关闭方法调用异常，存入异常日志
				if(log.isError()){
					log.logError("MenuAction.getMenuTree的Connection因出现异常，未能关闭");
				}
				e.printStackTrace();
			}
		}

		return menuTree;
	}
	/**
	 * 方法描述：菜单树的详细信息
	 * @return String
	 */
	public String menuTree(){
		Connection conn = null;
		// Starts as an empty list, so the view still gets a list when tree generation fails, since
		// every Exception is caught below.
		CodeList dataList=new CodeList(); 
		String NAV_ID = getParameter("NAV_ID", "");
		String PARENT_ID = getParameter("PARENT_ID", "");
		try {
			conn = ConnectionManager.getConnection();
			//生成菜单树Code List
			dataList = menuHandler.generateTree(conn, NAV_ID);
		} catch(Exception e) {
			log.logError("生成组织树时出错!", e);
		} finally {
			try {
				if(conn != null&&!conn.isClosed()) {
					conn.close();
				}
			} catch(SQLException e) {
				log.logError("生成组织树时关闭Connection出错!", e);
			}
		}
		setAttribute("dataList", dataList);
		// PARENT_ID is passed through as the value the tree should show as selected.
		setAttribute("selectValue", PARENT_ID);
		return "success";
	}
	
	/**
	 * Always returns "true", whatever happened; menuDelete ignores the result.
	 */
	private String clearParent(Connection conn,String[] uuid){
		try {
			menuHandler.clearParent(conn, uuid);
		} catch (DBException e) {
			if (log.isError()) {
				log.logError("操作异常:" + e.getMessage());
			}
			e.printStackTrace();
		}
		return "true";
	}
}
