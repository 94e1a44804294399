/*
 * Describes one sync target system and is built from a database row by fromData. The constants
 * name the PUB_SYNC_TARGET entity, its nine columns, two status codes and two call-method names,
 * and the nine string fields mirror those columns. fromData maps a Data row onto a new instance
 * and replaces each missing column with an empty string. toString renders every field. Setters
 * store values unchecked, so only objects built by fromData are sure to have no null fields.
 */
package com.hx.framework.sync.vo;

import hx.database.databean.Data;

import java.io.Serializable;

/**
 * 数据同步目标系统VO
 */
public class TargetSys implements Cloneable,Serializable
{
 
	private static final long serialVersionUID = -2126289904202057274L;
	// 模块名称
	public static final String TARGET_SYS_PREFIX = "P_";
	public static final String TARGET_SYS_ENTITY = "PUB_SYNC_TARGET";

	/**
	 * Codes for the STATUS column; neither fromData nor setStatus checks a value against them, so
	 * any text read from the row is kept.
	 */
	public static final String RIGHT_STATUS = "0";
	public static final String FORBID_STATUS = "1";

	// 目标系统标识字段
	public static final String TARGET_ID = "TARGET_ID";
	// 目标系统名称字段
	public static final String TARGET_NAME = "TARGET_NAME";
	// 用户Web Service url
	public static final String USER_IMPL = "USER_IMPL";
	// 组织Web Service url
	public static final String ORG_IMPL = "ORG_IMPL";
	// 创建时间
	public static final String CREATE_DATE = "CREATE_DATE";
	// 创建者标识
	public static final String CREATE_PERSON_ID = "CREATE_PERSON_ID";
	// 修改时间
	public static final String MODIFY_DATE = "MODIFY_DATE";
	// 修改者标识
	public static final String MODIFY_PERSON_ID = "MODIFY_PERSON_ID";
	// 状态字段
	public static final String STATUS = "STATUS";
	// 调用方法名称-----用户
	public static final String USER_SYNC = "userSync";
	// 调用方法名称-----组织
	public static final String ORG_SYNC = "orgSync";

	/**
	 * Field order matches the column constants above; fromData fills each one from the column of
	 * the same name.
	 */
	private String targetId;
	private String targetName;
	private String userImpl;
	private String orgImpl;
	private String createDate;
	private String createPersonId;
	private String modifyDate;
	private String modifyPersonId;
	private String status;

	/**
	 * Returns null for a null row; otherwise reads each column by its constant name and maps a
	 * null column value to "", so a row whose STATUS is null gives getStatus() equal to "" rather
	 * than null. getString is called twice per column, once for the null test and once for the
	 * value.
	 */
	public static TargetSys fromData(Data data) {
		if (data == null)
			return null;
		TargetSys ret = new TargetSys();
		ret.setTargetId(data.getString(TARGET_ID) != null ? data.getString(TARGET_ID) : "");
		ret.setTargetName(data.getString(TARGET_NAME) != null ? data.getString(TARGET_NAME) : "");
		ret.setUserImpl(data.getString(USER_IMPL) != null ? data.getString(USER_IMPL) : "");
		ret.setOrgImpl(data.getString(ORG_IMPL) != null ? data.getString(ORG_IMPL) : "");
		ret.setCreateDate(data.getString(CREATE_DATE) != null ? data.getString(CREATE_DATE) : "");
		ret.setCreatePersonId(data.getString(CREATE_PERSON_ID) != null ? data.getString(CREATE_PERSON_ID) : "");
		ret.setModifyDate(data.getString(MODIFY_DATE) != null ? data.getString(MODIFY_DATE) : "");
		ret.setModifyPersonId(data.getString(MODIFY_PERSON_ID) != null ? data.getString(MODIFY_PERSON_ID) : "");
		ret.setStatus(data.getString(STATUS) != null ? data.getString(STATUS) : "");
		return ret;
	}

	@Override
	public String toString() {
		// Lists all nine fields, with status placed before modifyDate rather than in declaration
		// order; a field still null, as on an object made by the plain constructor, prints as
		// "null".
		StringBuilder builder = new StringBuilder();
		builder.append("TargetSys [targetId=").append(this.targetId).append( ", targetName=").append(this.targetName).append( ", userImpl=")
				.append(this.userImpl).append( ", orgImpl=").append(this.orgImpl).append( ", createDate=").append( this.createDate).append(", createPersonId=")
				.append(this.createPersonId).append(", status=").append( this.status)
				.append( ", modifyDate=").append(this.modifyDate).append( ", modifyPersonId=").append( this.modifyPersonId).append("]");
		return builder.toString();
	}

	public String getTargetId() {
		return targetId;
	}

	public void setTargetId(String targetId) {
		this.targetId = targetId;
	}

	public String getTargetName() {
		return targetName;
	}

	public void setTargetName(String targetName) {
		this.targetName = targetName;
	}

	public String getUserImpl() {
		return userImpl;
	}

	public void setUserImpl(String userImpl) {
		this.userImpl = userImpl;
	}

	public String getOrgImpl() {
		return orgImpl;
	}

	public void setOrgImpl(String orgImpl) {
		this.orgImpl = orgImpl;
	}

	public String getCreatePersonId() {
		return createPersonId;
	}

	public void setCreatePersonId(String createPersonId) {
		this.createPersonId = createPersonId;
	}

	public String getModifyPersonId() {
		return modifyPersonId;
	}

	public void setModifyPersonId(String modifyPersonId) {
		this.modifyPersonId = modifyPersonId;
	}

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public String getCreateDate() {
		return createDate;
	}

	public void setCreateDate(String createDate) {
		this.createDate = createDate;
	}

	public String getModifyDate() {
		return modifyDate;
	}

	public void setModifyDate(String modifyDate) {
		this.modifyDate = modifyDate;
	}

}
