/*
 * Turns one record of the role-to-module relation table into a bean with plain accessors. fromData
 * does the mapping: a null record gives null, otherwise it creates an empty bean and copies the
 * ID, ROLE_ID and MODULE_ID columns, looked up by the public name constants that other code can
 * also use to address the table's columns.
 */
package com.hx.framework.role.vo;

import hx.database.databean.Data;

import java.io.Serializable;

/**
 * 功能描述：角色与功能模块关系实体类（PUB_ROLE_MODULE_RELA）
 */
public class RoleModule implements Cloneable, Serializable {

	private static final long serialVersionUID = -6907145164057095462L;

	/** 实体表名 */
	public static final String ROLE_MODULE_ENTITY = "PUB_ROLE_MODULE_RELA";

	/* 实体字段常量定义 */
	public static final String ID = "ID";
	public static final String ROLE_ID = "ROLE_ID";
	public static final String MODULE_ID = "MODULE_ID";

	/** 关系ID */
	private String id;

	/** 角色ID */
	private String roleId;

	/** 模块ID */
	private String moduleId;

	/**
	 * 由数据库记录生成角色模块关系实体
	 * 
	 * @param data PUB_ROLE_MODULE_RELA表的一条记录
	 * @return 角色模块关系实体，data为null时返回null
	 */
	public static RoleModule fromData(Data data) {
		if (data == null) {
			return null;
		}
		RoleModule roleModule = new RoleModule();
		// Each column is read with "" passed as the default value, so a record lacking a column
		// leaves an empty string in the bean.
		roleModule.setId(data.getString(ID, ""));
		roleModule.setRoleId(data.getString(ROLE_ID, ""));
		roleModule.setModuleId(data.getString(MODULE_ID, ""));
		return roleModule;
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

	public String getModuleId() {
		return moduleId;
	}

	public void setModuleId(String moduleId) {
		this.moduleId = moduleId;
	}
}
