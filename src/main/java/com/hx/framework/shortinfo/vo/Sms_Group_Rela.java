/*
 * Holds string constants naming the SMS_GROUP_RELA table, whose rows link a contact to a group.
 */
package com.hx.framework.shortinfo.vo;

public class Sms_Group_Rela {
	
	public static final String Group_Rela_Entity = "SMS_GROUP_RELA";
	
	public static final String ID = "ID";//关联id
	
	public static final String GROUP_ID = "GROUP_ID";//分组id
	
	public static final String CONTACT_ID = "CONTACT_ID";//联系人id
	
	public static final String CONTACT_TYPE = "CONTACT_TYPE";//联系人类型
}
