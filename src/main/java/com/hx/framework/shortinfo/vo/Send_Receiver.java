/*
 * Holds string constants naming the SMS_SEND_RECEIVER table and the column keys of a per-receiver
 * record, including its status and receipt fields.
 */
package com.hx.framework.shortinfo.vo;

public class Send_Receiver {

	public static final String Send_Receive_ENTITY = "SMS_SEND_RECEIVER";
	
	public static final String Send_Receive_Prefix = "Receive_";
	
	public static final String ID = "ID";//主键  
	
	public static final String INFOID = "INFOID";//信息id
	
	public static final String RECEIVEID = "RECEIVEID";//接收人id
	
	public static final String RECEIVENAME = "RECEIVENAME";//接受人名字
	
	/**
	 * This is the same string as the "MOBILE" key that SmsSendJobImpl reads from each receiver
	 * row.
	 */
	public static final String MOBILE = "MOBILE";//接收手机号码
	
	public static final String RECEIVE_TYPE = "RECEIVE_TYPE";//接受类型
	
	public static final String USERGROUPID = "USERGROUPID";//接受者身份编号
	
	public static final String STATUS = "STATUS";//接受状态
	
	public static final String RECEIPT_SIGN = "RECEIPT_SIGN";//回执标识
	
	public static final String CONTENT = "CONTENT";//短信息回执内容
	
	public static final String RECEIPT_TIME = "RECEIPT_TIME";//回执时间
	
	public static final String RECEIPTNAME = "RECEIPTNAME";//回执人名称
	
}
