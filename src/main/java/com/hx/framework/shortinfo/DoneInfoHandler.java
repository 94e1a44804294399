/*
 * Builds the sent-message listings. Each query runs a named SQL template from getSql on a
 * connection the caller owns; nothing here closes or commits it. findShortInfo and searchInfos
 * then add to every returned row: a carrier summary, receiver names, reply figures, a receipt
 * count and a status label. Query methods reset the shared ide field for the connection they
 * receive. findOperationLogList adds per-row success, failure and pending counts, and picks its
 * template by SMSConfig's 1n mode.
 */
package com.hx.framework.shortinfo;

import com.hx.framework.authenticate.SessionInfo;
import com.hx.framework.authenticate.UserInfo;
import com.hx.framework.common.SMSConfig;
import com.hx.framework.organ.vo.Organ;

import hx.common.Exception.DBException;
import hx.common.handler.BaseHandler;
import hx.database.databean.Data;
import hx.database.databean.DataBaseFactory;
import hx.database.databean.DataList;
import hx.database.dbinterface.IDataExecute;

import java.sql.Connection;

/**
 * @desc 查询、回执处理类
 */
public class DoneInfoHandler extends BaseHandler {
	/**
	 * Overwritten by each query method for the connection passed in, so one instance should serve
	 * one connection at a time.
	 */
	private IDataExecute ide;
	/**
	 * 查询已发短信
	 * 
	 * @param conn
	 * @param pageSize
	 * @param page
	 * @return
	 * @throws DBException
	 */
	public DataList findShortInfo(Connection conn, String userID, int pageSize,
			int page) throws DBException {
		ide = DataBaseFactory.getDataBase(conn);
		// pageSize and page pass straight to the executor's paged find. The action supplies page 1
		// when none was requested.
		DataList list = ide.find(getSql("findSendInfo",new Object[]{userID}), pageSize, page);
		for (int i = 0; i < list.size(); i++) {
			Data data = list.getData(i);
			
			// Each row costs several extra queries: receivers twice (once here, once through
			// findReceiveName), replies and the receipt count. The page size therefore bounds the
			// work.
			String receive = findReceive(conn, data.getString("ID"));
			
			data.add("Receives", receive);
			data = insertField(data);
			data.add("ReceiveInfos", findReceiveName(conn, data.getString("ID")));
			//不需要回执
			if(SMSConstants.UNNEED_REPLY.equals(data.getString("NEED_REPLY"))){
				data.add("REPLAY_INFO", "无需回执");
			}
			//需要回执
			if(SMSConstants.NEED_REPLY.equals(data.getString("NEED_REPLY"))){
				String infoId = data.getString("ID");
				// For messages that need a reply, REPLAY_INFO holds the number of receivers whose
				// RECEIPT_SIGN is not "0", as a string.
				String returnVaule = findReply(conn, infoId);
				data.add("REPLAY_INFO", returnVaule);
			}
			
			
			DataList coutlist = getCountReceipt(conn,data.getString("ID"));
			int count = 0;
			// An empty count result gives 0 instead of failing on getData(0).
			if(coutlist.size()>0){
				count = coutlist.getData(0).getInt("COUNT");
			}
			data.add("Count", Integer.valueOf(count));
			
		}
		return list;
	}

	/**
	 * 根据发送表的ID查询接收表的难信息
	 * 
	 * @param conn
	 * @param shortinfoID
	 * @return
	 * @throws DBException
	 */
	public DataList findReceiveInfo(Connection conn, String shortinfoID)
			throws DBException {
		ide = DataBaseFactory.getDataBase(conn);
		return ide.find(getSql("findReceive",new Object[]{shortinfoID}));
	}

	/**
	 * 查询某条短信得回执量
	 * 
	 * @param conn
	 * @param shortinfoID
	 * @return
	 * @throws DBException
	 */
	public DataList getCountReceipt(Connection conn, String shortinfoID)
			throws DBException {
		ide = DataBaseFactory.getDataBase(conn);		
		return ide.find(getSql("findCount",new Object[]{shortinfoID}));
	}
	/**
	 * 查询某条短信得回执信息
	 * @param conn
	 * @param shortinfoID
	 * @return
	 * @throws DBException
	 */
	public DataList getReceipt(Connection conn, String shortinfoID)
	throws DBException {
		ide = DataBaseFactory.getDataBase(conn);
		//查询回执信息
		
		return ide.find(getSql("findReceipt",new Object[]{shortinfoID}));
	}
	
	
	

	/**
	 * 根据短信发送ID找到接收人信息
	 * 
	 * @param conn
	 * @param shortinfoID
	 * @return
	 */
	public String findReceive(Connection conn, String shortinfoID)
			throws DBException {
		// Counts receivers by the carrier type of their number and builds a Chinese summary.
		// Numbers of none of the three types are left out of the total. For example, 2 CMCC, 1
		// Unicom and 1 unknown number give a total of 3, with 移动 2, 联通 1 and 电信 0.
		StringBuffer str = new StringBuffer("");
		int count = 0;// 接收人总数
		int unincount = 0;// lt
		int mobilecount = 0;// yd
		int telecount = 0;// dx
		DataList list = findReceiveInfo(conn, shortinfoID);
		for (int i = 0; i < list.size(); i++) {
			Data data = list.getData(i);
			String mobile = data.getString("MOBILE");

			// getMobileType can run up to three times for one number, once per branch tried.
			if (SMSUtilString.MOBILE_TYPE_UNICOM.equals(SMSUtilString.getMobileType(mobile))) {
				unincount++;
			} else if (SMSUtilString.MOBILE_TYPE_CMCC.equals(SMSUtilString.getMobileType(mobile))) {
				mobilecount++;
			} else if (SMSUtilString.MOBILE_TYPE_TELECOM.equals(SMSUtilString.getMobileType(mobile))) {
				telecount++;
			}
		}
		count = unincount + mobilecount + telecount;
		str.append("共").append(count).append("人,其中移动用户").append(mobilecount)
		.append("人,联通用户");
		str.append(unincount).append("人,电信用户").append(telecount).append(
		"人");

		return str.toString();
	}
	/**
	 * 找到接收人姓名(电话),并取出最后一个";"
	 * @param conn
	 * @param shortinfoId
	 * @return
	 * @throws DBException
	 */
	public String findReceiveName(Connection conn, String shortinfoId)
			throws DBException {
		StringBuffer strBuffer = new StringBuffer();
		DataList list = findReceiveInfo(conn, shortinfoId);
		if(list.size() > 0){
			for (int i = 0; i < list.size(); i++) {
				Data data = list.getData(i);
				String mobile = data.getString("MOBILE");
				String receivename = data.getString("RECEIVENAME");
				// Each receiver becomes name(mobile);. For example, two rows give
				// "A(123);B(456);", and the trim below turns this into "A(123);B(456)".
				String temp = receivename + "(" + mobile + ");";
				strBuffer.append(temp);
			}
		}
		
		String returnValue = strBuffer.toString();
		//去掉字符串的最后一个";"
		if(returnValue.length() > 0){
			// Removes the trailing ";". An empty result stays empty, because of the length check.
			returnValue = returnValue.substring(0, returnValue.length()-1);
		}
		
		return returnValue;
	}

	/**
	 * 找到各个回执状态
	 * @param conn
	 * @param info_Id
	 * @return
	 * @throws DBException
	 */
	public String findReply(Connection conn, String info_Id) throws DBException {
		int count = 0;
		String returnValue = "";
		DataList list = new DataList();
		ide = DataBaseFactory.getDataBase(conn);
		//查询发送人表
		list = ide.find(getSql("findSendReceiver",new Object[]{info_Id}));
		for(int i = 0;i<list.size();i++){
			Data data = list.getData(i);
			String receipt_sign = data.getString("RECEIPT_SIGN");
			// Any sign other than "0", including null, counts as a reply.
			if(!("0".equals(receipt_sign))){
				count++;
			}
			
		}
		// Concatenation turns the count into a string, e.g. 3 becomes "3".
		returnValue = returnValue+count;
		return returnValue;
	}
	
	
	/**
	 * 高级查询
	 * 
	 * @param conn
	 * @param user_id
	 * @param data
	 * @param pageSize
	 * @param page
	 * @return
	 * @throws DBException
	 */
	public DataList searchInfos(Connection conn, String user_id, Data data,String infoId,
			int pageSize, int page) throws DBException {
		DataList datalist = new DataList();
		String startTime = null;
		String endTime = null;
		String need_reply = null;
		String content = null;
		String sender = null;
		String senderDept = null;
		String Id = null;
		// Blank criteria are passed to getSql as null. NEED_REPLY is handled differently: only
		// "-1" or null is dropped, while an empty string is kept.
		if(data.getString("START_TIME")!=null&&!"".equals(data.getString("START_TIME"))){
			startTime = data.getString("START_TIME");
		}
		if(!"".equals(data.getString("END_TIME"))&&data.getString("END_TIME")!=null){
			endTime = data.getString("END_TIME");
		}
		if(!("-1".equals(data.getString("NEED_REPLY")))&&data.getString("NEED_REPLY")!=null){
			need_reply = data.getString("NEED_REPLY");
		}
		if(!"".equals(data.getString("CONTENT"))&&data.getString("CONTENT")!=null){
			content = data.getString("CONTENT");
		}
		if(data.getString("SENDER")!=null&&!"".equals(data.getString("SENDER"))){
			sender = data.getString("SENDER");
		}
		if(data.getString("SENDER_DEPT")!=null&&!"".equals(data.getString("SENDER_DEPT"))){
			senderDept = data.getString("SENDER_DEPT");
		}
		if(infoId!=null&&!"".equals(infoId)){
			Id = infoId;
		}

		UserInfo user = SessionInfo.getCurUser();
		user.getPerson().getPersonId();

		// The argument order must match the positions in the getSendInfo template: start, end,
		// reply flag, content, sender, department, quoted IDs.
		String sql = getSql("getSendInfo", new Object[] { startTime, endTime,
				need_reply, content, sender, senderDept,Id});
		datalist = findDataListBySql(conn, sql, pageSize, page);
		// Rows get the same enrichment as in findShortInfo: carrier summary, names, reply figures,
		// count and status label.
		for (int i = 0; i < datalist.size(); i++) {
			Data send_reciever = datalist.getData(i);
			String receive = findReceive(conn, send_reciever.getString("ID"));

			send_reciever.add("Receives", receive);
			
			send_reciever = insertField(send_reciever);
			send_reciever.add("ReceiveInfos", findReceiveName(conn, send_reciever.getString("ID")));
			
			//不需要回执
			if(SMSConstants.UNNEED_REPLY.equals(send_reciever.getString("NEED_REPLY"))){
				send_reciever.add("REPLAY_INFO", "无需回执");
			}
			//需要回执
			if(SMSConstants.NEED_REPLY.equals(send_reciever.getString("NEED_REPLY"))){
				String info_Id = send_reciever.getString("ID");
				String returnVaule = findReply(conn, info_Id);
				send_reciever.add("REPLAY_INFO", returnVaule);
			}
			
			
			DataList coutlist = getCountReceipt(conn, send_reciever.getString("ID"));
			int count = 0;
			if(coutlist.size()>0){
				count = coutlist.getData(0).getInt("COUNT");
			}
			send_reciever.add("Count", Integer.valueOf(count));
		}
		return datalist;
	}

	public DataList findDataListBySql(Connection conn, String sql, int pageSize,
			int page) throws DBException {
		ide = DataBaseFactory.getDataBase(conn);

		return ide.find(sql, pageSize, page);

	}
	
	/**
	 * 根据主键查询数据列表
	 * 
	 * @param conn
	 * @param pageSize
	 * @param page
	 * @return
	 * @throws DBException
	 */
	
	public DataList findDataListByID(Connection conn, String sendId,
			int pageSize, int page) throws DBException {
		ide = DataBaseFactory.getDataBase(conn);
		String sql = getSql("findByPrimarkey", new Object[] {
				sendId});
		return ide.find(sql, pageSize, page);
	}
	
	
	/**
	 * 根据接收人查询发送信息
	 * @param conn
	 * @param Receiver
	 * @param pageSize
	 * @param page
	 * @return
	 * @throws DBException
	 */
	public DataList getSendByReceiverName(Connection conn,
			String Receiver,int pageSize, int page) throws DBException {
		ide = DataBaseFactory.getDataBase(conn);
		String sql = getSql("getSendByReceiverName", new Object[] { Receiver
				 });
		return ide.find(sql, pageSize, page);
	}
	
	
	
	
	
	/**
	 * Adds STATUS_CNAME for codes "0" to "3". Here "2" and "3" read as sending and finished,
	 * unlike the action's own insertField.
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
			data.add("STATUS_CNAME", "发送中");
		}
		if("3".equals(status)){
			data.add("STATUS_CNAME", "发送完成");
		}
    
		return data;
	}
	
	
	//根据Id找到回执状态
	public String findReplyStatus(Connection conn,String id)throws DBException{
		
		String returnValue = "";
		ide = DataBaseFactory.getDataBase(conn);
		String sql = getSql("findByReciverPrimarkey", new Object[] {
				id});
		DataList list = ide.find(sql);		
		// Only the first row is read. Signs "0", "1" and "2" map to not replied, replied
		// personally and replied by proxy. Any other value returns "".
		Data data = list.getData(0);
		String status = data.getString("RECEIPT_SIGN");
		if("0".equals(status)){
			returnValue = "未回执";
		}
		else if("1".equals(status)){
			returnValue = "个人已回执";
		}
		else if("2".equals(status)){
			returnValue = "代理已回执";
		}
		return returnValue;
	}
	
	
	/**
	 * Runs on the caller's connection and does not commit. The action's send method commits
	 * through DBTransaction afterwards.
	 */
	public Data store(Connection conn, Data data) throws DBException {
		ide = DataBaseFactory.getDataBase(conn);
		return ide.store(data);
	}
	
	public DataList findOperationLogList(Data sec, Connection conn) throws Exception{
		IDataExecute ide = DataBaseFactory.getDataBase(conn);
		DataList dataList = new DataList();
		// In 1n mode the log is limited by the current user's organ level code. With no current
		// organ, the empty list created above is returned.
		if(SMSConfig.isIs1nMode()){
			UserInfo user=SessionInfo.getCurUser();//获取用户
			Organ o = user.getCurOrgan0();//获取当前单位
			if(o!=null){
			String lc0 = o.getOrgLevelCode();//得到单位的编号
			dataList = ide.find(getSql("findOperationLogBySQL1N", new Object[]{
					lc0,
					sec.getString("BEGIN_TIME"),
					sec.getString("END_TIME"),
					sec.getString("SENDER_NAME")
			}));}
		}else{
			dataList = ide.find(getSql("findOperationLogBySQL", new Object[]{
					sec.getString("BEGIN_TIME"),
					sec.getString("END_TIME"),
					sec.getString("SENDER_NAME")
			}));
		}
		
		if(dataList!=null&&dataList.size()>0){
			for(int i = 0;i < dataList.size(); i ++){
				Data cur = dataList.getData(i);
				String personId = cur.getString("SENDER");
				String id = cur.getString("ID");
				//根据发送人的personid查找发送成功、失败、待发送短信的数据量
				DataList countList = ide.find(getSql("findCountOfOperationBySQL", new Object[]{
						personId,
						id
				}));
				Data count = new Data();
				// When the count query returns nothing, an empty Data is used, so the three count
				// fields are read from a Data with no entries.
				if(countList!=null&&countList.size()>0){
					count = countList.getData(0);
				}
				cur.add("FAL_NUMS", count.getString("FAL_NUMS"));
				cur.add("SUC_NUMS", count.getString("SUC_NUMS"));
				cur.add("WAIT_NUMS", count.getString("WAIT_NUMS"));
			}
			// Both branches return the same list, which is empty when nothing was found.
			return dataList;  
		}else
			return dataList;
		
	}
	
}
