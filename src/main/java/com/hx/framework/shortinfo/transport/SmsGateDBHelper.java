/*
 * Queues outbound text messages and reads inbound messages and delivery reports through the
 * "smsGateDS" data source. Each method that touches the database takes its own connection from
 * ConnectionManager, uses it once and closes it in finally. No connection or transaction is shared
 * between calls; only the static SQL strings, handler and date formatters are. Writes go through
 * DBTransaction with an explicit commit and roll back on any exception. Read methods return null
 * when the query fails, so callers must tell null (error) apart from an empty result.
 */
package com.hx.framework.shortinfo.transport;

import com.hx.framework.shortinfo.SendHandler;
import com.hx.framework.shortinfo.SmsConfig;

import hx.common.Exception.DBException;
import hx.common.handler.CommonHandler;
import hx.database.databean.Data;
import hx.database.databean.DataList;
import hx.database.manager.ConnectionManager;
import hx.database.transaction.DBTransaction;
import hx.log.Log;
import hx.log.UtilLog;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.SQLException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SmsGateDBHelper {
	private static Log log = UtilLog.getLog(SmsGateDBHelper.class);
	/**
	 * Shared CommonHandler keyed by the SendHandler class name, used here for the SQL-string
	 * queries and for filling the {0} placeholder.
	 */
	private static CommonHandler handler = new CommonHandler(SendHandler.class.getName());
	
	private static String dsName = "smsGateDS";
	
	/**
	 * The sender number and service ID are concatenated in when the class loads, so later config
	 * changes are not picked up. Only four parameters are bound: creator, task name, destination
	 * and content. Every other column is a fixed literal, and both time columns use the database's
	 * getdate().
	 */
	private static String sql_insert= "insert into tbl_smsendtask(CreatorID,TaskName,SmSendedNum,OperationType,SuboperationType,SendType,OrgAddr,DestAddr,SM_Content,NeedStateReport,ServiceID," +
			"FeeType,FeeCode,MsgID,SMType,MessageID,DestAddrType,TaskStatus,SendLevel,SendState,TryTimes,Count,SuccessID,sendtime,subtime) " +
			"values(?,?,0,'WAS','66',1,'"+SmsConfig.getSenderNumber()+"',?,?,"+"1,'"+SmsConfig.getServiceId()+"','01','0',"+"NULL,0,'0',0,0,1,0,0,0,0," +
			" getdate(),getdate())";
	
	
	
	/**
	 * A row drops out of this query once updateUpSmsStatus writes a value into reserve1.
	 */
	private static String sql_queryUpSms = "select * from tbl_SMReceived where readed=0 and Reserve1 is null";
	
	private static String sql_updateUpSms = "update tbl_SMReceived set readed=? ,reserve1=?,droped=? where SM_ID=?";
	
	/**
	 * sf gives month and day, e.g. "0315" for March 15th, and forms the report table suffix. sf2
	 * gives the four-digit year used in the report query filter.
	 */
	private static SimpleDateFormat sf = new SimpleDateFormat("MMdd");
	private static SimpleDateFormat sf2 = new SimpleDateFormat("yyyy");
	
	
	/**
	 * 查询所有没有处理短信的手机号，以短信通知中的TaskName为key
	 */
	public static Map<String, List<String>> getAllNotHandledMobiles(){
		// Groups every row of the send-task table by TASKNAME, with no status filter. For example,
		// rows (A,t1), (B,t1) and (C,t2) give {t1:[A,B], t2:[C]}. A null task name becomes a null
		// key.
		Map<String,List<String>> m = new HashMap<String, List<String>>();
		
		String sql = "select DestAddr,TASKNAME from tbl_smsendtask";
		
		Connection conn = null;
		try {
			conn = ConnectionManager.getConnection(dsName);
			DataList list = handler.findDataBySQLStr(conn, sql);
			if (list != null &&list.size()>0){
				for (int i=0;i<list.size();i++){
					Data d = list.getData(i);
					String task = d.getString("TASKNAME");
					String mobile = d.getString("DESTADDR");
					if (!m.containsKey(task)){
						List<String> l = new ArrayList<String>();
						m.put(task, l);
					}
					List<String> l = m.get(task);
					l.add(mobile);
				}
			}
		}catch(Exception e){
			log.logError("\u4ece\u77ed\u4fe1\u7f51\u5173\u8bfb\u53d6\u77ed\u4fe1\u65f6\u5f02\u5e38",e);
			// A failure returns null rather than an empty map; the finally block still closes the
			// connection.
			return null;
		}finally{
			try{
				if (conn!= null && !conn.isClosed()){
					conn.close();
					conn = null;
				}
			} catch(SQLException e){
				log.logError("\u4ece\u77ed\u4fe1\u7f51\u5173\u8bfb\u53d6\u77ed\u4fe1\u65f6\u5173\u95edConnection\u51fa\u9519!",e);
			}
		}
		return m;
	}
	
	/**
	 * When today is false, Calendar.add steps back one day across month and year boundaries. On
	 * March 1st this gives "0228", or "0229" in a leap year.
	 */
	public static String getReportTblName(boolean today){
		if (today){
			return "tbl_SMResult_"+sf.format(new Date());
		}else{
			Calendar c = Calendar.getInstance();
			c.add(Calendar.DATE, -1);
			return "tbl_SMResult_"+sf.format(c.getTime());
		}
	}
	
	public static String getUpdateReportSql(String tblName){
		// The table name is spliced into the SQL text. Parameter 1 is the Reserve1 value and
		// parameter 2 is the row id.
		return "update "+tblName+" set Reserve1=? where id=?";
	}
	
	public static String getQueryReportSql(String tblName){
		// {0} is left for handler.prepareSql to fill with the current year, so report rows
		// submitted in another year are not returned.
		return "select * from  "+tblName+" where Reserve1 is null and year(SubTime)='{0}'";
	}
	
	
	/**
	 * 更新单条短信报告表状态
	 * @param tblName
	 * @param id
	 * @param status
	 */
	public static void updateReportStatus(String tblName,int id,int status){
		Connection conn = null;
		DBTransaction db = null;
		PreparedStatement stmt = null;
		
		try{
			conn = ConnectionManager.getConnection(dsName);
			db = DBTransaction.getInstance(conn);
			
			stmt = conn.prepareStatement(getUpdateReportSql(tblName));
			stmt.setInt(1, status);
			stmt.setInt(2, id);
			stmt.execute();
			// Errors are logged and rolled back but not rethrown, so the caller cannot tell
			// whether the mark was written.
			db.commit();
			
		}catch (Exception e){
			try{if(db!=null)db.rollback();}catch(SQLException e1){}
			log.logError("\u66f4\u65b0\u77ed\u4fe1\u72b6\u6001\u62a5\u544a\u8868\u65f6\u5f02\u5e38",e);
		}finally{
			try{if(stmt!=null){stmt.close();stmt = null;}}catch(SQLException e){log.logError("\u66f4\u65b0\u4e0a\u884c\u77ed\u4fe1\u8868\u65f6\u5173\u95edStatement\u51fa\u9519!",e);}
			try{
				if (conn!= null && !conn.isClosed()){
					conn.close();
					conn = null;
				}
			} catch(SQLException e){
				log.logError("\u66f4\u65b0\u4e0a\u884c\u77ed\u4fe1\u8868\u65f6\u5173\u95edConnection\u51fa\u9519!",e);
			}
		}
	}
	
	
	/**
	 * 查询全部未阅读的短信状态报告
	 * @return
	 */
	public static DataList queryReportNotReaded(String tblName){
		String sql = getQueryReportSql(tblName);
		
		// The year is substituted into the SQL text before the connection is opened.
		sql = handler.prepareSql(sql,new Object[]{sf2.format(new Date())});
		Connection conn = null;
		try {
			conn = ConnectionManager.getConnection(dsName);
			DataList list = handler.findDataBySQLStr(conn, sql);
			return list;
		} catch (Exception e) {
			log.logError("\u4ece\u77ed\u4fe1\u7f51\u5173\u8bfb\u53d6\u77ed\u4fe1\u72b6\u6001\u62a5\u544a\u65f6\u5f02\u5e38", e);
		} finally {
			try {
				if (conn != null && !conn.isClosed()) {
					conn.close();
					conn = null;
				}
			} catch (SQLException e) {
				log.logError("\u4ece\u77ed\u4fe1\u7f51\u5173\u8bfb\u53d6\u77ed\u4fe1\u72b6\u6001\u62a5\u544a\u65f6\u5173\u95edConnection\u51fa\u9519!",
						e);
			}
		}
		
		// Reached only after the query threw.
		return null;
	
	}
	
	
	/**
	 * 更新一条新短信状态
	 * @param id
	 * @param readed
	 */
	public static void updateUpSmsStatus(int id,int readed,int writeToDb,int listenter){
		Connection conn = null;
		DBTransaction db = null;
		PreparedStatement stmt = null;
		
		try{
			conn = ConnectionManager.getConnection(dsName);
			db = DBTransaction.getInstance(conn);
			
			// Parameters in order: readed, reserve1 (writeToDb), droped (listenter), then SM_ID. A
			// non-null reserve1 keeps the row out of sql_queryUpSms from then on.
			stmt = conn.prepareStatement(sql_updateUpSms);
			stmt.setInt(1, readed);
			stmt.setInt(2, writeToDb);
			stmt.setInt(3, listenter);
			stmt.setInt(4, id);
			stmt.execute();
			db.commit();
			
		}catch (Exception e){
			try{if(db!=null)db.rollback();}catch(SQLException e1){}
			log.logError("\u66f4\u65b0\u4e0a\u884c\u77ed\u4fe1\u8868\u65f6\u5f02\u5e38",e);
		}finally{
			try{if(stmt!=null){stmt.close();stmt = null;}}catch(SQLException e){log.logError("\u66f4\u65b0\u4e0a\u884c\u77ed\u4fe1\u8868\u65f6\u5173\u95edStatement\u51fa\u9519!",e);}
			try{
				if (conn!= null && !conn.isClosed()){
					conn.close();
					conn = null;
				}
			} catch(SQLException e){
				log.logError("\u66f4\u65b0\u4e0a\u884c\u77ed\u4fe1\u8868\u65f6\u5173\u95edConnection\u51fa\u9519!",e);
			}
		}
	}
	
	/**
	 * 查询全部未阅读的上行短信
	 * @return
	 */
	public static DataList queryUpSmsNotReaded(){
		Connection conn = null;
		try {
			conn = ConnectionManager.getConnection(dsName);
			DataList list = handler.findDataBySQLStr(conn, sql_queryUpSms);
			return list;
		} catch (Exception e) {
			log.logError("\u4ece\u77ed\u4fe1\u7f51\u5173\u8bfb\u53d6\u4e0a\u884c\u77ed\u4fe1\u65f6\u5f02\u5e38", e);
		} finally {
			try {
				if (conn != null && !conn.isClosed()) {
					conn.close();
					conn = null;
				}
			} catch (SQLException e) {
				log.logError("\u4ece\u77ed\u4fe1\u7f51\u5173\u8bfb\u53d6\u4e0a\u884c\u77ed\u4fe1\u65f6\u5173\u95edConnection\u51fa\u9519!",
						e);
			}
		}
		
		return null;
	}
	
	/**
	 * 插入一条新的短信发送任务
	 * @param creator
	 * @param msgContent
	 * @return
	 * @throws DBException
	 */
	public static boolean insertSendRecord(String creator,String taskName,
			String destNum,String msgContent) throws DBException{
		// Prints the creator, task, destination and content to standard output for every message
		// queued.
		System.out.println("\u53d1\u9001\u77ed\u4fe1\uff1a"+creator+"|"+taskName+"|"+destNum+"|"+msgContent);
		Connection conn  = null;
		DBTransaction db = null;
		PreparedStatement stmt = null;
		
		try {
			conn = ConnectionManager.getConnection(dsName);
			db = DBTransaction.getInstance(conn);
			
			stmt = conn.prepareStatement(sql_insert);
			stmt.setString(1, creator);
			stmt.setString(2, taskName);
			stmt.setString(3, destNum);
			stmt.setString(4, msgContent);
			
			stmt.execute();
			// True is returned only after this commit succeeds. Any exception before it rolls back
			// and returns false instead of throwing DBException.
			db.commit();
		}catch(Exception e){
			try{
				if(db!=null)db.rollback();
			}catch (SQLException e1){e1.printStackTrace();}
			log.logError("\u5411\u77ed\u4fe1\u7f51\u5173\u8868\u63d2\u5165\u53d1\u9001\u4efb\u52a1\u65f6\u5f02\u5e38", e);  
			return false;
		}finally{
			// Runs on both the success and failure paths, before the statement and connection are
			// closed.
			try {if(db!=null)db.setAutoCommit();	} catch (SQLException e1) {e1.printStackTrace();}
			try {if(stmt!=null)stmt.close();} catch (SQLException e) {e.printStackTrace();log.logError("\u5411\u77ed\u4fe1\u7f51\u5173\u8868\u63d2\u5165\u53d1\u9001\u4efb\u52a1\u65f6\u5173\u95edStatement\u51fa\u9519!", e); }
			try {if (conn!=null && !conn.isClosed()){conn.close();conn = null;}	} catch (SQLException e) {	e.printStackTrace();log.logError("\u5411\u77ed\u4fe1\u7f51\u5173\u8868\u63d2\u5165\u53d1\u9001\u4efb\u52a1\u65f6\u5173\u95edConnection\u51fa\u9519!", e); }  
		}
		return true;
	}
}
