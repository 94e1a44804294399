/*
 * Maps one PUB_ADMIN_APP_RELA row, which links an administrator person to an application they
 * manage, to a plain serializable object. The constants name the table and its five columns, and
 * fromData copies those columns into the fields. A column missing from the record becomes "", and
 * a null record becomes null.
 */
package com.hx.framework.organ.vo;

import hx.database.databean.Data;

import java.io.Serializable;

/**
 * 功能描述：管理员与管辖应用关系实体类（PUB_ADMIN_APP_RELA）
 */
public class AdminApp implements Cloneable, Serializable {

	private static final long serialVersionUID = -6120373630236679771L;

	/** 实体表名 */
	public static final String ADMIN_APP_ENTITY = "PUB_ADMIN_APP_RELA";

	/* 实体字段常量定义 */
	public static final String ID = "ID";
	/**
	 * fromData reads record values by these keys; renaming a column means changing the constant
	 * here.
	 */
	public static final String APP_ID = "APP_ID";
	public static final String PERSON_ID = "PERSON_ID";
	public static final String CREATOR = "CREATOR";
	public static final String CREATE_TIME = "CREATE_TIME";

	/** 关系ID */
	private String id;

	/** 管辖应用ID */
	private String appId;

	/** 管理员人员ID */
	private String personId;

	/** 创建人 */
	private String creator;

	/** 创建时间 */
	private String createTime;

	/**
	 * 由数据库记录生成管理员管辖应用关系实体
	 * 
	 * @param data PUB_ADMIN_APP_RELA表的一条记录
	 * @return 管理员管辖应用关系实体，data为null时返回null
	 */
	public static AdminApp fromData(Data data) {
		// A null record gives null, so callers must check before using the result.
		if (data == null) {
			return null;
		}
		AdminApp adminApp = new AdminApp();
		// The "" default from getString means a missing column reads as empty, while an AdminApp
		// made with new keeps null until it is set.
		adminApp.setId(data.getString(ID, ""));
		adminApp.setAppId(data.getString(APP_ID, ""));
		adminApp.setPersonId(data.getString(PERSON_ID, ""));
		adminApp.setCreator(data.getString(CREATOR, ""));
		// CREATE_TIME is read as a string like every other column, so no date type reaches this
		// object.
		adminApp.setCreateTime(data.getString(CREATE_TIME, ""));
		return adminApp;
	}

	/*************** getter and setter *******************/

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getAppId() {
		return appId;
	}

	public void setAppId(String appId) {
		this.appId = appId;
	}

	public String getPersonId() {
		return personId;
	}

	public void setPersonId(String personId) {
		this.personId = personId;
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

	/**
	 * Stored as given, with no parsing or format check.
	 */
	public void setCreateTime(String createTime) {
		this.createTime = createTime;
	}
}
