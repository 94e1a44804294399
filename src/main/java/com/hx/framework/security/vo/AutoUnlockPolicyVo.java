/*
 * Holds one account auto-unlock policy, tied to an account type, as read from its policy table.
 * fromData maps a record to the bean: null in gives null out, the five string columns default to
 * the empty string and UNLOCK_LIMIT is read as an int. The accessors are plain; the CNAME column
 * lands in the cName field through setcName and is read back with getcName.
 */
package com.hx.framework.security.vo;

import hx.database.databean.Data;

import java.io.Serializable;

/**
 * 功能描述：账号自动解锁策略vo类（PUB_POLICY_ACCOUNT_UNLOCK）
 */
public class AutoUnlockPolicyVo implements Cloneable, Serializable {

	private static final long serialVersionUID = 7893788405184598860L;

	/** 实体表名 */
	public static final String TABLENAME = "PUB_POLICY_ACCOUNT_UNLOCK";

	/* 实体字段常量定义 */
	public static final String ID = "ID";
	public static final String ACCOUNT_TYPE = "ACCOUNT_TYPE";
	public static final String CNAME = "CNAME";
	public static final String STATUS = "STATUS";
	public static final String UNLOCK_LIMIT = "UNLOCK_LIMIT";
	public static final String MEMO = "MEMO";

	/** 策略ID */
	private String id;

	/** 账号类型ID */
	private String accountType;

	/** 策略名称 */
	private String cName;

	/** 策略状态 */
	private String status;

	/** 自动解锁时长（分钟） */
	private int unlockLimit;

	/** 描述 */
	private String memo;

	/**
	 * 由数据库记录生成账号自动解锁策略
	 * 
	 * @param data PUB_POLICY_ACCOUNT_UNLOCK表的一条记录
	 * @return 账号自动解锁策略，data为null时返回null
	 */
	public static AutoUnlockPolicyVo fromData(Data data) {
		if (data == null) {
			return null;
		}
		AutoUnlockPolicyVo aup = new AutoUnlockPolicyVo();
		aup.setId(data.getString(ID, ""));
		aup.setAccountType(data.getString(ACCOUNT_TYPE, ""));
		aup.setcName(data.getString(CNAME, ""));
		aup.setStatus(data.getString(STATUS, ""));
		// UNLOCK_LIMIT is read with getInt and no default argument; it holds minutes, so 30 stands
		// for an unlock delay of half an hour.
		aup.setUnlockLimit(data.getInt(UNLOCK_LIMIT));
		aup.setMemo(data.getString(MEMO, ""));
		return aup;
	}

	/*************** getter and setter *******************/

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getAccountType() {
		return accountType;
	}

	public void setAccountType(String accountType) {
		this.accountType = accountType;
	}

	public String getcName() {
		return cName;
	}

	public void setcName(String cName) {
		this.cName = cName;
	}

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public int getUnlockLimit() {
		return unlockLimit;
	}

	public void setUnlockLimit(int unlockLimit) {
		this.unlockLimit = unlockLimit;
	}

	public String getMemo() {
		return memo;
	}

	public void setMemo(String memo) {
		this.memo = memo;
	}
}
