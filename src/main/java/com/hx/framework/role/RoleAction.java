/*
 * Handles the web requests for role management. Each public method reads request parameters, opens
 * a connection from ConnectionManager and hands the database work to RoleHandler or OrganHandler.
 * It closes the connection in a finally block, then publishes results as request attributes and
 * returns a view name. The write methods allotResource, add, modify and deleteBatch run their
 * deletes and inserts under a DBTransaction on that same connection, clear the RoleHelper or
 * ResourceHelper caches, store an InfoClueTo message and then write an AuditSysHelper record with
 * the outcome. Multi-select ids arrive joined by "#", and a role key may carry a second id after
 * "!".
 */
package com.hx.framework.role;

import com.hx.framework.common.ClientIPGetter;
import com.hx.framework.common.ClientIPGetterDefaultImpl;
import com.hx.framework.common.FrameworkConfig;
import com.hx.framework.excelexport.ExcelExporter;
import com.hx.framework.organ.OrganHandler;
import com.hx.framework.resource.vo.ResourceVo;
import com.hx.framework.role.vo.Role;
import com.hx.framework.sdk.AuditSysHelper;
import com.hx.framework.sdk.ResourceHelper;
import com.hx.framework.sdk.RoleHelper;

import hx.code.Code;
import hx.code.CodeList;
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
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * 角色管理Action
 */
public class RoleAction extends BaseAction {
	
	/**
	 * Shared logger; every catch block in this action only logs and never rethrows, so the view
	 * still renders after a failure.
	 */
	private static Log log = UtilLog.getLog(RoleAction.class);
	/**
	 * Each handler call receives the connection opened by the calling method, so one method's
	 * reads and writes all run on a single connection.
	 */
	private RoleHandler handler = new RoleHandler();
	private OrganHandler organHandler = new OrganHandler();
	private ClientIPGetter clientIPGetter = new ClientIPGetterDefaultImpl();
	
	/**
	 * Default entry point; it does no work and only selects the "default" view.
	 */
	public String execute() throws Exception {
		return "default";
	}
	
	/**
	 * 查询全部角色
	 * @return
	 */
	public String query() {
		// A page of 0 is mapped to 1 before querying; 15 is the value passed to getPageSize.
		int pageSize = getPageSize(15);
		int page = getNowPage();
		page = page == 0 ? 1 : page;
		Connection conn = null;
		DataList dataList = new DataList();
		// If the connection or findPage throws, the error is logged and the empty DataList created
		// above is still published, so the view gets an empty list rather than null.
		try {
			conn = ConnectionManager.getConnection();
			dataList = handler.findPage(conn, pageSize, page);
		} catch (Exception e) {
			log.logError("角色查询错误!", e);
		} finally {
			try {
				// The isClosed check skips a close on a connection that is already closed; a
				// failed close is only logged and does not change the returned view.
				if (conn != null && !conn.isClosed()) {
					conn.close();
				}
			} catch (SQLException e) {
				log.logError("角色查询时关闭Connection错误!", e);
			}
		}
		setAttribute("dataList", dataList);
		return "success";
	}

	/**
	 * 根据条件查询指定group下角色
	 * @return
	 */
	public String queryChildren() {
		// Filter criteria come from request fields prefixed "p_" for the CNAME and ROLE_TYPE
		// columns, and the same map is echoed back as "data" so the form keeps its values.
		Map<String, Object> data = 
			getRequestEntityData("p_", new String[] { "CNAME", "ROLE_TYPE" });
		String roleGroupId = getParameter("PARENT_ID");
		// The group id falls back to a request attribute of the same name when the parameter is
		// missing, empty or the literal text "null", so an attribute set earlier in the same
		// request can supply it.
		if (roleGroupId == null || "".equals(roleGroupId) || "null".equals(roleGroupId)) {
			roleGroupId = (String) getAttribute("PARENT_ID");
		}
		int pageSize = getPageSize(15);
		int page = getNowPage();
		page = page == 0 ? 1 : page;
		// With no sort column given, results are ordered by CNAME.
		String compositor = getParameter("compositor", "");
		if (compositor == null || compositor.equals("")) {
			compositor = "CNAME";
		}
		String ordertype = getParameter("ordertype", "");
		// An empty order type is passed on as null rather than as an empty string.
		if (ordertype != null) {
			if (ordertype.equals("")) {
				ordertype = null;
			}
		}
		Connection conn = null;
		DataList dataList = new DataList();
		try {
			conn = ConnectionManager.getConnection();
			dataList = handler.findRolesPageBySQL(conn, data, roleGroupId,
			 pageSize, page, compositor, ordertype);
		} catch (Exception e) {
			log.logError("角色根据条件查询时出错!", e);
		} finally {
			try {
				if (conn != null && !conn.isClosed()) {
					conn.close();
				}
			} catch (SQLException e) {
				log.logError("角色根据条件查询时关闭Connection出错!", e);
			}
		}
		
		// PARENT_ID is echoed back so the page stays on the same role group after the query.
		setAttribute("PARENT_ID", roleGroupId);
		setAttribute("dataList", dataList);
		setAttribute("data", data);
		return "success";
	}
	
	/**
	 * 根据条件查询全部角色
	 * @return
	 */
	public String queryByCondition() {
		// Unlike query and queryChildren, a page of 0 is passed to findPageByData unchanged here.
		int pageSize = getPageSize(15);
		int page = getNowPage();
		// Criteria are every "Role_" prefixed parameter, gathered by fillData into a PUB_ROLE
		// entity.
		Data data = fillData();
		Connection conn = null;
		DataList dataList = new DataList();
		try {
			conn = ConnectionManager.getConnection();
			dataList = handler.findPageByData(conn, data, pageSize, page);
		} catch (Exception e) {
			log.logError("角色根据条件查询时出错!", e);
		} finally {
			try {
				if (conn != null && !conn.isClosed()) {
					conn.close();
				}
			} catch (SQLException e) {
				log.logError("角色根据条件查询时关闭Connection出错!", e);
			}
		}
		setAttribute("dataList", dataList);
		
		return "success";
	}
	
	/**
	 * Loads one role and the organ tree for the form but, unlike toAdd, no resource tree; the view
	 * name comes from the "flag" parameter.
	 */
	public String toAdd_old() {
		Connection conn = null;
		CodeList dataList = new CodeList();
		Data data = new Data();
		String roleId = getParameter("ROLE_ID");
		try {
			conn = ConnectionManager.getConnection();
			Role role = null;
			if (roleId != null) {
				// Only the part before "!" is the role id, e.g. "R1!G7" becomes "R1".
				roleId = roleId.split("!")[0];
			}
			// The literal "null" counts as absent, so a blank add form gets an empty Data and an
			// empty organ tree.
			if (roleId != null && !"".equals(roleId) && !"null".equals(roleId)) {
				data.setEntityName("PUB_ROLE");
				data.setPrimaryKey(new String[] { "ROLE_ID" });
				data.add("ROLE_ID", roleId);
				data = handler.findDataByKey(conn, data);
				role = RoleHelper.getRoleById(roleId);
				// Display names for the organ and the application are added next to their ids so
				// the form can show them.
				data.add("ORGAN_NAME", organHandler.findOrgById(conn, data.getString("ORGAN_ID")));
				data.add("APP_NAME", handler.findAppById(conn, data.getString("APP_ID")));
				dataList = organHandler.generateTree(conn);
			}	
		} catch (Exception e) {
			log.logError("转去添加角色时出错!", e);
		} finally {
			try {
				if (conn != null && !conn.isClosed()) {
					conn.close();
				}
			} catch (SQLException e) {
				log.logError("转去添加角色时关闭Connection出错!", e);
			}
		}
		setAttribute("dataList", dataList);
		setAttribute("data", data);
		setAttribute("PARENT_ID", getParameter("PARENT_ID"));
		setAttribute("ROLE_ID", roleId);
		return getParameter("flag");
	}
	
	/**
	 * 转去添加角色
	 * @return
	 */
	public String toAdd() {
		// Prepares the add or edit form and returns the view named by the "flag" parameter. With a
		// usable ROLE_ID it loads the role row, its organ and application names, the organ tree
		// and the role's saved resources. The resource tree is loaded in both cases.
		Connection conn = null;
		CodeList dataList = new CodeList();
		CodeList dataList2 = new CodeList();
		Data data = new Data();
		String roleId = getParameter("ROLE_ID");
		String res = null;
		try {
			conn = ConnectionManager.getConnection();
			Role role = null;
			if (roleId != null) {
				roleId = roleId.split("!")[0];
			}
			if (roleId != null && !"".equals(roleId) && !"null".equals(roleId)) {
				data.setEntityName("PUB_ROLE");
				data.setPrimaryKey(new String[] { "ROLE_ID" });
				data.add("ROLE_ID", roleId);
				data = handler.findDataByKey(conn, data);
				role = RoleHelper.getRoleById(roleId);
				data.add("ORGAN_NAME", organHandler.findOrgById(conn, data.getString("ORGAN_ID")));
				data.add("APP_NAME", handler.findAppById(conn, data.getString("APP_ID")));
				dataList = organHandler.generateTree(conn);
				// Saved resources are read only for an existing role; for a new role res stays
				// null and becomes "" before being published.
				res = handler.findSavedResourceOfRole(conn, roleId);
			}
			// Loaded outside the role check, so the add form also gets the resource tree to choose
			// grants from.
			dataList2 = handler.generateResourceTree(conn);
		} catch (Exception e) {
			log.logError("转去添加角色时出错!", e);
		} finally {
			try {
				if (conn != null && !conn.isClosed()) {
					conn.close();
				}
			} catch (SQLException e) {
				log.logError("转去添加角色时关闭Connection出错!", e);
			}
		}
		// 不允许分配管理资源时，从资源树中去掉控制台
		if(!FrameworkConfig.isCanAllocateAdminResource()){
			// The walk runs from the end so a removal never shifts an entry not yet visited; with
			// five entries and index 3 removed, indexes 0 to 2 are untouched. Every entry whose id
			// is exactly APP_CONSOLE is dropped.
			for(int i = dataList2.size() -1;i >= 0;i--){
				Code d = dataList2.get(i);
				if("APP_CONSOLE".equals(d.getId())){
					dataList2.remove(i);
				}
			}
		}
		setAttribute("dataList", dataList);
		setAttribute("data", data);
		setAttribute("PARENT_ID", getParameter("PARENT_ID"));
		if(res == null){
			res = "";
		}
		// The ids of resources the role already holds, which the view uses together with the tree
		// in dataList2.
		setAttribute("ownResource", res);
		setAttribute("dataList2", dataList2);
		if(dataList2 == null){
			dataList2 = new CodeList();
		}
		setAttribute("ROLE_ID", roleId);
		return getParameter("flag");
	}
	
	/**
	 * 添加角色选择组织
	 * @return
	 */
	public String selectOrg() {
		// Supplies only the organ tree for the organ picker dialog.
		Connection conn = null;
		CodeList dataList = new CodeList();
		try {
			conn = ConnectionManager.getConnection();
			dataList = organHandler.generateTree(conn);
		} catch (Exception e) {
			log.logError("添加角色选择组织时出错!", e);
		} finally {
			try {
				if (conn != null && !conn.isClosed()) {
					conn.close();
				}
			} catch (SQLException e) {
				log.logError("添加角色选择组织时关闭Connection出错!", e);
			}
		}
		setAttribute("dataList", dataList);
		return "selectOrg";
	}
	
	/**
	 * 转去给角色分配资源
	 * @return
	 */
	public String toAllotResource() {
		// Shows the resource tree for granting, minus the APP_CONSOLE entries when FrameworkConfig
		// forbids it, together with the role's current grants.
		Connection conn = null;
		CodeList dataList = new CodeList();
		String roleId = getParameter("ROLE_ID");
		if (roleId != null) {
			roleId = roleId.split("!")[0];
		}
		String res = null;
		try {
			conn = ConnectionManager.getConnection();
			dataList = handler.generateResourceTree(conn);
			res = handler.findSavedResourceOfRole(conn, roleId);
		} catch (Exception e) {
			log.logError("转去给角色分配资源时出错!", e);
		} finally {
			try {
				if (conn != null && !conn.isClosed()) {
					conn.close();
				}
			} catch (SQLException e) {
				log.logError("转去给角色分配资源时关闭Connection出错!", e);
			}
		}
		// Same APP_CONSOLE removal as in toAdd, governed by the same FrameworkConfig switch.
		if(!FrameworkConfig.isCanAllocateAdminResource()){
			for(int i = dataList.size() -1;i >= 0;i--){
				Code d = dataList.get(i);
				if("APP_CONSOLE".equals(d.getId())){
					dataList.remove(i);
				}
			}
		}
		setAttribute("ownResource", res);
		setAttribute("dataList", dataList);
		setAttribute("ROLE_ID", roleId);
		setAttribute("PARENT_ID", getParameter("PARENT_ID"));
		return "allotResource";
	}
	
	/**
	 * Loads the same data as toAllotResource but selects the "queryAllotResource" view.
	 */
	public String queryAllotResource() {
		Connection conn = null;
		CodeList dataList = new CodeList();
		String roleId = getParameter("ROLE_ID");
		if (roleId != null) {
			roleId = roleId.split("!")[0];
		}
		String res = null;
		try {
			conn = ConnectionManager.getConnection();
			dataList = handler.generateResourceTree(conn);
			res = handler.findSavedResourceOfRole(conn, roleId);
		} catch (Exception e) {
			log.logError("转去给角色分配资源时出错!", e);
		} finally {
			try {
				if (conn != null && !conn.isClosed()) {
					conn.close();
				}
			} catch (SQLException e) {
				log.logError("转去给角色分配资源时关闭Connection出错!", e);
			}
		}
		if(!FrameworkConfig.isCanAllocateAdminResource()){
			for(int i = dataList.size() -1;i >= 0;i--){
				Code d = dataList.get(i);
				if("APP_CONSOLE".equals(d.getId())){
					dataList.remove(i);
				}
			}
		}
		setAttribute("ownResource", res);
		setAttribute("dataList", dataList);
		setAttribute("ROLE_ID", roleId);
		setAttribute("PARENT_ID", getParameter("PARENT_ID"));
		return "queryAllotResource";
	}
	
	/**
	 * 给角色分配资源显示资源树
	 * @return
	 */
	public String selectResource() {
		// The tree comes from generateAppTree here, not from the resource tree used by the
		// granting pages.
		Connection conn = null;
		CodeList dataList = new CodeList();
		try {
			conn = ConnectionManager.getConnection();
			dataList = handler.generateAppTree(conn);
		} catch (Exception e) {
			log.logError("给角色分配资源显示资源树时出错!", e);
		} finally {
			try {
				if (conn != null && !conn.isClosed()) {
					conn.close();
				}
			} catch (SQLException e) {
				log.logError("给角色分配资源显示资源树时关闭Connection出错!", e);
			}
		}
		setAttribute("dataList", dataList);
		return "selectResource";
	}
	
	/**
	 * 给角色分配资源
	 * @return
	 */
	public String allotResource() {
		// ROLE_ID is used as sent, without the "!" split that toAllotResource applies.
		String roleId = getParameter("ROLE_ID");
		String idString = getParameter("APP_IDS");
		System.out.println(idString);
		String[] ids = null;
		if (idString != null && !"".equals(idString)) {
			// APP_IDS is "#"-joined, e.g. "m1#r1#r2" gives three ids; when it is missing or empty,
			// ids stays null and the role ends with no grants after the deletes below.
			ids = idString.split("#");
		}
		List<String> resIds = new ArrayList<String>();
		Connection conn = null;
		DBTransaction db = null;
		boolean b = false;
		try {
			conn = ConnectionManager.getConnection();
			// Commit and rollback for the work done on conn go through db, so the deletes and
			// inserts below persist or fail together.
			db = DBTransaction.getInstance(conn);
			Data delResource = new Data();
			delResource.setEntityName("PUB_ROLE_RESOURCE");
			delResource.setPrimaryKey(new String[] { "ROLE_ID" });
			delResource.add("ROLE_ID", roleId);
			// Grants are replaced, not merged: every resource and module row for the role is
			// deleted before the selected ids are inserted again.
			handler.delete(conn, delResource);
			Data delModule = new Data();
			delModule.setEntityName("PUB_ROLE_MODULE_RELA");
			delModule.setPrimaryKey(new String[] { "ROLE_ID" });
			delModule.add("ROLE_ID", roleId);
			handler.delete(conn, delModule);
			if (ids != null) {
				for (int i = 0; i < ids.length; i++) {
					String id = ids[i];
					// Each id is tested as a module and as a resource separately, so an id
					// matching both gets a row in each table. Every new row gets a fresh UUID as
					// its key.
					if (handler.isModule(conn, id)) {
						Data data = new Data();
						data.setEntityName("PUB_ROLE_MODULE_RELA");
						data.setPrimaryKey(new String[] { "ID" });
						data.add("ID", UUIDGenerator.getUUID());
						data.add("MODULE_ID", id);
						data.add("ROLE_ID", roleId);
						handler.add(conn, data);
					}
					if (handler.isResource(conn, id)) {
						Data data = new Data();
						data.setEntityName("PUB_ROLE_RESOURCE");
						data.setPrimaryKey(new String[] { "ID" });
						data.add("ID", UUIDGenerator.getUUID());
						data.add("RES_ID", id);
						data.add("ROLE_ID", roleId);
						handler.add(conn, data);
						// Only resource ids are kept, because the audit text below lists resources
						// grouped by module.
						resIds.add(id);
					}
				}
			}
			
			// Both role-mapping caches are cleared so later lookups read the new grants.
			ResourceHelper.cleanResourcesToRoleCache();
			ResourceHelper.cleanModulesToRoleCache();
			
			// The audit outcome below is taken from b.
			b = true;
			InfoClueTo clueTo = new InfoClueTo(0, "给角色分配资源成功");
			setAttribute("clueTo", clueTo);
			db.commit();
		} catch (Exception e) {
			InfoClueTo clueTo = new InfoClueTo(2, "给角色分配资源失败");
			setAttribute("clueTo", clueTo);
			try {
				// db is null when getConnection itself failed, so there is nothing to roll back.
				if (db != null) db.rollback();
			} catch (SQLException e1) {
				log.logError("给角色分配资源时事务回滚错误!", e);
			}
			log.logError("给角色分配资源时出错!", e);
		} finally {
			try {
				if (conn != null && !conn.isClosed()) {
					conn.close();
				}
			} catch (SQLException e) {
				log.logError("给角色分配资源时关闭Connection出错!", e);
			}
		}
		setAttribute("PARENT_ID", getParameter("PARENT_ID"));
		// 按模块名归组资源名，用于审计日志
		HashMap<String, List<String>> names = new HashMap<String, List<String>>();
		// Groups granted resource names under their module name, e.g. r1 and r2 in module A and r3
		// in module B give "A-r1,r2;B-r3" using their display names. Module order follows HashMap
		// iteration, so it is not fixed.
		for (int i = 0; i < resIds.size(); i++) {
			String id = resIds.get(i);
			ResourceVo res = ResourceHelper.getResourceById(id);
			String mid = res.getModule_id();
			String mname = ResourceHelper.getModuleById(mid).getCname();
			List<String> list = null;
			if (!names.containsKey(mname)) {
				names.put(mname, new ArrayList<String>());
			}
			list = names.get(mname);
			list.add(ResourceHelper.getResourceById(id).getCname());
		}
		StringBuffer sb = new StringBuffer();
		Iterator<String> itr = names.keySet().iterator();
		while (itr.hasNext()) {
			String mname = itr.next();
			// ";" goes only between modules and "," only between resources inside one module, so
			// neither appears at the end.
			if (sb.length() > 0) {
				sb.append(";");
			}
			sb.append(mname).append("-");
			List<String> list = names.get(mname);
			for (int i = 0; i < list.size(); i++) {
				sb.append(list.get(i));
				if (i != list.size() - 1) {
					sb.append(",");
				}
			}
		}
		
		// The audit record is written whether the transaction succeeded or failed, with actR
		// carrying the outcome.
		String actR = b ? "成功" : "失败";
		AuditSysHelper.log(
				ClientIPGetter.getInstance().getClientIP(getRequest()), "用户行为", "给角色分配资源", "角色管理",
				"角色[" + RoleHelper.getRoleCNameById(roleId) + "],资源[" + sb.toString() + "]", actR, "5", "");
		
		return "query";
	}
	
	/**
	 * Inserts a new PUB_ROLE row from the "Role_" fields, links it to the PARENT_ID group, then
	 * replaces its grants from APP_IDS the same way allotResource does, all in one transaction.
	 */
	public String add() {
		String roleId = getParameter("Role_ROLE_ID");
		String idString = getParameter("APP_IDS");
		String[] ids = null;
		if (idString != null && !"".equals(idString)) {
			ids = idString.split("#");
		}
		List<String> resIds = new ArrayList<String>();
		Data data = fillData();
		String roleGroupId = getParameter("PARENT_ID");
		Connection conn = null;
		DBTransaction db = null;
		boolean b = false;
		try {
			conn = ConnectionManager.getConnection();
			db = DBTransaction.getInstance(conn);
			// Every new role is stamped with the current time and STATUS "1" before the insert.
			data.add("CREATE_TIME", new Date());
			data.add("STATUS", "1");
			handler.add(conn, data);
			Data rela = new Data();
			rela.setEntityName("PUB_ROLE_GROUP_RELA");
			rela.setPrimaryKey(new String[] { "ID" });
			rela.add("ID", UUIDGenerator.getUUID());
			// The group link takes ROLE_ID from the filled data, while the grant rows below use
			// the Role_ROLE_ID parameter read at the top.
			rela.add("ROLE_ID", data.getString("ROLE_ID"));
			rela.add("GROUP_ID", roleGroupId);
			handler.add(conn, rela);
			// The role cache is cleared after the insert so the new role's name can be found by
			// RoleHelper.
			RoleHelper.cleanRolesCache();
			Data delResource = new Data();
			delResource.setEntityName("PUB_ROLE_RESOURCE");
			delResource.setPrimaryKey(new String[] { "ROLE_ID" });
			delResource.add("ROLE_ID", roleId);
			handler.delete(conn, delResource);
			Data delModule = new Data();
			delModule.setEntityName("PUB_ROLE_MODULE_RELA");
			delModule.setPrimaryKey(new String[] { "ROLE_ID" });
			delModule.add("ROLE_ID", roleId);
			handler.delete(conn, delModule);
			if (ids != null) {
				for (int i = 0; i < ids.length; i++) {
					String id = ids[i];
					if (handler.isModule(conn, id)) {
						Data moduleData = new Data();
						moduleData.setEntityName("PUB_ROLE_MODULE_RELA");
						moduleData.setPrimaryKey(new String[] { "ID" });
						moduleData.add("ID", UUIDGenerator.getUUID());
						moduleData.add("MODULE_ID", id);
						moduleData.add("ROLE_ID", roleId);
						handler.add(conn, moduleData);
					}
					if (handler.isResource(conn, id)) {
						Data resourceData = new Data();
						resourceData.setEntityName("PUB_ROLE_RESOURCE");
						resourceData.setPrimaryKey(new String[] { "ID" });
						resourceData.add("ID", UUIDGenerator.getUUID());
						resourceData.add("RES_ID", id);
						resourceData.add("ROLE_ID", roleId);
						handler.add(conn, resourceData);
						resIds.add(id);
					}
				}
			}
			
			ResourceHelper.cleanResourcesToRoleCache();
			ResourceHelper.cleanModulesToRoleCache();
			
			b = true;
			InfoClueTo clueTo = new InfoClueTo(0, "添加角色成功");
			setAttribute("clueTo", clueTo);
			db.commit();
		} catch (Exception e) {
			InfoClueTo clueTo = new InfoClueTo(2, "添加角色失败");
			setAttribute("clueTo", clueTo);
			try {
				if (db != null) db.rollback();
			} catch (SQLException e1) {
				log.logError("添加角色时出错!", e);
			}
			log.logError("添加角色时出错!", e);
		} finally {
			try {
				if (conn != null && !conn.isClosed()) {
					conn.close();
				}
			} catch (SQLException e) {
				log.logError("添加角色时关闭Connection出错!", e);
			}
		}
		
		setAttribute("PARENT_ID", roleGroupId);
		// The audit names the role by the CNAME submitted in the form, which is read even when the
		// insert failed.
		String cnames = (String) data.get("CNAME");
		
		String actR = b ? "成功" : "失败";
		AuditSysHelper.log(
				ClientIPGetter.getInstance().getClientIP(getRequest()), "用户行为", "新增", "角色管理", "角色[" + cnames + "]",
				actR, "5", "");
		
		return "query";
	}
	
	/**
	 * 批量删除(包括相关信息)
	 * @return
	 */
	public String deleteBatch() {
		// IDS holds "#"-joined entries of the form "roleId!groupRelaId", e.g. "R1!G1#R2!G2". The
		// role id keys the deletes of the role and its person, organ, position and grade links,
		// and the second part keys the group-relation row.
		String idString = getParameter("IDS");
		String[] ids = null;
		if (idString != null && !"".equals(idString.trim())) {
			ids = idString.split("#");
		}
		DataList dataList = new DataList();
		DataList roleGroupRela = new DataList();
		DataList personAuths = new DataList();
		DataList organAuths = new DataList();
		DataList postAuths = new DataList();
		DataList postLevelAuths = new DataList();
		
		StringBuffer actObj = new StringBuffer();
		Connection conn = null;
		DBTransaction db = null;
		boolean b = false;
		try {
			// All delete entities are built before any connection is opened. An entry without "!"
			// makes roleIds[1] throw, which lands in the catch with db still null, so nothing is
			// deleted.
			if (ids != null) {
				for (int i = 0; i < ids.length; i++) {
					String[] roleIds = ids[i].split("!");
					Data data = new Data();
					data.setEntityName("PUB_ROLE");
					data.setPrimaryKey(new String[] { "ROLE_ID" });
					data.add("ROLE_ID", roleIds[0]);
					
					Data personAuth = new Data();
					personAuth.setEntityName("PUB_PERSON_ROLE_RELA");
					personAuth.setPrimaryKey(new String[] { "ROLE_ID" });
					personAuth.add("ROLE_ID", roleIds[0]);
					personAuths.add(personAuth);
					
					Data organAuth = new Data();
					organAuth.setEntityName("PUB_ORG_ROLE_RELA");
					organAuth.setPrimaryKey(new String[] { "ROLE_ID" });
					organAuth.add("ROLE_ID", roleIds[0]);
					organAuths.add(organAuth);
					
					Data post = new Data();
					post.setEntityName("PUB_POSITION_ROLE_RELA");
					post.setPrimaryKey(new String[] { "ROLE_ID" });
					post.add("ROLE_ID", roleIds[0]);
					postAuths.add(post);
					
					Data postLevel = new Data();
					postLevel.setEntityName("PUB_ORG_GRADE_ROLE_RELA");
					postLevel.setPrimaryKey(new String[] { "ROLE_ID" });
					postLevel.add("ROLE_ID", roleIds[0]);
					postLevelAuths.add(postLevel);
					
					Role role = RoleHelper.getRoleById(roleIds[0]);
					if (role != null) {
						// The comma is left off after the entry with the last index, so for roles
						// A and B the audit object reads "A,B". Roles missing from the RoleHelper
						// cache are left out.
						if (i == ids.length - 1) {
							actObj.append(role.getcName());
						} else {
							actObj.append(role.getcName()).append(",");
						}
					}
					dataList.add(data);
					
					Data rgr = new Data();
					rgr.setEntityName("PUB_ROLE_GROUP_RELA");
					rgr.setPrimaryKey(new String[] { "ID" });
					rgr.add("ID", roleIds[1]);
					roleGroupRela.add(rgr);
				}
			}
			
			conn = ConnectionManager.getConnection();
			db = DBTransaction.getInstance(conn);
			// All six batch deletes run on one connection under one transaction, so a failure in
			// any of them rolls back the rest.
			handler.deleteBatch(conn, dataList);
			handler.deleteBatch(conn, roleGroupRela);
			handler.deleteBatch(conn, personAuths);
			handler.deleteBatch(conn, organAuths);
			handler.deleteBatch(conn, postAuths);
			handler.deleteBatch(conn, postLevelAuths);
			
			// Only the role caches are cleared here; the resource and module mapping caches are
			// left as they are.
			RoleHelper.cleanRolesCache();
			RoleHelper.cleanRolesToPersonCache();
			RoleHelper.cleanRolesToOrganCache();
			
			b = true;
			InfoClueTo clueTo = new InfoClueTo(0, "删除角色成功");
			setAttribute("clueTo", clueTo);
			db.commit();
		} catch (Exception e) {
			InfoClueTo clueTo = new InfoClueTo(2, "删除角色失败");
			setAttribute("clueTo", clueTo);
			try {
				if (db != null) {
					db.rollback();
				}
			} catch (SQLException e1) {
				log.logError("批量删除角色时出错!", e);
			}
			log.logError("批量删除角色时出错!", e);
		} finally {
			try {
				if (conn != null && !conn.isClosed()) {
					conn.close();
				}
			} catch (SQLException e) {
				log.logError("批量删除角色时关闭Connection出错!", e);
			}
		}
		
		setAttribute("PARENT_ID", getParameter("PARENT_ID"));
		String actR = b ? "成功" : "失败";
		AuditSysHelper.log(
				ClientIPGetter.getInstance().getClientIP(getRequest()), "用户行为", "删除", "角色管理", "角色["
						+ actObj + "]", actR, "5", "");
		
		return "query";
	}
	
	/**
	 * Updates the PUB_ROLE row keyed by the submitted ROLE_ID, then replaces the role's module and
	 * resource grants as allotResource does. The role's group link is not changed.
	 */
	public String modify() {
		String roleId = getParameter("Role_ROLE_ID");
		String roleGroupId = getParameter("PARENT_ID");
		String idString = getParameter("APP_IDS");
		String[] ids = null;
		if (idString != null && !"".equals(idString)) {
			ids = idString.split("#");
		}
		List<String> resIds = new ArrayList<String>();
		Data data = fillData();
		Connection conn = null;
		DBTransaction db = null;
		boolean b = false;
		
		try {
			conn = ConnectionManager.getConnection();
			db = DBTransaction.getInstance(conn);
			// Which columns are updated is decided by whatever "Role_" fields the form posted,
			// because the Data comes from fillData.
			handler.modify(conn, data);
			RoleHelper.cleanRolesCache();
			Data delResource = new Data();
			delResource.setEntityName("PUB_ROLE_RESOURCE");
			delResource.setPrimaryKey(new String[] { "ROLE_ID" });
			delResource.add("ROLE_ID", roleId);
			handler.delete(conn, delResource);
			Data delModule = new Data();
			delModule.setEntityName("PUB_ROLE_MODULE_RELA");
			delModule.setPrimaryKey(new String[] { "ROLE_ID" });
			delModule.add("ROLE_ID", roleId);
			handler.delete(conn, delModule);
			if (ids != null) {
				for (int i = 0; i < ids.length; i++) {
					String id = ids[i];
					if (handler.isModule(conn, id)) {
						Data moduleData = new Data();
						moduleData.setEntityName("PUB_ROLE_MODULE_RELA");
						moduleData.setPrimaryKey(new String[] { "ID" });
						moduleData.add("ID", UUIDGenerator.getUUID());
						moduleData.add("MODULE_ID", id);
						moduleData.add("ROLE_ID", roleId);
						handler.add(conn, moduleData);
					}
					if (handler.isResource(conn, id)) {
						Data resourceData = new Data();
						resourceData.setEntityName("PUB_ROLE_RESOURCE");
						resourceData.setPrimaryKey(new String[] { "ID" });
						resourceData.add("ID", UUIDGenerator.getUUID());
						resourceData.add("RES_ID", id);
						resourceData.add("ROLE_ID", roleId);
						handler.add(conn, resourceData);
						resIds.add(id);
					}
				}
			}
			// The caches are cleared before commit, inside the same try block as the writes.
			ResourceHelper.cleanResourcesToRoleCache();
			ResourceHelper.cleanModulesToRoleCache();
			b = true;
			InfoClueTo clueTo = new InfoClueTo(0, "修改角色成功");
			setAttribute("clueTo", clueTo);
			db.commit();
		} catch (Exception e) {
			InfoClueTo clueTo = new InfoClueTo(2, "修改角色失败");
			setAttribute("clueTo", clueTo);
			try {
				if (db != null) db.rollback();
			} catch (SQLException e1) {
				log.logError("修改角色时出错!", e);
			}
			log.logError("修改角色时出错!", e);
		} finally {
			try {
				if (conn != null && !conn.isClosed()) {
					conn.close();
				}
			} catch (SQLException e) {
				log.logError("修改角色时关闭Connection出错!", e);
			}
		}
		
		setAttribute("PARENT_ID", roleGroupId);
		// The audit uses the submitted CNAME, so a renamed role is logged under its new name.
		String cnames = (String) data.get("CNAME");
		String actR = b ? "成功" : "失败";
		AuditSysHelper.log(
				ClientIPGetter.getInstance().getClientIP(getRequest()), "用户行为", "修改", "角色管理", "角色[" + cnames
						+ "]", actR, "5", "");
		
		return "query";
	}
	
	/**
	 * Copies every parameter returned by getDataWithPrefix("Role_", true) into a PUB_ROLE entity
	 * keyed by ROLE_ID. With no such parameters, the entity has no field values, only its name and
	 * key.
	 */
	private Data fillData() {
		Data data = new Data();
		data.setEntityName("PUB_ROLE");
		data.setPrimaryKey(new String[] { "ROLE_ID" });
		Map<String, String> map = getDataWithPrefix("Role_", true);
		if (map == null || map.isEmpty()) {
			return data;
		}
		Iterator<String> keys = map.keySet().iterator();
		while (keys.hasNext()) {
			String key = keys.next();
			String value = map.get(key);
			data.add(key, value);
		}
		return data;
	}
	/**
	 * Writes the role-resource spreadsheet straight to the response and returns null, so no view
	 * is rendered after it.
	 */
	public String exportExcel(){
		try{
			// The file name's bytes in the platform default charset are re-wrapped as ISO-8859-1
			// so each byte passes into the header unchanged; the browser then decodes them with
			// the charset it assumes.
			getResponse().setHeader("Content-Disposition", "attachment;filename="+new String("角色资源.xls".getBytes(),"iso8859-1"));   
			getResponse().setContentType("application/xls"); 
			ExcelExporter.export2Stream("角色资源", "roleInfo", "", null, getResponse().getOutputStream());		
			// Flushing pushes the buffered workbook to the client before the method returns. A
			// failure anywhere is only logged, after headers may already have been sent.
			getResponse().getOutputStream().flush();
		}catch(Exception e){
			log.logError("导出角色资源时异常", e);
		}
		return null;
	}
}
