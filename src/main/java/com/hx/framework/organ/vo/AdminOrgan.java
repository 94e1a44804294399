/*
 * Holds one PUB_ADMIN_ORGAN_RELA row, which links an administrator's person ID to an organization
 * that administrator manages. The static fromData copies each column named by the constants below
 * into the matching field. The other members are plain accessors that share no state beyond the
 * instance fields.
 */
package com.hx.framework.organ.vo;

import hx.database.databean.Data;

import java.io.Serializable;

/**
 * 功能描述：管理员与管辖组织机构关系实体类（PUB_ADMIN_ORGAN_RELA）
 */
public class AdminOrgan implements Cloneable, Serializable {

	private static final long serialVersionUID = 4263862597268821456L;

	/** 实体表名 */
	public static final String ADMIN_ORGAN_ENTITY = "PUB_ADMIN_ORGAN_RELA";

	/* 实体字段常量定义 */
	public static final String ID = "ID";
	/**
	 * These column names are the keys fromData reads from the Data record, so renaming one changes
	 * which column fills the field.
	 */
	public static final String ORGAN_ID = "ORGAN_ID";
	public static final String PERSON_ID = "PERSON_ID";
	public static final String CREATOR = "CREATOR";
	public static final String CREATE_TIME = "CREATE_TIME";

	/** 关系ID */
	private String id;

	/** 管辖机构ID */
	private String organId;

	/** 管理员人员ID */
	private String personId;

	/** 创建人 */
	private String creator;

	/** 创建时间 */
	private String createTime;

	/**
	 * 由数据库记录生成管理员管辖机构关系实体
	 * 
	 * @param data PUB_ADMIN_ORGAN_RELA表的一条记录
	 * @return 管理员管辖机构关系实体，data为null时返回null
	 */
	public static AdminOrgan fromData(Data data) {
		// A null record gives a null entity rather than an empty one, so every caller must check
		// the result before use.
		if (data == null) {
			return null;
		}
		AdminOrgan adminOrgan = new AdminOrgan();
		// Each column is read with an empty string as its default, so an entity built from a
		// record that lacks, say, CREATOR holds "" there instead of null.
		adminOrgan.setId(data.getString(ID, ""));
		adminOrgan.setOrganId(data.getString(ORGAN_ID, ""));
		adminOrgan.setPersonId(data.getString(PERSON_ID, ""));
		adminOrgan.setCreator(data.getString(CREATOR, ""));
		adminOrgan.setCreateTime(data.getString(CREATE_TIME, ""));
		return adminOrgan;
	}

	/*************** getter and setter *******************/

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getOrganId() {
		return organId;
	}

	public void setOrganId(String organId) {
		this.organId = organId;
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

	public void setCreateTime(String createTime) {
		this.createTime = createTime;
	}
}
