/*
 * A bean holding one extended-property definition: id, type, name, code, input type, sequence
 * number and creation time. The string constants give the column keys of a Data row and the
 * allowed type and input values. Two static factories build it from a Data row: fromData turns
 * null string columns into empty strings and reads CREATE_TIME with getDate, while data2Entity
 * copies values as returned, nulls included, and reads CREATE_TIME with getString. Equality and
 * hash code use only id, and clone is shallow.
 */
package com.hx.framework.propExtend.vo;

import hx.database.databean.Data;

import java.io.Serializable;

/**
 * 属性扩展数据Bean
 */
public class PropExtend implements Cloneable,Serializable {

	private static final long serialVersionUID = -8422322296140444269L;
	public static final String PROP_EXTEND_PREFIX = "Prop_";
	public static final String PROP_EXTEND_ENTITY = "PUB_PROP_EXTEND";
	/**
	 * Column keys read from a Data row; fromData uses these constants while data2Entity spells the
	 * same keys as literals, so a renamed column must be changed in both places.
	 */
	public static final String IDS = "IDS";
	public static final String ID = "ID";
	public static final String PROP_TYPE = "PROP_TYPE";
	public static final String PROP_NAME = "PROP_NAME";
	public static final String PROP_CODE = "PROP_CODE";
	public static final String INPUT_TYPE = "INPUT_TYPE";
	public static final String SEQ_NUM = "SEQ_NUM";
	public static final String CREATE_TIME = "CREATE_TIME";
	public static final String ORGAN_EXT = "organExt";
	public static final String PERSON_EXT = "personExt";
	public static final String ORGAN_PROP_TYPE = "0";
	public static final String PERSON_PROP_TYPE = "1";
	/**
	 * Input-type values; inputType is a plain String, so the setter does not restrict it to this
	 * set.
	 */
	public static final String TEXT = "text";
	public static final String TEXTAREA = "textarea";
	public static final String RADIO = "radio";
	public static final String CHECKBOX = "checkbox";
	public static final String SELECT_SINGLE = "selectSingle";
	public static final String SELECT_MULTI = "selectMulti";
	public static final String DATE_WIDGET = "dateWidget";
	public static final String PERSON_TREE = "personTree";
	public static final String ORGAN_TREE = "organTree";
	//id
	private String id;
	/**属性类型*/
	private String propType;
	/**属性名*/
	private String propName;
	/**属性代码*/
	private String propCode;
	/**输入方式*/
	private String inputType;
	/**排序号*/
	private Integer seqNum;
	/**创建时间*/
	private String createTime;
	
	public PropExtend() {
		super();
	}

	public Integer getSeqNum() {
		return seqNum;
	}

	public void setSeqNum(Integer seqNum) {
		this.seqNum = seqNum;
	}

	public String getCreateTime() {
		return createTime;
	}

	public void setCreateTime(String createTime) {
		this.createTime = createTime;
	}

	public String getPropType() {
		return propType;
	}

	public void setPropType(String propType) {
		this.propType = propType;
	}

	public String getPropName() {
		return propName;
	}

	public void setPropName(String propName) {
		this.propName = propName;
	}

	public String getPropCode() {
		return propCode;
	}

	public void setPropCode(String propCode) {
		this.propCode = propCode;
	}

	public String getInputType() {
		return inputType;
	}

	public void setInputType(String inputType) {
		this.inputType = inputType;
	}
	
	/**
	 * 浅复制
	 */
	public PropExtend clone() {
		try {
			// Works because the class implements Cloneable; fields are copied by reference, and
			// since String and Integer are immutable the copy does not share changeable state.
			return (PropExtend) super.clone();
		} catch (CloneNotSupportedException e) {
			// Wraps the checked exception so clone can be called without a try block.
			throw new RuntimeException(e);
		}
	}

	/**
	 * 从databean创建
	 * 
	 * @param data
	 * @return PropExtend
	 */
	public static PropExtend fromData(Data data) {
		// A null row gives null, not an empty bean.
		if (data == null)
			return null;
		PropExtend propExt = new PropExtend();

		// Each string column falls back to "", e.g. a row without PROP_NAME yields propName "", so
		// callers never get a null string from these five fields.
		propExt.setId(data.getString(ID) != null ? data.getString(ID) : "");
		propExt.setPropType(data.getString(PROP_TYPE) != null ? data
				.getString(PROP_TYPE) : "");
		propExt.setPropName(data.getString(PROP_NAME) != null ? data
				.getString(PROP_NAME) : "");
		propExt.setPropCode(data.getString(PROP_CODE) != null ? data
				.getString(PROP_CODE) : "");
		propExt.setInputType(data.getString(INPUT_TYPE) != null ? data
				.getString(INPUT_TYPE) : "");
		// seqNum and createTime get no default; they hold whatever getInt and getDate return.
		propExt.setSeqNum(data.getInt(SEQ_NUM));
		propExt.setCreateTime(data.getDate(CREATE_TIME));
	
		return propExt;
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String toString() {
		return "PropExtend [id=" + id + "]";
	}

	@Override
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		if (obj == null)
			return false;
		if (getClass() != obj.getClass())
			return false;
		PropExtend other = (PropExtend) obj;
		// Two beans that both have a null id count as equal.
		if (id == null) {
			if (other.id != null)
				return false;
		} else if (!id.equals(other.id))
			return false;
		return true;
	}

	@Override
	public int hashCode() {
		// Kept consistent with equals: equal ids give equal hashes, and a null id hashes to 0.
		return (id == null) ? 0 : id.hashCode();
	}

	/**
	 * DATA2VO
	 * 
	 * @param data
	 * @return PropExtend
	 */
	public static PropExtend data2Entity(Data data) {
		// There is no null check here, so a null row throws NullPointerException on the first
		// getString call.
		PropExtend entity = new PropExtend();
		entity.setId(data.getString("ID"));
		entity.setPropType(data.getString("PROP_TYPE"));
		entity.setPropName(data.getString("PROP_NAME"));
		entity.setPropCode(data.getString("PROP_CODE"));
		entity.setInputType(data.getString("INPUT_TYPE"));
		entity.setSeqNum(data.getInt("SEQ_NUM"));
		// CREATE_TIME is read with getString here but with getDate in fromData.
		entity.setCreateTime(data.getString("CREATE_TIME"));
		
		return entity;
	}
}
