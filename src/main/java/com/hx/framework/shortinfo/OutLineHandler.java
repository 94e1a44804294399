/*
 * Data access for SMS drafts. query pages drafts through a named SQL template, and findInfoId maps
 * a receiver name to IDs. Two formatting methods turn a draft's receiver rows into display
 * strings. Each method that reaches the database first replaces the shared ide field with an
 * executor for the connection it is given, so the field belongs to the most recent call.
 * deleteByData and deleteByField remove a draft row and its SMS_SEND_RECEIVER rows on the caller's
 * connection.
 */
package com.hx.framework.shortinfo;

import com.hx.framework.authenticate.SessionInfo;
import com.hx.framework.authenticate.UserInfo;

import hx.common.Exception.DBException;
import hx.common.handler.BaseHandler;
import hx.database.databean.Data;
import hx.database.databean.DataBaseFactory;
import hx.database.databean.DataList;
import hx.database.dbinterface.IDataExecute;

import java.sql.Connection;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

/**
 * 草稿处理类
 * 
 */
public class OutLineHandler extends BaseHandler {
	/**
	 * Reassigned at the start of every database method from that call's connection.
	 */
	private IDataExecute ide;

	public OutLineHandler() {
	}
	
	
	/**
	 * 查询草稿信息
     * @param infoId 
	 * @param data  查询条件数据
	 * 
	 * @return
	 * 
	 * @throws DBException
	 */
	@SuppressWarnings("unchecked")
	public DataList query(Connection conn, Map<String, Object> data,String infoId, int pageSize,
			int page) throws DBException {
		this.ide = DataBaseFactory.getDataBase(conn);
		DataList list = new DataList();
		Data searchdata = new Data(data);
		// 当前操作用户
		UserInfo user = SessionInfo.getCurUser();
		// 当前用户ID
		String user_id = user.getPerson().getPersonId();

		String startTime = (String) searchdata.get("START_TIME");
		String endTime = (String) searchdata.get("END_TIME");
		String content = (String) searchdata.get("CONTENT");
		// Empty filters, including an empty infoId, are passed as null.
		if ("".equals(startTime)) {
			startTime = null;
		}
		if ("".equals(endTime)) {
			endTime = null;
		}
		if ("".equals(content)) {
			content = null;
		}

		if ("".equals(infoId)) {
			infoId = null;
		}
		String sql = getSql("findOutLine", new Object[] { startTime, endTime, content,user_id,infoId});
		list = ide.find(sql, pageSize, page);
		return list;
	}
	
	/**
	 * 通过收件人名字去查询收件人id
	 * 
	 * @param conn
	 * @param receiveName
	 * @return
	 */
	@SuppressWarnings("unchecked")
	public DataList findInfoId(Connection conn, String receiveName)
			throws DBException {
		this.ide = DataBaseFactory.getDataBase(conn);
		String sql = getSql("findInfoId", new Object[] { receiveName});
		DataList dl = ide.find(sql);
		return dl;
		
	}
	
	
	/**
	 * 为每条草稿补充收件人名称
	 * 
	 * @param conn
	 * @param dataList
	 * @return
	 * @throws DBException
	 */
	@SuppressWarnings("unchecked")
	public DataList reGetDataListByList(Connection conn, DataList dataList)
			throws DBException {
		for (int i = 0; i < dataList.size(); i++) {
			Data data = dataList.getData(i);
			String sendId = data.getString("ID");
			// 发送对象
			DataList recivers = findReciversBySendId(conn, sendId);
			String reciversName = getReciversByDatalist(recivers);
			data.add("reciversName", reciversName);
			
			
		}
		return dataList;
	}
	@SuppressWarnings("unchecked")
	public DataList findReciversBySendId(Connection conn,String id)throws DBException{
		this.ide = DataBaseFactory.getDataBase(conn);
		return ide.find(this.getSql("findReciversBySendId",new Object[]{id}));
	}
	/**
	 * 把收件人转化为字符串
	 * 
	 * @param list
	 * @return
	 */
	public String getReciversByDatalist(DataList list) {
		// 收件人
		StringBuffer strBuff = new StringBuffer();
		ArrayList<String> arr = new ArrayList<String>();
		for (int i = 0; i < list.size(); i++) {
			Data data = list.getData(i);
			// Type 1 rows are persons, written in order as "name(mobile);". Type 2 rows are
			// groups: they are collected, de-duplicated in first-seen order and appended after all
			// persons as "[name];". Other types are ignored. Example: person A with mobile 100 and
			// groups G, G give "A(100);[G]" once the final semicolon is cut.
			String receive_type = data.getString("RECEIVE_TYPE");
			// 给人员
			if ("1".equals(receive_type)) {
				String receiveName = data.getString("RECEIVENAME");
				String mobile = data.getString("MOBILE");
				strBuff.append(receiveName + "(" + mobile + ");"); 
			} else if ("2".equals(receive_type)) {// 给组
				String groupName = data.getString("GROUPNAME");
				arr.add(groupName);
			}
		}
		if(arr.size()>0){
			List<String> list1=new LinkedList<String>();
			for(int i=0;i<arr.size();i++){
				if(!list1.contains(arr.get(i))){
					String temp=arr.get(i);
					list1.add(temp);
				}
			}
			for(int i=0;i<list1.size(); i++){
				strBuff.append("[" + list1.get(i) + "];");
			}
		}
		String returValue=strBuff.toString();
		// Drops the trailing semicolon; an empty list returns "".
		if(returValue.length() > 0) {
			returValue=returValue.substring(0,returValue.length() -1);
		}
		return returValue;
	}
	/**
	 * 返回值样式为：
	 * REV_NAME(MOBILE)&ID,NAME,MOBILE,USERGROUPID,1;REV_NAME(MOBILE)&ID,NAME,MOBILE,USERGROUPID,1;#[GROUPNAME&GROUPID;#[GROUPNAME&GROUPID
	 * @param list
	 * @return
	 */
	public String getStringByDatalist(DataList list) {
		// 收件人
		StringBuffer strBuff = new StringBuffer();
		ArrayList arr = new ArrayList();
		for (int i = 0; i < list.size(); i++) {
			Data data = list.getData(i);
			String receive_type = data.getString("RECEIVE_TYPE");
			// 给人员
			if ("1".equals(receive_type)) {
				//abc 记录人员信息：ID,NAME,MOBILE,USERGROUPID,type
				String receiveName = data.getString("RECEIVENAME");
				String mobile = data.getString("MOBILE");
				// A person entry has the display part, an ampersand, then ID, name, mobile, group
				// ID and a literal 1, joined by commas.
				String abc = data.getString("RECEIVEID") + "," + data.getString("RECEIVENAME") + "," + data.getString("MOBILE") + "," + data.getString("USERGROUPID") + ",1";
				strBuff.append(receiveName + "(" + mobile + ")&" + abc +";"); 
			} else if ("2".equals(receive_type)) {// 给组
				String groupId = data.getString("USERGROUPID");
				String groupName = data.getString("GROUPNAME");
				// 收件组的ID，即USERGROUPID ，拼接groupNAME&GROUPID
				arr.add( groupName + "&" + groupId);
			}
		}
		if(arr.size()>0){
			List<String> list1=new LinkedList<String>();
			for(int i=0;i<arr.size();i++){
				if(!list1.contains(arr.get(i))){
					String temp=(String) arr.get(i);
					list1.add(temp);
				}
			}
			for(int i=0;i<list1.size(); i++){
				// Groups follow persons, each prefixed with "#[". Example: person A with mobile
				// 100, ID 5, group 9 and group G with ID 7 end as "A(100)&5,A,100,9,1;#[G&7".
				strBuff.append("#[" + list1.get(i) + ";");
			}
		}
		String returValue=strBuff.toString();
		if(returValue.length() > 0) {
			returValue=returValue.substring(0,returValue.length() -1);
		}
		return returValue;
	}

	public int deleteByData(Connection conn, Data data) throws DBException {
		 this.ide = DataBaseFactory.getDataBase(conn);
		 return this.ide.remove(data);
	}
	public int deleteByField(Connection conn, String field) throws DBException {
		 this.ide = DataBaseFactory.getDataBase(conn);
		 // 转义单引号，防止拼接条件被注入
		 String escaped = field == null ? null : field.replace("'", "''");
		 String sql=" INFOID='"+escaped+"'";
		 return this.ide.remove("SMS_SEND_RECEIVER", sql);
	}
}
