/*
 * Describes one IM contact group: its id, name, type code, parent group id, sort number, and the
 * list of member person ids. Groups form a tree only through parentGroupId.
 */
package com.hx.framework.im.vo;

import java.io.Serializable;
import java.util.List;

/***
 * 即时通讯人员分组
 */
public class IMUserGroupVO implements Cloneable, Serializable
{
	private static final long serialVersionUID = -2106703394271964157L;

	//分组ID
	private String groupId;
	//分组名称
	private String groupName;
	//分组类型：1公共，2个性
	private String groupType;
	//上级分组ID
	private String parentGroupId;
	//排序号
	private int seqNum;
	//分组内的人员ID列表
	private List<String> userList;

	public String getGroupId() {
		return groupId;
	}

	public void setGroupId(String groupId) {
		this.groupId = groupId;
	}

	public String getGroupName() {
		return groupName;
	}

	public void setGroupName(String groupName) {
		this.groupName = groupName;
	}

	public String getGroupType() {
		return groupType;
	}

	public void setGroupType(String groupType) {
		this.groupType = groupType;
	}

	public String getParentGroupId() {
		return parentGroupId;
	}

	/**
	 * Only holds an id; nothing here checks that a group with that id exists or that the parent
	 * chain has no loops.
	 */
	public void setParentGroupId(String parentGroupId) {
		this.parentGroupId = parentGroupId;
	}

	public int getSeqNum() {
		return seqNum;
	}

	/**
	 * An unset sort number is 0.
	 */
	public void setSeqNum(int seqNum) {
		this.seqNum = seqNum;
	}

	public List<String> getUserList() {
		return userList;
	}

	/**
	 * The list is stored as given, not copied, so getUserList returns that same list and edits
	 * through it change the group; it stays null until it is set.
	 */
	public void setUserList(List<String> userList) {
		this.userList = userList;
	}
}
