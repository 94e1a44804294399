/*
 * Holds one account type: its id, code, name, description and extension data, kept both as XML
 * strings and as a map keyed by extension code. getExtValueByCode handles the AUTH_TYPE code
 * differently from all other codes.
 */
package com.hx.framework.security.vo;

import java.io.Serializable;
import java.util.HashMap;

public class AccountTypeVo implements Cloneable, Serializable {
	private static final long serialVersionUID = 1413332336390373373L;

	public static String EXT_CODE_AUTH_TYPE = "AUTH_TYPE";

	/**
	 * The two AUTH_TYPE values defined here, "2" and "1", kept as strings so they compare directly
	 * with text read for that code.
	 */
	public static String AUTH_TYPE_PWD_AND_OTHER = "2";
	public static String AUTH_TYPE_PWD = "1";

	private String id;
	/*
	 * 账号类型编码
	 */
	private String typeCode;
	/*
	 * 账号名称
	 */
	private String cName;
	/*
	 * 账号类型描述
	 */
	private String memo;

	private String extMetaDataXml;

	private String extValuesXml;
	/**
	 * Read by getExtValueByCode for every code except AUTH_TYPE; entries are cast to String on
	 * read, so a value of another type raises ClassCastException.
	 */
	private HashMap<String, Object> extValuesMap = new HashMap<String, Object>();

	/**
	 * 通过扩展属性的code获取对应的值，如果没有相应的code值，则返回null
	 * 
	 * @param extCode
	 */
	public String getExtValueByCode(String extCode) {
		// For AUTH_TYPE the whole extValuesXml string is returned, not a map entry;
		// getExtValueByCode("AUTH_TYPE") gives extValuesXml even when the map also has an
		// AUTH_TYPE key.
		if (EXT_CODE_AUTH_TYPE.equals(extCode)) {
			return extValuesXml;
		}
		return (String) extValuesMap.get(extCode);
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getTypeCode() {
		return typeCode;
	}

	public void setTypeCode(String typeCode) {
		this.typeCode = typeCode;
	}

	public String getcName() {
		return cName;
	}

	public void setcName(String cName) {
		this.cName = cName;
	}

	public String getMemo() {
		return memo;
	}

	public void setMemo(String memo) {
		this.memo = memo;
	}

	public String getExtMetaDataXml() {
		return extMetaDataXml;
	}

	public void setExtMetaDataXml(String extMetaDataXml) {
		this.extMetaDataXml = extMetaDataXml;
	}

	public String getExtValuesXml() {
		return extValuesXml;
	}

	public void setExtValuesXml(String extValuesXml) {
		this.extValuesXml = extValuesXml;
	}

}
