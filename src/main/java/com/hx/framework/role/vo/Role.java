/*
 * Role holds one role record: fromData copies named columns from a Data row into fields, and the
 * public constants supply those column keys plus the role status codes. Equality and hashing rest
 * on roleId alone, so two roles with the same id but different names or statuses count as the same
 * entry in sets and maps.
 */
package com.hx.framework.role.vo;

import hx.database.databean.Data;

import java.io.Serializable;

/**
 * 功能描述：角色信息实体类
 */
public class Role implements Cloneable, Serializable {

    private static final long serialVersionUID = -2126289904202057274L;

    /** 权限状态 */
	public static final String RIGHT_STATUS = "1";

    /** 禁用状态 */
	public static final String FORBID_STATUS = "2";

    /** 删除状态 */
	public static final String DELETE_STATUS = "3";

    /** 角色前缀 */
	public static final String ROLE_PREFIX = "Role_";

	/** 角色实体名称 */
	public static final String ROLE_ENTITY = "PUB_ROLE";

	/* 实体字段常量定义 */
	public static final String IDS = "IDS";

	/**
	 * Each column constant's value is the key that fromData passes to Data.getString or
	 * Data.getInt.
	 */
	public static final String ROLE_ID = "ROLE_ID";

	public static final String ROLE_TYPE = "ROLE_TYPE";

	public static final String CNAME = "CNAME";

	public static final String APP_ID = "APP_ID";

	public static final String ORGAN_ID = "ORGAN_ID";

	/**
	 * This flag column is read and stored as a string, not as a boolean.
	 */
	public static final String IS_ORGAN_INHERIT = "IS_ORGAN_INHERIT";

	public static final String STATUS = "STATUS";

	/**
	 * This is the only column fromData reads with getInt instead of getString.
	 */
	public static final String SEQ_NUM = "SEQ_NUM";

	public static final String MEMO = "MEMO";

	public static final String CREATE_TIME = "CREATE_TIME";

	/** 角色ID */
	private String roleId;

	/** 角色类型 */
	private String roleType;

	/** 角色名称 */
	private String cName;

	/** 应用系统标识 */
	private String appId;

	/** 所属机构 */
	private String organId;

	/** 是否继承归属机构 */
	private String isOrganInherit;

	/** 角色状态 */
	private String status;

	/** 排序号 */
	private int seqNum;

	/** 备注 */
	private String memo;

	/** 创建时间 */
	private String createTime;

	/**
	 * @获取角色信息实体类
	 * @param data
	 * @return
	 */
	public static Role fromData(Data data) {
		// A null row yields null rather than an empty Role, so callers must check the result.
		if (data == null) {
			return null;
		}

		Role role = new Role();
		// Each string column is read twice, and a null value becomes "", so these fields never
		// hold null right after fromData; for example, a row with no MEMO gives getMemo() == "".
		role.setRoleId(data.getString(ROLE_ID) != null ? data.getString(ROLE_ID) : "");
		role.setRoleType(data.getString(ROLE_TYPE) != null ? data.getString(ROLE_TYPE) : "");
		role.setcName(data.getString(CNAME) != null ? data.getString(CNAME) : "");
		role.setAppId(data.getString(APP_ID) != null ? data.getString(APP_ID) : "");
		role.setOrganId(data.getString(ORGAN_ID) != null ? data.getString(ORGAN_ID) : "");
		role.setStatus(data.getString(STATUS) != null ? data.getString(STATUS) : "");
		role.setIsOrganInherit(data.getString(IS_ORGAN_INHERIT) != null ? data.getString(IS_ORGAN_INHERIT) : "");
		// seqNum gets no null fallback here; whatever getInt returns for the column is stored
		// unchanged.
		role.setSeqNum(data.getInt(SEQ_NUM));
		role.setMemo(data.getString(MEMO) != null ? data.getString(MEMO) : "");
		role.setCreateTime(data.getString(CREATE_TIME) != null ? data.getString(CREATE_TIME) : "");

		return role;
	}

    /**
     * 获取角色ID
     * 
     * @return 角色唯一标识
     */
	public String getRoleId() {
		return roleId;
	}

    /**
     * 设置角色ID
     * 
     * @param roleId
     *            角色ID
     */
	public void setRoleId(String roleId) {
		this.roleId = roleId;
	}

    /**
     * 获取角色类型
     * 
     * @return 角色类型
     */
	public String getRoleType() {
		return roleType;
	}

    /**
     * 设置角色类型
     * 
     * @param roleType
     *            角色类型
     */
	public void setRoleType(String roleType) {
		this.roleType = roleType;
	}

    /**
     * 角色名称
     * 
     * @return 角色名称
     */
	public String getcName() {
		return cName;
	}

	/**
	 * getcName and getCName are two spellings that read the same cName field.
	 */
	public String getCName() {
		return this.cName;
	}

    /**
     * 设置角色名称
     * 
     * @param cName
     *            角色名称
     */
	public void setcName(String cName) {
		this.cName = cName;
	}

	/**
	 * setCName and setcName both write the same cName field, so either one replaces the value set
	 * by the other.
	 */
	public void setCName(String value) {
		this.cName = value;
	}

    /**
     * 应用系统标识
     * 
     * @return 应用系统
     */
	public String getAppId() {
		return appId;
	}

    /**
     * 设置应用系统
     * 
     * @param appId
     *            应用系统
     */
	public void setAppId(String appId) {
		this.appId = appId;
	}

    /**
     * 所属组织机构
     * 
     * @return 所属组织机构
     */
	public String getOrganId() {
		return organId;
	}

    /**
     * 设置所属组织机构
     * 
     * @param organId
     *            所属组织机构
     */
	public void setOrganId(String organId) {
		this.organId = organId;
	}

    /**
     * 是否继承归属组织机构
     * 
     * @return 是否继承
     */
	public String getIsOrganInherit() {
		return isOrganInherit;
	}

    /**
     * 设置是否继承归属组织机构
     * 
     * @param isOrganInherit
     *            是否继承归属组织机构
     */
	public void setIsOrganInherit(String isOrganInherit) {
		this.isOrganInherit = isOrganInherit;
	}

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public int getSeqNum() {
		return seqNum;
	}

	public void setSeqNum(int seqNum) {
		this.seqNum = seqNum;
	}

	public String getMemo() {
		return memo;
	}

	public void setMemo(String memo) {
		this.memo = memo;
	}

	public String getCreateTime() {
		return createTime;
	}

	public void setCreateTime(String createTime) {
		this.createTime = createTime;
	}

	@Override
	public String toString() {
		// Every field is concatenated as it stands, so a null field prints as "null".
		return "Role [roleId=" + roleId + ", roleType=" + roleType + ", cName=" + cName + ", appId=" + appId
				+ ", organId=" + organId + ", isOrganInherit=" + isOrganInherit + ", status=" + status + ", seqNum="
				+ seqNum + ", memo=" + memo + ", createTime=" + createTime + "]";
	}

	/**
	 * Only roleId is compared: two Roles with ids "R1" and "R1" are equal even if every other
	 * field differs. Two null ids are also equal. The getClass test means a subclass instance
	 * never equals a plain Role.
	 */
	@Override
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		if (obj == null)
			return false;
		if (getClass() != obj.getClass())
			return false;
		Role other = (Role) obj;
		if (roleId == null) {
			if (other.roleId != null)
				return false;
		} else if (!roleId.equals(other.roleId))
			return false;
		return true;
	}

	@Override
	public int hashCode() {
		// The hash uses only roleId, matching equals; a null id hashes to 0.
		return (roleId == null) ? 0 : roleId.hashCode();
	}

}
