/*
 * Serves the web requests that manage applications: paged listing, detail, add, modify, delete,
 * navigation bar creation, XML export and import, and tree or list data for the allotment pages.
 * Most methods open a connection from ConnectionManager, delegate to ResourceAppHandler and the
 * other handlers, and put results in request attributes. They then return a result name, which is
 * a fixed string in most methods and a request parameter in two of them. Write methods run on one
 * DBTransaction, commit, and then clear the ResourceHelper or MenuHelper caches so later reads see
 * the new rows. Add, modify and delete also write an audit entry after the connection is closed.
 */
package com.hx.framework.resource.app;

import com.hx.framework.appnavigation.navigation.NavigationHandler;
import com.hx.framework.common.ClientIPGetter;
import com.hx.framework.organ.OrganHandler;
import com.hx.framework.person.PersonHandler;
import com.hx.framework.resource.module.ResourceModuleHandler;
import com.hx.framework.resource.resources.ResourcesHandler;
import com.hx.framework.role.RoleHandler;
import com.hx.framework.sdk.AuditSysHelper;
import com.hx.framework.sdk.MenuHelper;
import com.hx.framework.sdk.ResourceHelper;
import com.hx.upload.sdk.AttHelper;
import com.hx.upload.vo.Att;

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
import java.util.Calendar;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import org.dom4j.Document;
import org.dom4j.io.OutputFormat;
import org.dom4j.io.XMLWriter;

/**
 * 关于应用管理js操作的action
 */
public class ResourceAppAction extends BaseAction {
	/**
	 * Each action instance builds its own handlers in the constructor; navigationHandler is set by
	 * its field initializer instead.
	 */
	private ResourceAppHandler appHandler;
	private RoleHandler roleHandler;
	private OrganHandler organHandler;
	private PersonHandler personHandler;
	private NavigationHandler navigationHandler = new NavigationHandler();

	public ResourceAppAction() {
		appHandler = new ResourceAppHandler();
		roleHandler = new RoleHandler();
		organHandler = new OrganHandler();
		personHandler = new PersonHandler();
	}

	private static Log log = UtilLog.getLog(ResourceAppAction.class);

	@Override
	public String execute() throws Exception {

		return "success";
	}

	/**
	 * 为角色分配系统功能,获得部门树的数据集
	 * 
	 * @return dataList,当前应用下已选的部门集合
	 */
	public String queryAllotOrgan() {
		Connection conn = null;
		CodeList dataList = new CodeList();
		// APP_IDS may carry extra text after a "!": for "a1!x" only "a1" is kept, and a value
		// without "!" is kept whole.
		String appId = this.getParameter("APP_IDS");
		if (appId != null) {
			String[] tempAppId = appId.split("!");
			appId = tempAppId[0];
		}
		String res = null;
		try {
			conn = ConnectionManager.getConnection();
			// The organ tree and the organs already saved for the app are read on the same
			// connection. If either call throws, dataList stays the empty CodeList and res stays
			// null, and the page still renders with them.
			dataList = this.organHandler.generateTree(conn);
			res = appHandler.findSavedOrganOfApp(conn, appId);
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

		this.setAttribute("ownResource", res);
		this.setAttribute("dataList", dataList);
		this.setAttribute("APP_IDS", appId);
		this.setAttribute("PARENT_ID", this.getParameter("PARENT_ID"));
		return "queryAllotOrgan";
	}

	/**
	 * 获得人员列表的数据集
	 * 
	 * @return dataList,当前应用下已选的人员集合
	 */
	public String queryAllotPerApp() {
		Connection conn = null;
		CodeList dataList = new CodeList();
		String appId = this.getParameter("APP_IDS");
		if (appId != null) {
			String[] tempAppId = appId.split("!");
			appId = tempAppId[0];
		}
		String res = null;
		try {
			conn = ConnectionManager.getConnection();
			// Same flow as queryAllotOrgan, but with the person list instead of the organ tree.
			dataList = this.personHandler.findPersons(conn);
			res = appHandler.findSavedPersonOfApp(conn, appId);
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

		this.setAttribute("ownResource", res);
		this.setAttribute("dataList", dataList);
		this.setAttribute("APP_IDS", appId);
		this.setAttribute("PARENT_ID", this.getParameter("PARENT_ID"));
		return "queryAllotPerApp";
	}

	/**
	 * 查询所有应用,获取dataList
	 */
	public String resourceAppList() {
		// 为了实现分页而提供的变量定义
		int page = Integer.valueOf(this.getParameter("page", "1"));
		// Paging defaults to page 1 with 15 rows. Because the empty-string defaults are replaced
		// right after, a request without compositor sorts by APP_NAME, and a missing ordertype
		// reaches the handler as null.
		int pageSize = Integer.valueOf(this.getParameter("pageSize", String.valueOf(15)));
		String compositor = this.getParameter("compositor", "");
		if (compositor != null && compositor.equals("")) {
			compositor = "APP_NAME";
		}
		String ordertype = this.getParameter("ordertype", "");
		if (ordertype != null && ordertype.equals("")) {
			ordertype = null;
		}
		Connection conn = null;
		@SuppressWarnings("rawtypes")
		DataList dataList = null;
		try {
			conn = ConnectionManager.getConnection();
			// The list is stored only on success; after a DBException the attribute is not set at
			// all.
			dataList = this.appHandler.resourceAppList(conn, compositor, page, pageSize, ordertype);
			this.setAttribute("dataList", dataList);

		} catch (DBException e) {
			if (log.isError()) {
				log.logError("操作异常:" + e.getMessage());
			}
			e.printStackTrace();
		} finally {
			try {
				if (conn != null && !conn.isClosed()) {
					conn.close();
				}
			} catch (SQLException e) {
				if (log.isError()) {
					log.logError("ResourceAppAction.resourceAppList的Connection因出现异常，未能关闭");
				}
				e.printStackTrace();
			}
		}
		return "success";
	}

	/**
	 * 生成应用功能混合树
	 * 
	 * @return 返回生成树后的页面跳转代码
	 */
	public String generateAllTree() {
		Connection conn = null;
		CodeList dataList = new CodeList();
		try {
			conn = ConnectionManager.getConnection();
			dataList = appHandler.generateAllTree(conn);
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
		this.setAttribute("dataList", dataList);
		// The result name comes from the treeDispatcher request parameter, so one method can serve
		// several tree pages.
		return this.getParameter("treeDispatcher");
	}

	/**
	 * 添加应用(2:只添加应用,1:同时添加应用和导航)
	 */
	public String resourceAppAdd() {
		String[] paramNames = { "APP_NAME", "DEVELOPER", "URL_PREFIX", "VERSION", "MEMO" };
		// Fields are collected with the "P_" prefix. ID is always a fresh random UUID and is never
		// taken from the request, so the same id can also be written as APP_ID on the navigation
		// record.
		Map<String, Object> data = this.getRequestEntityData("P_", paramNames);
		UUID uuid = UUID.randomUUID();
		String id = uuid.toString();
		data.put("ID", id);
		String flag = this.getParameter("flag", "2");
		Connection conn = null;
		DBTransaction db = null;
		boolean b = false;
		try {
			conn = ConnectionManager.getConnection();
			db = DBTransaction.getInstance(conn);
			// With flag "1" the app row and its navigation entry are inserted on the same
			// connection, so the one commit below covers both. The navigation name, prompt and URL
			// prefix are copied from the Data returned by resourceAppAdd.
			if (flag.equals("1")) {
				Data appData = this.appHandler.resourceAppAdd(conn, data);
				Data navData = new Data();
				navData.add("NAV_NAME", appData.get("APP_NAME"));
				navData.add("SEQ_NUM", "100");
				navData.add("STATUS", "1");
				navData.add("URL_PROMPT", appData.get("APP_NAME"));
				navData.add("APP_ID", id);
				navData.add("NAV_URL", "");
				navData.add("URL_PREFIX", appData.get("URL_PREFIX"));
				navData.add("HELP_FILE_PATH", "");
				navigationHandler.navigationAdd(conn, navData);

				InfoClueTo clueTo = new InfoClueTo(0, "应用添加成功,同时成功生成导航栏");
				this.setAttribute("clueTo", clueTo);
			}
			if (flag.equals("2")) {
				// The failure message is set here and the exception is rethrown, so the outer
				// catch blocks still log it and the commit is skipped.
				try {
					this.appHandler.resourceAppAdd(conn, data);

					InfoClueTo clueTo = new InfoClueTo(0, "应用添加成功");
					this.setAttribute("clueTo", clueTo);
				} catch (Exception e) {
					InfoClueTo clueTo = new InfoClueTo(2, "应用添加失败");
					this.setAttribute("clueTo", clueTo);
					throw e;
				}
			}
			
			
			// Caches are cleared only after the commit succeeds. b turns true only here, and the
			// audit entry below reads it. A flag other than "1" or "2" runs neither branch but
			// still reaches this commit.
			db.commit();
			this.setAttribute("appAddZt", "true");
			ResourceHelper.cleanAppsCache();
			if (flag.equals("1")) {
				MenuHelper.cleanNavigationsCache();
			}
			b = true;
		} catch (DBException e) {
			if (log.isError()) {
				log.logError("操作异常:" + e.getMessage(), e);
			}
			InfoClueTo clueTo = new InfoClueTo(2, "应用添加失败");
			this.setAttribute("clueTo", clueTo);
		} catch (SQLException e) {
			// Only the SQLException branch rolls back. The DBException branch sets the failure
			// message without rolling back, and the generic branch only logs.
			try {
				if (db != null) db.rollback();
			} catch (SQLException e1) {
				e1.printStackTrace();
			}
			if (log.isError()) {
				log.logError("操作异常:" + e.getMessage(), e);
			}
		} catch (Exception e) {
			if (log.isError()) {
				log.logError("操作异常:" + e.getMessage(), e);
			}
		} finally {
			try {
				if (conn != null && !conn.isClosed()) {
					conn.close();
				}
			} catch (SQLException e) {
				if (log.isError()) {
					log.logError("ResourceAppAction.resourceAppList的Connection因出现异常，未能关闭", e);
				}
			}
		}

		/*************************** 日志记录 *******************************/
		String cnames = (String) data.get("APP_NAME");
		String actR = b ? "成功" : "失败";
		// The audit entry is written whether or not the add succeeded; actR records the outcome.
		AuditSysHelper.log(ClientIPGetter.getInstance().getClientIP(getRequest()), "用户行为", "新增", "应用管理", "应用[" + cnames
				+ "]", actR, "5", "");
		return "success";
	}

	/**
	 * 修改应用
	 */
	public String resourceAppModify() {
		String[] paramNames = { "ID", "APP_NAME", "DEVELOPER", "URL_PREFIX", "VERSION", "MEMO" };
		Map<String, Object> data = this.getRequestEntityData("P_", paramNames);
		Connection conn = null;
		DBTransaction db = null;
		boolean b = false;
		try {
			conn = ConnectionManager.getConnection();
			db = DBTransaction.getInstance(conn);
			// The apps cache is cleared and the success message is set before commit, so a failing
			// commit goes to the generic catch. That branch rolls back but leaves the success
			// message in place.
			this.appHandler.resourceAppModify(conn, data);
			ResourceHelper.cleanAppsCache();
			b = true;
			InfoClueTo clueTo = new InfoClueTo(0, "应用修改成功");
			this.setAttribute("clueTo", clueTo);
			db.commit();
		} catch (DBException e) {
			if (log.isError()) {
				log.logError("操作异常:" + e.getMessage());
			}
			InfoClueTo clueTo = new InfoClueTo(2, "应用修改失败");
			this.setAttribute("clueTo", clueTo);
			e.printStackTrace();
		} catch (Exception e) {
			try {
				if (db != null) db.rollback();
			} catch (SQLException e1) {
				if (log.isError()) {
					log.logError("ResourceAppAction.resourceAppModify()事物回滚失败", e1);
				}
			}
			if (log.isError()) {
				log.logError("操作异常:" + e.getMessage(), e);
			}
		} finally {
			try {
				if (conn != null && !conn.isClosed()) {
					conn.close();
				}
			} catch (SQLException e) {
				if (log.isError()) {
					log.logError("ResourceAppAction.resourceAppModify的Connection因出现异常，未能关闭", e);
				}
			}
		}
		/*************************** 日志记录 *******************************/
		String cnames = (String) data.get("APP_NAME");
		String actR = b ? "成功" : "失败";
		AuditSysHelper.log(ClientIPGetter.getInstance().getClientIP(getRequest()), "用户行为", "修改", "应用管理", "应用[" + cnames
				+ "]", actR, "5", "");
		return "success";
	}

	/**
	 * 应用删除方法
	 */
	public String resourceAppDelete() {
		String deleteuuid = this.getParameter("deleteid", "");
		// deleteid has the form "#id1#id2": the first character is dropped and the rest is split
		// on "#", so "#a#b" gives ["a","b"]. Blank ids are skipped when collecting names.
		deleteuuid = deleteuuid.substring(1, deleteuuid.length());
		String[] uuid = deleteuuid.split("#");
		StringBuffer unames = new StringBuffer();
		for (int i = 0; i < uuid.length; i++) {
			if (uuid[i] == null || uuid[i].trim().equals("")) {
				continue;
			}
			if (unames.length() > 0) {
				unames.append(",");
			}
			// Names are looked up through ResourceHelper before the delete and before the cache is
			// cleared, so the audit entry can name the removed apps.
			unames.append(ResourceHelper.getAppById(uuid[i]).getApp_name());
		}
		Connection conn = null;
		DBTransaction db = null;
		boolean b = false;
		try {
			conn = ConnectionManager.getConnection();
			db = DBTransaction.getInstance(conn);
			String appDeleteZt = this.appHandler.resourceAppDelete(conn, uuid);
			// Modules are cleared only when the handler reports the string "true". Both run in the
			// same transaction as the delete.
			if ("true".equals(appDeleteZt)) {
				this.appHandler.clearModule(conn, uuid);
			}
			ResourceHelper.cleanAppsCache();
			b = true;
			InfoClueTo clueTo = new InfoClueTo(0, "应用删除成功");
			this.setAttribute("clueTo", clueTo);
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
			InfoClueTo clueTo = new InfoClueTo(2, "应用删除失败");
			this.setAttribute("clueTo", clueTo);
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
				if (conn != null && !conn.isClosed()) {
					conn.close();
				}
			} catch (SQLException e) {
				if (log.isError()) {
					log.logError("ResourceAppAction.resourceAppDelete的Connection因出现异常，未能关闭", e);
				}
			}
		}
		/*************************** 日志记录 *******************************/
		String actR = b ? "成功" : "失败";
		AuditSysHelper.log(ClientIPGetter.getInstance().getClientIP(getRequest()), "用户行为", "删除", "应用管理", "应用["
				+ unames.toString() + "]", actR, "5", "");
		return "success";
	}

	/**
	 * 应用添加页面的打开方法
	 */
	public String resourceAppToAdd() {
		return "success";
	}

	/**
	 * 应用明细方法
	 */
	public String resourceAppDetailed() {
		String ID = this.getParameter("ID", "");
		String jsp = this.getParameter("jsp", "");
		Connection conn = null;
		@SuppressWarnings("rawtypes")
		Data data = null;
		try {
			conn = ConnectionManager.getConnection();
			// After a DBException the data attribute is not set. The result name is the jsp
			// request parameter, which defaults to an empty string.
			data = this.appHandler.resourceAppDetailed(conn, ID);
			this.setAttribute("data", data);

		} catch (DBException e) {
			if (log.isError()) {
				log.logError("操作异常:" + e.getMessage());
			}
			e.printStackTrace();
		} finally {
			try {
				if (conn != null && !conn.isClosed()) {
					conn.close();
				}
			} catch (SQLException e) {
				if (log.isError()) {
					log.logError("ResourceAppAction.resourceAppDetailed的Connection因出现异常，未能关闭", e);
				}
			}
		}
		return jsp;
	}

	/**
	 * addNavBar生成导航栏
	 */
	public String addNavBar() {
		Connection conn = null;
		DBTransaction db = null;
		try {
			conn = ConnectionManager.getConnection();
			db = DBTransaction.getInstance(conn);
			String deleteuuid = this.getParameter("deleteid", "");
			// Uses the same "#id1#id2" format as resourceAppDelete. Each id gets a navigation
			// record with a fixed SEQ_NUM of 100 and STATUS "1". The app name is read from the
			// ResourceHelper cache for both the name and the prompt.
			deleteuuid = deleteuuid.substring(1, deleteuuid.length());
			String[] uuid = deleteuuid.split("#");
			for (int i = 0; i < uuid.length; i++) {
				Data data = new Data();
				data.add("NAV_NAME", ResourceHelper.getAppById(uuid[i]).getApp_name());
				data.add("SEQ_NUM", "100");
				data.add("STATUS", "1");
				data.add("URL_PROMPT", ResourceHelper.getAppById(uuid[i]).getApp_name());
				data.add("APP_ID", uuid[i]);
				data.add("NAV_URL", "");
				data.add("URL_PREFIX", "");
				data.add("HELP_FILE_PATH", "");
				navigationHandler.navigationAdd(conn, data);
			}
			// All navigation inserts commit together, so a failure on any id rolls back the whole
			// batch before the navigation cache is cleared. The failure message uses the same code
			// 0 as the success message.
			db.commit();
			MenuHelper.cleanNavigationsCache();
			InfoClueTo clueTo = new InfoClueTo(0, "应用生成导航栏成功");
			this.setAttribute("clueTo", clueTo);
		} catch (Exception e) {
			try {
				if (db != null) db.rollback();
			} catch (SQLException e1) {
				if (log.isError()) {
					log.logError("ResourceAppAction.addNavBar()数据回滚异常", e1);
				}
			}
			if (log.isError()) {
				log.logError("ResourceAppAction.addNavBar()操作异常", e);
			}
			InfoClueTo clueTo = new InfoClueTo(0, "应用生成导航栏失败");
			this.setAttribute("clueTo", clueTo);
		} finally {
			try {
				if (conn != null && !conn.isClosed()) {
					conn.close();
				}
			} catch (SQLException e) {
				if (log.isError()) {
					log.logError("ResourceAppAction.addNavBar()出现异常，connection未能关闭", e);
				}
			}
		}
		return "success";
	}

	/**
	 * 输出xml文件，可导入其他机器中
	 * 
	 */
	public void outputXml() {
		String deleteid = this.getParameter("deleteid");
		// The ids use the same "#id1#id2" format as the delete request.
		deleteid = deleteid.substring(1, deleteid.length());
		String[] app_id = deleteid.split("#");
		@SuppressWarnings("rawtypes")
		DataList appList = new DataList();
		@SuppressWarnings("rawtypes")
		DataList modList = new DataList();
		@SuppressWarnings("rawtypes")
		DataList resList = new DataList();
		XMLWriter writer = null;
		OutputFormat format = OutputFormat.createPrettyPrint();
		format.setEncoding("GBK");
		Calendar ca = Calendar.getInstance();
		int year = ca.get(Calendar.YEAR);
		// Calendar.MONTH counts from zero, so March comes back as 2 and becomes 3 in the file
		// name.
		int month = ca.get(Calendar.MONTH)+1;
		int day = ca.get(Calendar.DATE);
		String fileName = new StringBuilder().append("应用模块资源(").append(year).append("年").append(month).append("月").append(day).append("日")
				.append(").xml").toString();
		Connection conn = null;
		try {
			conn = ConnectionManager.getConnection();
			ResourceAppHandler appHandler = new ResourceAppHandler();
			ResourceModuleHandler modHandler = new ResourceModuleHandler();
			ResourcesHandler resHandler = new ResourcesHandler();
			// Resources, modules and apps for the selected ids are loaded separately, and
			// getDocument combines the three lists into a single dom4j Document.
			resList = resHandler.findByAppIDS(conn, app_id);// 获取资源信息的list
			modList = modHandler.findByAppIDS(conn, app_id);// 获取模块信息的list
			appList = appHandler.findAppByIDS(conn, app_id);// 获得应用信息的list
			Document document = appHandler.getDocument(appList, modList, resList);// 获取document
			document.setXMLEncoding("GBK");
			// The GBK bytes of the file name are reread as ISO-8859-1, which maps each byte to one
			// char, so the header keeps the raw GBK bytes of the Chinese name.
			this.getResponse().setHeader("Content-Disposition",
					"attachment;filename=" + new String(fileName.getBytes("GBK"), "iso8859-1"));// 反馈首部信息，指名内容或内容的处理方式
			this.getResponse().setCharacterEncoding("GBK");// 设置编码
			this.getResponse().setContentType("text/xml");// 指明内容类型
			// The body is encoded as GBK to match the document's declared encoding and the
			// response charset. The method returns void because it writes the response itself
			// instead of forwarding to a page.
			this.getResponse().getOutputStream().write(document.asXML().getBytes("GBK"));
			this.getResponse().getOutputStream().flush();
		} catch (Exception e) {
			if (log.isError()) {
				log.logError("ResourceAppAction.outputXml()操作异常:" + e.getMessage());
			}
			e.printStackTrace();
		} finally {
			try {
				if (conn != null && !conn.isClosed()) {
					conn.close();
				}
			} catch (SQLException e) {
				if (log.isError()) {
					log.logError("ResourceAppAction.outputXml()出现异常，connection未能关闭", e);
				}
			}
		}

	}

	/**
	 * 导入xml操作
	 */
	public String inputXml() {
		ResourceAppHandler appHandler = new ResourceAppHandler();
		Connection conn = null;
		DBTransaction db = null;
		String codeName = this.getParameter("codeName");
		// codeName selects the attachment type. Its STORE_TYPE decides whether the uploaded XML is
		// read from the file system (1) or from the database (2).
		Data data = AttHelper.findAttType(codeName);
		try {
			conn = ConnectionManager.getConnection();
			db = DBTransaction.getInstance(conn);
			String packageId = this.getParameter("ATT_INPUT_XML");
			int STORE_TYPE = data.getInt("STORE_TYPE");
			if (STORE_TYPE == 1) {
				List<Att> list = AttHelper.findAttListByPackageId(packageId, false);
				// Only the first attachment of the package is imported. Its path is built from the
				// stored directory and the stored random file name.
				String filePath = list.get(0).getFileSystemPath() + "/" + list.get(0).getRandomName();
				appHandler.importDataByPath(conn, filePath);
			}
			if (STORE_TYPE == 2) {
				List<Att> list = AttHelper.findAttListByPackageId(packageId, true);
				// For database storage the attachment list is fetched with the flag set to true,
				// and the first attachment's content goes straight to the importer.
				appHandler.importDataByDb(conn, list.get(0).getAttContent());
			}
			// The app, module and resource caches are all cleared because an import can write all
			// three kinds of rows. The uploaded attachments are deleted only after a successful
			// commit, so a failed import leaves them in place.
			db.commit();
			ResourceHelper.cleanAppsCache();
			ResourceHelper.cleanModulesCache();
			ResourceHelper.cleanResourcesCache();
			AttHelper.delAttsOfPackageId(packageId);
			InfoClueTo clueTo = new InfoClueTo(0, "导入成功");
			this.setAttribute("clueTo", clueTo);
			this.setAttribute("inputXml", "true");
		} catch (Exception e) {
			try {
				if (db != null) db.rollback();
			} catch (SQLException e1) {
				if (log.isError()) {
					log.logError("ResourceAppAction.inputXml()事物回滚异常", e1);
				}
			}
			if (log.isError()) {
				log.logError("ResourceAppAction.inputXml()出现异常", e);
			}
			InfoClueTo clueTo = new InfoClueTo(2, "导入失败");
			this.setAttribute("clueTo", clueTo);
			// inputXml is set to "false" on failure and "true" on success, so the page can show
			// the outcome.
			this.setAttribute("inputXml", "false");
		} finally {
			try {
				if (conn != null && !conn.isClosed()) {
					conn.close();
				}
			} catch (SQLException e) {
				if (log.isError()) {
					log.logError("ResourceAppAction.inputXml()出现异常，connection未能关闭", e);
				}
			}
		}
		return "success";
	}

	/**
	 * 提取所有的资源以便做到按照资源查询(主要用于对重复资源给予某一个角色的情况)
	 */
	public String toAllResource() {
		Connection conn = null;
		CodeList dataList = new CodeList();
		String roleId = this.getParameter("ROLE_ID");
		String selectValue = this.getParameter("SELECT_VALUE", "");
		if (roleId != null) {
			String[] tempRoleId = roleId.split("!");
			roleId = tempRoleId[0];
		}
		try {
			conn = ConnectionManager.getConnection();
			// The whole resource tree is loaded without filtering. SELECT_VALUE is passed back
			// unchanged for the page to preselect, and the trimmed ROLE_ID is not put into any
			// attribute.
			dataList = this.roleHandler.generateResourceTree(conn);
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

		this.setAttribute("dataList", dataList);
		this.setAttribute("selectValue", selectValue);
		return "success";
	}

}
