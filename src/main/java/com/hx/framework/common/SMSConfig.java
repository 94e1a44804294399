/*
 * Reads the is1nMode flag once, at class load, from the sms-config bundle: it is true only for a
 * case-insensitive "true", while a missing bundle or key is logged and leaves the initial true.
 */
package com.hx.framework.common;

import hx.log.Log;
import hx.log.UtilLog;

import java.util.ResourceBundle;

/**
 * 短信配置读取
 */
public class SMSConfig {
	private static Log log = UtilLog.getLog(SMSConfig.class);

	private static boolean is1nMode = true;

	static {
		init();
	}

	private static void init() {
		try {
			ResourceBundle rs = ResourceBundle.getBundle("sms-config");
			String temp = "";

			temp = rs.getString("is1nMode");
			is1nMode = "true".equalsIgnoreCase(temp);

		} catch (Exception e) {
			log.logError("加载[sms-config]配置文件失败！", e);
		}
	}

	/**
	 * 是否开启1N发送方式
	 * @return
	 */
	public static boolean isIs1nMode() {
		return is1nMode;
	}

	public static void setIs1nMode(boolean is1nMode) {
		SMSConfig.is1nMode = is1nMode;
	}

}
