/*
 * Holds string constants naming the SMS_SHORTINFO_MANAGER table and its columns, which link a
 * message to a periodical through MAGZINE_ID.
 */
package com.hx.framework.shortinfo.vo;

public class Sms_ShortInfo_Manager {
	public static final String entity = "SMS_SHORTINFO_MANAGER";
	
	public static final String prefix = "MANAGER_";
	
	public static final String ID = "ID";//短信息及刊物关联id
	
	public static final String CONTENT = "CONTENT";//短信息内容
	
	public static final String SEND_TIME = "SEND_TIME";//发送时间
	
	public static final String RECIEVERS = "RECIEVERS";//接收人
	
	public static final String STATUS = "STATUS";//短信息状态
	
	public static final String MAGZINE_ID = "MAGZINE_ID";//期刊Id
	
	public static final String SORTID = "SORTID";//期刊类型Id
}
