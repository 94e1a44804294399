/*
 * Holds one PUB_ORG_PERSON_RELA row that pairs an orgId with a personId, plus an isBelong flag and
 * a post. fromData copies each column from a Data row and turns null values into empty strings.
 * equals and hashCode use only the row id.
 */
package com.hx.framework.organ.vo;

import hx.database.databean.Data;

import java.io.Serializable;

public class OrganPerson implements Cloneable, Serializable{

	private static final long serialVersionUID = 4820025344873571995L;
	
    public static final String ORGAN_PERSON_PREFIX = "OrganPerson_";

    public static final String ORGAN_PERSON_ENTITY = "PUB_ORG_PERSON_RELA";
	public static final String IDS = "IDS";
	public static final String ID = "ID";
	public static final String ORG_ID = "ORG_ID";
	public static final String PERSON_ID = "PERSON_ID";
	public static final String IS_BELONG = "IS_BELONG";
	public static final String POST = "POST";
	
	/**
	 * isBelong is a String, so compare it with these values using equals.
	 */
	public static final String IS_BELONG_YES = "1";//是
	public static final String IS_BELONG_NO = "0";//否
	
	//用户当前状态
	public static final String INNER_STATUS = "1";
	public static final String OUTTER_STATUS = "2";
	
	private String id;
	private String orgId;
	private String personId;
	private String isBelong;
	
	/**
	 * The field is capitalized as Post. getPost and setPost access it, and toString prints it
	 * under that name.
	 */
	private String Post;
	
	/**
	 * Returns null for a null row. Each column is fetched twice, once for the null test and once
	 * for the value. Null becomes "", so no field is null after this call.
	 */
	public static OrganPerson fromData(Data data) {
		
		if(data == null){
			return null;
		}
		OrganPerson organPerson = new OrganPerson();
		organPerson.setId(data.getString(ID)==null?"":data.getString(ID));
		organPerson.setOrgId(data.getString(ORG_ID)==null?"":data.getString(ORG_ID));
		organPerson.setPersonId(data.getString(PERSON_ID)==null?"":data.getString(PERSON_ID));
		organPerson.setIsBelong(data.getString(IS_BELONG)==null?"":data.getString(IS_BELONG));
		organPerson.setPost(data.getString(POST)==null?"":data.getString(POST));
		return organPerson;
	}

	//*********************** getter and setter ********************************
	
	public String getId() {
		return id;
	}
	public void setId(String id) {
		this.id = id;
	}
	public String getOrgId() {
		return orgId;
	}
	public void setOrgId(String orgId) {
		this.orgId = orgId;
	}
	public String getPersonId() {
		return personId;
	}
	public void setPersonId(String personId) {
		this.personId = personId;
	}
	public String getIsBelong() {
		return isBelong;
	}
	public void setIsBelong(String isBelong) {
		this.isBelong = isBelong;
	}
	
	public String getPost() {
		return Post;
	}
	public void setPost(String post) {
		Post = post;
	}
	
	@Override
	public String toString() {
		return "OrganPerson [id=" + id + ", orgId=" + orgId + ", personId="
				+ personId + ", isBelong=" + isBelong + ", Post=" + Post + "]";
	}
	
	/**
	 * Equality by id alone, with two null ids counting as equal. hashCode below follows the same
	 * rule, giving 0 for null.
	 */
	@Override
	
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		if (obj == null)
			return false;
		if (getClass() != obj.getClass())
			return false;
		OrganPerson other = (OrganPerson) obj;
		if (id == null) {
			if (other.id != null)
				return false;
		} else if (!id.equals(other.id))
			return false;
		return true;
	}
	
	@Override
	public int hashCode() {
		return (id == null) ? 0 : id.hashCode();
	}
	
}
