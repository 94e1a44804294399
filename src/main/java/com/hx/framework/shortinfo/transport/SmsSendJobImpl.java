/*
 * Sends queued short messages to the SMS gateway on each scheduled pass. run() fetches receiver
 * rows that carry their task's fields, groupByTask splits them by task ID, and execTasks handles
 * each task in turn: it marks the task running, writes one gateway record per receiver batch,
 * stores that batch's outcome on the receiver rows, then marks the task finished. All state is
 * static: one CommonHandler runs the named SQL statements, and SEND_SEQ feeds the submission
 * number that links a gateway record to its receivers.
 */
package com.hx.framework.shortinfo.transport;

import com.hx.framework.sdk.PersonAccountHelper;
import com.hx.framework.shortinfo.SMSConstants;
import com.hx.framework.shortinfo.SendHandler;
import com.hx.framework.shortinfo.vo.Sms_Send;

import hx.common.Exception.DBException;
import hx.common.handler.CommonHandler;
import hx.database.databean.Data;
import hx.database.databean.DataList;
import hx.log.Log;
import hx.log.UtilLog;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class SmsSendJobImpl extends SmsTransportJob {
  private static Log log = UtilLog.getLog(SmsSendJobImpl.class);
  private static CommonHandler handler = new CommonHandler(SendHandler.class.getName());
  /**
   * This is compared with the character length of the mobile buffer, so at 1 any non-blank number
   * triggers a send, and each receiver gets its own gateway record.
   */
  private static int GROUP_SIZE = 1; //一条短消息的收件人数量
  /**
   * This counter is shared by all jobs and is changed only inside synchronized nextSeq.
   */
  private static int SEND_SEQ = 1;
  
  /**
   * 取得短信发送序列号.
   * 短信发送序列号增长规则为: 当序列号达到1000就归0后再加1.
   * <li>short 能表示的值为32767, int能表示的值为21亿</li>
   * @return 当前毫秒时间与序列号组成的提交号
   */
  public synchronized static String nextSeq(){
	  // The counter stays within 1 to 1000: 999 becomes 1000, and 1000 wraps to 0 and then to 1.
	  if(SEND_SEQ >= 1000) SEND_SEQ = 0;
	  SEND_SEQ += 1;
	  //提交号, 一毫秒内,不会超过999次发送,因此无需考虑超出int所表示范围
  	  return System.currentTimeMillis() + "-" + SEND_SEQ;
  }
  
  public SmsSendJobImpl(String jname, long interval){
    super(jname, interval);
  }

	@Override
	public int run() {
		try{
			//1.待执行任务(待发送，执行过程中失败)
			DataList taskList = getTaskAndReceiver(
					SMSConstants.NOTE_SEND_STATUE_1,
					SMSConstants.NOTE_SEND_STATUE_1);
			if(taskList != null && taskList.size() > 0){
				System.out.println("待执行的短信发送任务："+taskList.size());
				execTasks(taskList);
			}
			
			//2.继续执行的任务
			taskList = getTaskAndReceiver(
					SMSConstants.NOTE_SEND_STATUE_2,
					SMSConstants.NOTE_SEND_STATUE_1);
			
			// execTasks sets STATUE_2 before sending and STATUE_3 afterwards, so a task still at
			// STATUE_2 never reached its final update; this pass resumes it, again with STATUE_1
			// as the receiver status argument.
			if(taskList != null && taskList.size() > 0){
				System.out.println("待继续执行的短信发送任务："+taskList.size());
				execTasks(taskList);
			}
		}catch (Exception e) {
			// Errors are logged and swallowed so the thread keeps its schedule; SmsTransportThread
			// ignores the return value.
			log.logError("短信发送异常", e);
		}
		return 0;
	}

	/**
	 * 执行对列任务集
	 * @param taskList
	 * @throws DBException 
	 */
	private static void execTasks(DataList taskList)throws DBException {
		// HashMap order is unspecified, so tasks are not handled in query order.
		Map<String, DataList> map = groupByTask(taskList);
		Iterator<String> itr = map.keySet().iterator();
		while(itr.hasNext()){
			String sendId = itr.next();
			DataList list = map.get(sendId);
			
			//更新该部短信发送批次为运行状态
			handler.execute(handler.getSql("updateSendTaskStatus",
					new Object[]{SMSConstants.NOTE_SEND_STATUE_2, sendId}));
			
			//执行短信发送
			StringBuffer sb = new StringBuffer();
			StringBuffer rcvIds = new StringBuffer();
			// Sender and content come from the first row. Every group has at least one row,
			// because groupByTask creates a list only when it adds a row.
			String sendPersonId = list.getData(0).getString(Sms_Send.SENDER);
			String sendAccountId = PersonAccountHelper.getAccountIdByPersonId(sendPersonId);
			String msgContent = list.getData(0).getString(Sms_Send.CONTENT);
			if (list.size() > 0) {
			    for (int i=0; i < list.size(); i++){
			      Data data = list.getData(i);
			      String rcvId = data.getString("RCV_ID");
			      String mobile = data.getString("MOBILE");
			      // Separators go only between entries. For example, receivers r1 and r2 with
			      // mobiles A and B give "A B" and "'r1','r2'".
			      if(sb.length()>0) {
			    	  sb.append(" "); 
			    	  rcvIds.append(",");
			      }
			      sb.append(mobile.trim());
			      rcvIds.append("'").append(rcvId).append("'");
			      
			      /* 一次最多发送指定的人数,对列中仍有剩余的数量 或接收人为最后一个接收人 */
			      if(sb.length()>=GROUP_SIZE || i==list.size()-1){
			    	  // The submission number is both the gateway record's task name and the value
			    	  // stored on that batch's receivers, which ties the two together.
			    	  String taskName = SmsSendJobImpl.nextSeq(); //任务名称为本次短信的提交流水号
			    	  boolean b = SmsGateDBHelper.insertSendRecord(sendAccountId, taskName, sb.toString(), msgContent);
			    	  // A failed insert marks only this batch STATUE_3; the task is still marked
			    	  // finished at the end.
			    	  String status = b ? SMSConstants.NOTE_SEND_STATUE_2 : SMSConstants.NOTE_SEND_STATUE_3;
			    	  
			    	  handler.execute(handler.getSql("updateRcvStatus_a",
			  					new Object[]{status, taskName, rcvIds.toString()}));
			    	  // Fresh buffers make the next batch start empty, so the separator check adds
			    	  // no leading space or comma.
			    	  sb = new StringBuffer();
			    	  rcvIds = new StringBuffer();
			      }
			    }
			} 
			
			//更新该部短信发送批次为结束状态
			handler.execute(handler.getSql("updateSendTaskStatus",
					new Object[]{SMSConstants.NOTE_SEND_STATUE_3, sendId}));
		}
	}
	
	/**
	 * 查找任务.
	 * @param status
	 * @return 任务列表
	 * @throws DBException
	 */
	@SuppressWarnings("unused")
	private static DataList getTask(String status) throws DBException{
		return handler.findDataBySQL("selectToSendTask", new Object[]{status});
	}
	
	/**
	 * 查找任务接收人.
	 * @param taskId
	 * @param mobileStatus
	 * @return 接收人列表
	 * @throws DBException
	 */
	@SuppressWarnings("unused")
	private static DataList getTaskReceiver(String taskId, String mobileStatus) throws DBException{
		return handler.findDataBySQL("selectReceiverByTask",new Object[]{taskId, mobileStatus});
	}
	
	/**
	 * 查找任务及其接收人.
	 * @param taskStatus
	 * @param mobileStatus
	 * @return 任务接收人列表
	 * @throws DBException
	 */
	private static DataList getTaskAndReceiver(String taskStatus, String mobileStatus) throws DBException{
		return handler.findDataBySQL("selectReceiverByTask",new Object[]{taskStatus, mobileStatus});
	}
	
	/**
	 * 按任务ID分组.
	 */
	private static Map<String, DataList> groupByTask(DataList list){
		// Rows that share an ID string share one list, and they keep their query order within it.
		Map<String, DataList> map = new HashMap<String, DataList>();
		for(int i=0; i<list.size(); i++){
			Data data = list.getData(i);
			DataList l = map.get(data.getString("ID"));
			if(l==null){
				l = new DataList();
				map.put(data.getString("ID"), l);
			}
			l.add(data);
		}
		return map;
	}
}
