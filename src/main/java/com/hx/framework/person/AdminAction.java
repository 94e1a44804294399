/*
 * Handles the administrator screens: listing admins, preparing the add and modify forms, saving
 * new or changed admins, picking persons, and batch deletion. Request parameters become Data rows
 * for the entities PUB_ADMIN, PUB_ADMIN_ROLE_RELA and PUB_ADMIN_ORGAN_RELA, which AdminHandler
 * reads and writes on a connection that each method opens and closes itself. Writes run inside one
 * DBTransaction and clear the AdministratorHelper caches before committing. Most methods branch on
 * the FrameworkConfig mode and on the current user's admin type, where type "0" works on everyone
 * and type "1" is narrowed by canManageAdmin or by the level-specific handler queries.
 */
package com.hx.framework.person;

import com.hx.framework.authenticate.SessionInfo;
import com.hx.framework.authenticate.UserInfo;
import com.hx.framework.common.ClientIPGetter;
import com.hx.framework.common.FrameworkConfig;
import com.hx.framework.organ.vo.Organ;
import com.hx.framework.role.RoleHandler;
import com.hx.framework.sdk.AdministratorHelper;
import com.hx.framework.sdk.AuditSysHelper;
import com.hx.framework.sdk.OrganHelper;
import com.hx.framework.sdk.PersonHelper;
import com.hx.framework.sdk.RoleHelper;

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
import java.util.Map;

public class AdminAction extends BaseAction {
	private static Log log = UtilLog.getLog(AdminAction.class);
	/**
	 * Performs every read and write of admin rows and their role and organ relation rows.
	 */
	private AdminHandler handler = new AdminHandler();

	/**
	 * Supplies the role lists shown on the add and modify forms.
	 */
	private RoleHandler roleHandler = new RoleHandler();

	private PersonHandler personHandler = new PersonHandler();

	/**
	 * Does no work; it only returns the "default" result name.
	 */
	public String execute() throws Exception {
		return "default";
	}

	/**
	 * @ param 无
	 * @ description 查询管理员列表
	 * @ return String 返回类型字符串
	 */
	public String adminList() {
		String compositor = getParameter("compositor");
		// The attribute is set before the default is applied, so the page sees the raw request
		// value, possibly null, while the query still sorts by CREATE_TIME.
		setAttribute("compositor", compositor);
		if (compositor == null || "".equals(compositor)) {
			// 默认次序
			compositor = "CREATE_TIME";
		}

		String ordertype = getParameter("ordertype");
		setAttribute("ordertype", ordertype);
		if (ordertype == null || "".equals(ordertype)) {
			ordertype = "DESC";
		}

		// The sort clause is passed as is to the handler queries, e.g. "CREATE_TIME DESC" when no
		// parameters are given.
		String orderString = compositor + " " + ordertype;

		// 每页显示的记录数
		int pageSize = getPageSize(15);
		// 当前页数
		int page = getNowPage();
		// 如果当前页数还不存在，显示第一页
		if (page == 0) {
			// A page of 0 means none was requested, so the first page is shown.
			page = 1;
		}

		Connection conn = null;
		// Starts empty so the page gets an empty list when an error occurs or when neither mode
		// nor admin type matches.
		DataList dataList = new DataList();
		// 得到当前用户对象
		UserInfo user = SessionInfo.getCurUser();
		try {
			conn = ConnectionManager.getConnection();
			// All person-role relation rows are read once here and then scanned for each listed
			// admin to build its ROLE_NAMES.
			DataList rolesList = handler.findRoles(conn);
			if (FrameworkConfig.isMultistageAdminMode()) {
				String adminType = user.getAdminType();
				if ("0".equals(adminType)) {
					dataList = handler.findAdmins(conn, pageSize, page, orderString);
				}
				if ("1".equals(adminType)) {
					dataList = handler.findLevelAdmins(conn, pageSize, page, orderString);
					if(dataList!=null&&dataList.size()>0){
						for(int i = 0; i < dataList.size(); i ++){
							Data data = dataList.getData(i);
							String organId = data.getString("ORGAN_ID");
							Organ organ = user.getCurOrgan();
							// Drops admins whose organ has the current user's organ as a child or
							// sibling, the same rule canManageAdmin applies before edits.
							if(organ.isChildOf(organId) || organ.isSiblingOf(organId)){
								dataList.remove(data);
								// Stepping i back makes up for the shift after removal: if index 2
								// is removed, the next row moves to index 2 and is checked on the
								// next pass.
								i--;
							}
						}
					}
				}
				// Each remaining row gets two display columns, ORGAN_NAMES and ROLE_NAMES.
				if (dataList != null && dataList.size() > 0) {
					for (int i = 0; i < dataList.size(); i++) {
						Data data = dataList.getData(i);
						String at = data.getString("ADMIN_TYPE");
						// Admin type "0" rows are global, so both columns show 全局 and no lookups
						// are done.
						if("0".equals(at)){
							data.add("ORGAN_NAMES","全局");
							data.add("ROLE_NAMES","全局");
						}else{
							String organId = data.getString("ORGAN_ID");
							Organ cur = OrganHelper.getOrganById(organId);
							// Yields names from the organ up to the root, each followed by "-",
							// e.g. "Branch-Region-HQ-".
							String parentStr = getStringParent(cur, "");
							StringBuffer buff = new StringBuffer();
							// This name alone is used only when parentStr is empty, which happens
							// when the organ lookup returned null.
							buff.append(OrganHelper.getOrganCNameById(organId));
							if(!"".equals(parentStr)){
								// split drops the trailing empty piece, and the loop below walks
								// backwards so the root comes first: "Branch-Region-HQ-" becomes
								// "HQ-Region-Branch".
								String[] ors = parentStr.split("-");
								StringBuffer bu = new StringBuffer();
								for(int j = ors.length-1;j>=0;j--){
									if(j == 0){
										bu.append(ors[j]);
									}else{
										bu.append(ors[j]).append("-");
									}
								}
								data.add("ORGAN_NAMES", bu.toString());
							}else{
								data.add("ORGAN_NAMES", buff.toString());
							}
							
							StringBuffer bufRoles = new StringBuffer();
							
							if(rolesList!=null&&rolesList.size()>0){
								for(int j = 0; j < rolesList.size(); j ++){
									Data role = rolesList.getData(j);
									// PERSON_ID is matched without regard to case. Each matching
									// role is added with a trailing comma, e.g. "全部,RoleA,", and
									// ROLE_ID "0" is shown as 全部.
									if(role.getString("PERSON_ID").equalsIgnoreCase(data.getString("PERSON_ID"))){
										String roled = role.getString("ROLE_ID");
										if("0".equals(roled)){
											bufRoles.append("全部,");
										}else{
											bufRoles.append(RoleHelper.getRoleCNameById(role.getString("ROLE_ID"))).append(",");
										}
										
									}
								}
								// The buffer object itself is stored. If no relation matched this
								// admin it is empty, while 无 appears only when there are no
								// relation rows at all.
								data.add("ROLE_NAMES", bufRoles);
							}else{
								data.add("ROLE_NAMES","无");
							}
						}
					}
				}
			}
			// This check is separate from the one above, so if both modes were enabled this
			// unannotated full list would replace the multistage result.
			if (FrameworkConfig.isThreeAdminMode()) {
				dataList = handler.findAdmins(conn, pageSize, page, orderString);
			}
		} catch (Exception ex) {
			// Level 2 marks an error message for the page. dataList keeps whatever it held before
			// the failure.
			InfoClueTo clueTo = new InfoClueTo(2, "查询管理员出错");
			setAttribute("clueTo", clueTo);
			log.logError("查询管理员出错!", ex);
		} finally {
			try {
				if (conn != null && !conn.isClosed()) {
					conn.close();
				}
			} catch (SQLException ex) {
				log.logError("查询管理员出错!", ex);
			}
		}
		// Set even after a failure so the page always has a list to render.
		setAttribute("dataList", dataList);
		return "success";
	}

	/**
	 * @ param 无
	 * @ description 增加管理员页面
	 * @ return String 返回类型字符串
	 */
	public String toAdd() {
		// Empty record for the blank form.
		Data data = new Data();
		DataList roleList = new DataList();
		Connection conn = null;
		UserInfo user = SessionInfo.getCurUser();
		try {
			conn = ConnectionManager.getConnection();
			if (FrameworkConfig.isMultistageAdminMode()) {
				// A type "1" user is offered only the roles managed by their own person ID, while
				// type "0" and three-admin mode see all roles. Errors are only logged, and the
				// form still opens with the list gathered so far.
				if ("0".equals(user.getAdminType()))
					roleList = roleHandler.findRoles(conn);
				if ("1".equals(user.getAdminType()))
					roleList = roleHandler.findManagedRoles(conn, user.getPersonId());
			}
			if (FrameworkConfig.isThreeAdminMode()) {
				roleList = roleHandler.findRoles(conn);
			}
		} catch (Exception ex) {
			log.logError("转去设置管理员时出错!", ex);
		} finally {
			try {
				if (conn != null && !conn.isClosed()) {
					conn.close();
				}
			} catch (SQLException ex) {
				log.logError("转去设置管理员时出错!", ex);
			}
		}
		setAttribute("data", data);
		setAttribute("roleList", roleList);
		return "success";
	}

	/**
	 * @ param 无
	 * @ description 修改设置管理员
	 * @ return String 返回类型字符串
	 */
	public String toModify() {
		String adminId = getParameter("ADMIN_ID");
		Data data = new Data();
		// Builds a key-only record so findDataByKey can load the admin by ID.
		data.setEntityName("PUB_ADMIN");
		data.setPrimaryKey(new String[] { "ID" });
		data.add("ID", adminId);
		DataList roleList = new DataList();
		DataList finalRoleList = new DataList();
		Connection conn = null;
		UserInfo user = SessionInfo.getCurUser();
		Data org = new Data();
		DataList selectedRoleList = new DataList();
		try {
			conn = ConnectionManager.getConnection();
			// The loaded row replaces the key record. When no row matches, data becomes null and
			// the dereference a few steps below throws, which the catch logs, leaving the organ
			// and role lists empty.
			data = handler.findDataByKey(conn, data);
			if (data != null) {
				data.add("PERSON_NAME", PersonHelper.getPersonCNameById(data.getString("PERSON_ID")));
			}
			// 被选中(获得一个对象)
			org.setEntityName("PUB_ADMIN_ORGAN_RELA");
			// The organ relation is looked up with PERSON_ID as key, so a single organ per admin
			// is shown.
			org.setPrimaryKey(new String[] { "PERSON_ID" });
			org.add("PERSON_ID", data.getString("PERSON_ID"));
			org = handler.findDataByKey(conn, org);
			if (org != null) {
				org.add("ORGAN_NAME", OrganHelper.getOrganCNameById(org.getString("ORGAN_ID")));
			}
			// 被选中(获得一堆对象)
			selectedRoleList = handler.findSelectedRoles(conn, data.getString("PERSON_ID"));

			if (FrameworkConfig.isMultistageAdminMode()) {
				if ("0".equals(user.getAdminType()))
					roleList = roleHandler.findRoles(conn);
				if ("1".equals(user.getAdminType()))
					roleList = roleHandler.findManagedRoles(conn, user.getPersonId());
			}
			if (FrameworkConfig.isThreeAdminMode()) {
				roleList = roleHandler.findRoles(conn);
			}
			// finalRoleList is the offered roles minus the assigned ones, matched by ROLE_ID. For
			// example, offered {A,B,C} with {B} assigned gives {A,C}, so the form's two lists
			// never overlap.
			if (roleList != null && roleList.size() > 0) {
				for (int i = 0; i < roleList.size(); i++) {
					Data curRole = roleList.getData(i);
					boolean b = true;
					if (selectedRoleList != null && selectedRoleList.size() > 0) {
						for (int j = 0; j < selectedRoleList.size(); j++) {
							Data selected = selectedRoleList.getData(j);
							if (curRole.getString("ROLE_ID").equals(selected.getString("ROLE_ID"))) {
								b = false;
								break;
							}
						}
					}
					if (b) {
						finalRoleList.add(curRole);
					}
				}
			}
		} catch (Exception ex) {
			log.logError("转去设置管理员时出错!", ex);
		} finally {
			try {
				if (conn != null && !conn.isClosed()) {
					conn.close();
				}
			} catch (SQLException ex) {
				log.logError("转去设置管理员时出错!", ex);
			}
		}
		setAttribute("data", data);
		setAttribute("roleList", finalRoleList);
		setAttribute("organ", org);
		setAttribute("selectedRoleList", selectedRoleList);
		return "success";
	}

	/**
	 * @ param 无
	 * @ description 新增管理员
	 * @ return String 返回类型字符串
	 */
	public String addAdmin() {
		// Form fields prefixed "Admin_" become the PUB_ADMIN columns.
		Map map = getDataWithPrefix("Admin_", true);
		Data data = new Data(map);
		data.setEntityName("PUB_ADMIN");
		data.setPrimaryKey(new String[] { "ID" });

		String[] roleIds = getParameterValues("AdminRole_ROLE_ID");
		String orgId = getParameter("AdminOrgan_ORGAN_ID");
		// Comma-separated person IDs, one admin row per person. When empty, nothing is inserted,
		// but the caches are still cleared and the commit still reports success.
		String personIdString = getParameter("Tmp_PERSON_IDS");// 人员IDS
		String personIds[] = null;
		if (personIdString != null && !"".equals(personIdString)) {
			personIds = personIdString.split(",");
		}
		Connection conn = null;
		DBTransaction db = null;
		boolean b = false;
		try {
			conn = ConnectionManager.getConnection();
			db = DBTransaction.getInstance(conn);

			Date date = new Date();
			String username = SessionInfo.getCurUser().getPerson().getCName();
			if (personIds != null) {
				for (int m = 0; m < personIds.length; m++) {
					String personId = personIds[m];
					// The same record is reused for each person, with a fresh UUID, time, creator
					// and PERSON_ID set on every pass before insertion.
					data.add("ID", UUIDGenerator.getUUID());
					data.add("CREATE_TIME", date);
					data.add("CREATOR", username);
					data.add("PERSON_ID", personId);
					handler.add(conn, data);

					// Each person gets one relation row per selected role and at most one organ
					// relation row.
					if (roleIds != null) {
						for (int i = 0; i < roleIds.length; i++) {
							String roleId = roleIds[i];
							Data adminRole = new Data();
							adminRole.setEntityName("PUB_ADMIN_ROLE_RELA");
							adminRole.setPrimaryKey(new String[] { "ID" });
							adminRole.add("ID", UUIDGenerator.getUUID());
							adminRole.add("ROLE_ID", roleId);
							adminRole.add("PERSON_ID", personId);
							adminRole.add("CREATE_TIME", date);
							adminRole.add("CREATOR", username);
							handler.add(conn, adminRole);
						}
					}

					if (orgId != null) {
						Data adminOrg = new Data();
						adminOrg.setEntityName("PUB_ADMIN_ORGAN_RELA");
						adminOrg.setPrimaryKey(new String[] { "ID" });
						adminOrg.add("ID", UUIDGenerator.getUUID());
						adminOrg.add("ORGAN_ID", orgId);
						adminOrg.add("PERSON_ID", personId);
						adminOrg.add("CREATE_TIME", date);
						adminOrg.add("CREATOR", username);
						handler.add(conn, adminOrg);
					}
				}
			}

			// 清除缓存中的Admins
			AdministratorHelper.cleanAdminsCache();
			AdministratorHelper.cleanOrgansToAdminCache();
			AdministratorHelper.cleanAppsToAdminCache();
			InfoClueTo clueTo = new InfoClueTo(0, "设置管理员成功");
			setAttribute("clueTo", clueTo);
			db.commit();
			// b turns true only after every insert and the commit have succeeded.
			b = true;
		} catch (Exception ex) {
			InfoClueTo clueTo = new InfoClueTo(2, "设置管理员失败");
			setAttribute("clueTo", clueTo);
			try {
				// Rolling back undoes the rows of all persons in this request, not just the one
				// that failed.
				if (db != null) db.rollback();
			} catch (SQLException sqlex) {
				log.logError("设置管理员时出错!", ex);
			}
			log.logError("设置管理员时出错!", ex);
		} finally {
			try {
				if (conn != null && !conn.isClosed()) {
					conn.close();
				}
			} catch (SQLException ex) {
				log.logError("设置管理员时关闭Connection出错!", ex);
			}
		}
		// The audit record is written after the connection closes, for both outcomes. Because data
		// is reused, the name logged after a multi-person add is that of the last person
		// processed.
		String actR = b ? "成功" : "失败";
		AuditSysHelper.log(ClientIPGetter.getInstance().getClientIP(this.getRequest()),
				"用户行为", "新增", "管理员管理",
				"管理员[" + PersonHelper.getPersonCNameById(data.getString("PERSON_ID")) + "]", actR,
				"5", "");
		return "success";
	}

	/**
	 * @ param 无
	 * @ description 修改管理员
	 * @ return String 返回类型字符串
	 */
	public String modifyAdmin() {
		// Form fields prefixed "Admin_" supply the PUB_ADMIN columns, including the ID key used by
		// handler.modify.
		Map map = getDataWithPrefix("Admin_", false);
		Data data = new Data(map);
		data.setEntityName("PUB_ADMIN");
		data.setPrimaryKey(new String[] { "ID" });

		String[] roleIds = getParameterValues("AdminRole_ROLE_ID");
		String orgId = getParameter("AdminOrgan_ORGAN_ID");
		Connection conn = null;
		DBTransaction db = null;
		boolean b = false;
		try {
			conn = ConnectionManager.getConnection();
			db = DBTransaction.getInstance(conn);

			Date date = new Date();
			String username = SessionInfo.getCurUser().getPerson().getCName();
			UserInfo user = SessionInfo.getCurUser();
			// A refusal throws, so the catch below rolls back and the page shows the failure
			// message.
			if (!canManageAdmin(conn, data, data.getString("PERSON_ID"), user)) {
				throw new Exception("无权修改该管理员");
			}

			handler.modify(conn, data);
			Data removeRole = new Data();
			removeRole.setEntityName("PUB_ADMIN_ROLE_RELA");
			removeRole.setPrimaryKey(new String[] { "PERSON_ID" });
			removeRole.add("PERSON_ID", data.getString("PERSON_ID"));
			// Relations are replaced rather than merged. All role rows for the person are deleted
			// and then the submitted roles are inserted, so submitting no roles leaves the admin
			// with none.
			handler.delete(conn, removeRole);
			if (roleIds != null) {
				for (int i = 0; i < roleIds.length; i++) {
					String roleId = roleIds[i];
					Data adminRole = new Data();
					adminRole.setEntityName("PUB_ADMIN_ROLE_RELA");
					adminRole.setPrimaryKey(new String[] { "ID" });
					adminRole.add("ID", UUIDGenerator.getUUID());
					adminRole.add("ROLE_ID", roleId);
					adminRole.add("PERSON_ID", data.getString("PERSON_ID"));
					adminRole.add("CREATE_TIME", date);
					adminRole.add("CREATOR", username);
					handler.add(conn, adminRole);
				}
			}
			Data removeOrg = new Data();
			removeOrg.setEntityName("PUB_ADMIN_ORGAN_RELA");
			removeOrg.setPrimaryKey(new String[] { "PERSON_ID" });
			removeOrg.add("PERSON_ID", data.getString("PERSON_ID"));
			// The same replacement applies to the organ. Without AdminOrgan_ORGAN_ID, the admin is
			// left with no organ relation.
			handler.delete(conn, removeOrg);

			if (orgId != null) {
				Data adminOrg = new Data();
				adminOrg.setEntityName("PUB_ADMIN_ORGAN_RELA");
				adminOrg.setPrimaryKey(new String[] { "ID" });
				adminOrg.add("ID", UUIDGenerator.getUUID());
				adminOrg.add("ORGAN_ID", orgId);
				adminOrg.add("PERSON_ID", data.getString("PERSON_ID"));
				adminOrg.add("CREATE_TIME", date);
				adminOrg.add("CREATOR", username);
				handler.add(conn, adminOrg);
			}
			// 清除缓存中的Admins
			AdministratorHelper.cleanAdminsCache();
			AdministratorHelper.cleanOrgansToAdminCache();
			AdministratorHelper.cleanAppsToAdminCache();

			InfoClueTo clueTo = new InfoClueTo(0, "设置管理员成功");
			setAttribute("clueTo", clueTo);
			db.commit();
			b = true;
		} catch (Exception ex) {
			InfoClueTo clueTo = new InfoClueTo(2, "设置管理员失败");
			setAttribute("clueTo", clueTo);
			try {
				if (db != null) db.rollback();
			} catch (SQLException sqlex) {
				log.logError("设置管理员时出错!", ex);
			}
			log.logError("设置管理员时出错!", ex);
		} finally {
			try {
				if (conn != null && !conn.isClosed()) {
					conn.close();
				}
			} catch (SQLException ex) {
				log.logError("设置管理员时关闭Connection出错!", ex);
			}
		}
		String actR = b ? "成功" : "失败";
		AuditSysHelper.log(ClientIPGetter.getInstance().getClientIP(this.getRequest()),
				"用户行为", "新增", "管理员管理",
				"管理员[" + PersonHelper.getPersonCNameById(data.getString("PERSON_ID")) + "]", actR,
				"5", "");
		return "success";
	}

	/**
	 * @ param 无
	 * @ description 选择人员
	 * @ return String 返回类型字符串
	 */
	public String selectPersons() {
		Connection conn = null;
		// Stays empty if the lookup fails or no branch matches.
		CodeList dataList = new CodeList();
		String selectedNodes = getParameter("SELECTEDNODES");
		if (selectedNodes != null && !"".equals(selectedNodes)) {
			// The incoming list uses "!" as its separator and is turned into commas for the page,
			// e.g. "a!b" becomes "a,b".
			selectedNodes = selectedNodes.replaceAll("!", ",");
		}
		setAttribute("selectedNodes", selectedNodes);
		try {
			conn = ConnectionManager.getConnection();
			UserInfo user = SessionInfo.getCurUser();
			if (FrameworkConfig.isMultistageAdminMode()) {
				if ("0".equals(user.getAdminType())) {
					dataList = handler.findPersons(conn);
				}
				if ("1".equals(user.getAdminType())) {
					// A type "1" user only gets the persons returned for their own person ID.
					dataList = handler.findPersonsForLevelList(conn, user.getPersonId());
				}
			}
			if (FrameworkConfig.isThreeAdminMode()) {
				dataList = handler.findPersons(conn);
			}
		} catch (Exception ex) {
			log.logError("转去调整人员组织时出错!", ex);
		} finally {
			try {
				if (conn != null && !conn.isClosed())
					conn.close();
			} catch (SQLException ex) {
				log.logError("转去调整人员组织时出错!", ex);
			}
		}
		setAttribute("dataList", dataList);
		return "success";
	}

	/**
	 * Only returns the result name; the frame page loads its content through selectPersons.
	 */
	public String selectPersonsFrame() {
		return "success";
	}

	/**
	 * @ param 无
	 * @ description 批量删除管理员
	 * @ return String 返回类型字符串
	 */
	public String deleteBatch() {
		String idString = getParameter("ADMIN_IDS");
		String[] ids = null;
		if (idString != null && !"".equals(idString.trim())) {
			// Entries are "adminId,personId" pairs joined by "#", e.g. "a1,p1#a2,p2". Each entry
			// needs both parts; one without a comma throws and rolls back the whole batch.
			ids = idString.split("#");
		}
		Connection conn = null;
		DBTransaction db = null;
		UserInfo user = SessionInfo.getCurUser();
		try {
			conn = ConnectionManager.getConnection();
			db = DBTransaction.getInstance(conn);
			if (ids != null) {
				for (int i = 0; i < ids.length; i++) {
					String idPersonId = ids[i];
					String[] idStr = idPersonId.split(",");
					// An entry whose admin ID is literally "admin" is skipped.
					if (!"admin".equals(idStr[0])) {
						Data data = new Data();
						data.setEntityName("PUB_ADMIN");
						data.setPrimaryKey(new String[] { "ID" });
						data.add("ID", idStr[0]);
						if (!canManageAdmin(conn, data, idStr[1], user)) {
							// Entries the user may not manage are skipped without notice, while
							// the rest of the batch is still deleted.
							continue;
						}
						Data removeRole = new Data();
						removeRole.setEntityName("PUB_ADMIN_ROLE_RELA");
						removeRole.setPrimaryKey(new String[] { "PERSON_ID" });
						removeRole.add("PERSON_ID", idStr[1]);
						// Role and organ relations are removed before the admin row itself.
						handler.delete(conn, removeRole);
						Data removeOrg = new Data();
						removeOrg.setEntityName("PUB_ADMIN_ORGAN_RELA");
						removeOrg.setPrimaryKey(new String[] { "PERSON_ID" });
						removeOrg.add("PERSON_ID", idStr[1]);
						handler.delete(conn, removeOrg);
						handler.delete(conn, data);
					}
				}
				// 清除缓存中的Admins
				AdministratorHelper.cleanAdminsCache();
				AdministratorHelper.cleanOrgansToAdminCache();
				AdministratorHelper.cleanAppsToAdminCache();
				// The commit only happens when IDs were supplied. No clueTo message is set in
				// either outcome.
				db.commit();
			}
		} catch (Exception ex) {
			try {
				if (db != null) db.rollback();
			} catch (SQLException sqlex) {
				log.logError("批量删除栏目时出错!", ex);
			}
			log.logError("批量删除栏目时出错!", ex);
		} finally {
			try {
				if (conn != null && !conn.isClosed()) {
					conn.close();
				}
			} catch (SQLException ex) {
				log.logError("删除栏目时关闭Connection出错!", ex);
			}
		}
		return "success";
	}

	/**
	 * 当前管理员是否可管理指定的管理员：只有多级管理模式下的分级管理员受限
	 */
	private boolean canManageAdmin(Connection conn, Data admin, String personId, UserInfo user) throws Exception {
		// Only a type "1" user in multistage mode is restricted; any other user is allowed without
		// a database read.
		if (!FrameworkConfig.isMultistageAdminMode() || !"1".equals(user.getAdminType())) {
			return true;
		}
		Data found = handler.findDataByKey(conn, admin);
		// Refuses missing rows, global type "0" admins, and rows whose stored PERSON_ID differs
		// from the submitted person ID, so a mismatched pair cannot reach another person's
		// relation rows.
		if (found == null || "0".equals(found.getString("ADMIN_TYPE"))
				|| !personId.equalsIgnoreCase(found.getString("PERSON_ID"))) {
			return false;
		}
		Data org = new Data();
		org.setEntityName("PUB_ADMIN_ORGAN_RELA");
		org.setPrimaryKey(new String[] { "PERSON_ID" });
		org.add("PERSON_ID", personId);
		org = handler.findDataByKey(conn, org);
		if (org == null) {
			return false;
		}
		String organId = org.getString("ORGAN_ID");
		Organ organ = user.getCurOrgan();
		// Allowed only when the admin has an organ and the current user's organ is neither a child
		// nor a sibling of it. For example, a user under the organ being checked is refused.
		return organId != null && organ != null && !organ.isChildOf(organId) && !organ.isSiblingOf(organId);
	}

	/**
	 * 仅显示组织名称层级关系
	 */
	private String getStringParent(Organ organ, String parentString) {
		// A null organ ends the walk and returns the names gathered so far, or "" if the first
		// lookup failed.
		if (organ == null) {
			return parentString;
		}
		parentString += organ.getCName() + "-";
		// Parent ID "0" marks the root. For example, Branch under Region under HQ gives "Branch-"
		// → "Branch-Region-" → "Branch-Region-HQ-".
		if (organ.getParentId().equals("0")) {
			return parentString;
		} else {
			return getStringParent(OrganHelper.getOrganById(organ.getParentId()), parentString);
		}
	}
	
	
}
