/*
 * Reads the homepage initial click count from the clickcount-config resource bundle once, when the
 * class initializes. Any failure is logged and leaves the count at 0, and the setter can change it
 * later.
 */
package com.hx.framework.clickcount;

import hx.log.Log;
import hx.log.UtilLog;

import java.util.ResourceBundle;

public class ClickCountConfig
{
	private static Log log = UtilLog.getLog(ClickCountConfig.class);
	
	/**
	 * Declared above the static block, so this = 0 runs first and does not overwrite what init()
	 * loads.
	 */
	private static int homepageInitialCount = 0;
	
	static
	{
		init();
	}
	
	private static void init()
	{
		try
		{
			ResourceBundle rb = ResourceBundle.getBundle("clickcount-config");
			String count = rb.getString("HOMEPAGE_INITIAL_COUNT");
			// A blank value keeps the default of 0.
			if(count!=null&&!count.trim().equals(""))
				homepageInitialCount = Integer.parseInt(count);
		}
		catch(Exception e)
		{
			log.logError("读取clickcount-config配置文件失败！", e);
		}
	}

	public static int getHomepageInitialCount()
	{
		return homepageInitialCount;
	}

	public static void setHomepageInitialCount(int homepageInitialCount)
	{
		ClickCountConfig.homepageInitialCount = homepageInitialCount;
	}
}
