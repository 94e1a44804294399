/*
 * 替代件：hx 平台基础库的 hx.util.UtilDateTime（原库不在任何仓库中），仅含本项目调用的成员。
 * 日期时间的取得、格式化与解析，以及简单的计时。
 */
package hx.util;

import hx.log.Log;
import hx.log.UtilLog;

import java.sql.Timestamp;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class UtilDateTime {

	private static Log log = UtilLog.getLog(UtilDateTime.class);

	public static Timestamp nowTimestamp() {
		return new Timestamp(System.currentTimeMillis());
	}

	/** 当前时刻，用于写入时间列 */
	public static Timestamp getNowTime() {
		return nowTimestamp();
	}

	/** 当天日期，格式 yyyy-MM-dd */
	public static String nowDateString() {
		return new SimpleDateFormat("yyyy-MM-dd").format(new Date());
	}

	/** 当前时刻，格式 yyyy-MM-dd HH:mm:ss */
	public static String nowDateTimeString() {
		return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
	}

	/** 按 yyyy-MM-dd HH:mm:ss、yyyy-MM-dd HH:mm 或 yyyy-MM-dd 解析（多余的毫秒部分忽略） */
	public static Date toDate(String dateTime) {
		if (dateTime == null) {
			throw new IllegalArgumentException("日期为空");
		}
		String s = dateTime.trim();
		String pattern;
		if (s.length() >= 19) {
			s = s.substring(0, 19);
			pattern = "yyyy-MM-dd HH:mm:ss";
		} else if (s.length() >= 16) {
			s = s.substring(0, 16);
			pattern = "yyyy-MM-dd HH:mm";
		} else {
			pattern = "yyyy-MM-dd";
		}
		return toDateFormat(s, pattern);
	}

	public static Date toDateFormat(String date, String pattern) {
		if (date == null) {
			throw new IllegalArgumentException("日期为空");
		}
		try {
			SimpleDateFormat format = new SimpleDateFormat(pattern);
			format.setLenient(false);
			return format.parse(date.trim());
		} catch (ParseException e) {
			throw new IllegalArgumentException("日期格式不符（" + pattern + "）：" + date, e);
		}
	}

	/** 按 yyyy-MM-dd 解析为 java.sql.Date */
	public static java.sql.Date toSqlDate(String date) {
		return new java.sql.Date(toDateFormat(date, "yyyy-MM-dd").getTime());
	}

	public static String getYear(Date date) {
		return String.valueOf(field(date, Calendar.YEAR));
	}

	/** 月份（1-12，不补零） */
	public static String getMonth(Date date) {
		return String.valueOf(field(date, Calendar.MONTH) + 1);
	}

	/** 日（1-31，不补零） */
	public static String getDay(Date date) {
		return String.valueOf(field(date, Calendar.DAY_OF_MONTH));
	}

	/** date 为 yyyy-MM-dd（可带时间） */
	public static String getYear(String date) {
		return getYear(toDate(date));
	}

	public static String getMonth(String date) {
		return getMonth(toDate(date));
	}

	public static String getDay(String date) {
		return getDay(toDate(date));
	}

	private static int field(Date date, int field) {
		Calendar c = Calendar.getInstance();
		c.setTime(date);
		return c.get(field);
	}

	/** 开始计时，返回开始时刻（毫秒），记入日志 */
	public static long countStart(String name) {
		log.logDebug(name + " 开始");
		return System.currentTimeMillis();
	}

	/** 结束计时，把用时记入日志 */
	public static void countEnd(String name, long start) {
		log.logDebug(name + " 用时 " + (System.currentTimeMillis() - start) + " 毫秒");
	}

	/** 开始计时，返回开始时刻（毫秒），打印到标准输出 */
	public static long countStartSysout(String name) {
		System.out.println(name + " 开始");
		return System.currentTimeMillis();
	}

	/** 结束计时，把用时打印到标准输出 */
	public static void countEndSysout(String name, long start) {
		System.out.println(name + " 用时 " + (System.currentTimeMillis() - start) + " 毫秒");
	}
}
