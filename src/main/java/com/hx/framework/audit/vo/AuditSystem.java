/*
 * Holds one audit record as a serializable bean of plain String fields with getters and setters,
 * alongside String constants naming the PUB_AUDIT_SYSTEM entity and its column keys. No method
 * here validates or converts a value, so format rules such as the shape of actTime are left to
 * whoever fills the bean.
 */
package com.hx.framework.audit.vo;

import java.io.Serializable;

public class AuditSystem implements Cloneable,Serializable {
	/**
	 * Kept fixed so serialized instances stay readable after the class is recompiled; changing it
	 * makes earlier serialized forms fail to deserialize.
	 */
	private static final long serialVersionUID = 1177795970948098772L;
	// 审计系统
	/* 实体名称 */
	public static final String AUDIT_SYSTEM_PREFIX = "AuditSystem_";
	public static final String AUDIT_SYSTEM_ENTITY = "PUB_AUDIT_SYSTEM";
	/**
	 * Column-name constants; IDS, ACTOR_ID, ACT_OBJ_TYPE and ACT_RESULT have no matching field in
	 * this class, so a bean of this class carries no value for them.
	 */
	public static final String IDS = "IDS";
	public static final String ACT_ID = "ACT_ID";
	public static final String ACTOR_IP = "ACTOR_IP";
	public static final String ACTOR_ID = "ACTOR_ID";
	public static final String ACTOR_NAME = "ACTOR_NAME";
	public static final String ACT_TYPE = "ACT_TYPE";
	public static final String ACT_ACTION = "ACT_ACTION";
	public static final String ACT_OBJ_TYPE = "ACT_OBJ_TYPE";
	public static final String ACT_OBJ = "ACT_OBJ";
	public static final String ACT_RESULT = "ACT_RESULT";
	public static final String ACT_TIME = "ACT_TIME";
	public static final String ACT_LEVEL = "ACT_LEVEL";
	public static final String MEMO = "MEMO";

	// 主键
	private String actId;

	// 操作人ip
	private String actorIp;

	// 操作人登录名
	private String actorName;

	// 行为类型
	private String actType;

	// 操作行为
	private String actAction;

	// 作用对象
	private String actObj;

	// 操作时间
	private String actTime;

	// 审计级别
	private String actLevel;

	// 备注
	private String memo;

	public String getActId() {
		return actId;
	}

	public void setActId(String actId) {
		this.actId = actId;
	}

	public String getActorIp() {
		return actorIp;
	}

	public void setActorIp(String actorIp) {
		this.actorIp = actorIp;
	}

	public String getActorName() {
		return actorName;
	}

	public void setActorName(String actorName) {
		this.actorName = actorName;
	}

	public String getActType() {
		return actType;
	}

	public void setActType(String actType) {
		this.actType = actType;
	}

	public String getActAction() {
		return actAction;
	}

	public void setActAction(String actAction) {
		this.actAction = actAction;
	}

	public String getActObj() {
		return actObj;
	}

	public void setActObj(String actObj) {
		this.actObj = actObj;
	}

	public String getActTime() {
		return actTime;
	}

	/**
	 * Stored exactly as given with no parsing, so any text, including null, is accepted.
	 */
	public void setActTime(String actTime) {
		this.actTime = actTime;
	}

	public String getActLevel() {
		return actLevel;
	}

	public void setActLevel(String actLevel) {
		this.actLevel = actLevel;
	}

	public String getMemo() {
		return memo;
	}

	public void setMemo(String memo) {
		this.memo = memo;
	}

}
