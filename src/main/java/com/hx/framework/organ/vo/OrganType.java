/*
 * Holds one PUB_ORGAN_TYPE record: an int id, a name, a type code, a reserved flag, a creation
 * time kept as a string, and a status. fromData fills it from a Data row and maps null string
 * columns to empty strings. equals and hashCode rely on the int id alone.
 */
package com.hx.framework.organ.vo;

import hx.database.databean.Data;

import java.io.Serializable;

public class OrganType implements Cloneable,Serializable{

	private static final long serialVersionUID = 456421685032864444L;

	/**
	 * Values held in isReserved.
	 */
	public static final String IS_SYS_INNER = "1";  //系统内置
	public static final String NO_SYS_INNER = "0";  //非系统内置
	
	/**
	 * The same status codes as Organ, kept as strings and compared with equals.
	 */
	public static final String RIGHT_STATUS = "1";      //有效
    public static final String FORBID_STATUS = "2";     //禁用
    public static final String DELETE_STATUS = "3";     //已删除
	
	public static final String ORGAN_TYPE_PREFIX = "OrganType_";
	
	public static final String ORGAN_TYPE_ENTITY = "PUB_ORGAN_TYPE";
	public static final String IDS = "IDS";
	public static final String ID = "ID";
	public static final String CNAME = "CNAME";
	public static final String TYPE_CODE = "TYPE_CODE";
	public static final String IS_RESERVED = "IS_RESERVED";
	public static final String CREATE_TIME = "CREATE_TIME";
	public static final String STATUS = "STATUS";
	public static final String MEMO = "MEMO";
	
	/**
	 * A primitive int, so an instance that was never given an id holds 0.
	 */
	private int id;
	private String cName;
	private String typeCode;
	private String isReserved;
	private String createTime;
	private String status;
	
	/**
	 * Returns null for a null row. id comes from getInt with no default. Each string column is
	 * read twice and null becomes "", so string fields are never null afterwards. MEMO is not
	 * read.
	 */
	public static OrganType fromData(Data data) {
		
		if(data == null){
			return null;
		}
		OrganType organType = new OrganType();
		organType.setId(data.getInt(ID));
		organType.setcName(data.getString(CNAME)==null?"":data.getString(CNAME));
		organType.setTypeCode(data.getString(TYPE_CODE)==null?"":data.getString(TYPE_CODE));
		organType.setIsReserved(data.getString(IS_RESERVED)==null?"":data.getString(IS_RESERVED));
		organType.setCreateTime(data.getString(CREATE_TIME)==null?"":data.getString(CREATE_TIME));
		organType.setStatus(data.getString(STATUS)==null?"":data.getString(STATUS));
		return organType;
	}
	
	//******************************* getter and setter ********************************
	
	public int getId() {
		return id;
	}
	public void setId(int id) {
		this.id = id;
	}
	/**
	 * Both spellings of the getter and setter access the same cName field.
	 */
	public String getcName() {
		return cName;
	}
	public String getCName() {
		return cName;
	}
	public void setcName(String cName) {
		this.cName = cName;
	}
	public void setCName(String cName) {
		this.cName = cName;
	}
	public String getTypeCode() {
		return typeCode;
	}
	public void setTypeCode(String typeCode) {
		this.typeCode = typeCode;
	}
	public String getIsReserved() {
		return isReserved;
	}
	public void setIsReserved(String isReserved) {
		this.isReserved = isReserved;
	}
	public String getCreateTime() {
		return createTime;
	}
	public void setCreateTime(String createTime) {
		this.createTime = createTime;
	}
	
	public String getStatus() {
		return status;
	}
	public void setStatus(String status) {
		this.status = status;
	}
	
	@Override
	
	public String toString() {
		return "OrganType [id=" + id + ", cName=" + cName + ", typeCode="
				+ typeCode + ", isReserved=" + isReserved + ", createTime="
				+ createTime + ", status=" + status + "]";
	}
	
	/**
	 * Compares int ids numerically. Every instance still at id 0 equals every other such instance.
	 */
	@Override
	
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		if (obj == null)
			return false;
		if (getClass() != obj.getClass())
			return false;
		OrganType other = (OrganType) obj;
		if (id != other.id)
			return false;
		return true;
	}
	
	/**
	 * Uses the id itself as the hash, which keeps it consistent with equals.
	 */
	@Override
	public int hashCode() {
		return id;
	}
	
}
