/*
 * Handles the SMS contact screens as web actions: paged and sorted contact lists, filtered
 * searches, bulk and single inserts, edits and deletes of SMS_CONTACT rows, a CSV download of
 * mobile numbers, and a bulk update of person mobile numbers. Each action method opens its own
 * connection from ConnectionManager, hands the SQL work to a new LinkManHandler, puts its results
 * into request attributes for the view, and closes the connection in a finally block. Methods that
 * write data run inside a DBTransaction with commit or rollback, then record audit entries through
 * AuditAppHelper. The logger and clientIPGetter are the only state shared between calls.
 */
package com.hx.framework.shortinfo;

import com.hx.framework.authenticate.UserInfo;
import com.hx.framework.common.ClientIPGetter;
import com.hx.framework.common.ClientIPGetterDefaultImpl;
import com.hx.framework.sdk.AuditAppHelper;

import com.opensymphony.xwork2.ActionContext;

import hx.code.Code;
import hx.code.CodeList;
import hx.code.UtilCode;
import hx.common.Exception.DBException;
import hx.common.j2ee.BaseAction;
import hx.database.databean.Data;
import hx.database.databean.DataList;
import hx.database.manager.ConnectionManager;
import hx.database.transaction.DBTransaction;
import hx.log.Log;
import hx.log.UtilLog;

import java.io.BufferedWriter;
import java.io.IOException;
import java.io.PrintWriter;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.sql.Connection;
import java.sql.SQLException;
import java.util.Iterator;
import java.util.Map;
import java.util.UUID;

import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

public class LinkManAction extends BaseAction {
	/**
	 * One logger shared by every instance; each action method logs its database and I/O failures
	 * here instead of rethrowing them.
	 */
	private static Log log = UtilLog.getLog(LinkManAction.class);

	//ClientIPGetter定义为成员变量 
	private ClientIPGetter  clientIPGetter = new ClientIPGetterDefaultImpl();  

	/**
	 * Returns null, so a request without a method name dispatches to no result.
	 */
	public String execute() throws Exception {
		return null;
	}

	/**
	 * The raw parameter is stored before the default is applied, so the view sees what the user
	 * sent (null or empty stays that way) while the query uses the default. With no parameters the
	 * order string becomes "CNAME ASC".
	 */
	public String query() {
		String compositor = getParameter("compositor");
		this.setAttribute("compositor", compositor);
		if(compositor == null || "".equals(compositor)){
			compositor = "CNAME";
		}
		String ordertype = getParameter("ordertype");
		this.setAttribute("ordertype", ordertype);
		if(ordertype == null || "".equals(ordertype)){
			ordertype = "ASC";
		}
		// Builds the order clause passed to the handler, e.g. compositor=MOBILE and ordertype=DESC
		// give "MOBILE DESC".
		String orderString = new StringBuilder(compositor).append(" ")
				.append(ordertype).toString();
		LinkManHandler linkmanhandler = new LinkManHandler();
		DataList datalist = new DataList();
		CodeList codeList = new CodeList();
		Connection conn = null;
		// The page size comes from getPageSize, called with 15.
		int pageSize = getPageSize(15);
		int page = getNowPage();
		// A page number of 0 is treated as the first page.
		if(page == 0){
			page = 1;
		}
		try {
			conn = ConnectionManager.getConnection();
			datalist = linkmanhandler.findLinkManByData(conn,pageSize, page, orderString);
			codeList = linkmanhandler.findLinkmanTree(conn);
		} catch (DBException e) {
			log.logError("查询联系人列表出错",e);
		} finally {
			try {
				if(!conn.isClosed()&&conn!=null) {
					conn.close();
				}
			} catch (Exception e2) {
				log.logError("关闭数据库时出错！");
			}
		}
		this.setAttribute("linkmans", datalist);
		this.setAttribute("linkmanTree", codeList);		
		return "success";
	}

	/**
	 * Lists the contacts of one organ node of "linkmanTree", optionally narrowed by SEARCH_
	 * filters, with the same sort and paging defaults as query.
	 */
	public String outerquery() {
		String organId = getParameter("ORGAN_ID");
		this.setAttribute("ORGAN_ID", organId);
		String compositor = getParameter("compositor");
		this.setAttribute("compositor", compositor);
		if(compositor == null || "".equals(compositor)){
			compositor = "CNAME";
		}
		String ordertype = getParameter("ordertype");
		this.setAttribute("ordertype", ordertype);
		if(ordertype == null || "".equals(ordertype)){
			ordertype = "ASC";
		}
		String orderString = new StringBuilder(compositor).append(" ")
				.append(ordertype).toString();
		LinkManHandler linkmanhandler = new LinkManHandler();
		DataList datalist = new DataList();
		// The SEARCH_ parameters are used as query filters and are also echoed back as "search" so
		// the form can be refilled.
		Map map = this.getDataWithPrefix("SEARCH_", true);
		this.setAttribute("search",new Data(map));
		Connection conn = null;
		int pageSize = getPageSize(15);
		int page = getNowPage();
		if(page == 0){
			page = 1;
		}
		try {
			conn = ConnectionManager.getConnection();
			// When organId is not a node of "linkmanTree", code is null and organId stays as
			// given. When the node's parent value is "" or "0", organId becomes null and the
			// handler is called without an organ filter.
			Code code = UtilCode.getCode("linkmanTree", organId, conn);
			if(code!=null){
				//如果是第一层节点，则不添加部门条件。
				if("".equals(code.getParentValue())||"0".equals(code.getParentValue())){
					organId = null;
				}
			}
			datalist = linkmanhandler.findLinkManByData(conn,pageSize, page, organId, orderString, map);
		} catch (DBException e) {
			log.logError("查询联系人列表出错",e);
		} finally {
			try {
				if(!conn.isClosed()&&conn!=null) {
					conn.close();
				}
			} catch (Exception e2) {
				log.logError("关闭数据库时出错！");
			}
		}
		this.setAttribute("linkmans", datalist);
		return "success";
	}
	
	/**
	 * The criteria come from SEARCH_ parameters. A type of "2" runs searchDataListNei; any other
	 * value, including a missing type, runs searchDataListWai. The result is chosen by a separate
	 * test: only type "1" stores the list as "linkmans" and returns "success". Every other value
	 * stores it as "linksInner" and returns "innerperson".
	 */
	public String search(){
		String compositor = getParameter("compositor");
		this.setAttribute("compositor", compositor);
		if(compositor == null || "".equals(compositor)){
			compositor = "PERSON_NAME";
		}
		String ordertype = getParameter("ordertype");
		this.setAttribute("ordertype", ordertype);
		if(ordertype == null || "".equals(ordertype)){
			ordertype = "ASC";
		}
		String orderString = new StringBuilder(compositor).append(" ")
				.append(ordertype).toString();
		LinkManHandler linkmanhandler = new LinkManHandler();
		DataList datalist = new DataList();
		Connection conn = null;
		int pageSize = getPageSize(15);
		int page = getNowPage();
		if(page == 0){
			page = 1;
		}
		String type = getParameter("type");
		//获得查询的条件
		Data data = new Data();
		// fillData fills and returns the same Data instance.
		data = fillData(data);
		try {
			conn = ConnectionManager.getConnection();
			if("2".equals(type)){
				datalist = linkmanhandler.searchDataListNei(conn, data, pageSize, page,orderString);
			}else{
				datalist = linkmanhandler.searchDataListWai(conn, data, pageSize, page,orderString);
			}
		} catch (DBException e) {
			log.logError("查询联系人列表出错",e);
		} finally {
			try {
				if(!conn.isClosed()&&conn!=null) {
					conn.close();
				}
			} catch (Exception e2) {
				log.logError("关闭数据库时出错！");
			}
		}
		// Ensures the view always gets a non-null "search" object.
		if(data == null){
			data = new Data();
		}
		this.setAttribute("search", data);
		if("1".equals(type)){
			this.setAttribute("linkmans", datalist);
			return "success";
		}else{
			this.setAttribute("linksInner", datalist);
			return "innerperson";
		}
	}
	
	/**
	 * Runs the same type-based query choice as search, but always stores the result as "linkmans"
	 * and returns "success", whatever the type.
	 */
	public String search2(){
		String compositor = getParameter("compositor");
		this.setAttribute("compositor", compositor);
		if(compositor == null || "".equals(compositor)){
			compositor = "PERSON_NAME";
		}
		String ordertype = getParameter("ordertype");
		this.setAttribute("ordertype", ordertype);
		if(ordertype == null || "".equals(ordertype)){
			ordertype = "ASC";
		}
		String orderString = new StringBuilder(compositor).append(" ")
				.append(ordertype).toString();
		LinkManHandler linkmanhandler = new LinkManHandler();
		DataList datalist = new DataList();
		Connection conn = null;
		int pageSize = getPageSize(15);
		int page = getNowPage();
		if(page == 0){
			page = 1;
		}
		String type = getParameter("type");
		//获得查询的条件
		Data data = new Data();
		data = fillData(data);
		try {
			conn = ConnectionManager.getConnection();
			if("2".equals(type)){
				datalist = linkmanhandler.searchDataListNei(conn, data, pageSize, page,orderString);
			}else{
				datalist = linkmanhandler.searchDataListWai(conn, data, pageSize, page,orderString);
			}
		} catch (DBException e) {
			log.logError("查询联系人列表出错",e);
		} finally {
			try {
				if(!conn.isClosed()&&conn!=null) {
					conn.close();
				}
			} catch (Exception e2) {
				log.logError("关闭数据库时出错！");
			}
		}
		if(data == null){
			data = new Data();
		}
		this.setAttribute("search", data);
		this.setAttribute("linkmans", datalist);
		return "success";
	}
	
	
	/**
	 * Lists inner contacts through findInnerLinkMan, sorted by PERSON_NAME by default and with no
	 * filter. The list is exposed as "linksInner".
	 */
	public String innerquery(){
		String compositor = getParameter("compositor");
		this.setAttribute("compositor", compositor);
		if(compositor == null || "".equals(compositor)){
			compositor = "PERSON_NAME";
		}
		String ordertype = getParameter("ordertype");
		this.setAttribute("ordertype", ordertype);
		if(ordertype == null || "".equals(ordertype)){
			ordertype = "ASC";
		}
		String orderString = new StringBuilder(compositor).append(" ")
				.append(ordertype).toString();
		LinkManHandler linkmanhandler = new LinkManHandler();
		DataList datalist = new DataList();
		Connection conn = null;
		int pageSize = getPageSize(15);

		int page = getNowPage();
		if(page == 0){
			page = 1;
		}
		try {
			conn = ConnectionManager.getConnection();
			datalist = linkmanhandler.findInnerLinkMan(conn,pageSize, page, orderString);
		} catch (DBException e) {
			log.logError("查询联系人列表出错",e);
		} finally {
			try {
				if(!conn.isClosed()&&conn!=null) {
					conn.close();
				}
			} catch (Exception e2) {
				log.logError("关闭数据库时出错！");
			}
		}
		this.setAttribute("linksInner", datalist);
		return "success";
	}
	
	/**
	 * Prepares the add form. All records from findAll are exposed as "AllDataList", and an empty
	 * Data is the form model. Any exception during the lookup is logged, and the form still
	 * renders.
	 */
	public String toadd(){
		Connection conn = null;
		LinkManHandler h = new LinkManHandler();
		try {
			conn = ConnectionManager.getConnection();
			DataList dl = h.findAll(conn);
			this.setAttribute("AllDataList", dl);
		} catch (Exception e) {
			log.logError("查询外部联系人时出错",e);
		} finally {
			try {
				if(!conn.isClosed()&&conn!=null){
					conn.close();
				}
			} catch (Exception e2) {
				log.logError("关闭数据库时出错！");
			}
		}
		Data data = new Data();
		this.setAttribute("data", data);
		this.setAttribute("ORGAN_ID", getParameter("ORGAN_ID"));
		return "success";
	}
	
	/**
	 * Builds a probe holding only the ID key and replaces it with the full SMS_CONTACT row from
	 * findDataByKey. If the lookup throws, data stays the key-only probe and is still given to the
	 * view.
	 */
	public String toModify() {
		LinkManHandler linkmanhandler = new LinkManHandler();
		String ID = this.getParameter("ID");
		Data data = new Data();
		Connection conn = null;
		data.setEntityName("SMS_CONTACT");
		data.setPrimaryKey(new String[]{"ID"});
		data.add("ID", ID);
		try {
			conn = ConnectionManager.getConnection();
			data = linkmanhandler.findDataByKey(conn, data);
		} catch(DBException e){
			log.logError("跳转修改联系人页面数据查询出错",e);
		} catch (Exception e) {
			log.logError("跳转修改联系人页面出错",e);
		} finally {
			try {
				if(!conn.isClosed()&&conn!=null) {
					conn.close();
				}
			} catch (Exception e2) {
				log.logError("关闭数据库时出错！");
			}
		}
		this.setAttribute("data", data);
		this.setAttribute("ORGAN_ID", getParameter("ORGAN_ID"));
		return "success";
	}
	
	/**
	 * 添加部门通讯录联系人
	 * @return
	 */
	public String save(){
		// The organ name is looked up in the "linkmanTree" code list by id and stored on every
		// imported row as ORGNAME.
		String organId = getParameter("ORGAN_ID");
		this.setAttribute("ORGAN_ID", organId);
		String organName = UtilCode.getCodeName("linkmanTree", organId);
		HttpSession session = this.getRequest().getSession();
		// The logged-in user in session attribute "login_user" supplies CREATOR and CREATE_DEPT_ID
		// for each row.
		UserInfo user = (UserInfo) session.getAttribute("login_user");
		LinkManHandler linkmanhandler = new LinkManHandler();
		Connection conn = null;
		DBTransaction dbt = null;
		//拿到前台的字符串
		String links = getParameter("linkmans");
		//将其转换成数组，按照新建或更新分开
		String allInfo[] = links.split("\r\n");
		// Each line must read "name,x,mobile,state", with at least four comma-separated fields.
		// The second field is read but not stored. For example, "A,x,123,新增" becomes a new row
		// with CNAME "A" and MOBILE "123".
		int len = allInfo.length;
		DataList createList = new DataList();
		DataList storeList = new DataList();
		DataList noList = new DataList();
		DataList errList = new DataList();
		for(int i = 0;i<len;i++){
			String tempInfo = allInfo[i];
			// Blank entries are skipped, such as the one a trailing line break leaves.
			if(tempInfo == null || "".equals(tempInfo)){
				continue;
			}
			String contents[] = tempInfo.split(",");
			// Once a short line is found, later lines are neither saved nor counted.
			if(contents.length >= 4){
				Data linkman = new Data();
				linkman.setEntityName("SMS_CONTACT");
				linkman.add("CNAME", contents[0]);
				linkman.add("ORGNAME", organName);
				linkman.add("ORGAN_ID", organId);
				linkman.add("MOBILE", contents[2]);
				linkman.add("MEMO", "");
				linkman.add("CREATOR", user.getPerson().getPersonId());
				linkman.add("CREATE_TIME", new java.util.Date());
				linkman.add("CREATE_DEPT_ID", user.getCurOrgan().getId());//创建部门
				String state = contents[3];
				// The state field chooses the outcome. "更新" sets the key to CNAME, so storeBatch
				// matches existing rows by name. "已存在" is only counted as ignored. "新增" gets a
				// fresh UUID as ID and goes to createBatch. Any other state value drops the line
				// without counting it anywhere.
				if("更新".equals(state)){
					linkman.setPrimaryKey(new String[]{"CNAME"});
					storeList.add(linkman);
				}
				if("已存在".equals(state)){
					noList.add(linkman);
				}
				if("新增".equals(state)){
					linkman.add("ID", UUID.randomUUID().toString());
					linkman.setPrimaryKey(new String[]{"ID"});
					createList.add(linkman);
				}
			}else{
				//遇到格式不正确的行即停止解析
				errList.add(tempInfo);
				break;
			}
		}
		// ERR_DATA holds at most one line, because parsing breaks at the first malformed line.
		if(errList.size() > 0){
			this.setAttribute("ERR_DATA", errList);
		}
		//插入与更新
		try{
			conn = ConnectionManager.getConnection();
			// Inserts and updates share one transaction and one commit, so on an exception neither
			// batch is kept once the rollback succeeds.
			dbt = dbt.getInstance(conn);
			int i = linkmanhandler.createBatch(conn,createList);
			int m = linkmanhandler.storeBatch(conn, storeList);
			// Audit entries are written only after the commit succeeds. Updated rows are also
			// logged with the action "新增" and the description "更新联系人".
			dbt.commit();
			/*
			 * 操作日志
			 */
			for(int j = 0;j<createList.size();j++){
				Data auditLog = createList.getData(j);
				AuditAppHelper.log(clientIPGetter.getClientIP(getRequest()), "", "新增", "短信-联系人设置", auditLog.getString("CNAME"),
		    			"成功", "5", "新增联系人");
			}
			for(int j = 0;j<storeList.size();j++){
				Data auditLog = storeList.getData(j);
				AuditAppHelper.log(clientIPGetter.getClientIP(getRequest()), "", "新增", "短信-联系人设置", auditLog.getString("CNAME"),
		    			"成功", "5", "更新联系人");
			}
			// i and m are the counts returned by createBatch and storeBatch. The ignored and
			// malformed counts come from the local lists.
			if(log.isInfo()){
				log.logInfo(new StringBuilder("新增了").append(i).append("条联系人数据；")
						.append("更新了").append(m).append("条联系人数据；")
						.append("忽略了").append(noList.size()).append("条联系人数据；")
						.append("不正确的数据").append(errList.size()).append("条").toString());
			}
		} catch (Exception e) {
			if(log.isError()){
				log.logError("新增联系人时出错", e);
			}
			try {
				dbt.rollback();
			} catch (SQLException e1) {
				if(log.isError()){
					log.logError("数据库回滚出错", e1);
				}
			}
		}finally {
	    	try {
				if(!conn.isClosed() && conn!=null) {
					conn.close();
				}
	    	} catch (Exception e2) {
	    		log.logError("关闭数据库时出错！");
			}
		}
		// Also puts organId on the value stack for the result, alongside the request attribute set
		// at the start.
		ActionContext.getContext().getValueStack().set("ORGAN_ID", organId);
		return "success";
	}
	
	/**
	 * 添加外部联系人
	 * @return
	 * @throws Exception
	 */
	public String add() throws Exception {
		LinkManHandler linkmanhandler = new LinkManHandler();
		String links = getParameter("linkmans");
		// The input is "name/mobile" pairs separated by commas. For example, "A/123,B/456" makes
		// two rows, each with a new UUID as ID. Unlike save, no organ or creating department is
		// set here.
		String linkmans[] = links.split(",");
		HttpSession session = this.getRequest().getSession();
		UserInfo user = (UserInfo) session.getAttribute("login_user");
		DataList linkList = new DataList();
		Connection conn = null;
		DBTransaction dbt = null;
		for(String link:linkmans){
			String contents[] = link.split("/");
			Data linkman = new Data();
			linkman.setEntityName("SMS_CONTACT");
			linkman.setPrimaryKey(new String[]{"ID"});
			linkman.add("ID", UUID.randomUUID().toString());
			linkman.add("CNAME", contents[0]);
			linkman.add("MOBILE", contents[1]);
			linkman.add("MEMO", "");
			linkman.add("CREATOR", user.getPerson().getPersonId());
			linkman.add("CREATE_TIME", new java.util.Date());
			linkList.add(linkman);
		}
		
		int i;
		try {
			conn = ConnectionManager.getConnection();
			dbt = dbt.getInstance(conn);
			// The count returned by createBatch is only used in the info log.
			i = linkmanhandler.createBatch(conn,linkList);
			dbt.commit();
			/*
			 * 操作日志
			 */
			for(int j = 0;j<linkList.size();j++){
				Data auditLog = linkList.getData(j);
				AuditAppHelper.log(clientIPGetter.getClientIP(getRequest()), "", "新增", "短信-联系人设置", auditLog.getString("CNAME"),
		    			"成功", "5", "联系人新增");
			}
			log.logInfo(new StringBuilder("新增了").append(i).append("条联系人数据").toString());
		} catch (Exception e) {
			log.logError("新增联系人时出错", e);
			try {
				dbt.rollback();
			} catch (SQLException e1) {
				log.logError("数据库回滚出错", e1);
			}
		}finally {
	    	try {
				if(!conn.isClosed() && conn!=null) {
					conn.close();
				}
	    	} catch (Exception e2) {
	    		log.logError("关闭数据库时出错！");
			}
		}
		return "success";
	}
	
	/**
	 * 修改外部联系人
	 * @return
	 */
	public String modify() throws Exception{
		String organId = getParameter("ORGAN_ID");
		this.setAttribute("ORGAN_ID", organId);
		LinkManHandler linkmanhandler = new LinkManHandler();
		Data linkman = new Data();
		HttpSession session = this.getRequest().getSession();
		UserInfo user = (UserInfo) session.getAttribute("login_user");
		Connection conn = null;
		DBTransaction dbt = null;
		linkman.setEntityName("SMS_CONTACT");
		linkman.setPrimaryKey(new String[]{"ID"});
		// Every "Man_" parameter is copied as a column of the row. The update is keyed on ID,
		// which only this map can supply.
		Map<String,String> map  = this.getDataWithPrefix("Man_", false);
		if(map!=null&&!map.isEmpty()){
			Iterator<String> keys = map.keySet().iterator();
			while(keys.hasNext()){
				String key = keys.next();
				String value = map.get(key);
				linkman.add(key, value);
			}
		}
		// CREATOR and CREATE_TIME are overwritten with the current user and time on each edit.
		linkman.add("CREATOR", user.getPerson().getPersonId());
		linkman.add("CREATE_TIME", new java.util.Date());
		try {
			conn = ConnectionManager.getConnection();
			dbt = dbt.getInstance(conn);
			linkmanhandler.storeData(conn, linkman);
			dbt.commit();
			/*
			 * 操作日志
			 */
			AuditAppHelper.log(clientIPGetter.getClientIP(getRequest()), "", "修改", "短信-联系人设置", linkman.getString("CNAME"),
	    			"成功", "5", "联系人修改");
		} catch (Exception e) {
			log.logError("修改联系人时数据库出粗", e);
			try {
				dbt.rollback();
			} catch (SQLException e1) {
				log.logError("数据库回滚出错", e1);
			}
		}finally {
	    	try {
				if(!conn.isClosed() && conn!=null) {
					conn.close();
				}
	    	} catch (Exception e2) {
	    		log.logError("关闭数据库时出错！");
			}
		}
		ActionContext.getContext().getValueStack().set("ORGAN_ID", organId);
		return "success";
	}
	
	/**
	 * 删除选中联系人
	 * @return
	 */
	public String deleteBatch(){
		// Deletes every contact whose ID appears in the "#"-separated IDS parameter, then returns
		// to the same organ view.
		String organId = getParameter("ORGAN_ID");
		this.setAttribute("ORGAN_ID", organId);
		LinkManHandler linkmanhandler = new LinkManHandler();
		// IDS is trimmed, then split on "#". "a#b" yields two keys, and an empty IDS yields one
		// key with an empty ID.
		String linksID[] = getParameter("IDS").trim().split("#");
		DataList delList = new DataList();
		Connection conn = null;
		DBTransaction dbt = null;
		for (String linkID : linksID) {
			Data deldata = new Data();
			deldata.setEntityName("SMS_CONTACT");
			deldata.setPrimaryKey(new String[]{"ID"});
			deldata.add("ID", linkID);
			delList.add(deldata);
		}
		try {
			conn = ConnectionManager.getConnection();
			dbt = dbt.getInstance(conn);
			// Each row is re-read first to get its CNAME for the audit entry. These audit calls
			// run before deleteDataList and before the commit.
			for(int i = 0;i<delList.size();i++){
				Data delData = delList.getData(i);
				delData = linkmanhandler.findDataByKey(conn, delData);
				AuditAppHelper.log(clientIPGetter.getClientIP(getRequest()), "", "删除",
						"短信-联系人设置", delData.getString("CNAME"), "成功",
						"5", "联系人删除");
			}
			linkmanhandler.deleteDataList(conn, delList);
			dbt.commit();
		} catch (Exception e) {
			log.logError("删除联系人时出错", e);
			try {
				dbt.rollback();
			} catch (SQLException e1) {
				log.logError("数据库回滚出错", e1);
			}
		}finally {
	    	try {
				if(!conn.isClosed() && conn!=null) {
					conn.close();
				}
	    	} catch (Exception e2) {
	    		log.logError("关闭数据库时出错！");
			}
		}
		ActionContext.getContext().getValueStack().set("ORGAN_ID", organId);
		return "success";
	}
	
	/**
	 * 生成白名单
	 * @return
	 */
	public String createWhiteList(){
		// Streams the non-empty MOBILE values from findWhiteList to the client as a download named
		// "白名单.csv".
		LinkManHandler linkmanhandler = new LinkManHandler();
		String fileName = "白名单.csv";
		Connection conn = null;
		try {
			HttpServletResponse response = getResponse();
			// reset clears any buffered output and headers before the attachment headers are set.
			response.reset();
		    // The file name is URL-encoded as UTF-8 so the non-ASCII name fits in the header.
		    response.setHeader("Content-Disposition", "attachment;filename="+URLEncoder.encode(fileName,"utf-8"));
		    response.setContentType("APPLICATION/OCTET-STREAM;charset="+getRequest().getCharacterEncoding());
		    conn = ConnectionManager.getConnection();
		    DataList list = linkmanhandler.findWhiteList(conn);
		    PrintWriter out = response.getWriter();
		    BufferedWriter bw = new BufferedWriter(out);
		    // Writes one mobile number per line. Rows whose MOBILE is empty are skipped.
		    for(int i = 0;i<list.size();i++){
		    	Data data = list.getData(i);
		    	if(!"".equals(data.getString("MOBILE")) && data.getString("MOBILE")!=null){
		    		String str = data.getString("MOBILE");
		    		bw.write(str);
		    		bw.newLine();
		    	}
		    }
		    bw.flush();
		    bw.close();
		    out.close();
		} catch (UnsupportedEncodingException e) {
			log.logError("生成白名单时文件名转码错误", e);
		} catch (DBException e) {
			log.logError("取得白名单人员时数据库出错", e);
		} catch (IOException e) {
			log.logError("生成白名单时，IO流发送错误", e);
		} finally {
	    	try {
				if(!conn.isClosed() && conn!=null) {
					conn.close();
				}
	    	} catch (Exception e2) {
	    		log.logError("关闭数据库时出错！");
			}
		}
		// Returns null because the response body has already been written, so no view is rendered.
		return null;
	}
	
	/**
	 * 批量保存人员手机号码
	 * @return
	 */
	public String saveAllTel(){
		// Sets PUB_PERSON.MOBILE for each person from two parallel "#"-separated lists, inside one
		// transaction.
		LinkManHandler handler = new LinkManHandler();
		Connection conn = null;
		DBTransaction dbt = null;
		String personIds = getParameter("personIds");
		String personTels = getParameter("personTels");
		DataList dataList = new DataList();
		try {
			conn = ConnectionManager.getConnection();
			dbt = dbt.getInstance(conn);
			// The lists are matched by index. Phones are split with limit -1 so empty entries keep
			// their place. For example, ids "a#b#c" with phones "1##3" update a and c and skip b.
			// If there are fewer phones than ids, the index throws, and the catch below rolls
			// back.
			String[] personIdArr = personIds.split("#");
			String[] personTelArr = personTels.split("#", -1);
			int len = personIdArr.length;
			if(len>0){
				for(int i = 0; i < len; i++){
					String personId = personIdArr[i];
					String personTel = personTelArr[i];
					if(personId == null || "".equals(personId) || personTel == null || personTel.equals("")){
						continue;
					}
					Data data = new Data();
					// Each row is keyed by PERSON_ID, and storeBatch writes only its MOBILE.
					data.setEntityName("PUB_PERSON");
					data.setPrimaryKey(new String[]{"PERSON_ID"});
					data.add("PERSON_ID", personId);
					data.add("MOBILE", personTel);
					dataList.add(data);
				}
			}
			handler.storeBatch(conn, dataList);
			dbt.commit();
			
		} catch (Exception e) {
			log.logError("批量修改人员电话号码出错LinkManAction.saveAllTel()", e);
			try {
				// dbt is null when the connection or the transaction could not be obtained, so the
				// rollback is skipped then.
				if(dbt != null){
					dbt.rollback();
				}
			} catch (SQLException e1) {
				log.logError("数据库回滚出错", e1);
			}
		} finally {
			try {
				if(conn != null && !conn.isClosed()){
					conn.close();
				}
			} catch (SQLException e) {
				e.printStackTrace();
			}
		}
		return "success";
	}
	

	/**
	 * Copies every SEARCH_ request parameter into the given Data, using the names as returned by
	 * getDataWithPrefix, and returns the same instance. A null or empty map leaves data unchanged.
	 */
	public Data fillData(Data data) {
		Map map = this.getDataWithPrefix("SEARCH_", true);
		if(map==null||map.isEmpty()){
			return data;
		}
		Iterator<String> keys = map.keySet().iterator();
		while(keys.hasNext()){
			String key = keys.next();
			String value = (String) map.get(key);
			data.add(key, value);
		}
		return data;
	}	
	
}
