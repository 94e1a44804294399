/*
 * Holds one PUB_PERSON_EXT row: a person ID and that person's extended properties stored as a
 * single string. fromData copies both columns, and the rest are accessors.
 */
package com.hx.framework.person.vo;

import hx.database.databean.Data;

import java.io.Serializable;

/**
 * 功能描述：人员扩展信息实体类（PUB_PERSON_EXT）
 */
public class PersonExt implements Cloneable, Serializable {

	private static final long serialVersionUID = 6983885102923041804L;

	/** 实体表名 */
	public static final String PERSON_EXT_ENTITY = "PUB_PERSON_EXT";

	/* 实体字段常量定义 */
	public static final String PERSON_ID = "PERSON_ID";
	public static final String EXTEND_PROPS = "EXTEND_PROPS";

	/** 人员ID */
	private String personId;

	/** 人员扩展属性 */
	private String extendProps;

	/**
	 * 由数据库记录生成人员扩展信息实体
	 * 
	 * @param data PUB_PERSON_EXT表的一条记录
	 * @return 人员扩展信息实体，data为null时返回null
	 */
	public static PersonExt fromData(Data data) {
		// A null record gives null rather than an empty PersonExt.
		if (data == null) {
			return null;
		}
		PersonExt personExt = new PersonExt();
		personExt.setPersonId(data.getString(PERSON_ID, ""));
		// EXTEND_PROPS is kept as one raw string with an empty-string default, and nothing here
		// parses it.
		personExt.setExtendProps(data.getString(EXTEND_PROPS, ""));
		return personExt;
	}

	/*************** getter and setter *******************/

	public String getPersonId() {
		return personId;
	}

	public void setPersonId(String personId) {
		this.personId = personId;
	}

	public String getExtendProps() {
		return extendProps;
	}

	public void setExtendProps(String extendProps) {
		this.extendProps = extendProps;
	}
}
