/*
 * Each run has two independent phases, each with its own try. The first loads SMS_SEND_RECEIVER
 * rows in status 2 grouped by task and the gateway's send-task rows grouped by task. For each
 * gateway task it runs updateRcvStatus_c with a quoted mobile list when the task also appears
 * among the status-2 rows, or with null otherwise. The second phase reads unprocessed rows from
 * today's delivery-report table, plus yesterday's before 02:00, and updates receiver status with
 * updateRcvStatus_b. A failure in the first phase is printed and does not stop the second.
 */
package com.hx.framework.shortinfo.transport;

import com.hx.framework.shortinfo.SMSConstants;
import com.hx.framework.shortinfo.SendHandler;

import hx.common.Exception.DBException;
import hx.common.handler.CommonHandler;
import hx.database.databean.Data;
import hx.database.databean.DataList;
import hx.log.Log;
import hx.log.UtilLog;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class SmsReportJobImpl extends SmsTransportJob {
	private static Log log = UtilLog.getLog(SmsReportJobImpl.class);
	
	private static CommonHandler handler = new CommonHandler(SendHandler.class.getName());
	
	/**
	 * Hour of day, "00" to "23", compared numerically below.
	 */
	private static SimpleDateFormat sf = new SimpleDateFormat("HH");
	
	
	/**
	 * @param jname
	 * @param interval  执行间隔时间
	 */
	public SmsReportJobImpl(String jname,long interval) {
		super(jname, interval);
	}

	@Override
	public int run() {
		//查询短信网关表tbl_smsendtask，以TASKNAME为分组查询DESTADDR
		//查询SMS_SEND_RECEIVER中状态为2的短信，以TASK_NAME为key缓存
		//对比两个集合，按任务更新SMS_SEND_RECEIVER中的发送状态
		
		try{
			//查询SMS_SEND_RECEIVER中状态为2的短信，以TASK_NAME为key缓存
			DataList l1 = handler.findDataBySQLStr("select MOBILE, TASK_NAME from SMS_SEND_RECEIVER where STATUS=2");
			Map<String,List<String>> m1 = new HashMap<String,List<String>>();
			if (l1 !=null && l1.size()>0){
				for (int i=0;i<l1.size();i++){
					Data d = l1.getData(i);
					String task = d.getString("TASK_NAME");
					String mobile = d.getString("MOBILE");
					if (!m1.containsKey(task)){
						List<String> l = new ArrayList<String>();
						m1.put(task, l);
					}
					List<String> l = m1.get(task);
					l.add(mobile);
				}
			}
			
			Map<String,List<String>> m = null;
			
			m = SmsGateDBHelper.getAllNotHandledMobiles();
			
			Iterator<String> itr1 = m1.keySet().iterator();
			while(itr1.hasNext()){
				String task = itr1.next();
				m.containsKey(task);
			}
			
			// m is null when the gateway read failed, and then the whole update step is skipped.
			if (m != null && !m.isEmpty()){
				Iterator<String> itr = m.keySet().iterator();
				while(itr.hasNext()){
					String task = itr.next();
					if (m1.containsKey(task)){
						List<String> l = m.get(task);
						StringBuffer sb = new StringBuffer();
						
						for (int i=0;i<l.size();i++){
							String s = l.get(i);
							// A stored DestAddr may hold several comma-separated numbers. Entries
							// "a, b" and "c" build the list 'a','b','c', and blank pieces are
							// skipped.
							String[] ss = s.split(",");
							for (int j=0;j<ss.length;j++){
								if (ss[j] != null && !ss[j].trim().equals("")){
									if (sb.length()>0){
										sb.append(",");
									}
									// Values are spliced into SQL text, so each single quote is
									// doubled first.
									sb.append("'").append(escapeLiteral(ss[j].trim())).append("'");
								}
							}
						}
						
						handler.execute(handler.getSql("updateRcvStatus_c", new Object[]{SMSConstants.NOTE_SEND_STATUE_6,
							SMSConstants.NOTE_SEND_STATUE_2,escapeLiteral(task),sb.toString()}));
					}else{
						handler.execute(handler.getSql("updateRcvStatus_c", new Object[]{SMSConstants.NOTE_SEND_STATUE_6,
							SMSConstants.NOTE_SEND_STATUE_2,escapeLiteral(task),null}));
					}
				}
			}
		}catch(Exception e){
			System.out.println("\u67e5\u8be2\u77ed\u4fe1\u662f\u5426\u5df2\u88ab\u7f51\u5173\u53d7\u7406\uff0c\u5e76\u66f4\u65b0\u53d1\u9001\u72b6\u6001\u65f6\u5f02\u5e38\uff1a");
			e.printStackTrace();
		}
		
		try{
			String hh = sf.format(new Date());
			
			String tblName;
			DataList list;
			
			//凌晨2点以前，同时查询前一天的状态报告表
			if (Integer.parseInt(hh)<2){
				tblName = SmsGateDBHelper.getReportTblName(false);
				list = SmsGateDBHelper.queryReportNotReaded(tblName);
				processList(list,tblName);
			}
			
			tblName = SmsGateDBHelper.getReportTblName(true);
			
			list = SmsGateDBHelper.queryReportNotReaded(tblName);
			
			processList(list,tblName);
			
		}catch(Exception e){
			log.logError("\u4ece\u77ed\u4fe1\u7f51\u5173\u8bfb\u53d6\u77ed\u4fe1\u72b6\u6001\u62a5\u544a\u65f6\u5f02\u5e38", e);
		}
		return 0;
	}
	
	/**
	 * Returns 0 in every case. DBException from handler.execute propagates to run's second try,
	 * which stops the remaining rows.
	 */
	private static int processList(DataList list,String tblName) throws DBException{
		if (list == null || list.size()==0){
			return 0;
		}
		
		for (int i=0;i<list.size();i++){
			Data data = list.getData(i);
			int id = data.getInt("ID");
			String DestAddr = data.getString("DESTADDR");
			String MsgID = data.getString("MSGID");
			String Msg_Status = data.getString("MSG_STATUS");
			String Recv_Status = data.getString("RECV_STATUS");
			String taskName = data.getString("RESERVE2");
			// A null RESERVE2 becomes an empty string, so the update matches on an empty task
			// name.
			if (taskName == null){
				taskName = "";
			}
			
			// Both statuses "0" gives NOTE_SEND_STATUE_4 and Reserve1=1. Anything else gives
			// NOTE_SEND_STATUE_5. Reserve1=2 is written only when MsgID is not "0"; otherwise
			// Reserve1 stays null and the row is read again on the next run.
			if ("0".equals(Msg_Status) && "0".equals(Recv_Status)){
				
				handler.execute(handler.getSql("updateRcvStatus_b", new Object[]{SMSConstants.NOTE_SEND_STATUE_4,
						escapeLiteral(taskName),escapeLiteral(DestAddr)}));
				
				SmsGateDBHelper.updateReportStatus(tblName,id,1);
			}else{
				handler.execute(handler.getSql("updateRcvStatus_b", new Object[]{SMSConstants.NOTE_SEND_STATUE_5,
						escapeLiteral(taskName),escapeLiteral(DestAddr)}));
				//MsgID不为0时，标记状态报告表记录为已处理
				if (!"0".equals(MsgID)){
					SmsGateDBHelper.updateReportStatus(tblName,id,2);
				}
			}
		}
		
		return 0;
	}
	
	/**
	 * Null passes through unchanged, and "a'b" becomes "a''b".
	 */
	private static String escapeLiteral(String s){
		return s == null ? null : s.replace("'", "''");
	}
}
