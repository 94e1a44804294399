/*
 * Holds one named security policy read from its policy table: an id, a policy code, a display
 * name, a status where "1" marks it enabled, and a free-text memo. fromData maps a record to the
 * bean, returning null for a null record and passing "" as the default for every column it reads.
 */
package com.hx.framework.security.vo;

import hx.database.databean.Data;

import java.io.Serializable;

/**
 * 功能描述：安全策略vo类（PUB_SECURITY_POLICY）
 */
public class SecurityPolicyVo implements Cloneable, Serializable {

	private static final long serialVersionUID = 8941522276725922151L;

	/** 实体表名 */
	public static final String TABLENAME = "PUB_SECURITY_POLICY";

	/* 实体字段常量定义 */
	public static final String ID = "ID";
	public static final String POLICY_CODE = "POLICY_CODE";
	public static final String CNAME = "CNAME";
	public static final String STATUS = "STATUS";
	public static final String MEMO = "MEMO";

	/** 策略ID */
	private String id;

	/** 策略编码 */
	private String policyCode;

	/** 策略名称 */
	private String cname;

	/** 策略状态：1启用 */
	private String status;

	/** 描述 */
	private String memo;

	/**
	 * 由数据库记录生成安全策略
	 * 
	 * @param data PUB_SECURITY_POLICY表的一条记录
	 * @return 安全策略，data为null时返回null
	 */
	public static SecurityPolicyVo fromData(Data data) {
		// A null record stops here instead of producing a bean full of defaults.
		if (data == null) {
			return null;
		}
		SecurityPolicyVo spv = new SecurityPolicyVo();
		spv.setId(data.getString(ID, ""));
		spv.setPolicyCode(data.getString(POLICY_CODE, ""));
		spv.setCname(data.getString(CNAME, ""));
		// STATUS stays a string, so a check for the enabled state compares against "1" rather than
		// a number.
		spv.setStatus(data.getString(STATUS, ""));
		spv.setMemo(data.getString(MEMO, ""));
		return spv;
	}

	/*************** getter and setter *******************/

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public void setPolicyCode(String policyCode) {
		this.policyCode = policyCode;
	}

	public String getCname() {
		return cname;
	}

	public void setCname(String cname) {
		this.cname = cname;
	}

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public String getMemo() {
		return memo;
	}

	public void setMemo(String memo) {
		this.memo = memo;
	}
}
