/*
 * Sends organisation add, modify and delete events to a configured URL as GBK-encoded XML over
 * HTTP POST. Each event builds a document with genOrganXML, whose event attribute carries the
 * operation code, and passes it to sendReq. sendReq loads the target URL lazily and checks the
 * reply, but only logs problems and never throws. onInit reads the organisation list and starts an
 * OrgSyncThread named by this class.
 */
package com.hx.framework.organ.sync;

import com.hx.framework.organ.vo.Organ;
import com.hx.framework.sync.DataSyncConfig;
import com.hx.framework.sync.OrgSyncThread;
import com.hx.framework.sync.SyncRecordHandler;
import com.hx.framework.sync.TargetSysHandler;
import com.hx.framework.util.UtilHttpClient;

import hx.database.databean.DataList;
import hx.database.manager.ConnectionManager;
import hx.database.transaction.DBTransaction;
import hx.log.Log;
import hx.log.UtilLog;

import java.sql.Connection;
import java.sql.SQLException;

import javax.servlet.http.HttpServletRequest;

import net.sf.json.JSONObject;

import org.apache.commons.lang3.StringUtils;
import org.dom4j.Document;
import org.dom4j.DocumentHelper;
import org.dom4j.Element;

public class OrganSyncEventListenerXmlImpl implements OrganSyncEventListener{
	
	private static Log log = UtilLog.getLog(OrganSyncEventListenerXmlImpl.class);
	
	private static SyncRecordHandler syncHandler = new SyncRecordHandler();
	private static TargetSysHandler sysHandler = new TargetSysHandler();
	
	/**
	 * Read on the first send of each instance and stays null until sendReq calls init.
	 */
	private String targetURL = null;
	
	private void init(){
		// If the configuration lookup returns null, the lookup is repeated on every send.
		if(this.targetURL == null){
			this.targetURL = DataSyncConfig.getValue(this.getClass().getName(), "orgSync", "TARGET_URL");
		}
	}
	
	public void onModify(HttpServletRequest req, Organ o, boolean isBeforeSave,
			boolean auto) {
		
		// The document's event attribute is UPDATE_GROUP and it contains the full set of
		// organisation fields.
		String data = this.genOrganXML(o, "UPDATE_GROUP");
		this.sendReq(o, data, "CHANGE_PWD", "修改组织事件数据同步");
	}

	public void onAdd(HttpServletRequest req, Organ o, boolean auto) {
		String data = this.genOrganXML(o, "ADD_GROUP");
		this.sendReq(o, data, "CHANGE_PWD", "添加组织事件数据同步");
	}

	public void onDelete(HttpServletRequest req, Organ o, boolean isPhysically,
			boolean auto) {
		// DELETE_GROUP makes genOrganXML emit only the id element.
		String data = this.genOrganXML(o, "DELETE_GROUP");
		this.sendReq(o, data, "CHANGE_PWD", "删除组织事件数据同步");
	}
	
	/**
	 * opStr only labels log messages; every failure path logs and returns, so callers get no
	 * signal of the outcome.
	 */
	private void sendReq(Organ org, String data, String op, String opStr){
		this.init();
		
		if(data == null){
		    log.logInfo("组织信息["+org+"]不完整，不进行同步："+opStr);
		    return;
		}
		
		try{
		    // The returned array is read as the status code at index 0, a text logged with HTTP
		    // errors at index 1 and the reply body at index 2, so fewer than three entries count
		    // as a failed request.
		    String[] result = UtilHttpClient.POST(this.targetURL, data, "GBK");
		    if(result == null || result.length < 3){
		    	log.logError(opStr + " "+"请求不成功："+org);
		    	return;
		    }
		    if(!"200".equals(result[0])){
		    	log.logError(opStr + " "+"HTTP响应错误：["+result[0]+"]"+result[1]);
		    	return;
		    }
		    
		    log.logDebug(opStr + " "+"结果："+result[2]);
		    // Only a body of exactly "0" is logged as rejected; any other body, including an empty
		    // one, passes silently.
		    if("0".equals(result[2])){
		    	log.logError(opStr + " "+"对方接收数据错误："+result[2]);
		    }
		}catch(Exception e){
			log.logError(opStr, e);
		}
	}
	
	/**
	 * Builds a document of the form Organs (event attribute = actionType) containing one Organ
	 * element; defaultString turns null text fields into empty elements, so every element is
	 * present and the method returns a string for any organisation.
	 */
	private String genOrganXML(Organ org, String actionType){
		Document doc = DocumentHelper.createDocument();
		Element root1 = DocumentHelper.createElement("Organs");
		root1.add(DocumentHelper.createAttribute(root1, "event", actionType));
		
	    Element root = DocumentHelper.createElement("Organ");
	    
	    doc.add(root1);
	    root1.add(root);
	    
	    // The id is written before the delete check, so a delete document, returned right after,
	    // still identifies the organisation.
	    root.addElement("id").setText(StringUtils.defaultString(org.getId()));
	    
	    if("DELETE_GROUP".equals(actionType)){
	    	return doc.asXML();
	    }

	    root.addElement("name").setText(StringUtils.defaultString(org.getCName()));
	    root.addElement("shortName").setText(StringUtils.defaultString(org.getShortCName()));
	    root.addElement("ename").setText(StringUtils.defaultString(org.getEnName()));
	    root.addElement("organCode").setText(StringUtils.defaultString(org.getOrgCode()));
	    root.addElement("organEmail").setText(StringUtils.defaultString(org.getOrgEmail()));
	    root.addElement("organPhone").setText(StringUtils.defaultString(org.getOrgPhone()));
	    root.addElement("parentId").setText(StringUtils.defaultString(org.getParentId()));
	    root.addElement("levelCode").setText(StringUtils.defaultString(org.getOrgLevelCode()));
	    root.addElement("seqNum").setText(String.valueOf(org.getSeqNum()));
	    root.addElement("status").setText(StringUtils.defaultString(org.getStatus()));

	    return doc.asXML();
	}
	
	private void saveSyncRecord(String implClass, JSONObject data, String eventType, String syncStatus, boolean auto){
		Connection conn = null;
		DBTransaction db = null;
		try{
			conn = ConnectionManager.getConnection();
			db = DBTransaction.getInstance(conn);
			
            syncHandler.saveUserSyncRecord(conn, implClass, data, eventType, syncStatus, auto);
			
			db.commit();
		}catch(Exception e){
			log.logError("保存同步记录时，发生异常!", e);
			try{
				if (db != null) db.rollback();
			}catch(SQLException e1){
				e1.printStackTrace();
			}
		}finally{
			try{
				if(conn != null && !conn.isClosed()){
				    conn.close();
				}
			}catch(SQLException e){
				log.logError("保存同步记录时关闭连接时，发生异常!", e);
			}
		}
	}

	/**
	 * 根据系统同步函数名转换成协议中规定的事件类型
	 * @param src
	 * @return
	 */
	private String getEventType(String src){
		String result = "";
		
		if("ADD_USER".equals(src)){
			result = "addUser";
		}else if("UPDATE_USER".equals(src)){
			result = "updateUser";
		}else if("DELETE_USER".equals(src)){
			result = "deleteUser";
		}else if("CHANGE_PWD".equals(src)){
			result = "modifyPwd";
		}else if("ADD_GROUP".equals(src)){
			result = "addOrg";
		}else if("UPDATE_GROUP".equals(src)){
			result = "updateOrg";
		}else if("DELETE_GROUP".equals(src)){
			result = "deleteOrg";
		}
		
		return result;
	}
	
	/* 初始化同步数据
	 * (non-Javadoc)
	 * @see com.hx.framework.organ.sync.OrganSyncEventListener#onInit()
	 */
	public void onInit(){
		Connection conn = null;
		try{
			conn = ConnectionManager.getConnection();
			
			DataList dataList = sysHandler.getOrganList(conn);
			// The connection is closed in finally while the thread may still be running; it is not
			// passed to the thread, and failures are only logged.
			Thread organSyncThread = new Thread(new OrgSyncThread(dataList, this.getClass().getName()));
			organSyncThread.start();
		}catch(Exception e){
			log.logError("数据同步初始化组织机构时，发生异常!", e);
		}finally{
			try{
				if(conn != null && !conn.isClosed()){
				    conn.close();
				}
			}catch(SQLException e){
				log.logError("数据同步初始化组织机构时关闭连接时，发生异常!", e);
			}
		}
	}
}
