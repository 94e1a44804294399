/*
 * Keeps the home page click count in static fields. init seeds it from the configured initial
 * value plus the COUNT_NUM summed by the sumHomePageCount query. getCount calls init on the first
 * read, and incCount adds one under the class lock.
 */
package com.hx.framework.clickcount;

import hx.common.handler.CommonHandler;
import hx.database.databean.Data;
import hx.database.databean.DataList;

/**
 * <p>
 * Title: 首页点击率数据计数器
 * </p>
 * 
 */
public class HomeClickCounter {
	public static String HOME_PAGE_ID = "home_page";

	/**
	 * 计数数值
	 */
	private static int COUNT_NUM = 0;

	private static boolean inited = false;

	/**
	 * 计数增加.
	 */
	public static synchronized void incCount() {
		COUNT_NUM++;

	}

	/**
	 * @return 当前计数值，未初始化时先初始化
	 */
	public static int getCount() {
		if (!inited) {
			init();
		}
		
		
		return COUNT_NUM;
	}

	/**
	 * 计数器初始化
	 */
	public static  void init() {
		COUNT_NUM = ClickCountConfig.getHomepageInitialCount();

		try {
			CommonHandler handler = (new CommonHandler(ClickCountHandler.class.getName()));
			DataList datalist = handler.findDataBySQL("sumHomePageCount");
			if (datalist != null && datalist.size() > 0) {
				Data d = datalist.getData(0);
				COUNT_NUM += d.getInt("COUNT_NUM");
			}
			
			// This is set only after the query succeeds, so a failed load leaves inited false and
			// the next getCount runs init again.
			inited = true;
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

}
