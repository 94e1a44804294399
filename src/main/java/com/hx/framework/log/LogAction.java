/*
 * Web actions that list, filter, show and delete rows of the PUB_LOG table through LogHandler.
 * Each action opens its own connection from ConnectionManager, builds a fresh handler, makes one
 * or two handler calls, then closes the connection in finally. Exceptions are logged rather than
 * rethrown, so the view is still reached. Results reach the view as the request attributes
 * "dataList" or "data", and the returned string selects which view is shown.
 */
package com.hx.framework.log;

import hx.common.j2ee.BaseAction;
import hx.database.databean.Data;
import hx.database.databean.DataList;
import hx.database.manager.ConnectionManager;
import hx.log.Log;
import hx.log.UtilLog;

import java.sql.Connection;
import java.sql.SQLException;
import java.util.Iterator;
import java.util.Map;

public class LogAction extends BaseAction {

	private static Log log = UtilLog.getLog(LogAction.class);
	private LogHandler handler;
	
	/**
	 * 加载日志纪录类型配置
	 */
	@Override
	public String execute() throws Exception {
		// 分页信息
		int pageSize = this.getPageSize(15);
		int page = this.getNowPage();
		// A now-page of 0 is treated as the first page, so page numbers start at 1.
		if(page == 0) {
			page = 1;
		}
		Connection conn = null;
		DataList dataList = null;
		try {
			conn = ConnectionManager.getConnection();
			handler = new LogHandler();
			// If getting the connection or the query fails, dataList stays null and null is what
			// the view receives.
			dataList = handler.findPage(conn, pageSize, page);
		} catch (Exception e) {
			log.logError("查询全部日志纪录类型异常", e);
		} finally {
			try {
				if(conn != null && !conn.isClosed()){
					conn.close();
				}
			} catch (SQLException e){
				log.logError("查询全部日志纪录类型关闭数据库异常", e);
			}
		}
		this.setAttribute("dataList", dataList);
		return "success";
	}
	
	/**
	 * 查看日志纪录详细信息
	 * @return
	 */
	public String lookLog(){
		String ID = this.getParameter("ID");
		Connection conn = null;
		try {
			conn = ConnectionManager.getConnection();
			handler = new LogHandler();
			// The "data" attribute is only set when the lookup succeeds; on failure the detail
			// view gets no attribute at all.
			Data data = handler.findLogDetail(conn, ID);
			this.setAttribute("data", data);
		} catch (Exception e) {
			log.logError("查询日志纪录详细信息异常", e);
		} finally {
			try {
				if(conn != null && !conn.isClosed()){
					conn.close();
				}
			} catch (SQLException e) {
				log.logError("查询日志纪录详细信息关闭数据库时异常", e);
			}
		}
		return "detail";
	}
	
	/**
	 * 查询日志记录类型 
	 * @return
	 */
	public String query(){
		// 分页信息
		int pageSize = this.getPageSize(15);
		// Filtered queries always fetch page 1, whatever the current page is.
		int page = 1;
		Data data = fillData();
		Connection conn = null;
		DataList dataList = null;
		try {
			conn = ConnectionManager.getConnection();
			handler = new LogHandler();
			dataList = handler.findPageByData(conn, data, pageSize, page);
		} catch (Exception e) {
			log.logError("查询日志记录类型异常", e);
		} finally {
			try {
				if(conn != null && !conn.isClosed()){
					conn.close();
				}
			} catch (SQLException e) {
				log.logError("查询日志记录时数据库关闭异常", e);
			}
		}
		this.setAttribute("dataList", dataList);
		return "success";
	}
	
	/**
	 * 删除日志纪录信息
	 * @return
	 */
	public String delete(){
		// 分页信息
		int pageSize = this.getPageSize(15);
		int page = 1;
		String deleteuuid = this.getParameter("deleteuuid");
		// The first character is dropped before splitting on '#', so "#a#b" becomes "a#b" and then
		// the ids ["a", "b"].
		deleteuuid = deleteuuid.substring(1, deleteuuid.length());
		String[] uuid = deleteuuid.split("#");
		// Starts as an empty list, so a failure before the reload hands the view an empty list
		// rather than null.
		DataList dataList = new DataList();
		Connection conn = null;
		try {
			conn = ConnectionManager.getConnection();
			handler = new LogHandler();
			handler.deletecodesort(conn, uuid);
			// Page 1 is reloaded on the same connection after the delete, so the list shown
			// reflects the removal.
			dataList = handler.findPage(conn, pageSize, page);
		} catch (Exception e) {
			log.logError("删除日志纪录信息", e);
			e.printStackTrace();
		} finally {
			try {
				if(conn != null && !conn.isClosed()){
					conn.close();
				}
			} catch (SQLException e) {
				log.logError("删除日志纪录信息关闭数据库时异常", e);
			}
		}
		this.setAttribute("dataList", dataList);
		return "success";
	}
	
	/**
	 * 将Action中接受的请求进行封装
	 * 
	 * @return
	 */
	private Data fillData() {
		Data data = new Data();
		// Entity name and primary key tell the handler to work against PUB_LOG keyed by LOG_ID.
		data.setEntityName("PUB_LOG");
		data.setPrimaryKey(new String[] { "LOG_ID" });
		Map<String, String> map = this.getDataWithPrefix("LOGFIND_" , true);
		// With no prefixed parameters, the bare Data with no criteria is returned, so the handler
		// receives no filter values.
		if(map == null || map.isEmpty()){
			return data;
		}
		Iterator<String> keys = map.keySet().iterator();
		while (keys.hasNext()) {
			String key =  keys.next();
			String value = map.get(key);
			// Each prefixed request entry is copied under its key as a search value.
			data.add(key, value);
		}
		return data;
	}
}
