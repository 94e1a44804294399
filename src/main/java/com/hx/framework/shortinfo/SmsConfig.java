/*
 * Holds SMS settings in static fields. Each field starts with the default from its declaration and
 * is overwritten once, when the class loads, by init() reading the "sms-config" resource bundle.
 * The setters change the values for every caller in the JVM.
 */
package com.hx.framework.shortinfo;

import hx.log.Log;
import hx.log.UtilLog;

import java.util.ResourceBundle;

public class SmsConfig {
	private static Log log = UtilLog.getLog(SmsConfig.class);
	/**
	 * 发短信用电话号
	 */
	private static String senderNumber = "10650000000" ;
	/**
	 *服务ID
	 */
	private static String serviceId = "SERVICE_ID_PLACEHOLDER";
	/**
	 * 是否使用短信
	 */
	private static boolean useSms = false;
	/**
	 * 上行短信回复匹配长度
	 */
	private static int smsReplyMatchLen = 1;
	/**
	 * 上行短信回复有效天数
	 */
	private static int smsReplyEffectiveDay = 2;
	/**
	 * 上行短信未匹配时的自动回复
	 */
	private static String autoRelpyForUpSmsNotMatch = "";

	
	static{
		// Runs after the field initializers above, because static initializers run in textual
		// order, so bundle values replace the defaults.
		init();
	}
	
	private static void init(){
		try{
		   	// Any exception, such as a missing bundle, a missing required key or a non-numeric
		   	// number, is logged and ends reading. Keys read before the failure keep their loaded
		   	// values and later ones keep their defaults. For example, if smsReplyEffectiveDay is
		   	// "abc", useSms and smsReplyMatchLen are loaded, but senderNumber, serviceId and the
		   	// auto reply stay at their defaults.
		   	ResourceBundle bundle = ResourceBundle.getBundle("sms-config");
	       	// useSms is a required key, and only the exact text "true" turns it on; "TRUE" leaves
	       	// it false.
	       	String value = bundle.getString("useSms");
	       	useSms = "true".equals(value);
			// These two number keys are optional: an absent or blank value leaves the default of 1
			// or 2.
			value = bundle.containsKey("smsReplyMatchLen") ? bundle.getString("smsReplyMatchLen") : null;
			if(value!=null && !value.trim().equals("")){
				smsReplyMatchLen = Integer.parseInt(value);
			}
			value = bundle.containsKey("smsReplyEffectiveDay") ? bundle.getString("smsReplyEffectiveDay") : null;
			if(value!=null && !value.trim().equals("")){
				smsReplyEffectiveDay = Integer.parseInt(value);
			}

			// senderNumber, serviceId and autoRelpyForUpSmsNotMatch are read with getString alone,
			// so a missing key throws and goes to the catch below.
			senderNumber = bundle.getString("senderNumber");
			
			serviceId = bundle.getString("serviceId");        
			
			autoRelpyForUpSmsNotMatch = bundle.getString("autoRelpyForUpSmsNotMatch");
	        
		}catch(Exception e){
			log.logError("读取sms-config配置文件失败！",e);
		}
	}

	public static String getSenderNumber() {
		return senderNumber;
	}



	public static void setSenderNumber(String senderNumber) {
		SmsConfig.senderNumber = senderNumber;
	}



	public static String getServiceId() {
		return serviceId;
	}



	public static void setServiceId(String serviceId) {
		SmsConfig.serviceId = serviceId;
	}

	public static int getSmsReplyMatchLen() {
		return smsReplyMatchLen;
	}



	public static void setSmsReplyMatchLen(int smsReplyMatchLen) {
		SmsConfig.smsReplyMatchLen = smsReplyMatchLen;
	}


	public static int getSmsReplyEffectiveDay() {
		return smsReplyEffectiveDay;
	}


	public static void setSmsReplyEffectiveDay(int smsReplyEffectiveDay) {
		SmsConfig.smsReplyEffectiveDay = smsReplyEffectiveDay;
	}


	public static String getAutoRelpyForUpSmsNotMatch() {
		return autoRelpyForUpSmsNotMatch;
	}


	public static void setAutoRelpyForUpSmsNotMatch(
			String autoRelpyForUpSmsNotMatch) {
		SmsConfig.autoRelpyForUpSmsNotMatch = autoRelpyForUpSmsNotMatch;
	}


	public static boolean isUseSms() {
		return useSms;
	}


	public static void setUseSms(boolean useSms) {
		SmsConfig.useSms = useSms;
	}
	
	

}
