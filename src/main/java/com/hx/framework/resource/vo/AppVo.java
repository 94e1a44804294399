/*
 * Holds one PUB_APP row describing an application. The constructor copies each column named by the
 * constants, and equals and hashCode compare by id only.
 */
package com.hx.framework.resource.vo;

import hx.database.databean.Data;

import java.io.Serializable;

/**
 * ClassName: AppVo
 * @Description: 
 * 	应用系统vo类（PUB_APP）
 */
public class AppVo implements Cloneable, Serializable {

	private static final long serialVersionUID = -158092847045414605L;

	/** 实体表名 */
	public static final String TABLENAME = "PUB_APP";

	/* 实体字段常量定义 */
	public static final String ID = "ID";
	public static final String APP_NAME = "APP_NAME";
	public static final String VERSION = "VERSION";
	public static final String MEMO = "MEMO";
	public static final String CREATE_TIME = "CREATE_TIME";

	/** 应用ID */
	private String id;

	/** 应用名称 */
	private String app_name;

	/** 版本 */
	private String version;

	/** 备注 */
	private String memo;

	/** 创建时间 */
	private String create_time;

	/**
	 * 由数据库记录构造应用系统
	 * 
	 * @param data PUB_APP表的一条记录
	 */
	public AppVo(Data data) {
		// The constructor reads straight from data, so a null record raises NullPointerException.
		// Missing columns become empty strings.
		this.setId(data.getString(ID, ""));
		this.setApp_name(data.getString(APP_NAME, ""));
		this.setVersion(data.getString(VERSION, ""));
		this.setMemo(data.getString(MEMO, ""));
		this.setCreate_time(data.getString(CREATE_TIME, ""));
	}

	/*************** getter and setter *******************/

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getApp_name() {
		return app_name;
	}

	public void setApp_name(String app_name) {
		this.app_name = app_name;
	}

	public String getVersion() {
		return version;
	}

	public void setVersion(String version) {
		this.version = version;
	}

	public String getMemo() {
		return memo;
	}

	public void setMemo(String memo) {
		this.memo = memo;
	}

	public String getCreate_time() {
		return create_time;
	}

	public void setCreate_time(String create_time) {
		this.create_time = create_time;
	}

	@Override
	public int hashCode() {
		// Only id feeds the hash, matching equals. An instance whose id is null hashes to 0.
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
		AppVo other = (AppVo) obj;
		// Two instances with null ids are equal, and two with the same id are equal whatever their
		// names or versions.
		if (id == null) {
			return other.id == null;
		}
		return id.equals(other.id);
	}
}
