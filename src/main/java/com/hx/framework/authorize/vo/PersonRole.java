/*
 * Maps one PUB_PERSON_ROLE_RELA row to a plain serializable object. The constants name the table
 * and the columns ID, PERSON_ID and ROLE_ID, and fromData copies those columns into the fields
 * that the getters and setters expose.
 */
package com.hx.framework.authorize.vo;

import hx.database.databean.Data;

import java.io.Serializable;

/**
 * 功能描述：人员与角色关系实体类（PUB_PERSON_ROLE_RELA）
 */
public class PersonRole implements Cloneable, Serializable {

	private static final long serialVersionUID = -1872082665712176084L;

	/** 实体表名 */
	public static final String PERSON_ROLE_ENTITY = "PUB_PERSON_ROLE_RELA";

	/* 实体字段常量定义 */
	public static final String ID = "ID";
	/**
	 * fromData looks up record values by these names.
	 */
	public static final String PERSON_ID = "PERSON_ID";
	public static final String ROLE_ID = "ROLE_ID";

	/** 关系ID */
	private String id;

	/** 人员ID */
	private String personId;

	/** 角色ID */
	private String roleId;

	/**
	 * 由数据库记录生成人员角色关系实体
	 * 
	 * @param data PUB_PERSON_ROLE_RELA表的一条记录
	 * @return 人员角色关系实体，data为null时返回null
	 */
	public static PersonRole fromData(Data data) {
		// A null record gives null, so callers of fromData must check for null.
		if (data == null) {
			return null;
		}
		PersonRole personRole = new PersonRole();
		// Missing columns become "" through the getString default; a PersonRole made with new
		// keeps null in every field until it is set.
		personRole.setId(data.getString(ID, ""));
		personRole.setPersonId(data.getString(PERSON_ID, ""));
		personRole.setRoleId(data.getString(ROLE_ID, ""));
		return personRole;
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

	public String getRoleId() {
		return roleId;
	}

	public void setRoleId(String roleId) {
		this.roleId = roleId;
	}
}
