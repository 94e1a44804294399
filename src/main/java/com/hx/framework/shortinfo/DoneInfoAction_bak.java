/*
 * Struts-style actions for sent short messages. query and search open a pooled connection, pass
 * the logged-in person's ID and page settings to DoneInfoHandler, and put the resulting list on
 * the request as "infolist". toreceipt loads receipt rows for one send ID as "relist". send sets a
 * send row's status to "1" inside a transaction. Each method closes its own connection in finally
 * and logs caught errors instead of rethrowing, so the page still gets "success" with an empty
 * list.
 */
package com.hx.framework.shortinfo;

import com.hx.framework.authenticate.UserInfo;

import hx.common.Exception.DBException;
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
import java.util.Set;

import javax.servlet.http.HttpSession;

public class DoneInfoAction_bak extends BaseAction {
	private static Log log = UtilLog.getLog(DoneInfoAction_bak.class);
	public String execute() throws Exception{
		return null;
	}
	/**
	 * 查询所有已发送短信信息
	 * @return
	 */
	public String query(){
		DoneInfoHandler doneinfohandler = new DoneInfoHandler();
		Connection conn = null;
		DataList infolist = new DataList();
		HttpSession session = getRequest().getSession();
		UserInfo user = (UserInfo)session.getAttribute("login_user");
		// The page size defaults to 15. A current page of 0 means no page was requested, and it is
		// treated as page 1.
		int pageSize = getPageSize(15);
		int page = getNowPage();
		if(page == 0){
			page = 1;
		}
		try
		{
			// A failure here, including a missing login_user in the session, is caught by the
			// handlers below and leaves infolist as the empty list created above.
			conn = ConnectionManager.getConnection();
			infolist = doneinfohandler.findShortInfo(conn,user.getPerson().getPersonId(),pageSize,page);
		}
		catch (DBException e) 
		{
			log.logError("查询已发短信数据库出错", e);
		} catch (Exception e) {
			log.logError("查询已发短息时取得登录人员信息出错", e);
		}finally{			
			try {
				// The handler never closes the connection, so it is closed here. The isClosed
				// check prevents a second close.
				if(conn != null && !conn.isClosed())
					conn.close();
			} catch (SQLException e) {
				if(log.isError()){
					log.logError("查询已发短息时关闭Connection出错!", e);
				}
					
			}
		}
		this.setAttribute("infolist", infolist);		
		return "success";
	}
	
	/**
	 * 查询出所有已发送的短信
	 * @return
	 */
	public String search(){
		DoneInfoHandler doneinfohandler = new DoneInfoHandler();
		HttpSession session = getRequest().getSession();
		UserInfo user = (UserInfo)session.getAttribute("login_user");
		Connection conn = null;
		DataList infolist = new DataList();
		
		Data send = fillData();
		
		int pageSize = getPageSize(15);
		int page = getNowPage();
		if(page == 0){
			page = 1;
		}
		
		String user_id = user.getPerson().getPersonId();

		String receiveName = send.getString("RECEIVENAME");
		
		try
		{
			conn = ConnectionManager.getConnection();
			String infoId = "";
			// When a receiver name is given, the matching send IDs are joined into a quoted,
			// comma-separated list. For example, IDs 7 and 9 build ",'7','9'", and dropping the
			// first character gives "'7','9'".
			if(!"".equals(receiveName)&& !"null".equals(receiveName)&&receiveName!=null){
				OutLineHandler handler = new OutLineHandler();
				//发送短信id串
				DataList dl = handler.findInfoId(conn, receiveName);
				
				for  (int i = 0;i<dl.size();i++){
					String Id = dl.getData(i).getString("INFOID");
					infoId = infoId + ",'" + Id+"'";
				}
				//去掉第一个字符","
				infoId = infoId.substring(1,infoId.length());
			}
			
			// An empty infoId means there is no receiver filter, and searchInfos turns it into
			// null.
			infolist = doneinfohandler.searchInfos(conn, user_id,send,infoId, pageSize, page);
		}
		catch (DBException e) 
		{
			log.logError("查询已发短信数据库出错", e);
		} catch (Exception e) {
			log.logError("查询已发短息时取得登录人员信息出错", e);
		}finally{	
			
			try {
				if(conn != null && !conn.isClosed())
					conn.close();
			} catch (SQLException e) {
				if(log.isError()){
					log.logError("查询已发短息时关闭Connection出错!", e);
				}
					
			}
		}
		
		this.setAttribute("infolist", infolist);
		return "success";
	}
	
	/**
	 * 查询短信回执信息
	 * @return
	 */
	public String toreceipt(){
		String sendId = this.getParameter("sendId");
		DataList relist = new DataList();
		DoneInfoHandler doneinfohandler = new DoneInfoHandler();
		Connection conn = null;
		try
		{
			conn = ConnectionManager.getConnection();
			relist = doneinfohandler.getReceipt(conn, sendId);
			// insertField adds STATUS_CNAME to the same Data object it is given, so each row in
			// relist is changed in place.
			for(int i = 0;i < relist.size();i++){
				Data data = relist.getData(i);
				data = insertField(data);
			}
		}
		catch (DBException e) 
		{
			log.logError("查询短信回执信息时，数据库出错", e);
		}finally{
			
			try {
				if(conn != null && !conn.isClosed())
					conn.close();
			} catch (SQLException e) {
				if(log.isError()){
					log.logError("查询短信回执信息时关闭Connection出错!", e);
				}
					
			}
		}
		

		this.setAttribute("relist", relist);

		return "success";
	}
	/**
	 * 封装查询条件
	 * @return
	 */
	private Data fillData(){

		// Copies every request value returned for the "Send_" prefix into a fresh Data. It returns
		// an empty Data when there are none.
		Data data = new Data();
		
		Map<String,String> map = getDataWithPrefix("Send_", true); 

		if (map==null||map.isEmpty()) 
		{
			return data;
		}

		Set<String> allKeys = map.keySet();

		for(Iterator<String> keys = allKeys.iterator();keys.hasNext(); )
		{

			String key = keys.next();

			String value = map.get(key);

			data.add(key, value);

		}

	    return data;

	}
	
	
	
	/**
	 * Maps STATUS codes "0" to "3" to display names under STATUS_CNAME. Any other code leaves that
	 * key unset.
	 */
	public Data insertField(Data data){
		//短信发送回执状态
		String status = data.getString("STATUS");
		if("0".equals(status)){
			data.add("STATUS_CNAME", "草稿");
		}
		if("1".equals(status)){
			data.add("STATUS_CNAME", "待发送");
		}
		if("2".equals(status)){
			data.add("STATUS_CNAME", "发送到网关成功");
		}
		if("3".equals(status)){
			data.add("STATUS_CNAME", "发送到网关失败");
		}
		
   
		return data;
	}
	
	/**
	 * 发送短信
	 * @return
	 */
	public String send(){
		
		String sendId = getParameter("sendId");
		DoneInfoHandler handler = new DoneInfoHandler();

		DBTransaction dbt = null;
		Connection conn = null;
		try
		{
			conn = ConnectionManager.getConnection();
			// The store and the commit both go through this connection. On any exception the
			// commit is skipped and only a log entry remains.
			dbt = DBTransaction.getInstance(conn);
			Data send = new Data();
			
			send.setEntityName("SMS_SEND");
			send.setPrimaryKey(new String[]{"ID"});
			
			// Only the key ID and the new STATUS "1" are set, with ID declared as the primary key
			// for store.
			send.add("ID", sendId);
			send.add("STATUS", "1");
			handler.store(conn,send);
			
			dbt.commit();	
		}
		catch (Exception e)
		{			
			log.logError("更新数据出错！",e);
		}
		finally{
			try
			{
				if(conn != null && !conn.isClosed()){
					conn.close();
				}				
			}
			catch(SQLException e)
			{
				if(log.isError()){
					log.logError("更新数据时关闭Connection出错!",e);
				}
			}
			
		}
		
		
		return "success";
	}
	
}
