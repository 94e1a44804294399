/*
 * Holds one data-sync configuration record as plain serializable strings. The constants name the
 * PUB_SYNC_CONFIG entity, its columns and the event-type codes, and the six private fields with
 * their getters and setters carry one row's values. The class does no loading or checking itself,
 * so callers copy column values into the fields.
 */
package com.hx.framework.sync.vo;

import java.io.Serializable;

/**
 * 数据同步配置VO
 */
public class SyncConfig implements Cloneable, Serializable {

	private static final long serialVersionUID = -2126289904202057274L;
	// 模块名称
	public static final String SYNC_CONFIG_PREFIX = "P_";
	public static final String SYNC_CONFIG_ENTITY = "PUB_SYNC_CONFIG";

	// 配置唯一标识
	public static final String CONFIG_ID = "CONFIG_ID";
	// 目标系统标识
	public static final String TARGET_ID = "TARGET_ID";
	// 目标系统名称
	public static final String TARGET_NAME = "TARGET_NAME";
	// 同步事件类型
	public static final String EVENT_TYPE = "EVENT_TYPE";
	// 配置创建时间
	public static final String CREATE_DATE = "CREATE_DATE";
	// 创建者标识
	public static final String CREATE_PERSON_ID = "CREATE_PERSON_ID";

	/**
	 * The seven event codes are the values meant for eventType; setEventType stores any string as
	 * given, so a value outside this set is kept without complaint.
	 */
	public static final String EVENT_ADD_USER = "addUser";
	public static final String EVENT_UPDATE_USER = "updateUser";
	public static final String EVENT_DELETE_USER = "deleteUser";
	public static final String EVENT_ADD_ORG = "addOrg";
	public static final String EVENT_UPDATE_ORG = "updateOrg";
	public static final String EVENT_DELETE_ORG = "deleteOrg";
	public static final String EVENT_MODIFY_PWD = "modifyPwd";

	/**
	 * All fields start null and stay null until a setter runs, since no constructor or factory
	 * here fills them.
	 */
	private String targetId;
	private String targetName;
	private String configId;
	private String eventType;
	/**
	 * Dates are kept as text; no format is parsed or enforced here.
	 */
	private String createDate;
	private String createPersonId;

	public String getTargetId() {
		return targetId;
	}

	public void setTargetId(String targetId) {
		this.targetId = targetId;
	}

	public String getCreatePersonId() {
		return createPersonId;
	}

	public void setCreatePersonId(String createPersonId) {
		this.createPersonId = createPersonId;
	}

	public String getCreateDate() {
		return createDate;
	}

	public void setCreateDate(String createDate) {
		this.createDate = createDate;
	}

	public String getConfigId() {
		return configId;
	}

	public void setConfigId(String configId) {
		this.configId = configId;
	}

	public String getEventType() {
		return eventType;
	}

	public void setEventType(String eventType) {
		this.eventType = eventType;
	}

	public String getTargetName() {
		return targetName;
	}

	public void setTargetName(String targetName) {
		this.targetName = targetName;
	}

}
