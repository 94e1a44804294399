/*
 * Turns one record of the role-to-resource relation table into a bean with plain accessors.
 * fromData does the mapping: a null record gives null, otherwise it creates an empty bean and
 * copies the ID, ROLE_ID and RES_ID columns, found by the public name constants.
 */
package com.hx.framework.role.vo;

import hx.database.databean.Data;

import java.io.Serializable;

/**
 * 功能描述：角色与功能资源关系实体类（PUB_ROLE_RESOURCE）
 */
public class RoleResource implements Cloneable, Serializable {

	private static final long serialVersionUID = -776448854689784673L;

	/** 实体表名 */
	public static final String ROLE_RESOURCE_ENTITY = "PUB_ROLE_RESOURCE";

	/* 实体字段常量定义 */
	public static final String ID = "ID";
	public static final String ROLE_ID = "ROLE_ID";
	public static final String RES_ID = "RES_ID";

	/** 关系ID */
	private String id;

	/** 角色ID */
	private String roleId;

	/** 资源ID */
	private String resId;

	/**
	 * 由数据库记录生成角色资源关系实体
	 * 
	 * @param data PUB_ROLE_RESOURCE表的一条记录
	 * @return 角色资源关系实体，data为null时返回null
	 */
	public static RoleResource fromData(Data data) {
		if (data == null) {
			return null;
		}
		RoleResource roleResource = new RoleResource();
		// As with every column here, "" is passed as the default, so a missing column leaves an
		// empty string instead of null.
		roleResource.setId(data.getString(ID, ""));
		roleResource.setRoleId(data.getString(ROLE_ID, ""));
		roleResource.setResId(data.getString(RES_ID, ""));
		return roleResource;
	}

	/*************** getter and setter *******************/

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getRoleId() {
		return roleId;
	}

	public void setRoleId(String roleId) {
		this.roleId = roleId;
	}

	public String getResId() {
		return resId;
	}

	public void setResId(String resId) {
		this.resId = resId;
	}
}
