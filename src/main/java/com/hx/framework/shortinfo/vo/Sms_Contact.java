/*
 * Holds string constants naming the SMS_CONTACT table and its contact columns; the table name
 * matches LinkMan.LinkMan_ENTITY.
 */
package com.hx.framework.shortinfo.vo;

public class Sms_Contact {

	public static final String Contact_Entity = "SMS_CONTACT";//短信息联系人
	
	public static final String ID = "ID";//联系人id
	
	public static final String CNAME = "CNAME";//姓名
	
	public static final String MOBILE = "MOBILE";//手机号码
	
	public static final String MEMO = "MEMO";//描述
	
	public static final String CREATE_TIME = "CREATE_TIME";//创建时间
	
	public static final String CREATOR = "CREATOR";//创建人
	
}
