/*
 * Holds one navigation entry of an application as a row of the PUB_APP_NAV table, keyed by its ID
 * column. The string constants name the columns, and the Data constructor uses them to read each
 * column into a field, which the getters and setters then expose. Equality and hashing depend on
 * the id alone, so two entries with the same id count as one in sets and maps.
 */
package com.hx.framework.appnavigation.vo;

import hx.database.databean.Data;

import java.io.Serializable;

/**
 * ClassName: NavigationVo
 * @Description: 
 * 	导航管理vo类
 */
public class NavigationVo implements Cloneable,Serializable{
	
	private static final long serialVersionUID = -3782733777255190602L;

	/**
	 * Table that all the column-name constants below belong to; KEY names its key column, which is
	 * the same column as ID.
	 */
	public static final String TABLENAME = "PUB_APP_NAV";
	
	public static final String KEY = "ID";

	public static final String ID = "ID";
	
	public static final String APP_ID = "APP_ID";
	
	public static final String NAV_NAME = "NAV_NAME";
	
	public static final String NAV_URL = "NAV_URL";
	
	public static final String URL_PROMPT = "URL_PROMPT";
	
	public static final String SEQ_NUM = "SEQ_NUM";
	
	public static final String STATUS = "STATUS";
	
	public static final String URL_PREFIX = "URL_PREFIX";
	
	public static final String HELP_FILE_PATH = "HELP_FILE_PATH";
	
	//导航菜单的两个状态
	//启用与禁用
	public static final int STATUS_QY = 1;
	/**
	 * The status field is held as a String, so these int codes must be turned into text such as
	 * "1" before being compared with it.
	 */
	public static final int STATUS_JY = 2;
	
	private String id;
	
	private String app_id;
	
	private String nav_name;
	
	private String nav_url; 
	
	private String url_prompt;
	
	private String seq_num;
	
	private String status;
	
	private String urlPrefix;
	
	private String helpFilePath;
	
	public NavigationVo(){
		
	}
	
	/**
	 * Passes an empty string as the default for every column, so a row without a value yields ""
	 * in that field rather than null.
	 */
	public NavigationVo(Data data) {
		this.setId(data.getString(NavigationVo.ID, ""));
		this.setApp_id(data.getString(NavigationVo.APP_ID, ""));
		this.setNav_name(data.getString(NavigationVo.NAV_NAME, ""));
		this.setNav_url(data.getString(NavigationVo.NAV_URL, ""));
		this.setUrl_prompt(data.getString(NavigationVo.URL_PROMPT, ""));
		this.setSeq_num(data.getString(NavigationVo.SEQ_NUM, ""));
		this.setStatus(data.getString(NavigationVo.STATUS, ""));
		this.setUrlPrefix(data.getString(NavigationVo.URL_PREFIX, ""));
		this.setHelpFilePath(data.getString(NavigationVo.HELP_FILE_PATH, ""));
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getApp_id() {
		return app_id;
	}

	public void setApp_id(String app_id) {
		this.app_id = app_id;
	}

	public String getNav_name() {
		return nav_name;
	}

	public void setNav_name(String nav_name) {
		this.nav_name = nav_name;
	}

	public String getNav_url() {
		return nav_url;
	}

	public void setNav_url(String nav_url) {
		this.nav_url = nav_url;
	}

	public String getUrl_prompt() {
		return url_prompt;
	}

	public void setUrl_prompt(String url_prompt) {
		this.url_prompt = url_prompt;
	}

	public String getSeq_num() {
		return seq_num;
	}

	public void setSeq_num(String seq_num) {
		this.seq_num = seq_num;
	}

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public String getHelpFilePath() {
		return helpFilePath;
	}

	public void setHelpFilePath(String helpFilePath) {
		this.helpFilePath = helpFilePath;
	}

	public String getUrlPrefix() {
		return urlPrefix;
	}

	public void setUrlPrefix(String urlPrefix) {
		this.urlPrefix = urlPrefix;
	}

	@Override
	public int hashCode() {
		// Hashes only the id, in step with equals; a null id hashes to 0.
		return (id == null) ? 0 : id.hashCode();
	}

	@Override
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		if (obj == null)
			return false;
		if (getClass() != obj.getClass())
			return false;
		NavigationVo other = (NavigationVo) obj;
		// Two distinct objects are equal only when this id is non-null and matches the other's id.
		// With a null id, an object equals only itself, while two entries both read without an ID
		// (id "") are equal.
		if (this.getId() != null && this.getId().equals(other.getId())) {
			return true;
		}else{
			return false;
		}
	}

	@Override
	public String toString() {
		// Lists every field except urlPrefix.
		return "NavigationVo [id=" + id + ", app_id=" + app_id + ", nav_name=" + nav_name + ", nav_url=" + nav_url
				+ ", url_prompt=" + url_prompt + ", seq_num=" + seq_num + ", status=" + status + ", helpFilePath="
				+ helpFilePath + "]";
	}
	
	
}
