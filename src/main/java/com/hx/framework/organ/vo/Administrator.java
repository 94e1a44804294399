/*
 * Holds one PUB_ADMIN row, which ties a person ID to an administrator type. The static fromData
 * fills every field from the Data record through the column constants, and the rest are plain
 * accessors.
 */
package com.hx.framework.organ.vo;

import hx.database.databean.Data;

import java.io.Serializable;

/**
 * 功能描述：管理员实体类（PUB_ADMIN）
 */
public class Administrator implements Cloneable, Serializable {

	private static final long serialVersionUID = -3694891758723939577L;

	/** 实体表名 */
	public static final String ADMIN_ENTITY = "PUB_ADMIN";

	/* 实体字段常量定义 */
	public static final String ID = "ID";
	public static final String PERSON_ID = "PERSON_ID";
	/**
	 * ADMIN_TYPE is kept as text. AdminHandler's level query picks administrators whose type is 1.
	 */
	public static final String ADMIN_TYPE = "ADMIN_TYPE";
	public static final String CREATOR = "CREATOR";
	public static final String CREATE_TIME = "CREATE_TIME";

	/** 管理员ID */
	private String id;

	/** 人员ID */
	private String personId;

	/** 管理员类型 */
	private String adminType;

	/** 创建人 */
	private String creator;

	/** 创建时间 */
	private String createTime;

	/**
	 * 由数据库记录生成管理员实体
	 * 
	 * @param data PUB_ADMIN表的一条记录
	 * @return 管理员实体，data为null时返回null
	 */
	public static Administrator fromData(Data data) {
		// A null record yields null, not an empty Administrator, so callers must test for it.
		if (data == null) {
			return null;
		}
		Administrator admin = new Administrator();
		// Every column is read with an empty-string default, so a record missing ADMIN_TYPE gives
		// adminType "" rather than null.
		admin.setId(data.getString(ID, ""));
		admin.setPersonId(data.getString(PERSON_ID, ""));
		admin.setAdminType(data.getString(ADMIN_TYPE, ""));
		admin.setCreator(data.getString(CREATOR, ""));
		admin.setCreateTime(data.getString(CREATE_TIME, ""));
		return admin;
	}

	/*************** getter and setter *******************/

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getPersonId() {
		return personId;
	}

	public void setPersonId(String personId) {
		this.personId = personId;
	}

	public String getAdminType() {
		return adminType;
	}

	public void setAdminType(String adminType) {
		this.adminType = adminType;
	}

	public String getCreator() {
		return creator;
	}

	public void setCreator(String creator) {
		this.creator = creator;
	}

	public String getCreateTime() {
		return createTime;
	}

	public void setCreateTime(String createTime) {
		this.createTime = createTime;
	}
}
