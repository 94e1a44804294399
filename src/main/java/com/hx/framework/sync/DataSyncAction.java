/*
 * Serves the sync-management screens. generateTree builds a fixed four-entry navigation tree.
 * gotoMainPage builds a paged list of target systems. Each stores its result as the request
 * attribute "dataList" and returns a view name. gotoMainPage opens its own connection, passes the
 * query to the TargetSysHandler held by this action instance, and closes the connection in
 * finally.
 */
package com.hx.framework.sync;

import hx.code.Code;
import hx.code.CodeList;
import hx.common.j2ee.BaseAction;
import hx.database.databean.DataList;
import hx.database.manager.ConnectionManager;
import hx.log.Log;
import hx.log.UtilLog;

import java.sql.Connection;
import java.sql.SQLException;
import java.util.Map;

/**
 * 目标系统Action
 */

public class DataSyncAction extends BaseAction {
	
	private static Log log = UtilLog.getLog(DataSyncAction.class);
	private TargetSysHandler handler = new TargetSysHandler();
	
	public String execute()throws Exception{
		return "default";
	}
	
	/**
	 * Adds four root entries (parent value "0") in a set order, so the tree shows them in that
	 * order, and then gives each one the "folder" icon.
	 */
	public String generateTree(){
		CodeList dataList = new CodeList();
		Code code = new Code();
		code.setName("目标系统管理");
		code.setValue("targetSysMgr");
		code.setParentValue("0");
		dataList.add(code);
		
		code = new Code();
		code.setName("同步配置管理");
		code.setValue("syncConfigMgr");
		code.setParentValue("0");
		dataList.add(code);
		
		code = new Code();
		code.setName("同步记录管理");
		code.setValue("syncRecMgr");
		code.setParentValue("0");
		dataList.add(code);
		
		code = new Code();
		code.setName("数据同步初始化");
		code.setValue("dataSyncInit");
		code.setParentValue("0");
		dataList.add(code);
		
        if(dataList != null && dataList.size() > 0){
            for (int i = 0; i < dataList.size(); i++) {
            	Code c = dataList.get(i);
            	c.setIcon("folder");
			}            
        }
        this.setAttribute("dataList",dataList);
		return "setTree";
	}
	
	/**
	 * 主页
	 * @return
	 */
	public String gotoMainPage(){
		// The query filter is built from request parameters with the prefix "p_", limited to
		// TARGET_NAME.
		Map<String,Object> data = getRequestEntityData("p_", new String[]{"TARGET_NAME"});
		Connection conn = null;
		DataList dataList = new DataList();
		// Page size defaults to 15, and page 0 is treated as page 1 so the first page is shown.
		int pageSize = getPageSize(15);
		int page = getNowPage();
		if(page == 0){page = 1;}

		try {
			conn = ConnectionManager.getConnection();	
			// If this call throws, the empty DataList created above is what reaches the view.
			dataList = handler.findDataPage(conn, data, pageSize, page);
		} catch (Exception e) {
			log.logError("查询目标系统列表时出错!", e);
		} finally{
			try {
				// Only an open connection is closed; a close error is logged and does not change
				// the result.
				if(conn != null && !conn.isClosed()){
					conn.close();
				}
			} catch (SQLException e) {
				log.logError("查询目标系统列表时关闭Connection出错!", e);
			}	
		}
		this.setAttribute("dataList", dataList);
		return "targetSysMgr";
	}

}
