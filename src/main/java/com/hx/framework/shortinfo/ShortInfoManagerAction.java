/*
 * Handles the admin and front-end pages for short-message entries stored in SMS_SHORTINFO_MANAGER,
 * using the xwork2 ActionContext. Each public method opens its own connection from
 * ConnectionManager and delegates queries and writes to MagzineHandler, ShortInfoManagerHandler or
 * SendHandler. The connection is closed in a finally block, then results are published with
 * setAttribute and a result name is returned. The add, modify and delete methods bind a
 * DBTransaction to the connection, commit at the end, and write an audit record through
 * AuditAppHelper for success or failure. Exceptions are logged and swallowed, so a failed lookup
 * still renders with the empty lists created up front.
 */
package com.hx.framework.shortinfo;

import com.hx.framework.common.ClientIPGetter;
import com.hx.framework.common.ClientIPGetterDefaultImpl;
import com.hx.framework.sdk.AuditAppHelper;

import com.opensymphony.xwork2.ActionContext;

import hx.code.Code;
import hx.code.CodeList;
import hx.common.j2ee.BaseAction;
import hx.database.databean.Data;
import hx.database.databean.DataList;
import hx.database.manager.ConnectionManager;
import hx.database.transaction.DBTransaction;
import hx.log.Log;
import hx.log.UtilLog;
import hx.util.UUIDGenerator;

import java.sql.Connection;
import java.sql.SQLException;
import java.util.Iterator;
import java.util.Map;

/**
 * Holds no per-request data of its own beyond the shared logger and the IP getter; all inputs come
 * from request parameters.
 */
public class ShortInfoManagerAction extends BaseAction {

    private static Log log = UtilLog
    .getLog(ShortInfoManagerAction.class);
    
    /**
     * Resolves the caller's address for every audit record written by delete, add and modify.
     */
    private ClientIPGetter clientIPGetter = new ClientIPGetterDefaultImpl();
    
    public String execute() throws Exception {
        // Returning null selects no result, so requests go through the named methods below.
        return null;
    }

    /*
     * 以下为方法部分 生成树
     * */
    public String generateTree(){
    	MagzineHandler magzineHandler = new MagzineHandler();
    	Connection conn = null;
    	// Starts as an empty list so the view still receives a list when the connection or query
    	// fails.
    	CodeList dataList = new CodeList();
    try{
    	conn = ConnectionManager.getConnection();
    	dataList = magzineHandler.generateTree(conn);
    	if(null != dataList && dataList.size() > 0){
    		Code code = null;
    		for(int i = 0;i < dataList.size();i++){
    			code = dataList.get(i);
    			// Parent values holding the text "null" in any case become "0", so top-level nodes
    			// share the root parent "0" in the tree.
    			if("null".equalsIgnoreCase(code.getParentValue())){
    				code.setParentValue("0");
    			}
    		}
    	}
    	
    }catch(Exception e){
    	log.logError("生成栏目树时出错!", e);
    }finally{
    	try{
    		if(null != conn && !conn.isClosed()){
    			conn.close();
    		}
    	}catch(Exception e){
    		log.logError("生成栏目树时关闭Connection出错!", e);
    	}
    }
    setAttribute("dataList",dataList);
    
    // The result name is supplied by the request, so the caller chooses which view renders the
    // tree.
    return getParameter("treeDispatcher");
    }
    
    /**
     * 查询方法
     * 显示短信信息
     * @return
     */
    public String query(){

		Connection conn = null;
		ShortInfoManagerHandler handler = new ShortInfoManagerHandler();
		DataList dataList = new DataList();
		int pageSize = getPageSize(15);
        int page = getNowPage();
        // A page value of 0 is treated as the first page.
        if(page == 0){
        	page = 1;
        }
        String magzine_id = getParameter("MAGZINE_ID");
        if(magzine_id==null){
        	magzine_id = "-1";
        	
        }
        // A missing or "-1" magazine id is replaced by a fixed default id, so the listing always
        // filters on one magazine, and that id is echoed back as MAGZINE_ID.
        if("-1".equals(magzine_id)){
        	magzine_id="5a6b56a5-addc-4be3-adfe-30c0a968df68";
        }
        try{
    	    conn = ConnectionManager.getConnection();
    	    dataList = handler.findByfield(conn, magzine_id, pageSize, page);
    	
        }catch(Exception e){
    	    log.logError("查找短信课堂信息时出错！", e);
        }finally{
    	    try {
    	    	if(conn!=null&&!conn.isClosed()){
    	    		conn.close();
    	    	}
    	    } catch (Exception e) {
    	    	log.logError("关闭数据库时出错！");
    	    }
        }
    
        setAttribute("MAGZINE_ID", magzine_id);
        setAttribute("dataList",dataList);
        return "success";
    }
    
    /**
     * 删除方法
     * @return
     */
    public String delete(){
    	ShortInfoManagerHandler handler = new ShortInfoManagerHandler();
    	Connection conn = null;
	    DBTransaction dbt=null; 
	    DataList dataList = new DataList();
    	String magzine_id = getParameter("MAGZINE_ID");
    	String deleteuuid = getParameter("deleteuuid");
    	
    	// The ids are "#"-separated, and the loop starts at index 1, so the segment before the
    	// first "#" is skipped: "#a1#b2" splits into ["", "a1", "b2"] and deletes a1 and b2, while
    	// "" yields no ids and an empty batch.
    	String[] uuids = deleteuuid.split("#");
    	try{
    	    conn = ConnectionManager.getConnection();
    	    dbt = DBTransaction.getInstance(conn);
    	    for (int i = 1; i < uuids.length; i++) {
			    Data data = new Data();
    	    	data.setEntityName("SMS_SHORTINFO_MANAGER");
    	    	data.setPrimaryKey(new String[]{"ID"});
    	    	data.add("ID",uuids[i]);
    	    	// Each row is re-read by primary key before deletion so its CONTENT can go into
    	    	// the audit record, which is written before batchDelete runs.
    	    	data = handler.findByPrimaryKey(conn,data);
    	        AuditAppHelper.log(clientIPGetter.getClientIP(getRequest()), "", "删除", "短信课堂", data
    	                .getString("CONTENT"), "成功", "5", "");
    	    	dataList.add(data);
    	    }
    	   
    	    handler.batchDelete(conn,dataList);
    	
    	    // Reached only when every lookup and the batch delete succeed; otherwise a single
    	    // failure audit with the placeholder content "内容" is written.
    	    dbt.commit();
    	    
    	
        }catch(Exception e){
    	    AuditAppHelper.log(clientIPGetter.getClientIP(getRequest()), "", "删除",
    	            "短信课堂", "内容", "失败", "5", "");
    	    log.logError("短信课堂维护删除信息时出错!",e);
        }finally{
    	    try {
    		    if (conn != null && !conn.isClosed()) {
    			    conn.close();
    		    }
    	    } catch (SQLException se) {
    		    log.logError("短信课堂维护删除信息时关闭Connection出错!",se);
    	    }
        }
            
        
        System.out.println("magzine_id"+magzine_id);
        
        setAttribute("MAGZINE_ID", magzine_id);
        // Also pushed onto the value stack so a result or view reading the stack can pass the
        // magazine id on.
        ActionContext.getContext().getValueStack().set("MAGZINE_ID", magzine_id);
        
        return "success";
    }
    
    /**
     * 到新增页面
     * @return
     */
    public String toadd(){
	    // An empty record serves as the blank form, with the magazine list from SendHandler for
	    // selection.
	    Data data = new Data();
	
	    Connection conn = null;
		DataList dataList = new DataList();
	
		SendHandler handler = new SendHandler();
	
		String magzine_id = getParameter("MAGZINE_ID");
		if(magzine_id==null){
		  	magzine_id = "-1";
		
		}
		try{
	   	    conn = ConnectionManager.getConnection();
		    dataList = handler.findMagzine(conn);
		
		
		}catch(Exception e){
		    log.logError("查找期刊出错！", e);
		}finally{
		    try {
		   	    if(conn!=null && !conn.isClosed()){
		    	    conn.close();
		        }
		    } catch (SQLException e) {
			    if(log.isError()){ 
			        log.logError("查找期刊时关闭Connection出错!", e);
			    }
		    }
		}
		setAttribute("MAGZINE_ID", magzine_id);
		setAttribute("dataList",dataList);
		setAttribute("data",data);
		return "success";
	}
    
    /**
     * 新增方法
     * @return
     */
    public String add(){
    	
    	Connection conn = null;
	    DBTransaction dbt = null;
	
		ShortInfoManagerHandler handler = new ShortInfoManagerHandler();
	
		// Form fields come from the MANAGER_-prefixed parameters, and a fresh UUID becomes the
		// primary key.
		Data data = fillData();
	
		data.add("ID",UUIDGenerator.getUUID());
	
		String magzine_id = getParameter("MAGZINE_ID");
		if(magzine_id==null){
	        magzine_id = "-1";
	    
	    }
		try{
		    conn = ConnectionManager.getConnection();
		    dbt = DBTransaction.getInstance(conn);
	    
		    // The record returned by createData replaces the form data, and its CONTENT goes into
		    // the success audit.
		    data = handler.createData(conn,data);
		            
    	    AuditAppHelper.log(clientIPGetter.getClientIP(getRequest()), "", "新增", "短信课堂", data
                    .getString("CONTENT"), "成功", "5", "");
    	
    	    dbt.commit();
    	
		}catch(Exception e){
		    // If createData threw, data is still the submitted form, so the failure audit carries
		    // the submitted CONTENT.
		    AuditAppHelper.log(clientIPGetter.getClientIP(getRequest()), "", "新增", "短信课堂", data
                    .getString("CONTENT"), "失败", "5", "");
    		log.logError("查找期刊出错！", e);
		}finally{
		    try {
		   	    if(conn!=null && !conn.isClosed()){
		    	    conn.close();
		        }
		    } catch (SQLException e) {
			    if(log.isError()){ 
			        log.logError("查找期刊时关闭Connection出错!", e);
			    }
		    }
		}
		setAttribute("MAGZINE_ID", magzine_id);
		ActionContext.getContext().getValueStack().set("MAGZINE_ID", magzine_id);
		return "success";
	}
    
    /**
     * 修改逻辑
     * @return
     */
    public String tomodify(){
    	Connection conn = null;
	    Data data = new Data();
	
		DataList dataList = new DataList();
	    SendHandler handler1 = new SendHandler();
	
		ShortInfoManagerHandler handler = new ShortInfoManagerHandler();
	
		String magzine_id = getParameter("MAGZINE_ID");
		if(magzine_id==null){
		    magzine_id = "-1";
		
		}
		String id = getParameter("ID");
		// Builds a key-only record for SMS_SHORTINFO_MANAGER; findByPrimaryKey fills the rest for
		// the edit form.
		data.setEntityName("SMS_SHORTINFO_MANAGER");
	    data.setPrimaryKey(new String[]{"ID"});
	    data.add("ID",id);
	
	
		try{
			conn = ConnectionManager.getConnection();
		    data = handler.findByPrimaryKey(conn,data);
		
		    // Reuses the same open connection for the magazine list before the finally block
		    // closes it.
		    dataList = handler1.findMagzine(conn);
		
		}catch(Exception e){
		    log.logError("查找期刊出错！", e);
		}finally{
		    try {
			    if(conn!=null && !conn.isClosed()){
			    	conn.close();
			    }
		    } catch (SQLException e) {
			    if(log.isError()){ 
			    	log.logError("查找期刊时关闭Connection出错!", e);
			    }
		    }
		}
		setAttribute("data",data);
		setAttribute("dataList",dataList);
		setAttribute("MAGZINE_ID", magzine_id);
		ActionContext.getContext().getValueStack().set("MAGZINE_ID", magzine_id);
		return "success";
	}
    
    /**
     * 更新方法
     */
    public String modify(){
        
    	Connection conn = null;
	    DBTransaction dbt = null;
	
		ShortInfoManagerHandler handler = new ShortInfoManagerHandler();
	
		Data data = fillData();
	
		// Unlike the other methods, the magazine id is read from the filled form data under key
		// MAGZINE_ID, not from the MAGZINE_ID request parameter.
		String magzine_id = data.getString("MAGZINE_ID");
	
		try{
			conn = ConnectionManager.getConnection();
		    dbt = DBTransaction.getInstance(conn);
		
		    // The record returned by storeData supplies the CONTENT written to the success audit.
		    data = handler.storeData(conn,data);
            
    	    AuditAppHelper.log(clientIPGetter.getClientIP(getRequest()), "", "修改", "短信课堂", data
                    .getString("CONTENT"), "成功", "5", "");
    	
    	    dbt.commit();
    	
		}catch(Exception e){
		    AuditAppHelper.log(clientIPGetter.getClientIP(getRequest()), "", "修改", "短信课堂", data
                    .getString("CONTENT"), "失败", "5", "");
    		log.logError("查找期刊出错！", e);
		}finally{
		    try {
			    if(conn!=null && !conn.isClosed()){
			    	conn.close();
			    }
		    } catch (SQLException e) {
			    if(log.isError()){ 
			        log.logError("查找期刊时关闭Connection出错!", e);
			    }
		    }
		}
		setAttribute("MAGZINE_ID", magzine_id);
		ActionContext.getContext().getValueStack().set("MAGZINE_ID", magzine_id);
		return "success";
	}
    
    /**
     * 前台查找短信通知
     * @return
     */
    public String queryPre(){
	
		ShortInfoManagerHandler handler = new ShortInfoManagerHandler();
		Connection conn = null;
	    DataList dataList = new DataList();
	    DataList magzineList = new DataList();
	    DataList channels = new DataList();
	   
	    try {
	    	conn = ConnectionManager.getConnection();
	    	// Loads short-message entries for all issues together with the full magazine list,
	    	// both on one connection.
	    	dataList = handler.findByAllIssue(conn);
	    	magzineList = handler.findAllMagzine(conn);
	
		}catch (Exception e) {
			
	    	log.logError("前台查找短信通知出错！", e);
		}finally {
			try {
				if (conn != null && !conn.isClosed())
					conn.close();
			} catch (SQLException e) {
				if (log.isError())
					log.logError("前台查找短信通知时关闭Connection出错!", e);
	
			}
		}
		// The first magazine becomes the displayed one, and its TITLE becomes the page title; both
		// are null when no magazine was found.
		Data temp = magzineList.size() > 0 ? magzineList.getData(0) : null;
		String title = temp != null ? temp.getString("TITLE") : null;
		
		setAttribute("magzine_data", temp);
		setAttribute("title", title);
		setAttribute("magzineList", magzineList);
	    setAttribute("dataList", dataList);
	    // channels is never filled, so the view always gets an empty channel list.
	    setAttribute("channelList", channels);
	    
		return "success";
    }
    
    /**
     * 前台点击不同期刊查询相对应短信
     * @return
     */
    public String searchPre(){
	
		ShortInfoManagerHandler handler = new ShortInfoManagerHandler();
		Connection conn = null;
	    DataList dataList = new DataList();
	    DataList magzineList = new DataList();
	    
	    // The parameter name "magzin_id" is used as it stands; the value is passed unchecked to
	    // the handler.
	    String id = getParameter("magzin_id");
	   
	    try {
	    	conn = ConnectionManager.getConnection();
	    	dataList = handler.findShortInfosByMagzineId(conn,id);
	    	magzineList = handler.findAllMagzine(conn);
	
		}catch (Exception e) {
			
	    	log.logError("前台查找短信通知出错！", e);
		}finally {
			try {
				if (conn != null && !conn.isClosed())
					conn.close();
			} catch (SQLException e) {
				if (log.isError())
					log.logError("前台查找短信通知时关闭Connection出错!", e);
	
			}
		}
		// The title comes from the first returned short-message row, or null when the magazine has
		// no entries.
		String title = dataList.size() > 0 ? dataList.getData(0).getString("TITLE") : null;
		
		setAttribute("title", title);
		setAttribute("magzineList", magzineList);
	    setAttribute("dataList", dataList);
	    
		return "success";
    }
    
   
    /**
     * Builds a SMS_SHORTINFO_MANAGER record keyed on ID from the MANAGER_-prefixed parameters;
     * when none exist, only the entity name and key are set.
     */
    private Data fillData(){
		Data data = new Data();
		data.setEntityName("SMS_SHORTINFO_MANAGER");
		data.setPrimaryKey(new String[]{"ID"});
	
		Map<String, String> map = getDataWithPrefix("MANAGER_",true);
		if(map==null || map.isEmpty()){
		    return data;
		
		}
		Iterator<String> keys = map.keySet().iterator();
		while(keys.hasNext()){
		    String key = keys.next();
		    String value = map.get(key);
		    // Each map entry becomes one field, in the map's iteration order.
		    data.add(key,value);
		}
		return data;
    }
    
    public String index() {
        return "success";
    }
    
    /**
     * 统计方法
     * @return
     */
    public String publishStat(){
        /* 得到要查询的日期  */
		Data data = new Data();
	
		String beginTime = getParameter("Search_BEGIN_TIME");
	
		// A missing or empty date becomes null, so the handler receives null rather than "" for an
		// open bound.
		data.add("BEGIN_TIME",((beginTime==null || "".equals(beginTime))? null:beginTime));
	
		String endTime = getParameter("Search_END_TIME");
	
		data.add("END_TIME",((endTime==null || "".equals(endTime))? null:endTime));
	    
	    Connection conn = null;
	    ShortInfoManagerHandler handler = new ShortInfoManagerHandler();
	    
	    DataList dataList = new DataList();
	    
	    try{
	        conn = ConnectionManager.getConnection();
	    
		    // Both bounds travel in one Data object to findStatShortinfoList on the same
		    // connection.
		    dataList = handler.findStatShortinfoList(data,conn);
		
		
	    }catch(Exception e){
	        log.logError("短息统计时出错!", e);
	    }finally{
	        try {
		        if (conn != null && !conn.isClosed())
			        conn.close();
		    } catch (SQLException e) {
			    log.logError("短息统计时关闭Connection出错!", e);
		    }
	    }
	
	    /* 将查询结果放入Attribute，供前台使用 */
	
	    setAttribute("dataList",dataList);
	    // The date bounds are echoed back so the search form keeps the entered range.
	    setAttribute("data",data);

	    return "success";
    }
}
