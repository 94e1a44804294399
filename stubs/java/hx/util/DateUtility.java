/*
 * 替代件：hx 平台基础库的 hx.util.DateUtility（原库不在任何仓库中），仅含本项目调用的成员。
 */
package hx.util;

import java.text.SimpleDateFormat;
import java.util.Date;

public class DateUtility {

	/** 当天日期，格式 yyyy-MM-dd */
	public static String getCurrentDate() {
		return new SimpleDateFormat("yyyy-MM-dd").format(new Date());
	}
}
