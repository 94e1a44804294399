/*
 * Holds one automatic archive-or-delete rule for audit logs as read from its settings table.
 * fromData maps a record to the bean: null in gives null out, the four string columns default to
 * the empty string, and DATA_PERIOD is read as an int. The accessors are plain, so a rule's
 * meaning comes from how callers read settingType, the comma-separated dataType list and the month
 * count.
 */
package com.hx.framework.security.vo;

import hx.database.databean.Data;

import java.io.Serializable;

/**
 * 功能描述：审计日志自动归档/自动删除设置vo类（PUB_AUDIT_ARCHIVE_SET）
 */
public class AuditArchiveSetVo implements Cloneable, Serializable {

	private static final long serialVersionUID = 6890707648131396650L;

	/** 实体表名 */
	public static final String TABLENAME = "PUB_AUDIT_ARCHIVE_SET";

	/* 实体字段常量定义 */
	public static final String ID = "ID";
	public static final String SETTING_TYPE = "SETTING_TYPE";
	public static final String DATA_TYPE = "DATA_TYPE";
	public static final String DATA_PERIOD = "DATA_PERIOD";
	public static final String STATUS = "STATUS";

	/** 设置ID */
	private String id;

	/** 设置类型：1自动归档，2自动删除 */
	private String settingType;

	/** 数据类型，多个以逗号分隔 */
	private String dataType;

	/** 保留月数（截止至多少个月之前的数据） */
	private int dataPeriod;

	/** 状态：1启用 */
	private String status;

	/**
	 * 由数据库记录生成审计日志归档/删除设置
	 * 
	 * @param data PUB_AUDIT_ARCHIVE_SET表的一条记录
	 * @return 审计日志归档/删除设置，data为null时返回null
	 */
	public static AuditArchiveSetVo fromData(Data data) {
		if (data == null) {
			return null;
		}
		AuditArchiveSetVo vo = new AuditArchiveSetVo();
		// The string columns all get "" as their default, so a partial record still yields
		// non-null strings for them.
		vo.setId(data.getString(ID, ""));
		vo.setSettingType(data.getString(SETTING_TYPE, ""));
		vo.setDataType(data.getString(DATA_TYPE, ""));
		// DATA_PERIOD is the only numeric column and the only one read without a default argument;
		// it counts months, so 6 stands for data up to six months back.
		vo.setDataPeriod(data.getInt(DATA_PERIOD));
		vo.setStatus(data.getString(STATUS, ""));
		return vo;
	}

	/*************** getter and setter *******************/

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getSettingType() {
		return settingType;
	}

	public void setSettingType(String settingType) {
		this.settingType = settingType;
	}

	public String getDataType() {
		return dataType;
	}

	public void setDataType(String dataType) {
		this.dataType = dataType;
	}

	public int getDataPeriod() {
		return dataPeriod;
	}

	public void setDataPeriod(int dataPeriod) {
		this.dataPeriod = dataPeriod;
	}

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}
}
