/*
 * Holds string constants naming the SMS_CONTACT table, its column keys and the two phone-book type
 * codes, for use as record field names.
 */
package com.hx.framework.shortinfo.vo;

public class LinkMan {
	
	/**
	 * This is the same table name as Sms_Contact.Contact_Entity.
	 */
	public static final String LinkMan_ENTITY = "SMS_CONTACT";
	
	public static final String IDS = "IDS";//{ids}的id
	
	public static final String ID = "ID";// 主键
	
	public static final String CNAME = "CNAME";// 接收者
	
	public static final String MOBILE = "MOBILE";// 手机号码
	
	public static final String MEMO = "MEMO";// 描述
	
	public static final String CREATOR = "CREATOR";// 创建人id
	
	public static final String CREATE_TIME = "CREATE_TIME";// 创建时间
	
	public static final String ORGNAME = "ORGNAME";// 单位名称
	
	public static final String ORGAN_ID = "ORGAN_ID";// 接收人id
	
	public static final String CREATE_DEPT_ID = "CREATE_DEPT_ID";//创建部门id
	
	public static final String Type_WeiWai = "2";//校外电话簿类型:2,
	
	public static final String Type_WeiNei = "1";//校内电话簿类型:1,
}
