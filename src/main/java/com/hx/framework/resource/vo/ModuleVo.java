/*
 * Holds one PUB_MODULE row, a functional module inside an application that may sit under a parent
 * module. The constructor fills every field from a Data record through the column constants.
 * Identity in equals and hashCode is by id alone.
 */
package com.hx.framework.resource.vo;

import hx.database.databean.Data;

import java.io.Serializable;

/**
 * ClassName: ModuleVo
 * @Description: 
 * 	功能模块vo类（PUB_MODULE）
 */
public class ModuleVo implements Cloneable, Serializable {

	private static final long serialVersionUID = 2806351219169253942L;

	/** 实体表名 */
	public static final String TABLENAME = "PUB_MODULE";

	/* 实体字段常量定义 */
	public static final String ID = "ID";
	public static final String APP_ID = "APP_ID";
	public static final String CNAME = "CNAME";
	/**
	 * The constant and the field keep the spelling PMOUDLE, so the column read is exactly
	 * "PMOUDLE".
	 */
	public static final String PMOUDLE = "PMOUDLE";
	/**
	 * NEED_RIGHT and STATUS stay as strings. This class defines no helper that interprets them.
	 */
	public static final String NEED_RIGHT = "NEED_RIGHT";
	public static final String STATUS = "STATUS";
	public static final String CREATE_TIME = "CREATE_TIME";
	public static final String MEMO = "MEMO";

	/** 模块ID */
	private String id;

	/** 所属应用 */
	private String app_id;

	/** 模块名称 */
	private String cname;

	/** 上级模块，顶级为0 */
	private String pmoudle;

	/** 是否需要授权：1需要，0不需要 */
	private String need_right;

	/** 状态：1启用 */
	private String status;

	/** 创建时间 */
	private String create_time;

	/** 备注 */
	private String memo;

	/**
	 * 由数据库记录构造功能模块
	 * 
	 * @param data PUB_MODULE表的一条记录
	 */
	public ModuleVo(Data data) {
		// data must not be null, because the first call dereferences it. Each missing column
		// becomes an empty string.
		this.setId(data.getString(ID, ""));
		this.setApp_id(data.getString(APP_ID, ""));
		this.setCname(data.getString(CNAME, ""));
		// A module whose record lacks PMOUDLE gets "" here, not the "0" that marks a top-level
		// module.
		this.setPmoudle(data.getString(PMOUDLE, ""));
		this.setNeed_right(data.getString(NEED_RIGHT, ""));
		this.setStatus(data.getString(STATUS, ""));
		this.setCreate_time(data.getString(CREATE_TIME, ""));
		this.setMemo(data.getString(MEMO, ""));
	}

	/*************** getter and setter *******************/

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getApp_id() {
		return app_id;
	}

	public void setApp_id(String app_id) {
		this.app_id = app_id;
	}

	public String getCname() {
		return cname;
	}

	public void setCname(String cname) {
		this.cname = cname;
	}

	public String getPmoudle() {
		return pmoudle;
	}

	public void setPmoudle(String pmoudle) {
		this.pmoudle = pmoudle;
	}

	public String getNeed_right() {
		return need_right;
	}

	public void setNeed_right(String need_right) {
		this.need_right = need_right;
	}

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public String getCreate_time() {
		return create_time;
	}

	public void setCreate_time(String create_time) {
		this.create_time = create_time;
	}

	public String getMemo() {
		return memo;
	}

	public void setMemo(String memo) {
		this.memo = memo;
	}

	@Override
	public int hashCode() {
		// The hash uses id only, consistent with equals, and is 0 for a null id.
		return id == null ? 0 : id.hashCode();
	}

	@Override
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		if (obj == null)
			return false;
		if (getClass() != obj.getClass())
			return false;
		ModuleVo other = (ModuleVo) obj;
		// Null ids compare equal to each other. Otherwise the id strings decide equality.
		if (id == null) {
			return other.id == null;
		}
		return id.equals(other.id);
	}
}
