/*
 * Holds string constants naming the SMS_CONTACT_GROUP table and its columns.
 */
package com.hx.framework.shortinfo.vo;

public class Sms_Contact_Group {

	public static final String Sms_Contact_Group_Entity = "SMS_CONTACT_GROUP";
	
	public static final String ID = "ID";//id
	
	public static final String GROUPNAME = "GROUPNAME";//名称
	
	public static final String GROUP_TYPE = "GROUP_TYPE";//分组类型
}
