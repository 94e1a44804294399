/*
 * Backs the web actions for composing, sending, editing and resending short messages. The
 * form-preparation actions (toSend, toSendOther, toEdit) put data into request attributes for the
 * page: the session user's organization, the magazine list, a quick-input string of contacts and a
 * fresh reply number. send and sendModify parse the "inceptPerson" parameter into receiver entries
 * of the form id,name,mobile,groupId,receiveType and expand group IDs into their members. They
 * then keep one entry per mobile with array_unique1 and write the SMS_SEND row and its
 * SMS_SEND_RECEIVER rows inside one DBTransaction. Most helpers open and close their own
 * connection from ConnectionManager instead of sharing the caller's.
 */
package com.hx.framework.shortinfo;

import com.hx.framework.authenticate.UserInfo;
import com.hx.framework.common.ClientIPGetter;
import com.hx.framework.common.ClientIPGetterDefaultImpl;
import com.hx.framework.organ.vo.OrganPerson;
import com.hx.framework.sdk.AuditAppHelper;
import com.hx.framework.sdk.PersonHelper;
import com.hx.framework.util.FrameworkUtil;

import com.opensymphony.xwork2.ActionContext;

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
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import javax.servlet.http.HttpSession;

/**
 * Each public String method is a separate request entry point returning a result name. Entry
 * points that need the sender read the logged-in UserInfo from the session attribute "login_user".
 */
public class SendAction  extends BaseAction{
	private static final long serialVersionUID = -7636872379761543430L;
	
	/**
	 * Supplies the client IP recorded in the audit log entry written after send and sendModify.
	 */
	private ClientIPGetter clientIPGetter =new ClientIPGetterDefaultImpl();
	/**
	 * Shared by all instances; lookup failures in most methods are only logged here, so pages
	 * still render with partial data.
	 */
	private static Log log = UtilLog.getLog(SendAction.class);
	
	
	/**
	 * 发送前动作
	 * @return
	 */
	public String toSend() {
		// Prepares a blank compose form. getReplyNo runs first on its own connection. The method
		// then opens one connection for the magazine list and the user's contacts, closes it in
		// finally, and sets the attributes even if a lookup failed.
		Connection conn = null; 
		StringBuffer quickInput =new StringBuffer(12000);
		DataList dataList = new DataList();
		DataList mobileList = new DataList();
		SendHandler handler = new SendHandler();
		String replyNo =	getReplyNo();
		//session中获取当前用户
		HttpSession session = getRequest().getSession();
		UserInfo user = (UserInfo)session.getAttribute("login_user");
		String org_id = user.getCurOrgan().getId();  
		String org_name = user.getCurOrgan().getcName();
		user.getPerson().getcName();
		String userId =	user.getPerson().getPersonId();
		
		// Defaults to "" so the SEND_CONTENT attribute is never null when the form opens without
		// preset content.
		String content = getParameter("SEND_CONTENT0");
		if (content == null){
			content = "";
		}
		try{
			conn = ConnectionManager.getConnection();
			//获取所有期刊名称
			dataList = handler.findMagzine(conn);
			//获取快捷输入常用联系人和组
			mobileList = handler.getAllMobile1(conn,userId);
			
			// Builds quickInput as 'MOBILE(NNAME)', entries. Rows with TYPE "1" are always added.
			// Other rows are looked up through the person's first organization relation and
			// skipped when it is one of the two fixed organization IDs. An empty relation list
			// makes get(0) throw, and the catch below ends the loop with whatever was appended so
			// far.
			for (int i = 0; i < mobileList.size(); i++) {
				Data data =mobileList.getData(i);
				String user_type = data.getString("TYPE");
				if(!"1".equals(user_type)){
					String id = data.getString("ID");
					List<OrganPerson> personOrganList = PersonHelper.getOrganRelaOfPerson(id);
					OrganPerson organPerson = personOrganList.get(0);
					String current_orgId = organPerson.getOrgId();
					if("1a1ebb41-074c-41cd-8599-bc7126cd23ac".equals(current_orgId) 
									|| "74f0e284-45b4-4395-9725-138f2128cc8a".equals(current_orgId)){
						continue;
					}else{ 
						quickInput.append("'")
						.append(data.getString("MOBILE","") + "("+data.getString("NNAME","")+")")
						.append("'")
						.append(",");
					}
				}else{
					quickInput.append("'")
					.append(data.getString("MOBILE","") + "("+data.getString("NNAME","")+")")
					.append("'")
					.append(",");
				}
			}
		}catch(Exception e){
			// Any failure in the lookups only logs; the attributes below are still set from
			// whatever was loaded before the exception.
			log.logError("查找期刊出错！",e);
		}finally{
			try {
				if(conn != null&&!conn.isClosed()){
					conn.close();
				}
			} catch (SQLException e) {
				if(log.isError()){
					log.logError("查找期刊时关闭Connection出错!",e);
				}
			}
		}
		
		// Drops the trailing comma left by the loop. For example,
		// "'13800000001(A)','13900000002(B)'," becomes "'13800000001(A)','13900000002(B)'"; an
		// empty buffer gives "".
		setAttribute("quickInput", (quickInput.toString()!=null && !"".equals(quickInput.toString()))? 
				quickInput.toString().substring(0, (quickInput.toString().length()-1)) : "");
		setAttribute("replyNo",replyNo);
		setAttribute("org_id", org_id);
		setAttribute("dataList", dataList);
		setAttribute("SEND_CONTENT", content);
		setAttribute("orgName_personName",org_name);
		return SUCCESS;
	}
	
	
	public String toSendOther() {
		try {
			// Prepares the compose form prefilled from an existing SMS_SEND row named by
			// sms_sendId, and also exposes smsReplyMatchLen as a string. The outer try also
			// catches failures outside the lookups, such as a missing session user; it prints them
			// and still returns SUCCESS.
			Connection conn = null; 
			DataList dataList = new DataList();
			Data send = new Data();
			//获取校园短信和标准短信属性
			int smsReplyMatchLen = SmsConfig.getSmsReplyMatchLen();//回复号码的长度
			String replyNo =	getReplyNo();
			SendHandler handler = new SendHandler();
			//session中获取当前用户
			HttpSession session = getRequest().getSession();
			UserInfo user = (UserInfo)session.getAttribute("login_user");
			String org_id = user.getCurOrgan().getId();  
			String org_name = user.getCurOrgan().getcName();
			user.getPerson().getcName();
			String userId =	user.getPerson().getPersonId();
			String sendId = this.getParameter("sms_sendId");
			StringBuffer quickInput =new StringBuffer(12000);
			DataList mobileList = new DataList();
			try{
				conn = ConnectionManager.getConnection();
				//获取所有期刊名称
				dataList = handler.findMagzine(conn);
				// A key-only Data is passed in, and the loaded row returned by
				// findDataByPrimaryKey replaces it.
				send.setEntityName("SMS_SEND");
				send.setPrimaryKey(new String[]{"ID"});
				send.add("ID", sendId);
				send = handler.findDataByPrimaryKey(conn, send);
				mobileList = handler.getAllMobile1(conn,userId);
				for (int i = 0; i < mobileList.size(); i++) {
					Data data =mobileList.getData(i);
					String user_type = data.getString("TYPE");
					if(!"1".equals(user_type)){
						String id = data.getString("ID");
						List<OrganPerson> personOrganList = PersonHelper.getOrganRelaOfPerson(id);
						OrganPerson organPerson = personOrganList.get(0);
						String current_orgId = organPerson.getOrgId();
						if("1a1ebb41-074c-41cd-8599-bc7126cd23ac".equals(current_orgId) 
										|| "74f0e284-45b4-4395-9725-138f2128cc8a".equals(current_orgId)){
							continue;
						}else{ 
							quickInput.append("'")
							.append(data.getString("MOBILE","") + "("+data.getString("NNAME","")+")")
							.append("'")
							.append(",");
						}
					}else{
						quickInput.append("'")
						.append(data.getString("MOBILE","") + "("+data.getString("NNAME","")+")")
						.append("'")
						.append(",");
					}
				}
			}catch(Exception e){
				log.logError("查找期刊出错！",e);
			}finally{
				try {
					if(conn != null&&!conn.isClosed()){
						conn.close();
					}
				} catch (SQLException e) {
					if(log.isError()){
						log.logError("查找期刊时关闭Connection出错!",e);
					}
				}
			}
			
			setAttribute("quickInput", (quickInput.toString()!=null && !"".equals(quickInput.toString()))? 
					quickInput.toString().substring(0, (quickInput.toString().length()-1)) : "");
			setAttribute("replyNo",replyNo);
			setAttribute("org_id", org_id);
			setAttribute("send", send);
			setAttribute("smsReplyMatchLen",smsReplyMatchLen+"");
			setAttribute("dataList", dataList);
			setAttribute("orgName_personName",org_name);
			
		} catch (Exception e) {
			e.printStackTrace();
		}
		return SUCCESS;
	}
	
	/**
	 * 发送短信动作
	 * @return
	 */
	public String send() throws Exception{
		// Creates a new message. It reads the SMS_SEND fields from the form, expands receivers on
		// one connection and closes it. It then removes duplicate mobiles and stores the message
		// and its receivers on a second connection under a DBTransaction. The returned result name
		// depends only on STATUS.
		SendHandler handler = new SendHandler();
		Connection conn = null;
		ArrayList list = new ArrayList();
		StringBuffer personBuff = new StringBuffer();
	
		HttpSession session = getRequest().getSession();
		UserInfo user = (UserInfo)session.getAttribute("login_user");
		//从前台获得的值
		Data send = fillData();
		String STATUS = getParameter("STATUS");
		//给数据对象加相应值
		String inforId = UUIDGenerator.getUUID();
		send.add("ID",inforId);
		send.add("STATUS",STATUS);
		send.add("SENDER",user.getPerson().getPersonId());
		// The sender department is the first entry of the user's organization list, not the
		// current organization used by the form pages.
		send.add("SENDER_DEPT",user.getOrganlist().get(0).getOrgId());
		send.add("SEND_TIME",new Date());

		String is_class = send.getString("IS_CLASS");
		String magzine_id ="";
		if("1".equals(is_class)){
			magzine_id = getParameter("magzine_id");
		}
		DataList personList = new DataList();
		// Entries are separated by '#'. An entry with a single field is a group ID; any other
		// entry is id,name,mobile,groupId,type. If the parameter is absent, split throws here,
		// outside the try, and the exception leaves the method.
		String[] inceptPersons = getParameter("inceptPerson").split("#");
		try{
			conn =ConnectionManager.getConnection();
			for(int i =0;i<inceptPersons.length;i++){
				//收信人信息
				String[] inceptPersonInfo = inceptPersons[i].split(",");
				//组联系人
				if(inceptPersonInfo.length < 2 ){
					DataList Groups = new DataList();
					String groupid = inceptPersonInfo[0];
					Groups = handler.findDataListByData(conn, groupid);
					for(int j=0;j < Groups.size();j++){
						Data Person1 = new Data();
						Groups.getData(j).getString("CONTACT_TYPE");
						String person_id = Groups.getData(j).getString("CONTACT_ID");
						Person1 = handler.findPersonByField(conn, person_id);  // 根据id查找
						// Group members whose person record is gone are skipped rather than
						// failing the whole send.
						if(Person1 == null){
							continue;//组成员已不存在
						}
						String mobile = Person1.getString("MOBILE");
						String temp_personInfo = "";
						// Members with a null or empty MOBILE produce no entry.
						if(!"".equals(mobile) && mobile!= null ){
							
							// A MOBILE holding several comma-separated numbers yields one entry
							// per number. For example, "13800000001,13900000002" gives two entries
							// with the same PERSON_ID, so each number becomes its own receiver
							// row.
							String[] mobilesNum = mobile.split(",");
							int len = mobilesNum.length;
							if(len > 1){//判断号码个数
								for(int k=0; k< len;k++){
									String tempMobile = mobilesNum[k];
									temp_personInfo = Person1.getString("PERSON_ID") + ","
										+ Person1.getString("CNAME") + ","
										+ tempMobile + ","//人员短信号码
										+ inceptPersonInfo[0] + ","//接收组ID
										+ "2";//接收组人员
									list.add(temp_personInfo);
								}
							}else{
								temp_personInfo = Person1.getString("PERSON_ID") + ","
								+ Person1.getString("CNAME") + ","
								+ Person1.getString("MOBILE") + ","//人员短信号码
								+ inceptPersonInfo[0] + ","//接收组ID
								+ "2";//接收组人员
								list.add(temp_personInfo);
							}
							
						}
					}
				}
				else {//常用联系人
					
					//得到前台传过来的
					//手机号，根据手机号查找联系人(如果该号码是他的，而不是系统预设值)
					String[] temp = inceptPersons[i].split(",");
					// An entry with an ID is kept exactly as posted. Without an ID, the person is
					// looked up by the mobile in the third field and the entry is rebuilt with the
					// found ID, the posted name and mobile, group "002" and type "1".
					if(temp[0] != null && !"".equals(temp[0])){
						list.add(inceptPersons[i]);
					}else{
						String tempMobile = temp[2];
						Data data = handler.findPersonInfoByMobile(conn, tempMobile);
						StringBuffer tempStrBuff =new StringBuffer();
						tempStrBuff.append(data.getString("ID","") +",")
							.append(temp[1] + ",")
							.append(temp[2] + ",")
							.append("002"+",")
							.append("1");
						list.add(tempStrBuff.toString());
					}
				}
			}
		}catch(Exception e){
			// A lookup failure returns before anything is written. The finally block still closes
			// the connection, and the result name follows STATUS as at the end of the method.
			log.logError("查找人员组出错！",e);
			setAttribute("reValue","操作失败！");
			return "1".equals(STATUS) ? "success" : "draft";
		}finally{
			try{
				if(conn !=null&&!conn.isClosed()){
					conn.close();
				}
			}catch(SQLException e){
				if(log.isError()){
					log.logError("查找组联系人时关闭Connection出错!",e);
				}
			}
		}

		// 去除重复内容
		ArrayList allIncepts =array_unique1(list);
		for(int i=0;i<allIncepts.size();i++){
			// Each unique entry becomes a receiver row linked to the new message by INFOID,
			// starting with the initial send status and receipt constants. personBuff collects
			// "name(mobile)," for the magazine record.
			Data send_receiver =new Data();
			send_receiver.setEntityName("SMS_SEND_RECEIVER");
			send_receiver.setPrimaryKey(new String[]{"ID"});
			//收信人 组成员info
			send_receiver.add("ID",UUIDGenerator.getUUID());
			send_receiver.add("INFOID",inforId);
			send_receiver.add("STATUS",SMSConstants.NOTE_SEND_STATUE_1);
			send_receiver.add("RECEIPT_SIGN",SMSConstants.RECEIPT_SIGN_0);
			
			String[] inceptPersonInfo =((String) allIncepts.get(i)).split(",");
			//其他收信人表信息
			send_receiver.add("RECEIVEID",inceptPersonInfo[0]);
			send_receiver.add("RECEIVENAME",inceptPersonInfo[1]);
			send_receiver.add("MOBILE",inceptPersonInfo[2]);
			send_receiver.add("USERGROUPID",inceptPersonInfo[3]);
			//收信人类型 (1人员/2人员组)
			send_receiver.add("RECEIVE_TYPE",inceptPersonInfo[4]);
			
			personBuff.append(inceptPersonInfo[1]+"("+inceptPersonInfo[2]+")");
			personBuff.append(",");
			personList.add(send_receiver);
		}
		Connection conn1 = null;
		DBTransaction dbt = null;
		try {
			// The writes use a fresh connection wrapped in a DBTransaction. commit is reached only
			// if every store, batch insert and the audit call before it succeeded.
			conn1=ConnectionManager.getConnection();
			dbt = DBTransaction.getInstance(conn1);
			// With no receivers the SMS_SEND row is not stored, but the magazine record and the
			// audit entry below still run.
			if(null!= personList && personList.size()>0){
				handler.store(conn1, send);
				handler.batchCreate(conn1, personList);
				setAttribute("reValue","操作成功！");
			}else{
				setAttribute("reValue","操作失败！");
			}
			// IS_CLASS "1" also records the content, the receiver list text and the chosen
			// magazine in SMS_SHORTINFO_MANAGER within the same transaction.
			if("1".equals(is_class)){
				Data shortInfo_manager =new Data();
				shortInfo_manager.setEntityName("SMS_SHORTINFO_MANAGER");
				shortInfo_manager.setPrimaryKey(new String[]{"ID"});
				shortInfo_manager.add("ID",UUIDGenerator.getUUID());
				shortInfo_manager.add("CONTENT",send.getString("CONTENT"));
				shortInfo_manager.add("RECIEVERS",personBuff.toString());
				shortInfo_manager.add("STATUS",STATUS);
				shortInfo_manager.add("MAGZINE_ID",magzine_id);
				shortInfo_manager.add("SEND_TIME",new Date());
				handler.store(conn1, shortInfo_manager);
			}
			
			AuditAppHelper.log(clientIPGetter.getClientIP(getRequest()), "","发送","短信", send.getString("CONTENT"),"成功", "5","");
			dbt.commit();
		} catch (Exception e) {
			AuditAppHelper.log(clientIPGetter.getClientIP(getRequest()), "","发送","短信", send.getString("CONTENT"),"成功", "5","");
			log.logError("添加短信发送记录出错!", e);
			setAttribute("reValue","操作失败！");
		} finally{
			try {
				if(conn1 != null&&!conn1.isClosed()){
					conn1.close();
				}
			} catch (SQLException e) {
				log.logError("添加短信发送记录时关闭Connection出错!", e);
			}
		}
		// STATUS "1" returns "success"; any other value, including a missing one, returns "draft".
		if("1".equals(STATUS)){
			return "success";
		}else{
			return "draft";  //存草案
		}
		
	}
	/**
	 * 重发动作
	 * @return
	 */
	public String reSend(){
		// Resends a stored message as a new one. It copies the SMS_SEND row under a new ID with
		// STATUS "1" and the current time, then copies every receiver row to point at the new ID.
		// All of this runs on one connection under a DBTransaction, so the copies are committed
		// together.
		Connection conn = null;
		Data send = new Data();
		DataList dataList = new DataList();
		DBTransaction dbt = null;
		SendHandler sendHandler = new SendHandler();
		String reValue = "";
		String sendId = getParameter("sendId");
		try {
			conn = ConnectionManager.getConnection();
			dbt = DBTransaction.getInstance(conn);
			//根据sendId查sendInfo
			send.setEntityName("SMS_SEND");
			send.setPrimaryKey(new String [] {"ID"});
			send.add("ID", sendId);
			send = sendHandler.findDataByPrimaryKey(conn, send);
			
			Data data = new Data();
			
			//更改send的id、sendtime和statu
			 String reSendId = UUIDGenerator.getUUID();
			 data.setEntityName("SMS_SEND");
			 data.setPrimaryKey(new String [] {"ID"});
			 data.add("ID", reSendId);
			 data.add("SENDER", send.getString("SENDER"));
			 data.add("SENDER_DEPT", send.getString("SENDER_DEPT"));
			 data.add("SEND_TIME", new Date());
			 data.add("STATUS", "1");
			 data.add("NEED_REPLY", send.getString("NEED_REPLY"));
			 data.add("NEED_SIGN", send.getString("NEED_SIGN"));
			 
			 //判断本条短信有无回复
			 String reply = send.getString("NEED_REPLY");
			 // For messages needing a reply, a new reply number is taken. The last 12 characters
			 // of the stored content are removed and a reply prompt with the new number is
			 // appended. Content shorter than 12 characters makes substring throw, which is caught
			 // as a failed resend without commit.
			 if("1".equals(reply)){
				 //如果有回复，获取回复号
				 String replyNo =getReplyNo();
				 data.add("REPLY_NO", replyNo);
				 String content = send.getString("CONTENT");			 
				 int len = content.length();	
				//去掉原content后面的‘[[请输入]]’
				 content=content.substring(0,len-12);
				 content=content+"[请输入"+replyNo+"+内容回复]]";
				 data.add("CONTENT", content);
			 }else{
				 data.add("CONTENT",send.getString("CONTENT"));
			 }
			 
			 data=sendHandler.store(conn, data);
			 //根据sendId查sendTo 改变数据状态
			 Data reciver = new Data();
			 reciver.setEntityName("SMS_SEND_RECEIVER");
			 reciver.setPrimaryKey(new String[]{"ID"});
			 reciver.add("INFOID", sendId);
			 dataList = sendHandler.findDataListByData(conn, reciver);
			 
			 DataList recievers = new DataList();
			 // The loaded receiver rows are reused as new rows: each gets a new ID, points at
			 // reSendId, and has its status, receipt sign, receipt time and content reset.
			 for (int i = 0; i < dataList.size(); i++) {
					Data temp = dataList.getData(i);
					temp.add("ID", UUIDGenerator.getUUID());
					temp.add("INFOID", reSendId);
					temp.add("STATUS", SMSConstants.NOTE_SEND_STATUE_1);
					temp.add("RECEIPT_SIGN", SMSConstants.RECEIPT_SIGN_0);
					temp.add("RECEIPT_TIME", null);
					temp.add("CONTENT", null);
					recievers.add(temp);
			 }
			 sendHandler.batchCreate(conn, recievers);
			dbt.commit();
			reValue="重新发送成功";
		} catch (Exception e) {
			log.logError("重新发送失败！",e);
			reValue="重新发送失败";
		}finally{
			try {
				if(conn != null&&!conn.isClosed()){
					conn.close();
				}
			} catch (SQLException e) {
				e.printStackTrace();
			}
		}
		// reValue is set both as a request attribute and on the value stack, so the page can read
		// it either way.
		setAttribute("reValue",reValue);
		ActionContext.getContext().getValueStack().set("reValue",reValue);
		return "success";
	}
	   
	/**
	 * 群发查看组成员信息
	 * 群发前选择条件
	 */
	public String getGroup() {
		// Lists the current user's contact groups. For each group it adds a COUNT summary by
		// carrier and a TITLE listing members. getTitle opens its own connection per group while
		// this one stays open.
		Connection conn =null;
		SendHandler handler = new SendHandler();
		HttpSession session = getRequest().getSession();
		UserInfo user = (UserInfo)session.getAttribute("login_user");
		String userId =	user.getPerson().getPersonId();
		String title = "";
		Data sms_group = new Data();
		DataList sms_groups = new DataList();
		sms_group.setEntityName("SMS_CONTACT_GROUP");
		sms_group.setPrimaryKey(new String[]{"ID"});
		try {
			conn =ConnectionManager.getConnection();
			//查询当前用户所有组的信息
			sms_groups = handler.findDataListByUserId1(conn,userId);
			for(int i=0;i<sms_groups.size();i++){
				Data tempData = sms_groups.getData(i);
				String tempStr = this.getUserAmount(conn,tempData);
				sms_groups.getData(i).add("COUNT",tempStr);
				String groupId = tempData.getString("ID");
				title = getTitle(groupId);
				sms_groups.getData(i).add("TITLE",title);
			}
			
		} catch (Exception e) {
			log.logError("查找组出错!", e);
		}finally{
			try {
				if(conn != null&&!conn.isClosed()){
					conn.close();
				}
			} catch (SQLException e) {
				log.logError("查找组时关闭Connection出错!", e);
			}
		}
		setAttribute("sms_groups",sms_groups);
		return SUCCESS;
	}
	
	/**
	 * Prepares the edit form for the SMS_SEND row named by ID, with its receivers and the same
	 * quick-input, magazine and reply-number data as toSend. Lookup failures are logged without
	 * the exception and the page still renders.
	 */
	public String toEdit(){	
		Connection conn=null;
		Data send = new Data();
		DataList receivesList = new DataList();
		SendHandler handler = new SendHandler();
		OutLineHandler outlineHander = new OutLineHandler();
		String reciverName ="";
		String spans="";
		String id = getParameter("ID");
		send.add("ID",id);
		send.setEntityName("SMS_SEND");
		send.setPrimaryKey(new String[]{"ID"});
		//获取校园短信和标准短信属性
		int smsReplyMatchLen = SmsConfig.getSmsReplyMatchLen();//回复号码的长度
		String replyNo =	getReplyNo();
		
		//session中获取当前用户
		HttpSession session = getRequest().getSession();
		UserInfo user = (UserInfo)session.getAttribute("login_user");
		String org_id = user.getCurOrgan().getId();  
		String org_name = user.getCurOrgan().getcName();
		user.getPerson().getcName();
		String userId =	user.getPerson().getPersonId();
		DataList dataList = new DataList();
		StringBuffer quickInput =new StringBuffer(12000);
		DataList mobileList = new DataList();
		try{
			conn = ConnectionManager.getConnection();
			send = handler.findDataByPrimaryKey(conn, send);
			// Receivers are shown twice: as a name string for display and as hidden spans from
			// getRevices that carry each receiver's five fields back into the form.
			receivesList = outlineHander.findReciversBySendId(conn,id);
			reciverName = outlineHander.getStringByDatalist(receivesList);
			//获取收信人span
			spans=getRevices(receivesList);
			//获取期刊名称信息
			dataList=handler.findMagzine(conn);
			//获取所有联系人手机号
			mobileList = handler.getAllMobile1(conn,userId);
			for (int i = 0; i < mobileList.size(); i++) {
				Data data =mobileList.getData(i);
				String user_type = data.getString("TYPE");
				if(!"1".equals(user_type)){
					String id1 = data.getString("ID");
					List<OrganPerson> personOrganList = PersonHelper.getOrganRelaOfPerson(id1);
					OrganPerson organPerson = personOrganList.get(0);
					String current_orgId = organPerson.getOrgId();
					if("1a1ebb41-074c-41cd-8599-bc7126cd23ac".equals(current_orgId) 
									|| "74f0e284-45b4-4395-9725-138f2128cc8a".equals(current_orgId)){
						continue;
					}else{ 
						quickInput.append("'")
						.append(data.getString("MOBILE","") + "("+data.getString("NNAME","")+")")
						.append("'")
						.append(",");
					}
				}else{
					quickInput.append("'")
					.append(data.getString("MOBILE","") + "("+data.getString("NNAME","")+")")
					.append("'")
					.append(",");
				}
			}
		}catch(Exception e){
			log.logError("查找出错");
		}finally{
			try {
				if(conn != null&&!conn.isClosed()){
					conn.close();
				}
			} catch (SQLException e) {
				e.printStackTrace();
			}
		}
		setAttribute("quickInput", (quickInput.toString()!=null && !"".equals(quickInput.toString()))? 
				quickInput.toString().substring(0, (quickInput.toString().length()-1)) : "");
		setAttribute("org_id", org_id);
		setAttribute("dataList", dataList);
		setAttribute("spans", spans);
		setAttribute("reciverName", reciverName);
		setAttribute("send", send);
		setAttribute("replyNo",replyNo);
		setAttribute("orgName_personName",org_name);
		setAttribute("smsReplyMatchLen",smsReplyMatchLen+"");
		return SUCCESS;
	}
	
	/**
	 * Updates an existing message in place under sendId. It gathers receivers like send, checks
	 * that the current user is the stored sender, updates the SMS_SEND row and replaces all its
	 * receiver rows in one transaction.
	 */
	public String sendModify() throws Exception{
		SendHandler handler = new SendHandler();
		OutLineHandler outLineHandler = new OutLineHandler();
		Connection conn = null; 
		ArrayList list = new ArrayList();
		StringBuffer personBuff = new StringBuffer();
		//session中获取当前用户信息
		HttpSession session = getRequest().getSession();
		UserInfo user = (UserInfo)session.getAttribute("login_user");
		//要修改的短信ID
		String sendId = getParameter("sendId");
		/***********************添加手机号**************/
		String mobileNumbers = getParameter("mobileNumber");
		if(mobileNumbers != null && !"".equals(mobileNumbers)){
			conn = ConnectionManager.getConnection();
			String [] mobiles = mobileNumbers.split(",");
			for(int i=0; i< mobiles.length; i++){
				String mobile = mobiles[i];
				Data personInfo = handler.findPersonInfoByMobile(conn, mobile);
				if(personInfo != null){
					String temp = personInfo.getString("ID") + ","
					+ personInfo.getString("NNAME") + ","
					+ personInfo.getString("MOBILE")
					+ ","+getIsAll_GroupId()+","
					+ "1";
					list.add(temp);
				}
			}
			conn.close();
		}
		
		//获得前台修改的值
		Data send = fillData();
		String STATUS = getParameter("STATUS");
		//给获得的值对应的数据值
		send.add("ID",sendId);
		send.add("STATUS",STATUS);
		send.add("SENDER",user.getPerson().getPersonId());
		send.add("SENDER_DEPT",user.getOrganlist().get(0).getOrgId());
		send.add("SEND_TIME",new Date());
		String is_class = send.getString("IS_CLASS");
		String magzine_id ="";
		if("1".equals(is_class)){
			magzine_id = getParameter("magzine_id");
		}
		DataList personList = new DataList();
		
		String[] inceptPersons = getParameter("inceptPerson").split("#");
		try{
			conn =ConnectionManager.getConnection();
			for(int i =0;i<inceptPersons.length;i++){
				//获取收信人信息
				String[] inceptPersonInfo = inceptPersons[i].split(",");
				// Unlike send, a group member's MOBILE is used whole, without splitting on commas.
				if(inceptPersonInfo.length < 2 ){
					DataList Groups = new DataList();
					String groupid = inceptPersonInfo[0];
					Groups = handler.findDataListByData(conn, groupid);
					for(int j=0;j < Groups.size();j++){
						Data Person1 = new Data();
						Groups.getData(j).getString("CONTACT_TYPE");
						String person_id = Groups.getData(j).getString("CONTACT_ID");
						Person1 = handler.findPersonByField(conn, person_id);
						if(Person1 == null){
							continue;//组成员已不存在
						}
						String mobile = Person1.getString("MOBILE");
						String temp_personInfo = "";
						if(!"".equals(mobile) && mobile!= null ){
							temp_personInfo = Person1.getString("PERSON_ID") + ","
										+ Person1.getString("CNAME") + ","
										+ Person1.getString("MOBILE") + ","//人员短信号码
										+ inceptPersonInfo[0] + ","//接收组ID
										+ "2";//接收组人员
							list.add(temp_personInfo);
						}
					}
				}
				else {
				//(人员iD,人员真实姓名,人员短信号码,接收组ID,接收组人员(1人员/2人员组))
				 //常用联系人和快捷输入点确定后前台传过来的还有收信人类型( 1人员/2人员组)
					list.add(inceptPersons[i]);
				}
			}
		}catch(Exception e){
			log.logError("查找人员组出错！",e);
			setAttribute("reValue","操作失败！");
			return "1".equals(STATUS) ? "success" : "draft";
		}finally{
			try{
				if(conn!=null&&!conn.isClosed()){
					conn.close();
				}
			}catch(SQLException e){
				if(log.isError()){
					log.logError("查找组联系人时关闭Connection出错!",e);
				}
			}
		}
		//根据每个组联系人中的电话判断接收人查找是否重复放到收人人列表中
		ArrayList allIncepts = array_unique1(list);
		for(int i=0;i<allIncepts.size();i++){
			Data send_receiver = new Data();
			send_receiver.setEntityName("SMS_SEND_RECEIVER");
			send_receiver.setPrimaryKey(new String [] {"ID"});
			send_receiver.add("ID",UUIDGenerator.getUUID());
			send_receiver.add("INFOID",sendId);
			send_receiver.add("STATUS", SMSConstants.NOTE_SEND_STATUE_1);
			send_receiver.add("RECEIPT_SIGN", SMSConstants.RECEIPT_SIGN_0);
			
			String[] inceptPersonInfo = ((String) allIncepts.get(i)).split(",");
			send_receiver.add("RECEIVEID",inceptPersonInfo[0]);
			send_receiver.add("RECEIVENAME",inceptPersonInfo[1]);
			send_receiver.add("MOBILE",inceptPersonInfo[2]);
			send_receiver.add("USERGROUPID",inceptPersonInfo[3]);
			//收信人类型
			send_receiver.add("RECEIVE_TYPE",inceptPersonInfo[4]);
			personBuff.append(inceptPersonInfo[1]+"("+inceptPersonInfo[2]+")");
			personBuff.append(",");
			personList.add(send_receiver);
		}
		Connection conn1 = null;
		DBTransaction dbt = null;
		try {
			conn1 =ConnectionManager.getConnection();
			dbt = DBTransaction.getInstance(conn1);
			//只允许修改本人发送的短信
			Data oldSend = new Data();
			oldSend.setEntityName("SMS_SEND");
			oldSend.setPrimaryKey(new String[]{"ID"});
			oldSend.add("ID",sendId);
			// A missing row or a different SENDER throws. The catch below logs it, so nothing is
			// updated or committed, and the caller still gets the STATUS-based result with no
			// reValue set.
			oldSend = handler.findDataByPrimaryKey(conn1, oldSend);
			if(oldSend == null || !user.getPerson().getPersonId().equals(oldSend.getString("SENDER"))){
				throw new Exception("无权修改该短信");
			}
			//更新短信数据
			handler.updateSend(conn1, send);
			Data reciever = new Data();
			reciever.setEntityName("SMS_SEND_RECEIVER");
			reciever.setPrimaryKey(new  String[]{"ID"});
			reciever.add("INFOID",sendId);
			//数据库删除原收信人表中数据
			outLineHandler.deleteByField(conn1, sendId);
			//修改时增加相应的接收人信息
			handler.batchCreate(conn1, personList);
			if("1".equals(is_class)){
				Data shortInfo_manager =new Data();
				shortInfo_manager.setEntityName("SMS_SHORTINFO_MANAGER");
				shortInfo_manager.setPrimaryKey(new String[] {"ID"});
				shortInfo_manager.add("ID",UUIDGenerator.getUUID());
				shortInfo_manager.add("CONTENT", send.getString("CONTENT"));
				shortInfo_manager.add("RECIEVERS", personBuff.toString());
				shortInfo_manager.add("STATUS",STATUS);
				shortInfo_manager.add("MAGZINE_ID", magzine_id);
				shortInfo_manager.add("SEND_TIME",new Date());
				handler.store(conn1, shortInfo_manager);
			}
			AuditAppHelper.log(clientIPGetter.getClientIP(getRequest()), "","发送","短信", send.getString("CONTENT"),"成功", "5","");
			dbt.commit();
		} catch (Exception e) {
			AuditAppHelper.log(clientIPGetter.getClientIP(getRequest()), "","发送","短信", send.getString("CONTENT"),"成功", "5","");
			log.logError("添加短信发送记录出错!", e);
		}finally{
			try{
				if(conn1!=null&&!conn1.isClosed()){
					conn1.close();
				}
			}catch(SQLException e){
				log.logError("添加短信发送记录时关闭Connection出错!", e);
			}
		}
		if("1".equals(STATUS)){
			return "success";
		}else{
			return "draft";
		}
	}
	
	
	/**
	 * 根据页面信息给sendData赋值
	 * @return
	 */
	private Data fillData() {
		// Copies every "Send_"-prefixed request value into an SMS_SEND Data, using the keys as
		// returned by getDataWithPrefix. With no such values an empty Data with only entity name
		// and key is returned.
		Data data = new Data();
		data.setEntityName("SMS_SEND");
		data.setPrimaryKey(new String[]{"ID"});
		//获取页面所有值放入data中
		Map<String,String>map =getDataWithPrefix("Send_",true);
		if(map !=null && !map.isEmpty()){
			Iterator<String> keys =map.keySet().iterator();
			while(keys.hasNext()){
				String key = keys.next();
				String value = map.get(key);
				//给sms_send中的属性对应属性名赋值
				data.add(key, value);
			}
			return data;
		}
		return data;
	}
	 
	
		
	/**
	 * 将list数据去除重复
	 * @param list 输入
	 * @return
	 */
	public static ArrayList array_unique1(ArrayList list){
		//新建一个自定义的集合
		List list0 = new ArrayList();	
		//新建需要比较的集合,即用户手机号
		List list1 = new LinkedList();	
		//新建用户手机号存储集合,用于存放不重复的用户
		List list2 = new LinkedList();
		//获取接收人手机号
		for(int i=0;i<list.size();i++){
			// list1 holds each entry's third comma field (the mobile) at the same index, and list2
			// holds the mobiles already seen. For "p1,A,138,g,2" followed by "p2,B,138,,1", only
			// the first is kept. An entry with fewer than three fields throws here.
			String tempStr = ((String)list.get(i)).split(",")[2];
			list1.add(tempStr);
		}
		
		//循环查找是否已经存在相同用户
		for(int i=0;i<list.size();i++){

			if(!list2.contains(list1.get(i))){
				list2.add(list1.get(i));
				list0.add(list.get(i));
			}
		}
		return (ArrayList)list0;
	}
	
	/**
	 * 获取组联系人数量 
	 * @param conn
	 * @param group
	 * @return
	 */
	public String getUserAmount(Connection conn,Data group){
		// Counts a group's members by carrier, using SMSUtilString.getMobileType on each MOBILE,
		// and returns a summary text. conn is the caller's and is not closed here.
		SendHandler handler = new SendHandler();
		StringBuffer str =new StringBuffer("");	
		int count = 0;
		int unincount = 0;
		int mobilecount = 0;
		int telecount = 0;
		DataList list = null;
		try{
			String id = group.getString("ID");
			list = handler.findPersonsInfo(conn,id);
		}catch(Exception e){
			log.logError("查找出错!",e);
		}
		
		for(int i=0;i<list.size();i++){
			Data data = list.getData(i);
			String mobile = data.getString("MOBILE");
			if(SMSUtilString.MOBILE_TYPE_UNICOM.equals(SMSUtilString.getMobileType(mobile))){
				unincount =unincount +1;
			}else if(SMSUtilString.MOBILE_TYPE_CMCC.equals(SMSUtilString.getMobileType(mobile))){
				mobilecount =mobilecount + 1;
			}else if(SMSUtilString.MOBILE_TYPE_TELECOM.equals(SMSUtilString.getMobileType(mobile))){
				telecount = telecount +1;
			}
			
		}
		// The total is the sum of the three carrier counts, so numbers classified as none of them
		// are not counted. Two mobile-carrier and one unicom number give "(共3人,移动2人,联通1人,电信0人)".
		count = unincount+mobilecount+telecount;
		str.append("(共").append(count).append("人,移动").append(mobilecount).append("人,联通");
		str.append(unincount).append("人,电信").append(telecount).append("人)");
		return str.toString();
	} 
	
	/**
	 * 获取短信所有接收人信息
	 * @param dataList
	 * @return
	 */
	public String getRevices(DataList dataList){
		// Emits one empty span per receiver. The abc attribute holds the HTML-escaped entry
		// RECEIVEID,RECEIVENAME,MOBILE,USERGROUPID,RECEIVE_TYPE, in the same field order that send
		// and sendModify split, and the id attribute holds the escaped row ID.
		StringBuffer buffer=new StringBuffer();
		for(int i=0;i<dataList.size();i++){
			Data data=dataList.getData(i);
			String abc=data.getString("RECEIVEID")+","
					+data.getString("RECEIVENAME")+","
					+data.getString("MOBILE")+","
					+data.getString("USERGROUPID")+","
					+data.getString("RECEIVE_TYPE");
			
			String span="<span abc='"+FrameworkUtil.escapeHtml(abc)+"' id='"+FrameworkUtil.escapeHtml(String.valueOf(data.getString("ID")))+"'></span>";			
			buffer.append(span);
		}
		return buffer.toString();
	}
	
	
	/**
	 * 获取回复号
	 * 
	 * */
	public String getReplyNo() {
		// Chooses the next reply number. If the first row from findReplayNo was sent within the
		// configured number of days, its REPLY_NO is reused with the last character advanced by
		// one. Otherwise the default for match length 1 or 2 is used. A match length other than 1
		// or 2, or any exception, leaves "".
		Connection conn =null;
		SendHandler handler = new SendHandler();
		String replyNo = "";
		int smsReplyEffectiveDay = 2;//回复号码的有效天数
		int smsReplyMatchLen = 1;//回复号码匹配长度
		try {
			conn =ConnectionManager.getConnection();
			DataList sendList = handler.findReplayNo(conn);
			//获取校园短信和标准短信属性
			smsReplyEffectiveDay = SmsConfig.getSmsReplyEffectiveDay();//回复号码有效天数
			smsReplyMatchLen = SmsConfig.getSmsReplyMatchLen();//回复号码的长度
			
				if(sendList.size() > 0){
					Data data = sendList.getData(0);
					String sendTime = data.getDateTime("SEND_TIME");
					SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
					Date date = new Date();
					String preTime = sdf.format(getPreviousDate(date,smsReplyEffectiveDay));
					
					// SEND_TIME is compared as text with the cutoff formatted as yyyy-MM-dd
					// HH:mm:ss. When it is later, the last character's code is incremented, so
					// "37" becomes "38".
					if(sendTime.compareTo(preTime) > 0){
						replyNo = data.getString("REPLY_NO");
						char replyNoChars [] = replyNo.toCharArray();
						StringBuffer strb = new StringBuffer();
						int asc = replyNoChars[replyNoChars.length-1];
						asc = replyNoChars[replyNoChars.length-1] + 1;
						replyNoChars[replyNoChars.length-1] = (char)asc;
						
						for(int i=0;i<replyNoChars.length;i++){
							strb.append(replyNoChars[i]);
						}
						replyNo = strb.toString();
					}else{
						if(smsReplyMatchLen == 1){
							replyNo = SMSConstants.REPLY_NO_1 +"";
						}else if(smsReplyMatchLen == 2){
							replyNo = SMSConstants.REPLY_NO_2 +"";	
						}
					}
				}else{
					if(smsReplyMatchLen == 1){
						replyNo = SMSConstants.REPLY_NO_1 +"";
					}else if(smsReplyMatchLen == 2){
						replyNo = SMSConstants.REPLY_NO_2 +"";	
					}
				}
		} catch (Exception e) {
			log.logError("查找出错", e);
		}finally{
			try {
				if(conn!= null&&!conn.isClosed()){
					conn.close();
				}
			} catch (SQLException e) {
				e.printStackTrace();
			}
		}
		return replyNo;
	}
	
	/**
	 * Subtracts n days by setting the day of month to day-n. The default lenient Calendar carries
	 * the result into earlier months: March 1 with n=2 gives the second-to-last day of February.
	 */
	public Date getPreviousDate(Date date , int n){
		Calendar calendar = Calendar.getInstance();
		calendar.setTime(date);
		int day = calendar.get(Calendar.DATE);
		calendar.set(Calendar.DATE,day-n);
		return getSqlDate(calendar.getTime());
	}
	
	/**
	 * Despite the parameter's qualified type, Date here is java.util.Date, so this returns a new
	 * Date with the same millisecond value.
	 */
	public Date getSqlDate(java.util.Date date){
		return new Date(date.getTime());
	}
	
	/**
	 * Returns the ID of the group found by findDataGroupAll on its own connection, or "" if the
	 * lookup fails.
	 */
	public String getIsAll_GroupId(){
		SendHandler handler = new SendHandler();
		Connection conn =null;
		String groupId = "";
		try {
			conn = ConnectionManager.getConnection();
			Data data = handler.findDataGroupAll(conn);
			groupId = data.getString("ID");
		} catch (Exception e) {
			log.logError("查找所有人组失败");
		}finally{
			try {
				if(conn!=null&& !conn.isClosed()){
					conn.close();
				}
			} catch (SQLException e) {
				e.printStackTrace();
			}
		}
		return groupId;
	}
	
	/**
	 * Joins the group's members as "NNAME(MOBILE);". Members without a mobile get the placeholder
	 * text instead of a number, and a failed lookup returns what was appended so far.
	 */
	public String getTitle(String groupId){
		StringBuffer title =new StringBuffer();
		Connection conn = null;
		SendHandler handler = new SendHandler();
		DataList dataList = new DataList();
		try {
			conn = ConnectionManager.getConnection();
			dataList = handler.findPerNameAndMobile(conn, groupId);
			for(int i=0;i<dataList.size();i++){
				Data data = dataList.getData(i);
				String mobile =data.getString("MOBILE");
				if(mobile !=null && !"".equals(mobile)){
					title.append(data.getString("NNAME")+"("+data.getString("MOBILE")+");");
				}else{
					title.append(data.getString("NNAME")+"(暂无号码);");
				}
			}
		} catch (Exception e) {
			log.logError("查找title失败");
		}finally{
			try {
				if(conn!=null&& !conn.isClosed()){
					conn.close();
				}
			} catch (SQLException e) {
				e.printStackTrace();
			}
		}
		return title.toString();
	}

	/**
	 * Returns null as the result name; the entry points above each return their own result names.
	 */
	@Override
	public String execute() throws Exception {
		return null ;
	}

}
