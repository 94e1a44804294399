/*
 * Shifts a yyyy-MM-dd date forward (getEndDate) or backward (getStartDate) by whole months with
 * Calendar.add and returns it in the same format; text that cannot be parsed throws
 * ParseException.
 */
package com.hx.framework.util;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class UtilDate {

	public static String getEndDate(String startDate, int months) throws ParseException {
		SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd");
		Date date = df.parse(startDate);
		Calendar calendar = Calendar.getInstance(); // 得到日历
		calendar.setTime(date);// 把当前时间赋给日历
		// Calendar clamps the day to the target month's length, so a 31st moved one month into a
		// 30-day month lands on the 30th.
		calendar.add(Calendar.MONTH, months); // 做加法
		return df.format(calendar.getTime());
	}

	public static String getStartDate(String endDate, int months) throws ParseException {
		SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd");
		Date date = df.parse(endDate);
		Calendar calendar = Calendar.getInstance(); // 得到日历
		calendar.setTime(date);// 把当前时间赋给日历
		calendar.add(Calendar.MONTH, -months); // 做减法
		return df.format(calendar.getTime());
	}
}
