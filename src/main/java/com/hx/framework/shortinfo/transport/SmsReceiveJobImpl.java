/*
 * Runs as a scheduled job that scans unread inbound messages from the gateway and tries to tie
 * each one to an earlier outbound message by a leading match code. When a match is found, it
 * writes the reply text and a receipt onto the matching SMS_SEND_RECEIVER row. Otherwise it
 * optionally queues a configured auto reply. Each gateway row is then marked handled through
 * SmsGateDBHelper.updateUpSmsStatus, with reserve1 set to 1 for matched and 2 for unmatched.
 */
package com.hx.framework.shortinfo.transport;

import com.hx.framework.shortinfo.SMSConstants;
import com.hx.framework.shortinfo.SendHandler;
import com.hx.framework.shortinfo.SmsConfig;

import hx.common.handler.CommonHandler;
import hx.database.databean.Data;
import hx.database.databean.DataList;
import hx.log.Log;
import hx.log.UtilLog;
import hx.util.UtilDateTime;

/**
 * 从短信网关表扫描上行短信并回填到数据库
 *
 */
public class SmsReceiveJobImpl extends SmsTransportJob {
	private static Log log = UtilLog.getLog(SmsReceiveJobImpl.class);
	
	private static CommonHandler handler = new CommonHandler(SendHandler.class.getName());
	
	
	public SmsReceiveJobImpl(String jname, long interval) {
		super(jname, interval);
	}

	@Override
	public int run() {
		try{
			DataList list = SmsGateDBHelper.queryUpSmsNotReaded();
			if (list == null || list.size()==0){
				return 0;
			}
			
			// A blank or whitespace-only reply is turned into null, so later checks only test for
			// null.
			String autoReply = SmsConfig.getAutoRelpyForUpSmsNotMatch();
			
			if (autoReply == null || autoReply.trim().equals("")){
				autoReply = null;
			}
			
			for (int i=0;i<list.size();i++){
				// Each row has its own try, so one bad row is logged and the loop moves on to the
				// next.
				try{
				Data data = list.getData(i);
				
				int id = data.getInt("SM_ID");
				String mobile = data.getString("ORGADDR");
				String msgContent = data.getString("SM_CONTENT");
				
				log.logDebug("\u8bfb\u53d6\u5230\u4e0a\u884c\u77ed\u4fe1\uff1a"+mobile+"/"+msgContent);
				
				String matchNo = null;
				String subContent = null;
				
				// The trimmed content must be longer than the match length. With a length of 4,
				// "ab12+yes" gives matchNo "AB12" and subContent "yes", with the leading "+"
				// removed.
				if (msgContent != null && msgContent.trim().length()>SmsConfig.getSmsReplyMatchLen()){
					matchNo = msgContent.substring(0, SmsConfig.getSmsReplyMatchLen());
					matchNo = matchNo.toUpperCase();
					subContent =  msgContent.trim().substring(SmsConfig.getSmsReplyMatchLen()).trim();
					if (subContent.startsWith("+")){
						subContent = subContent.substring(1);
					}
				}
						
				// When matchNo is null but no auto reply is configured, control still falls
				// through to the lookup below with a null code.
				if (matchNo == null && autoReply !=null){
					//如果消息内容为空，或者消息长度不超过匹配长度，并且存在自动回复，发送自动回复
					SmsGateDBHelper.insertSendRecord("system", "autoReply", mobile, autoReply);
					SmsGateDBHelper.updateUpSmsStatus(id, 1,2,1);
					log.logDebug("\u81ea\u52a8\u56de\u590d1 ");
				}else{
					//校验匹配码、电话号码、日期，是否处于上一条发送条件范围以内
					DataList mlist = handler.findDataBySQL("selectTaskForReply", 
							                new Object[]{matchNo,mobile,String.valueOf(SmsConfig.getSmsReplyEffectiveDay())});
					
					// Only the first matching row is used. Its RCV_ID keys the SMS_SEND_RECEIVER
					// update.
					if (mlist!=null && mlist.size()>0){
						Data d1 = mlist.getData(0);
						Data d = new Data();
						d.setEntityName("SMS_SEND_RECEIVER");
						d.setPrimaryKey(new String[]{"ID"});
						d.add("ID", d1.getString("RCV_ID"));
						d.add("RECEIPT_SIGN", SMSConstants.RECEIPT_SIGN_1);
						d.add("RECEIPTNAME", d1.getString("RECEIVEID"));
						d.add("RECEIPT_TIME", UtilDateTime.nowDateTimeString());
						d.add("CONTENT", subContent);
						handler.modify(d);
						
						SmsGateDBHelper.updateUpSmsStatus(id, 1, 1,1);
						log.logDebug("\u5339\u914d\u5230\u4e0b\u884c\u77ed\u4fe1 \uff1a"+d1.getString("SENDER")+"/"+d1.getString("CONTENT"));
					}else{
						// The row is marked handled with reserve1=2 whether or not an auto reply
						// was queued.
						if (autoReply != null){
							SmsGateDBHelper.insertSendRecord("system", "autoReply", mobile, autoReply);
							log.logDebug("\u81ea\u52a8\u56de\u590d2");
						}
						//无法校验，或者已经超期
						SmsGateDBHelper.updateUpSmsStatus(id, 1, 2,1);
					}
				}
				}catch(Exception e){
					log.logError("\u8bfb\u53d6\u4e0a\u884c\u77ed\u4fe1\u65f6\u5f02\u5e38",e);
				}
			}
		}catch(Exception e){
			log.logError("\u8bfb\u53d6\u4e0a\u884c\u77ed\u4fe1\u65f6\u5f02\u5e38",e);
		}
		return 0;
	}
}
