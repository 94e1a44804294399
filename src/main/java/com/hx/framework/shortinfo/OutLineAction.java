/*
 * Web action for SMS drafts. query lists drafts page by page and adds receiver names. delete
 * removes one draft and its receiver rows in a transaction after checking that the caller is its
 * sender. Each action opens its own connection from ConnectionManager and closes it in finally.
 * Failures are logged rather than thrown, and both actions return "success".
 */
package com.hx.framework.shortinfo;

import com.hx.framework.authenticate.SessionInfo;
import com.hx.framework.common.ClientIPGetter;
import com.hx.framework.common.ClientIPGetterDefaultImpl;
import com.hx.framework.sdk.AuditAppHelper;

import hx.common.j2ee.BaseAction;
import hx.database.databean.Data;
import hx.database.databean.DataList;
import hx.database.manager.ConnectionManager;
import hx.database.transaction.DBTransaction;
import hx.log.Log;
import hx.log.UtilLog;

import java.sql.Connection;
import java.sql.SQLException;
import java.util.Iterator;
import java.util.Map;

public class OutLineAction extends BaseAction {
	private static Log log = UtilLog.getLog(OutLineAction.class);
	private ClientIPGetter clientIPGetter = new ClientIPGetterDefaultImpl();

	@Override
	public String execute() throws Exception {
		return null;
	}

	public String query() {
		OutLineHandler handler = new OutLineHandler();
		Connection conn = null;
		DataList list = new DataList();
		// 15 rows per page unless the request sets a size; page 0 is mapped to the first page.
		int pageSize = getPageSize(15);
		int page = getNowPage();
		if (page == 0) {
			page = 1;
		}
		String receiveName = "";
		String infoId = "";
		// 需要过滤的内容
		String[] aFilterName = new String[] { "START_TIME", "END_TIME",  "RECEIVENAME","CONTENT" };
		Map<String, Object> data = getRequestEntityData("Send_", aFilterName);
		receiveName = (String) data.get("RECEIVENAME");
		try {
			conn = ConnectionManager.getConnection();
			//从业务词汇收件人信息表获取收件人 职员ID即infoId
			if ("".equals(receiveName) || "null".equals(receiveName) ||    receiveName==null) {
				receiveName = "";

			}else{
				// A receiver name becomes a list of matching INFOID values, quoted for the SQL
				// template. Example: IDs a and b build ",'a','b'", and the leading comma is cut to
				// give "'a','b'".
				DataList dl=handler.findInfoId(conn, receiveName);
				for(int i=0;i<dl.size();i++){
					Data data1=dl.getData(i);
					String Id=data1.getString("INFOID");
					infoId=infoId+","+"'"+Id+"'";
				}
				infoId=infoId.substring(1, infoId.length());

			}
			// Drafts are fetched first, then each row gains a reciversName built from its
			// receivers.
			list = handler.query(conn, data,infoId, pageSize, page);
			list = handler.reGetDataListByList(conn, list);
		} catch (Exception e) {
			// Errors are only logged; the page renders whatever list was set before the failure.
			log.logError("查询草稿信息时，数据库出错", e);
		} finally {
			try {
				if (conn != null && !conn.isClosed()) {
					conn.close();
				}
			} catch (SQLException e) {
				if (log.isError()) {
					log.logError("查询草稿信息时关闭Connection出错!", e);
				}
			}
		}
		setAttribute("list", list);
		setAttribute("sdata", data);
		return "success";
	}

	public String delete() {
		String sendId = getParameter("sendId");
		Connection conn = null;
		DBTransaction dbt = null;
		OutLineHandler handler = new OutLineHandler();
		try {
			conn = ConnectionManager.getConnection();
			// Both deletes run on this transaction and are committed together, or rolled back on
			// any exception.
			dbt = DBTransaction.getInstance(conn);
			Data send = new Data();
			send.setEntityName("SMS_SEND");
			send.setPrimaryKey(new String[] { "ID" });
			send.add("ID", sendId);
			// 只允许删除本人的草稿
			Data old = new SendHandler().findDataByPrimaryKey(conn, send);
			// Only the stored draft's SENDER may delete it; a missing draft or another sender
			// raises an exception that leads to the rollback path.
			if (old == null || !SessionInfo.getCurUser().getPerson().getPersonId().equals(old.getString("SENDER"))) {
				throw new Exception("无权删除该短信");
			}
			handler.deleteByData(conn, send);
			Data data = new Data();
			// Receiver rows are matched by INFOID, which holds the draft's ID.
			handler.deleteByField(conn, sendId);
			AuditAppHelper.log(this.clientIPGetter.getClientIP(getRequest()), "", "删除", "短信-草稿", sendId, "成功", "5", "");
			// SDK 日志接口，删除信息
			dbt.commit();
		} catch (Exception e) {
			// The failure path writes its own audit entry; the method still returns "success", so
			// the outcome shows only in the audit and error logs.
			AuditAppHelper.log(this.clientIPGetter.getClientIP(getRequest()), "", "删除", "短信-草稿", sendId, "失败", "5", "");
			log.logError("删除草稿出错！", e);
			try {
				if (conn != null && !conn.isClosed()) {
					conn.rollback();
				}
			} catch (SQLException re) {
				log.logError("删除草稿回滚出错！", re);
			}
		} finally {
			try {
				if (conn != null && !conn.isClosed()) {
					conn.close();
				}
			} catch (SQLException e) {
				if (log.isError()) {
					log.logError("删除草稿时关闭Connection出错!", e);
				}
			}
		}

		return "success";
	}

	/**
	 * Copies every Send_-prefixed request parameter into a new Data; an absent or empty map gives
	 * an empty Data.
	 */
	private Data fillData() {
		Data data = new Data();
		Map<String, String> map = getDataWithPrefix("Send_", true);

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
}
