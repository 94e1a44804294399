/*
 * Holds string constants naming the SMS_SEND table and the column keys of a send task.
 */
package com.hx.framework.shortinfo.vo;

public class Sms_Send {

	public static final String Sms_Send_ENTITY = "SMS_SEND";

	public static final String Sms_Send_Prefix = "Send_";

	/**
	 * This is the same key that SmsSendJobImpl.groupByTask uses to group receiver rows.
	 */
	public static final String ID = "ID";

	/**
	 * SmsSendJobImpl reads SENDER and CONTENT from the first row of each task group.
	 */
	public static final String SENDER = "SENDER";// 发送人

	public static final String SENDER_DEPT = "SENDER_DEPT";// 发送人所在部门

	public static final String SEND_TIME = "SEND_TIME";// 发送时间

	public static final String STATUS = "STATUS";// 信息状态

	public static final String CONTENT = "CONTENT";// 短信息内容

	public static final String NEED_REPLY = "NEED_REPLY";// 是否需要回复

	public static final String NEED_SIGN = "NEED_SIGN";// 是否需要打印

	public static final String SENDER_CNAME = "SENDER_CNAME";// 发送人名称

	public static final String IS_CLASS = "IS_CLASS";// 用判断是手机发送还是电脑发送(默认为电脑发送)

	public static final String REPLY_NO = "REPLY_NO";

}
