/*
 * Serves the web actions for role groups: building tree data, listing child groups and their roles
 * page by page, creating, editing and deleting groups, and linking or unlinking roles. Most action
 * methods open their own connection from ConnectionManager, pass the work to RoleGroupHandler or
 * RoleHandler, and close the connection in a finally block. They then publish results as request
 * attributes such as "dataList", "data", "clueTo", "ID" and "PARENT_ID", and return a forward
 * name. Write actions wrap the handler calls in a DBTransaction, committing on success and rolling
 * back when an exception is caught. Exceptions are caught rather than rethrown, so the view gets a
 * result, possibly an empty list.
 */
package com.hx.framework.role;

import com.hx.framework.authenticate.SessionInfo;
import com.hx.framework.authenticate.UserInfo;
import com.hx.framework.common.ClientIPGetter;
import com.hx.framework.common.FrameworkConfig;
import com.hx.framework.sdk.AuditSysHelper;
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
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * Keeps no per-request state in fields, and each action method builds its own connection, Data
 * objects and results.
 */
public class RoleGroupAction extends BaseAction{
	private static Log log = UtilLog.getLog(RoleGroupAction.class);
	/**
	 * Shared by all methods for reads and writes on the group and relation tables; roleHandler is
	 * used for role lookups.
	 */
	private RoleGroupHandler handler = new RoleGroupHandler();
	private RoleHandler roleHandler = new RoleHandler();

	@Override
	public String query() {
		return null;
	}

	/**
	 * Loads the role-group tree as a CodeList. If loading fails, the empty list made up front is
	 * kept, so the view still receives a non-null dataList.
	 */
	public String generateTree(){
		Connection conn = null;
		CodeList dataList = new CodeList();
		try {
			conn = ConnectionManager.getConnection();
			dataList = handler.generateTree(conn);
		} catch (Exception e) {
			log.logError("生成角色组树时出错!", e);
		} finally {
			try {
				if (conn != null && !conn.isClosed()) {
					conn.close();
				}
			} catch (SQLException e) {
				log.logError("生成角色组树时关闭Connection出错!", e);
			}
		}
		setAttribute("dataList", dataList);
		// The forward name comes from the "treeDispatcher" request parameter, so the caller
		// chooses which view renders the tree.
		return getParameter("treeDispatcher");
	}

	/**
	 * Builds a combined group-and-role tree whose contents depend on the configured admin mode and
	 * on the current user's admin type.
	 */
	public String generateAllTree(){
		Connection conn = null;
		UserInfo user = SessionInfo.getCurUser();
		CodeList dataList = new CodeList();
		try {
			conn = ConnectionManager.getConnection();
			// In multistage mode, admin type "0" gets the tree from generateAllTree(conn,false),
			// with every node's icon set to "people".
			if(FrameworkConfig.isMultistageAdminMode()){
				if ("0".equals(user.getAdminType())) {
	                //如果是系统管理员，则直接生成机构和角色的树形菜单
	                if ("0".equals(user.getAdminType()) || "1".equals(user.getAdminType()) || "2".equals(user.getAdminType())) {
	                    dataList = handler.generateAllTree(conn,false);
	                    if(dataList!=null&&dataList.size()>0){
	                    	for (Code code : dataList) {
	                    		code.setIcon("people");
							}
	                    }
	                } else {
	                    dataList = handler.generateAllTree(conn,true);
	                }
	            }
	            // Admin type "1" instead receives only the roles it manages, looked up by its
	            // person id. Other types keep the empty list.
	            if ("1".equals(user.getAdminType())) {
	                dataList = roleHandler.findManagedRolesCodeList(conn,user.getPersonId());
	            }
			}
			// Three-admin mode is checked on its own. If both modes are enabled, this result
			// replaces the multistage one. Types "0", "1" and "2" get generateAllTree(conn,false),
			// and any other type gets generateAllTree(conn,true).
			if(FrameworkConfig.isThreeAdminMode()){
				if ("0".equals(user.getAdminType()) || "1".equals(user.getAdminType()) || "2".equals(user.getAdminType())) {
					dataList = handler.generateAllTree(conn,false);
				} else {
					dataList = handler.generateAllTree(conn,true);
				}
			}
			
		} catch (Exception e) {
			log.logError("生成角色组和角色混合树时出错!", e);
		} finally {
			try {
				if (conn != null && !conn.isClosed()) {
					conn.close();
				}
			} catch (SQLException e) {
				log.logError("生成角色组和角色混合树时关闭Connection出错!", e);
			}
		}
		setAttribute("dataList", dataList);
		return getParameter("treeDispatcher");
	}

	/**
	 * Pages the child groups of one parent, 15 per page by default. A page number of 0 is treated
	 * as page 1.
	 */
	public String queryChildrenPage() {
		int pageSize = getPageSize(15);
		int page = getNowPage();
		if(page==0){
			page = 1;
		}
		String parentId = getParameter("PARENT_ID");
		// When the parameter is missing, empty or the literal "null", the request attribute of the
		// same name is used, for example the one a forwarding action set.
		if(parentId==null || "".equals(parentId) || "null".equals(parentId)){
			parentId = (String)getAttribute("PARENT_ID");
		}
		Data data = new Data();
		data.setEntityName("PUB_ROLE_GROUP");
		data.setPrimaryKey(new String[] { "ID" });
		// A missing parent becomes "0", the same value add() stores for top-level groups.
		data.add("PARENT_ID",parentId!=null && !"".equals(parentId)?parentId:"0");
		Connection conn = null;
		DataList dataList = new DataList();
		try {
			conn = ConnectionManager.getConnection();
			dataList = handler.findDataPage(conn,data,pageSize,page);
		} catch (Exception e) {
			log.logError("查询子级角色组时出错!", e);
		} finally {
			try {
				if (conn != null && !conn.isClosed()) {
					conn.close();
				}
			} catch (SQLException e) {
				log.logError("查询子级角色组时关闭Connection出错!", e);
			}
		}
		// Stores parentId as found, possibly null, not the "0" used in the query.
		setAttribute("PARENT_ID", parentId);
		setAttribute("dataList", dataList);
		return "success";
	}

	/**
	 * Unpaged version of queryChildrenPage. Here the literal string "null" is not treated as
	 * missing, and there is no fallback to an attribute.
	 */
	public String queryChildren() {
		String parentId = getParameter("PARENT_ID");
		Data data = new Data();
		data.setEntityName("PUB_ROLE_GROUP");
		data.setPrimaryKey(new String[] { "ID" });
		data.add("PARENT_ID",parentId!=null && !"".equals(parentId)?parentId:"0");
		Connection conn = null;
		DataList dataList = new DataList();
		try {
			conn = ConnectionManager.getConnection();
			dataList = handler.findData(conn, data);
		} catch (Exception e) {
			log.logError("查询子级角色组出错!", e);
		} finally {
			try {
				if (conn != null && !conn.isClosed()) {
					conn.close();
				}
			} catch (SQLException e) {
				log.logError("查询子级角色组时关闭Connection出错!", e);
			}
		}
		setAttribute("PARENT_ID",getParameter("PARENT_ID"));
		setAttribute("dataList", dataList);
		return "success";
	}

	/**
	 * Pages the roles already assigned to a group, 15 per page by default.
	 */
	public String queryRoles() {
		int pageSize = getPageSize(15);
		int page = getNowPage();
		if(page==0){
			page = 1;
		}
		String roleGroupId = getParameter("ID");
		// Falls back to the "ID" attribute, which removeBatch sets before returning its forward.
		if(roleGroupId==null || "".equals(roleGroupId)){
			roleGroupId = (String)getAttribute("ID");
		}
		Connection conn = null;
		DataList dataList = new DataList();
		try {
			conn = ConnectionManager.getConnection();
			Map<String,Object> data = new HashMap<String,Object>();
			// No extra criteria are supplied; the empty map and the "CNAME" and "" arguments go
			// straight to RoleHandler's paging query.
			dataList = roleHandler.findRolesPageBySQL(conn,data,roleGroupId,pageSize,page,"CNAME","");
		} catch (Exception e) {
			log.logError("查询角色组已有角色时出错!", e);
		} finally {
			try {
				if (conn != null && !conn.isClosed()) {
					conn.close();
				}
			} catch (SQLException e) {
				log.logError("查询角色组已有角色时关闭Connection出错!", e);
			}
		}
		setAttribute("ID",roleGroupId);
		setAttribute("PARENT_ID", getParameter("PARENT_ID"));
		setAttribute("dataList", dataList);
		return "ownRoleList";
	}

	/**
	 * Only copies ID and PARENT_ID into the frame view, with no database access.
	 */
	public String queryNoRolesFrame() {
		setAttribute("ID", getParameter("ID"));
		setAttribute("PARENT_ID", getParameter("PARENT_ID"));
		return "noRolesFrame";
	}

	/**
	 * Pages roles not yet in the group, so the allot view can offer them for selection.
	 */
	public String queryNoRoles() {
		int pageSize = getPageSize(15);
		int page = getNowPage();
		if(page==0){
			page = 1;
		}
		String roleGroupId = getParameter("ID");
		Connection conn = null;
		DataList dataList = new DataList();
		try {
			conn = ConnectionManager.getConnection();
			dataList = roleHandler.findNoRolesPage(conn,roleGroupId,pageSize,page);
		} catch (Exception e) {
			log.logError("查询角色组中不存在的角色时出错!", e);
		} finally {
			try {
				if (conn != null && !conn.isClosed()) {
					conn.close();
				}
			} catch (SQLException e) {
				log.logError("查询角色组中不存在的角色时关闭Connection出错!", e);
			}
		}
		setAttribute("ID",roleGroupId);
		setAttribute("PARENT_ID", getParameter("PARENT_ID"));
		setAttribute("dataList", dataList);
		return "allotRole";
	}

	public String allotRole(){
		// Reads the form fields prefixed "RoleGroupRela_". IDS holds role ids joined by '#', and
		// GROUP_ID names the target group.
		Data data = fillData("PUB_ROLE_GROUP_RELA","ID","RoleGroupRela_");
		String idString = data.getString("IDS");
		String[] ids = null;
		if(idString!=null && !"".equals(idString) && !"null".equals(idString)){
			ids = idString.split("#");
		}
		String groupId = data.getString("GROUP_ID");
		// The name starts as the group id so the audit message still has a label if the group
		// lookup fails.
		String gname = groupId;
		Connection conn = null;
		DBTransaction db = null;
		boolean b = false;
		try {
			conn = ConnectionManager.getConnection();
			db = DBTransaction.getInstance(conn);
			Data d = new Data();
			d.setEntityName("PUB_ROLE_GROUP");
			d.setPrimaryKey(new String[]{"ID"});
			d.add("ID", groupId);
			d = handler.findDataByKey(conn, d);
			gname = d.getString("CNAME");
			// Inserts one relation row per role id, each with a fresh UUID key. For example,
			// "r1#r2" yields two rows for the same GROUP_ID, all in one transaction.
			for(int i = 0; i<ids.length; i++){
				String id = ids[i];
				data = new Data();
				data.setEntityName("PUB_ROLE_GROUP_RELA");
				data.setPrimaryKey(new String[] { "ID" });
				data.add("ID",UUIDGenerator.getUUID());
				data.add("ROLE_ID",id);
				data.add("GROUP_ID",groupId);
				handler.add(conn, data);
			}
			b = true;
			InfoClueTo clueTo = new InfoClueTo(0,"给角色组分配角色成功");
			setAttribute("clueTo", clueTo);
			// The success message is set before the commit. If the commit throws, the catch block
			// replaces it with the failure message and rolls back.
			db.commit();
		} catch (Exception e) {
			InfoClueTo clueTo = new InfoClueTo(2,"给角色组分配角色失败");
			setAttribute("clueTo", clueTo);
			try {
				if (db != null) db.rollback();
			} catch (SQLException e1) {
				log.logError("给角色组分配角色时出错!", e);
			}
			log.logError("给角色组分配角色时出错!", e);
		} finally {
			try {
				if (conn != null && !conn.isClosed()) {
					conn.close();
				}
			} catch (SQLException e) {
				log.logError("给角色组分配角色时关闭Connection出错!", e);
			}
		}
		setAttribute("PARENT_ID", getParameter("PARENT_ID"));
		//审计信息
		StringBuffer sb = new StringBuffer();
		// Builds the audit text after the transaction. Blank ids are skipped and role names are
		// joined with commas, so "r1#r2" becomes "name1,name2".
		if (ids != null) {
			for (int i = 0; i < ids.length; i++) {
				if(ids[i] != null && !ids[i].trim().equals("")){
					if(sb.length()>0){
						sb.append(",");
					}
					sb.append(RoleHelper.getRoleCNameById(ids[i]));
				}
			}
		}
		String actR = b?"成功":"失败";
		// Writes an audit record on both success and failure, with the client IP and "成功" or "失败"
		// taken from the flag b.
		AuditSysHelper.log(ClientIPGetter.getInstance().getClientIP(this.getRequest()), "用户行为", "给角色组添加角色", "角色组管理", "角色组["+gname+"],角色["+sb.toString()+"]", actR, "5", "");
		// Replaces the list with an empty DataList, so the "success" view shows no rows after an
		// allot.
		setAttribute("dataList", new DataList());
		return "success";
	}

	/**
	 * With a usable ID parameter, loads that group and forwards to "modify". Otherwise it forwards
	 * to "add" with an empty Data.
	 */
	public String toAdd(){
		String forward = "add";
		Data data = new Data();
		Connection conn = null;
		try {
			conn = ConnectionManager.getConnection();
			String roleGroupId = getParameter("ID");
			if(roleGroupId!=null && !"".equals(roleGroupId) && !"null".equals(roleGroupId)){
				data.setEntityName("PUB_ROLE_GROUP");
				data.setPrimaryKey(new String[]{"ID"});
				data.add("ID", roleGroupId);
				data = handler.findDataByKey(conn, data);
				forward = "modify";
			}
		} catch (Exception e) {
			log.logError("转去添加角色组时出错!", e);
		} finally {
			try {
				if (conn != null && !conn.isClosed()) {
					conn.close();
				}
			} catch (SQLException e) {
				log.logError("转去添加角色组时关闭Connection出错!", e);
			}
		}
		setAttribute("data",data);
		setAttribute("PARENT_ID", getParameter("PARENT_ID"));
		return forward;
	}

	/**
	 * Same lookup as toAdd but always forwards to "detail". If there is no usable ID, the view
	 * gets an empty Data.
	 */
	public String queryDetail(){
		String forward = "detail";
		Data data = new Data();
		Connection conn = null;
		try {
			conn = ConnectionManager.getConnection();
			String roleGroupId = getParameter("ID");
			if(roleGroupId!=null && !"".equals(roleGroupId) && !"null".equals(roleGroupId)){
				data.setEntityName("PUB_ROLE_GROUP");
				data.setPrimaryKey(new String[]{"ID"});
				data.add("ID", roleGroupId);
				data = handler.findDataByKey(conn, data);
			}
		} catch (Exception e) {
			log.logError("转去查看角色组时出错!", e);
		} finally {
			try {
				if (conn != null && !conn.isClosed()) {
					conn.close();
				}
			} catch (SQLException e) {
				log.logError("转去查看角色组时关闭Connection出错!", e);
			}
		}
		setAttribute("data",data);
		setAttribute("PARENT_ID", getParameter("PARENT_ID"));
		return forward;
	}
	
	/**
	 * Only a blank ID skips the lookup; the literal "null" is still queried, unlike in toAdd.
	 */
	public String toModify() {
		Data data = new Data();
		String id = getParameter("ID");
		Connection conn = null;
		try {
			conn = ConnectionManager.getConnection();
			if(id!=null && !"".equals(id.trim())){
				data.setEntityName("PUB_ROLE_GROUP");
				data.setPrimaryKey(new String[] { "ID" });
				data.add("ID",id);
				data = handler.findDataByKey(conn,data);
			}
		} catch (Exception e) {
			log.logError("转去修改角色组时出错!", e);
		} finally {
			try {
				if (conn != null && !conn.isClosed()) {
					conn.close();
				}
			} catch (SQLException e) {
				log.logError("转去修改角色组时关闭Connection出错!", e);
			}
		}
		setAttribute("data",data);
		setAttribute("PARENT_ID", getParameter("PARENT_ID"));
		return "modify";
	}

	/**
	 * Inserts a new group from the "RoleGroup_" form fields. A missing parent is stored as "0",
	 * STATUS as "1", and CREATE_TIME as the current time.
	 */
	public String add(){
		Data data = fillData();
		Connection conn = null;
		DBTransaction db = null;
		boolean b = false;
		try {
			conn = ConnectionManager.getConnection();
			db = DBTransaction.getInstance(conn);
			String parentId = getParameter("PARENT_ID");
			if(parentId==null || "".equals(parentId) || "null".equals(parentId)){
				parentId = "0";
			}
			data.add("PARENT_ID",parentId);
			data.add("STATUS","1");
			data.add("CREATE_TIME", new Date());
			handler.add(conn, data);
			b = true;
			InfoClueTo clueTo = new InfoClueTo(0,"添加角色组成功");
			setAttribute("clueTo", clueTo);
			db.commit();
		} catch (Exception e) {
			InfoClueTo clueTo = new InfoClueTo(2,"添加角色组失败");
			setAttribute("clueTo", clueTo);
			log.logError("添加角色组时出错!", e);
			try {
				if (db != null) db.rollback();
			} catch (SQLException e1) {
				e.printStackTrace();
			}
		} finally {
			try {
				if (conn != null && !conn.isClosed()) {
					conn.close();
				}
			} catch (SQLException e) {
				log.logError("添加角色组时关闭Connection出错!", e);
			}
		}
		setAttribute("PARENT_ID", getParameter("PARENT_ID"));
		// This script resubmits the left frame's form, so the tree reloads and shows the new
		// group.
		setAttribute("refreshTree","<script type='text/javascript'>parent.leftFrame.srcForm.submit();</script>");
		// The audit name is the CNAME posted in the form, taken from data, so it is present even
		// if the insert failed.
		String cnames = (String)data.get("CNAME");
		String actR = b?"成功":"失败";
		AuditSysHelper.log(ClientIPGetter.getInstance().getClientIP(this.getRequest()), "用户行为", "新增", "角色组管理", "角色组["+cnames+"]", actR, "5", "");
		return "query";
	}

	/**
	 * Marks a single group deleted by updating STATUS to "3"; the row stays in the table. No audit
	 * record is written.
	 */
	public String delete() {
		String id = getParameter("ID");
		Data data = new Data();
		data.setEntityName("PUB_ROLE_GROUP");
		data.setPrimaryKey(new String[]{"ID"});
		data.add("ID",id);
		Connection conn = null;
		DBTransaction db = null;
		try {
			conn = ConnectionManager.getConnection();
			db = DBTransaction.getInstance(conn);
			data.add("STATUS", "3");
			handler.modify(conn,data);
			InfoClueTo clueTo = new InfoClueTo(0,"删除角色组成功");
			setAttribute("clueTo", clueTo);
			db.commit();
		} catch (Exception e) {
			InfoClueTo clueTo = new InfoClueTo(2,"删除角色组失败");
			setAttribute("clueTo", clueTo);
			try {
				if (db != null) db.rollback();
			} catch (SQLException e1) {
				log.logError("删除角色组时出错!", e);
			}
			log.logError("删除角色组时出错!", e);
		} finally {
			try {
				if (conn != null && !conn.isClosed()) {
					conn.close();
				}
			} catch (SQLException e) {
				log.logError("删除角色组时关闭Connection出错!", e);
			}
		}
		return "query";
	}

	/**
	 * Removes several groups, and the role relations that point to them, in one transaction. IDS
	 * is '#'-separated, for example "g1#g2".
	 */
	public String deleteBatch() {
		String idString = getParameter("IDS");
		String[] ids = null;
		if(idString!=null && !"".equals(idString.trim())){
			ids = idString.split("#");
		}
		Connection conn = null;
		DBTransaction db = null;
		boolean b = false;
		try {
			DataList dataList = new DataList();
			DataList roleGroupRela = new DataList();
			conn = ConnectionManager.getConnection();
			db = DBTransaction.getInstance(conn);
			if (ids != null) {
				for (int i = 0; i < ids.length; i++) {
					Data data = new Data();
					data.setEntityName("PUB_ROLE_GROUP");
					data.setPrimaryKey(new String[]{"ID"});
					data.add("ID",ids[i]);
					dataList.add(data);
					
					Data data2 = new Data();
					data2.setEntityName("PUB_ROLE_GROUP_RELA");
					// Keys the relation delete on GROUP_ID rather than on the relation's own ID,
					// so rows are matched by group.
					data2.setPrimaryKey(new String[]{"GROUP_ID"});
					data2.add("GROUP_ID",ids[i]);
					roleGroupRela.add(data2);
				}
			}
			// Groups are removed before their relations. A failure in either call rolls both back.
			handler.removeBatch(conn,dataList);
			handler.removeBatch(conn,roleGroupRela);
			b = true;
			InfoClueTo clueTo = new InfoClueTo(0,"删除角色组成功");
			setAttribute("clueTo", clueTo);
			db.commit();
		} catch (Exception e) {
			InfoClueTo clueTo = new InfoClueTo(0,"删除角色组失败");
			setAttribute("clueTo", clueTo);
			try {
				if (db != null) db.rollback();
			} catch (SQLException e1) {
				log.logError("批量删除角色组时出错!", e);
			}
			e.printStackTrace();
		} finally {
			try {
				if (conn != null && !conn.isClosed()) {
					conn.close();
				}
			} catch (SQLException e) {
				log.logError("批量删除角色组时关闭Connection出错!", e);
			}
		}
		setAttribute("PARENT_ID", getParameter("PARENT_ID"));
		setAttribute("refreshTree","<script type='text/javascript'>parent.leftFrame.srcForm.submit();</script>");
		// The audit names come from the CNAMES request parameter, not from the database.
		String cnames = getParameter("CNAMES");
		String actR = b?"成功":"失败";
		AuditSysHelper.log(ClientIPGetter.getInstance().getClientIP(this.getRequest()), "用户行为", "删除", "角色组管理", "角色组["+cnames+"]", actR, "5", "");
		return "query";
	}
	
	/**
	 * Unlinks roles from one group. Here IDS holds ids of PUB_ROLE_GROUP_RELA rows, not role ids.
	 */
	public String removeBatch(){
		String idString = getParameter("IDS");
		String groupId = getParameter("GROUP_ID");
		String gname = groupId;
		String[] ids = null;
		if(idString!=null && !"".equals(idString.trim())){
			ids = idString.split("#");
		}
		Connection conn = null;
		DBTransaction db = null;
		try {
			DataList dataList = new DataList();
			conn = ConnectionManager.getConnection();
			Data d = new Data();
			d.setEntityName("PUB_ROLE_GROUP");
			d.setPrimaryKey(new String[]{"ID"});
			d.add("ID", groupId);
			// The group's name is read before the transaction starts and is only used for the
			// success or failure flow. gname is not written anywhere after this.
			d = handler.findDataByKey(conn, d);
			gname = d.getString("CNAME");
			db = DBTransaction.getInstance(conn);
			if (ids != null) {
				for (int i = 0; i < ids.length; i++) {
					Data data = new Data();
					data.setEntityName("PUB_ROLE_GROUP_RELA");
					data.setPrimaryKey(new String[]{"ID"});
					data.add("ID",ids[i]);
					dataList.add(data);
				}
			}
			handler.removeBatch(conn,dataList);
			InfoClueTo clueTo = new InfoClueTo(0,"移除角色组成功");
			setAttribute("clueTo", clueTo);
			db.commit();
		} catch (Exception e) {
			InfoClueTo clueTo = new InfoClueTo(2,"移除角色组失败");
			setAttribute("clueTo", clueTo);
			try {
				if (db != null) db.rollback();
			} catch (SQLException e1) {
				log.logError("移除角色组时出错!", e);
			}
			log.logError("移除角色组时出错!", e);
		} finally {
			try {
				if (conn != null && !conn.isClosed()) {
					conn.close();
				}
			} catch (SQLException e) {
				log.logError("移除角色组时关闭Connection出错!", e);
			}
		}
		// Sets "ID" as an attribute so queryRoles can find the group when its parameter is absent.
		setAttribute("ID",getParameter("GROUP_ID"));
		setAttribute("PARENT_ID", getParameter("PARENT_ID"));
		return "queryRole";
	}

	/**
	 * Updates a group from the posted "RoleGroup_" fields, keyed on ID, then audits with the
	 * posted CNAME.
	 */
	public String modify(){
		Data data = fillData();
		Connection conn = null;
		DBTransaction db = null;
		boolean b = false;
		try {
			conn = ConnectionManager.getConnection();
			db = DBTransaction.getInstance(conn);
			handler.modify(conn, data);
			b = true;
			InfoClueTo clueTo = new InfoClueTo(0,"修改角色组成功");
			setAttribute("clueTo", clueTo);
			db.commit();
		} catch (Exception e) {
			InfoClueTo clueTo = new InfoClueTo(2,"修改角色组失败");
			setAttribute("clueTo", clueTo);
			try {
				if (db != null) db.rollback();
			} catch (SQLException e1) {
				log.logError("修改角色组时出错!", e);
			}
			log.logError("修改角色组时出错!", e);
		} finally {
			try {
				if (conn != null && !conn.isClosed()) {
					conn.close();
				}
			} catch (SQLException e) {
				log.logError("修改角色组时关闭Connection出错!", e);
			}
		}
		setAttribute("PARENT_ID", getParameter("PARENT_ID"));
		setAttribute("refreshTree","<script type='text/javascript'>parent.leftFrame.srcForm.submit();</script>");
		String cnames = (String)data.get("CNAME");
		String actR = b?"成功":"失败";
		AuditSysHelper.log(ClientIPGetter.getInstance().getClientIP(this.getRequest()), "用户行为", "修改", "角色组管理", "角色组["+cnames+"]", actR, "5", "");
		return "query";
	}

	/**
	 * Counts the child groups of PARENT_ID with statChildren and exposes the count as "num". On
	 * error the count stays 0.
	 */
	public String hasChildren() {
		String parentId = getParameter("PARENT_ID");
		Data data = new Data();
		data.setEntityName("PUB_ORGAN");
		data.setPrimaryKey(new String[] { "ID" });
		data.add("PARENT_ID",parentId!=null && !"".equals(parentId)?parentId:"0");
		int num = 0;
		Connection conn = null;
			try {
				conn = ConnectionManager.getConnection();
				// Passes the raw parameter, which may be null, not the "0" default used elsewhere.
				num = handler.statChildren(conn,parentId);
			} catch (Exception e) {
				log.logError("验证是否存在角色组时出错!", e);
			} finally {
				try {
					if (conn != null && !conn.isClosed()) {
						conn.close();
					}
				} catch (SQLException e) {
					log.logError("验证是否存在角色组时关闭Connection出错!", e);
				}
			}
		setAttribute("num", num);
		return "success";
	}

	/**
	 * Fallback action that only returns the "default" forward.
	 */
	@Override
	public String execute() throws Exception {
		return "default";
	}

	/**
	 * Copies every request field with the "RoleGroup_" prefix into a PUB_ROLE_GROUP record keyed
	 * on ID. With no matching fields, the Data has only its entity and key set.
	 */
	private Data fillData() {
		Data data = new Data();
		data.setEntityName("PUB_ROLE_GROUP");
		data.setPrimaryKey(new String[]{"ID"});
		Map<String,String> map = getDataWithPrefix("RoleGroup_",false);
		if (map != null && !map.isEmpty()) {
			Iterator<String> keys = map.keySet().iterator();
			while (keys.hasNext()) {
				String key = keys.next();
				String value = map.get(key);
				data.add(key, value);
			}
		}
		return data;
	}
	
	/**
	 * General form of fillData in which the caller supplies the entity, the key column and the
	 * prefix. It passes true to getDataWithPrefix, whereas the other form passes false.
	 */
	private Data fillData(String entityName, String id, String prefix) {
		Data data = new Data();
		data.setEntityName(entityName);
		data.setPrimaryKey(new String[]{id});
		Map<String,String> map = getDataWithPrefix(prefix,true);
		if (map != null && !map.isEmpty()) {
			Iterator<String> keys = map.keySet().iterator();
			while (keys.hasNext()) {
				String key = keys.next();
				String value = map.get(key);
				data.add(key, value);
			}
		}
		return data;
	}
}
