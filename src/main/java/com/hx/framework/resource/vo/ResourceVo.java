/*
 * Holds one PUB_RESOURCE row, a resource URL and its controlled URL inside a module. The
 * constructor fills the fields from a Data record. isNotVerifyAuth reports whether the resource is
 * flagged to skip authorization checks, and identity is by id.
 */
package com.hx.framework.resource.vo;

import hx.database.databean.Data;

import java.io.Serializable;

/**
 * ClassName: ResourceVo
 * @Description: 
 * 	功能资源vo类（PUB_RESOURCE）
 */
public class ResourceVo implements Cloneable, Serializable {

	private static final long serialVersionUID = -7973436077787560320L;

	/** 实体表名 */
	public static final String TABLENAME = "PUB_RESOURCE";

	/* 实体字段常量定义 */
	public static final String ID = "ID";
	public static final String MODULE_ID = "MODULE_ID";
	public static final String CNAME = "CNAME";
	public static final String RES_URL = "RES_URL";
	public static final String CTR_URL = "CTR_URL";
	public static final String STATUS = "STATUS";
	public static final String CREATE_TIME = "CREATE_TIME";
	public static final String MEMO = "MEMO";
	public static final String IS_VERIFY_AUTH = "IS_VERIFY_AUTH";

	/** 资源ID */
	private String id;

	/** 所属模块 */
	private String module_id;

	/** 资源名称 */
	private String cname;

	/** 资源地址 */
	private String res_url;

	/** 受控地址 */
	private String ctr_url;

	/** 状态 */
	private String status;

	/** 创建时间 */
	private String create_time;

	/** 备注 */
	private String memo;

	/** 是否校验权限：1校验，0不校验 */
	private String is_verify_auth;

	/**
	 * 由数据库记录构造功能资源
	 * 
	 * @param data PUB_RESOURCE表的一条记录
	 */
	public ResourceVo(Data data) {
		// data must not be null. Each missing column becomes an empty string.
		this.setId(data.getString(ID, ""));
		this.setModule_id(data.getString(MODULE_ID, ""));
		this.setCname(data.getString(CNAME, ""));
		this.setRes_url(data.getString(RES_URL, ""));
		this.setCtr_url(data.getString(CTR_URL, ""));
		this.setStatus(data.getString(STATUS, ""));
		this.setCreate_time(data.getString(CREATE_TIME, ""));
		this.setMemo(data.getString(MEMO, ""));
		// IS_VERIFY_AUTH gets the same empty-string default, and isNotVerifyAuth treats that as
		// needing verification.
		this.setIs_verify_auth(data.getString(IS_VERIFY_AUTH, ""));
	}

	/*************** getter and setter *******************/

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getModule_id() {
		return module_id;
	}

	public void setModule_id(String module_id) {
		this.module_id = module_id;
	}

	public String getCname() {
		return cname;
	}

	public void setCname(String cname) {
		this.cname = cname;
	}

	public String getRes_url() {
		return res_url;
	}

	public void setRes_url(String res_url) {
		this.res_url = res_url;
	}

	public String getCtr_url() {
		return ctr_url;
	}

	public void setCtr_url(String ctr_url) {
		this.ctr_url = ctr_url;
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

	/**
	 * is_verify_auth has a setter but no getter. Outside the class its value is visible only
	 * through isNotVerifyAuth.
	 */
	public void setIs_verify_auth(String is_verify_auth) {
		this.is_verify_auth = is_verify_auth;
	}

	/**
	 * 是否为不需要校验权限的资源
	 * 
	 * @return IS_VERIFY_AUTH为0时返回true
	 */
	public boolean isNotVerifyAuth() {
		// Only the exact string "0" returns true. "1", "", null or " 0" all return false, so the
		// resource is treated as needing a check.
		return "0".equals(is_verify_auth);
	}

	@Override
	public int hashCode() {
		// The hash uses id only, to match equals, and is 0 when id is null.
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
		ResourceVo other = (ResourceVo) obj;
		if (id == null) {
			return other.id == null;
		}
		return id.equals(other.id);
	}
}
