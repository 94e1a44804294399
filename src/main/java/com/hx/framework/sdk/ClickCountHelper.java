package com.hx.framework.sdk;

import com.hx.framework.clickcount.ClickCountHandler;

/**
 * Thin wrappers that fix the entry type passed to ClickCountHandler: TYPE_PAGE "0" for pages,
 * TYPE_CATALOG "1" for catalogs.
 */
public class ClickCountHelper {
	public final static String TYPE_PAGE = "0";// 页面为0
	public final static String TYPE_CATALOG = "1";// 目录为1

	/**
	 * 目录新增方法
	 * @param id
	 * @param cname
	 * @param parentId
	 * @param memo
	 */
	public static void addCatalog(String id, String cname, String parentId, String memo) {
		// A new handler is created on each call, so no handler state is kept between calls.
		new ClickCountHandler().addPageOrCatalog(id, cname, parentId, TYPE_CATALOG, memo);
	}

	/**
	 * 目录修改方法
	 * @param id
	 * @param cname
	 * @param parentId
	 * @param memo
	 */
	public static void updateCatalog(String id, String cname, String parentId, String memo) {
		new ClickCountHandler().updatePageOrCatalog(id, cname, parentId, TYPE_CATALOG, memo);
	}

	/**
	 * 页面新增方法
	 * @param id
	 * @param cname
	 * @param parentId
	 * @param memo
	 */
	public static void addPage(String id, String cname, String parentId, String memo) {
		new ClickCountHandler().addPageOrCatalog(id, cname, parentId, TYPE_PAGE, memo);
	}

	/**
	 * 页面修改方法
	 * @param id
	 * @param cname
	 * @param parentId
	 * @param memo
	 */
	public static void updatePage(String id, String cname, String parentId, String memo) {
		new ClickCountHandler().updatePageOrCatalog(id, cname, parentId, TYPE_PAGE, memo);
	}

}
