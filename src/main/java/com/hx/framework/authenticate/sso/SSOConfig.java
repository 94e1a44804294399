/*
 * Loads the sso-config resource bundle once in a static initializer and serves trimmed property
 * values. If loading fails, the bundle stays null and both accessors return null.
 */
package com.hx.framework.authenticate.sso;

import hx.log.Log;
import hx.log.UtilLog;

import java.util.Enumeration;
import java.util.ResourceBundle;

/**
 * 读取配置文件sso-config.properties中的配置
 * 
 *
 */
public class SSOConfig {
	private static Log log = UtilLog.getLog(SSOConfig.class);
	private static ResourceBundle bundle;
	static{
		init();
	}
	/**
	 * 获得所有属性的Key
	 * @return
	 */
	public static Enumeration<String> getPropertyKeys() {
		if (bundle == null) {
			return null;
		}
		return bundle.getKeys();
	}

	/**
	 * 得到对应Key的属性
	 * @param key
	 * @return
	 */
	public static String getProperty(final String key) {
		if (bundle == null) {
			return null;
		}
		// When the bundle is loaded but lacks the key, ResourceBundle.getString throws
		// MissingResourceException instead of returning null.
		return bundle.getString(key).trim();
	}

	/**
	 * 初始化方法
	 * 
	 */
	private static void init(){
		try {
			try{
				bundle = ResourceBundle.getBundle("sso-config");
			}catch(Exception e){
				log.logError("加载配置文件sso-config.properties失败",e);
				return;
			}
		}catch(Exception e){
			log.logError("读取配置文件失败！",e);
		}

	}
}
