/*
 * Holds one PUB_PERSON row. fromData reads each column named by the constants into the fields.
 * Identity in equals and hashCode rests on personId alone, so two Person objects with the same ID
 * count as equal even if their other fields differ. getSecretLevelInt turns the stored text
 * classification into a number and maps missing or bad values to 0.
 */
package com.hx.framework.person.vo;

import hx.database.databean.Data;

import java.io.Serializable;

/**
 * 功能描述：人员信息实体类（PUB_PERSON）
 */
public class Person implements Cloneable, Serializable {

	private static final long serialVersionUID = 7553507098585928485L;

	/** 实体表名 */
	public static final String PERSON_ENTITY = "PUB_PERSON";

	/* 实体字段常量定义 */
	public static final String PERSON_ID = "PERSON_ID";
	public static final String CNAME = "CNAME";
	public static final String PERSON_CODE = "PERSON_CODE";
	public static final String PERSON_TYPE = "PERSON_TYPE";
	public static final String SEX = "SEX";
	public static final String MOBILE = "MOBILE";
	public static final String EMAIL = "EMAIL";
	public static final String OFFICE_TEL = "OFFICE_TEL";
	public static final String OFFICE_FAX = "OFFICE_FAX";
	public static final String ROOM_NUM = "ROOM_NUM";
	public static final String CONNECT_ADDR = "CONNECT_ADDR";
	public static final String SECRET_LEVEL = "SECRET_LEVEL";
	public static final String SEQ_NUM = "SEQ_NUM";
	/**
	 * These constants are the column keys fromData passes to the Data record.
	 */
	public static final String PERSON_STATUS = "PERSON_STATUS";

	/** 人员ID */
	private String personId;

	/** 人员姓名 */
	private String cName;

	/** 人员编号 */
	private String personCode;

	/** 人员类型 */
	private String personType;

	/** 性别 */
	private String sex;

	/** 手机号码 */
	private String mobile;

	/** 电子邮箱 */
	private String email;

	/** 办公电话 */
	private String officeTel;

	/** 办公传真 */
	private String officeFax;

	/** 办公室房间号 */
	private String roomNum;

	/** 联系地址 */
	private String connectAddr;

	/** 人员密级 */
	private String secretLevel;

	/** 排序号 */
	private int seqNum;

	/** 人员状态 */
	private String personStatus;

	/**
	 * 由数据库记录生成人员信息实体
	 * 
	 * @param data PUB_PERSON表的一条记录
	 * @return 人员信息实体，data为null时返回null
	 */
	public static Person fromData(Data data) {
		// A null record returns null, so callers must check before use.
		if (data == null) {
			return null;
		}
		Person person = new Person();
		person.setPersonId(data.getString(PERSON_ID, ""));
		person.setcName(data.getString(CNAME, ""));
		person.setPersonCode(data.getString(PERSON_CODE, ""));
		person.setPersonType(data.getString(PERSON_TYPE, ""));
		person.setSex(data.getString(SEX, ""));
		person.setMobile(data.getString(MOBILE, ""));
		person.setEmail(data.getString(EMAIL, ""));
		person.setOfficeTel(data.getString(OFFICE_TEL, ""));
		person.setOfficeFax(data.getString(OFFICE_FAX, ""));
		person.setRoomNum(data.getString(ROOM_NUM, ""));
		person.setConnectAddr(data.getString(CONNECT_ADDR, ""));
		person.setSecretLevel(data.getString(SECRET_LEVEL, ""));
		// SEQ_NUM is the only column read as an int, and it is read without an explicit default as
		// the string columns have.
		person.setSeqNum(data.getInt(SEQ_NUM));
		person.setPersonStatus(data.getString(PERSON_STATUS, ""));
		return person;
	}

	/*************** getter and setter *******************/

	public String getPersonId() {
		return personId;
	}

	public void setPersonId(String personId) {
		this.personId = personId;
	}

	public String getcName() {
		return cName;
	}

	/**
	 * getCName and setCName read and write the same cName field as getcName and setcName. Either
	 * spelling gives the same value.
	 */
	public String getCName() {
		return cName;
	}

	public void setcName(String cName) {
		this.cName = cName;
	}

	public void setCName(String cName) {
		this.cName = cName;
	}

	public String getPersonCode() {
		return personCode;
	}

	public void setPersonCode(String personCode) {
		this.personCode = personCode;
	}

	public String getPersonType() {
		return personType;
	}

	public void setPersonType(String personType) {
		this.personType = personType;
	}

	public String getSex() {
		return sex;
	}

	public void setSex(String sex) {
		this.sex = sex;
	}

	public String getMobile() {
		return mobile;
	}

	public void setMobile(String mobile) {
		this.mobile = mobile;
	}

	public String getEmail() {
		return email;
	}

	public void setEmail(String email) {
		this.email = email;
	}

	public String getOfficeTel() {
		return officeTel;
	}

	public void setOfficeTel(String officeTel) {
		this.officeTel = officeTel;
	}

	public String getOfficeFax() {
		return officeFax;
	}

	public void setOfficeFax(String officeFax) {
		this.officeFax = officeFax;
	}

	public String getRoomNum() {
		return roomNum;
	}

	public void setRoomNum(String roomNum) {
		this.roomNum = roomNum;
	}

	public String getConnectAddr() {
		return connectAddr;
	}

	public void setConnectAddr(String connectAddr) {
		this.connectAddr = connectAddr;
	}

	public String getSecretLevel() {
		return secretLevel;
	}

	public void setSecretLevel(String secretLevel) {
		this.secretLevel = secretLevel;
	}

	public int getSeqNum() {
		return seqNum;
	}

	public void setSeqNum(int seqNum) {
		this.seqNum = seqNum;
	}

	public String getPersonStatus() {
		return personStatus;
	}

	public void setPersonStatus(String personStatus) {
		this.personStatus = personStatus;
	}

	/**
	 * 人员密级的数值形式，未设置或无法解析时为0（公开）
	 * 
	 * @return 人员密级
	 */
	public int getSecretLevelInt() {
		// A null, empty or all-space level counts as 0.
		if (secretLevel == null || secretLevel.trim().equals("")) {
			return 0;
		}
		try {
			// The text is trimmed first, so " 2 " parses to 2.
			return Integer.parseInt(secretLevel.trim());
		} catch (NumberFormatException e) {
			// Non-numeric text such as "A" also gives 0, so this method never throws.
			return 0;
		}
	}

	@Override
	public int hashCode() {
		// The hash uses only personId, which keeps it consistent with equals. A Person with no ID
		// hashes to 0.
		return personId == null ? 0 : personId.hashCode();
	}

	@Override
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		if (obj == null)
			return false;
		// Exact class equality is required, so a subclass instance never equals a plain Person.
		if (getClass() != obj.getClass())
			return false;
		Person other = (Person) obj;
		// Two Persons with null IDs compare equal.
		if (personId == null) {
			return other.personId == null;
		}
		return personId.equals(other.personId);
	}
}
