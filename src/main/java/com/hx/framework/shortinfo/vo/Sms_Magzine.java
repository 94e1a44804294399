/*
 * Holds string constants naming the SMS_MAGAZINE_MANAGER table and its columns, which describe a
 * periodical's issues, publisher and publication state.
 */
package com.hx.framework.shortinfo.vo;

public class Sms_Magzine {

	public static final String ENTITY = "SMS_MAGAZINE_MANAGER";//刊物管理
	
	public static final  String PREFIX = "Magzine_";
	
	public static final String ID = "ID";//刊物id
	
	public static final String TITLE = "TITLE";//期刊名称
	
	public static final String ISSUE = "ISSUE";//当年期数
	
	public static final String ALL_ISSUE = "ALL_ISSUE";//全年期数
	
	public static final String MAKE = "MAKE";//发行单位
	
	public static final String CREATE_TIME = "CREATE_TIME";//创建时间
	
	public static final String CREATOR_ID = "CREATOR_ID";//创建人id
	
	public static final String ORG_ID = "ORG_ID";//创建人单位id
	
	public static final String PUBLISH = "PUBLISH";//是否发布
	
	public static final String PUBLISH_TIME = "PUBLISH_TIME";//发布时间
}
