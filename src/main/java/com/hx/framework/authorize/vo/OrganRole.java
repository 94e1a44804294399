/*
 * Maps one PUB_ORG_ROLE_RELA row to a plain serializable object. The string constants name the
 * table and its columns, and fromData copies those three columns into the fields that the getters
 * and setters expose.
 */
package com.hx.framework.authorize.vo;

import hx.database.databean.Data;

import java.io.Serializable;

/**
 * 功能描述：组织机构与角色关系实体类（PUB_ORG_ROLE_RELA）
 */
public class OrganRole implements Cloneable, Serializable {

	private static final long serialVersionUID = -2765670983550582840L;

	/** 实体表名 */
	public static final String ORGAN_ROLE_ENTITY = "PUB_ORG_ROLE_RELA";

	/* 实体字段常量定义 */
	public static final String ID = "ID";
	/**
	 * These names are the keys fromData reads from the Data record.
	 */
	public static final String ORG_ID = "ORG_ID";
	public static final String ROLE_ID = "ROLE_ID";

	/** 关系ID */
	private String id;

	/** 组织机构ID */
	private String orgId;

	/** 角色ID */
	private String roleId;

	/**
	 * 由数据库记录生成机构角色关系实体
	 * 
	 * @param data PUB_ORG_ROLE_RELA表的一条记录
	 * @return 机构角色关系实体，data为null时返回null
	 */
	public static OrganRole fromData(Data data) {
		// A null record gives null, not an empty object.
		if (data == null) {
			return null;
		}
		OrganRole organRole = new OrganRole();
		// A column missing from the record becomes "" through the getString default, while an
		// OrganRole built directly keeps null until it is set.
		organRole.setId(data.getString(ID, ""));
		organRole.setOrgId(data.getString(ORG_ID, ""));
		organRole.setRoleId(data.getString(ROLE_ID, ""));
		return organRole;
	}

	/*************** getter and setter *******************/

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getOrgId() {
		return orgId;
	}

	public void setOrgId(String orgId) {
		this.orgId = orgId;
	}

	public String getRoleId() {
		return roleId;
	}

	public void setRoleId(String roleId) {
		this.roleId = roleId;
	}
}
