/*
 * Serializable chat group value: group id, status, type, creator person id, creation and break
 * times as strings, and the member id list.
 */
package com.hx.framework.im.vo;

import java.io.Serializable;
import java.util.List;

/***
 * 聊天组
 *
 */
public class IMChatGroupVO implements Cloneable,Serializable
{
	private static final long serialVersionUID = 1117621332272038713L;
	private String userGroupId;
	private String createTime;
	private String status;
	private String groupType;
	private String creatorPersonId;
	private String breakTime;
	private List<String> userList;
	
}
