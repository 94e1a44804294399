/*
 * Holds one PUB_MENU row as strings. The class constants give the table name and the column names
 * that both this constructor and NavigationHandler.buildmenu use to read and write menu rows. The
 * Data constructor copies each column into a field, so a MenuVo is built from a row returned by
 * the database layer and then read through its getters. Identity is the menu id alone, because
 * equals and hashCode both look only at menu_id.
 */
package com.hx.framework.appnavigation.vo;

import hx.database.databean.Data;

import java.io.Serializable;

/**
 * ClassName: MenuVo
 * @Description: 
 * 	菜单vo类
 */
public class MenuVo implements Cloneable,Serializable{
	
	private static final long serialVersionUID = -3141777145254990284L;

	public static final String TABLENAME = "PUB_MENU";
	
	/**
	 * KEY and MENU_ID name the same column, so the primary key set on menu beans is the menu id.
	 */
	public static final String KEY = "MENU_ID";

	public static final String MENU_ID = "MENU_ID";
	
	public static final String NAV_ID = "NAV_ID";
	
	public static final String MENU_NAME = "MENU_NAME";
	
	public static final String MENU_TYPE = "MENU_TYPE";
	
	public static final String MODULE_ID = "MODULE_ID";
	
	public static final String RES_ID = "RES_ID";
	
	public static final String PARENT_ID = "PARENT_ID";
	
	public static final String SEQ_NUM = "SEQ_NUM";
	
	public static final String MENU_URL = "MENU_URL";
	
	public static final String TARGET = "TARGET";
	
	public static final String IS_LEFT = "IS_LEFT";
	
	public static final String IS_MODULE_ENTRY = "IS_MODULE_ENTRY";
	
	public static final String CREATOR = "CREATOR";
	
	public static final String CREATE_TIME = "CREATE_TIME";
	
	public static final String STATUS = "STATUS";
	
	public static final String PAGE_SCROLL = "PAGE_SCROLL";
	
	public static final String HELP_FILE_PATH = "HELP_FILE_PATH";
	
	//菜单类型
	public static final int MENU_TYPE_ZYCD = 1;
	
	/**
	 * This is the second menu type code; buildmenu writes only type 1 and never this one.
	 */
	public static final int MENU_TYPE_WBURL = 2;
	
	//菜单的两个状态
	//启用与禁用
	public static final int STATUS_QY = 1;
	/**
	 * Status codes are ints here, while the status field holds the column as a String, so
	 * comparing them needs a conversion.
	 */
	public static final int STATUS_JY = 2;
	
	/**
	 * Every field is a String, including seq_num, whatever the column's type.
	 */
	private String menu_id;
	
	private String nav_id;
	
	private String menu_name;
	
	private String menu_type;
	
	private String module_id;
	
	private String res_id;
	
	private String parent_id;
	
	private String seq_num;
	
	private String menu_url;
	
	private String target;
	
	private String is_left;
	
	private String is_module_entry;
	
	private String creator;
	
	private String create_time;
	
	private String status;
	
	private String pageScroll;
	
	private String helpFilePath;
	
	public String getHelpFilePath() {
		return helpFilePath;
	}

	public void setHelpFilePath(String helpFilePath) {
		this.helpFilePath = helpFilePath;
	}
	
	/**
	 * Copies each column through getString with "" as the fallback, so an absent column gives an
	 * empty string instead of null; PAGE_SCROLL is the only column that falls back to "0" instead.
	 */
	public MenuVo(Data data) {
		this.setMenu_id(data.getString(MenuVo.MENU_ID, ""));
		this.setNav_id(data.getString(MenuVo.NAV_ID, ""));
		this.setMenu_name(data.getString(MenuVo.MENU_NAME, ""));
		this.setMenu_type(data.getString(MenuVo.MENU_TYPE, ""));
		this.setModule_id(data.getString(MenuVo.MODULE_ID, ""));
		this.setRes_id(data.getString(MenuVo.RES_ID, ""));
		this.setParent_id(data.getString(MenuVo.PARENT_ID, ""));
		this.setSeq_num(data.getString(MenuVo.SEQ_NUM, ""));
		this.setMenu_url(data.getString(MenuVo.MENU_URL, ""));
		this.setTarget(data.getString(MenuVo.TARGET, ""));
		this.setIs_left(data.getString(MenuVo.IS_LEFT, ""));
		this.setIs_module_entry(data.getString(MenuVo.IS_MODULE_ENTRY, ""));
		this.setCreator(data.getString(MenuVo.CREATOR, ""));
		this.setCreate_time(data.getString(MenuVo.CREATE_TIME, ""));
		this.setStatus(data.getString(MenuVo.STATUS, ""));
		this.setPageScroll(data.getString(MenuVo.PAGE_SCROLL, "0"));
		this.setHelpFilePath(data.getString(MenuVo.HELP_FILE_PATH, ""));
	} 
	
	
	public String getMenu_id() {
		return menu_id;
	}

	public void setMenu_id(String menu_id) {
		this.menu_id = menu_id;
	}

	public String getNav_id() {
		return nav_id;
	}

	public void setNav_id(String nav_id) {
		this.nav_id = nav_id;
	}

	public String getMenu_name() {
		return menu_name;
	}

	public void setMenu_name(String menu_name) {
		this.menu_name = menu_name;
	}

	public String getMenu_type() {
		return menu_type;
	}

	public void setMenu_type(String menu_type) {
		this.menu_type = menu_type;
	}

	public String getModule_id() {
		return module_id;
	}

	public void setModule_id(String module_id) {
		this.module_id = module_id;
	}

	public String getRes_id() {
		return res_id;
	}

	public void setRes_id(String res_id) {
		this.res_id = res_id;
	}

	public String getParent_id() {
		return parent_id;
	}

	public void setParent_id(String parent_id) {
		this.parent_id = parent_id;
	}

	public String getSeq_num() {
		return seq_num;
	}

	public void setSeq_num(String seq_num) {
		this.seq_num = seq_num;
	}

	public String getMenu_url() {
		return menu_url;
	}

	public void setMenu_url(String menu_url) {
		this.menu_url = menu_url;
	}

	public String getTarget() {
		return target;
	}

	public void setTarget(String target) {
		this.target = target;
	}

	public String getIs_left() {
		return is_left;
	}

	public void setIs_left(String is_left) {
		this.is_left = is_left;
	}

	public String getIs_module_entry() {
		return is_module_entry;
	}

	public void setIs_module_entry(String is_module_entry) {
		this.is_module_entry = is_module_entry;
	}

	public String getCreator() {
		return creator;
	}

	public void setCreator(String creator) {
		this.creator = creator;
	}

	public String getCreate_time() {
		return create_time;
	}

	public void setCreate_time(String create_time) {
		this.create_time = create_time;
	}

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public String getPageScroll() {
		return pageScroll;
	}

	public void setPageScroll(String pageScroll) {
		this.pageScroll = pageScroll;
	}

	@Override
	public int hashCode() {
		final int prime = 31;
		// The hash is 31 times the menu id's hash, which keeps it consistent with equals: menu_id
		// "A" (hash 65) gives 2015, and an empty id gives 0. menu_id must not be null here, or a
		// NullPointerException is thrown.
		return 31*this.getMenu_id().hashCode();
	}

	@Override
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		if (obj == null)
			return false;
		if (getClass() != obj.getClass())
			return false;
		MenuVo other = (MenuVo) obj;
		// Two MenuVo objects are equal when their menu ids match, no matter what the other fields
		// hold, and the receiver's menu_id must not be null. Because getClass is compared above, a
		// subclass instance never equals a plain MenuVo.
		if (this.menu_id.equals(other.getMenu_id())) {
			return true;
		}else{
			return false;
		}
	}

	@Override
	public String toString() {
		// Lists the fields in alphabetical order of name, with helpFilePath last; pageScroll is
		// not included.
		StringBuilder builder = new StringBuilder();
		builder.append("MenuVo [create_time=");
		builder.append(create_time);
		builder.append(", creator=");
		builder.append(creator);
		builder.append(", is_left=");
		builder.append(is_left);
		builder.append(", is_module_entry=");
		builder.append(is_module_entry);
		builder.append(", menu_id=");
		builder.append(menu_id);
		builder.append(", menu_name=");
		builder.append(menu_name);
		builder.append(", menu_type=");
		builder.append(menu_type);
		builder.append(", menu_url=");
		builder.append(menu_url);
		builder.append(", module_id=");
		builder.append(module_id);
		builder.append(", nav_id=");
		builder.append(nav_id);
		builder.append(", parent_id=");
		builder.append(parent_id);
		builder.append(", res_id=");
		builder.append(res_id);
		builder.append(", seq_num=");
		builder.append(seq_num);
		builder.append(", status=");
		builder.append(status);
		builder.append(", target=");
		builder.append(target);
		builder.append(", helpFilePath=");
		builder.append(helpFilePath);
		builder.append("]");
		return builder.toString();
	}
}
