/*
 * Process-wide settings are loaded once from the framework-config resource bundle into static
 * fields and exposed through static getters and setters. init treats a boolean as true only for a
 * case-insensitive "true", splits comma lists and drops blank entries, and parses ints only when
 * the value is non-blank. Keys are read in a fixed order inside one try block, so a missing key or
 * a bad number stops the load. Fields after that point keep their initial values, except
 * valiCodeDisplay and NewRule, which have their own guards. Setters overwrite the shared static
 * value for every later caller.
 */
package com.hx.framework.common;

import hx.log.Log;
import hx.log.UtilLog;

import java.util.ArrayList;
import java.util.List;
import java.util.ResourceBundle;

public class FrameworkConfig {
	private static Log log = UtilLog.getLog(FrameworkConfig.class);

	/**
	 * 资源URL参数
	 */
	private static String[] resourceUrlParam;

	/**
	 * 菜单是否需要经过权限控制
	 */
	private static boolean AuthorityMenuVerify = true;
	/**
	 * URL是否需要经过权限控制
	 */
	private static boolean AuthorityURLVerify = true;
	/**
	 * 需要验证权限的URL匹配串
	 */
	private static String[] AuthorityVerifyUrlPattern;
	/**
	 * 不需要验证权限的URL前缀串
	 */
	private static String[] AuthorityVerifyExceptUrlPrefix;
	/**
	 * 不需要验证权限的URL匹配串
	 */
	private static String[] AuthorityVerifyExceptUrlPattern;

	/**
	 * 用户信息更新事件监听器
	 */
	private static String UserSyncEventListener;

	/**
	 * 组织机构信息更新事件监听器
	 */
	private static String OrganSyncEventListener;

	/**
	 * 是否允许变更内置管理员的角色
	 */
	private static boolean canModifyAdminRole;

	/**
	 * 是否允许为内置管理员分配资源
	 */
	private static boolean canAllocateAdminResource;

	/**
	 * 是否记录操作日志，默认false
	 */
	private static boolean isRecordActLog;

	/**
	 * 用户登录时口令是否需要加密处理
	 */
	private static boolean isEncPwdBeforeSubmit;

	/**
	 * 用户SESSION事件监听器
	 */
	private static String SessionEventListener;

	/**
	 * 临时通行证有效期
	 */
	private static int ssoTokenTimeout = 60;


	/**
	 * 本地口令校验实现类
	 */
	private static String AccountPasswordVerifyImpl;

	/**
	 * Initial value 1; it is replaced only when the organTypeIdOfBusinessUnit key holds a
	 * non-blank number.
	 */
	private static int organTypeIdOfBusinessUnit = 1;

	/**
	 * 管理员模式配置 1:默认三员管理，2:多级管理
	 */
	private static int adminMode = Constants.ADMIN_MODE_THREE_MEMBER;

	/**
	 * 用户登录界面验证码是否显示
	 */
	private static boolean valiCodeDisplay;

	/**
	 * 是否启用新的密码校验规则
	 */
	private static boolean NewRule;

	static {
		// Runs init once, on first use of the class, so values reflect the bundle at that moment;
		// after that, only the setters change them.
		init();
	}

	/**
	 * Reads keys in a fixed order inside one try block. A missing key (MissingResourceException)
	 * or an unparsable number jumps to the outer catch: what was set so far is kept, and every
	 * later field stays at its initial value. For example, with canModifyAdminRole absent nothing
	 * is read, so both verify flags stay true, ssoTokenTimeout stays 60 and all arrays stay null.
	 */
	private static void init() {
		try {
			// Loads framework-config from the classpath for the default locale; if it cannot be
			// found, the outer catch logs the error and no field is changed.
			ResourceBundle rs = ResourceBundle.getBundle("framework-config");
			String temp = "";

			temp = rs.getString("canModifyAdminRole");
			// Any value other than "true" in any letter case, such as "yes" or "1", gives false.
			canModifyAdminRole = "true".equalsIgnoreCase(temp);

			temp = rs.getString("canAllocateAdminResource");
			canAllocateAdminResource = "true".equalsIgnoreCase(temp);

			temp = rs.getString("isRecordActLog");
			isRecordActLog = "true".equalsIgnoreCase(temp);

			temp = rs.getString("isEncPwdBeforeSubmit");
			isEncPwdBeforeSubmit = "true".equalsIgnoreCase(temp);

			temp = rs.getString("resource_url_param");
			// List settings are comma separated; blank entries are dropped, but kept entries are
			// not trimmed, so "/a,, /b" gives ["/a", " /b"] with the leading space kept. If
			// nothing survives, as with ",,", the field is left null.
			if (temp != null && !temp.trim().equals("")) {
				String[] arr = temp.split(",");
				List<String> list = new ArrayList<String>(arr.length);
				for (int i = 0; i < arr.length; i++) {
					if (arr[i] != null && !arr[i].trim().equals("")) {
						list.add(arr[i]);
					}
				}
				if (list.size() > 0) {
					resourceUrlParam = list.toArray(new String[0]);
				}
			}

			temp = rs.getString("AuthorityMenuVerify");
			// Unlike the initial true, a present key with any value but "true" turns menu
			// verification off; it stays on only when the bundle is missing or loading stopped
			// earlier.
			AuthorityMenuVerify = "true".equalsIgnoreCase(temp);

			temp = rs.getString("AuthorityURLVerify");
			AuthorityURLVerify = "true".equalsIgnoreCase(temp);

			// Same split-and-filter as resource_url_param; the three authority lists are
			// independent, and each stays null when empty.
			temp = rs.getString("AuthorityVerifyUrlPattern");
			if (temp != null && !temp.trim().equals("")) {
				String[] arr = temp.split(",");
				List<String> list = new ArrayList<String>(arr.length);
				for (int i = 0; i < arr.length; i++) {
					if (arr[i] != null && !arr[i].trim().equals("")) {
						list.add(arr[i]);
					}
				}
				if (list.size() > 0) {
					AuthorityVerifyUrlPattern = list.toArray(new String[0]);
				}
			}

			temp = rs.getString("AuthorityVerifyExceptUrlPrefix");
			if (temp != null && !temp.trim().equals("")) {
				String[] arr = temp.split(",");
				List<String> list = new ArrayList<String>(arr.length);
				for (int i = 0; i < arr.length; i++) {
					if (arr[i] != null && !arr[i].trim().equals("")) {
						list.add(arr[i]);
					}
				}
				if (list.size() > 0) {
					AuthorityVerifyExceptUrlPrefix = list.toArray(new String[0]);
				}
			}

			temp = rs.getString("AuthorityVerifyExceptUrlPattern");
			if (temp != null && !temp.trim().equals("")) {
				String[] arr = temp.split(",");
				List<String> list = new ArrayList<String>(arr.length);
				for (int i = 0; i < arr.length; i++) {
					if (arr[i] != null && !arr[i].trim().equals("")) {
						list.add(arr[i]);
					}
				}
				if (list.size() > 0) {
					AuthorityVerifyExceptUrlPattern = list.toArray(new String[0]);
				}
			}

			// Listener settings are stored as the raw strings from the bundle; nothing here loads
			// or checks them.
			UserSyncEventListener = rs.getString("UserSyncEventListener");
			OrganSyncEventListener = rs.getString("OrganSyncEventListener");
			SessionEventListener = rs.getString("SessionEventListener");

			temp = rs.getString("ssoTokenTimeout");
			if (temp != null && !temp.trim().equals("")) {
				// This and the two integer keys below are parsed without trimming, so a value such
				// as "60 " throws NumberFormatException, which ends init and leaves every later
				// key unread.
				ssoTokenTimeout = Integer.parseInt(temp);
			}

			AccountPasswordVerifyImpl = rs.getString("AccountPasswordVerifyImpl");

			temp = rs.getString("organTypeIdOfBusinessUnit");
			if (temp != null && !temp.trim().equals("")) {
				organTypeIdOfBusinessUnit = Integer.parseInt(temp);
			}

			temp = rs.getString("adminMode");
			if (temp != null && !temp.trim().equals("")) {
				// Any integer is accepted; a value other than 1 or 2 makes both isThreeAdminMode
				// and isMultistageAdminMode return false.
				adminMode = Integer.parseInt(temp);
			}

			// These two keys have their own catch, so a missing valiCodeDisplay or NewRule sets
			// false, prints a notice to standard output rather than the log, and lets reading
			// continue.
			try {
				temp = rs.getString("valiCodeDisplay");
				valiCodeDisplay = "true".equalsIgnoreCase(temp);
			} catch (RuntimeException e) {
				valiCodeDisplay = false;
				System.out.println("未在framework-config.properties中找到key=valiCodeDisplay，取默认值：false!");
			}

			try {
				temp = rs.getString("NewRule");
				NewRule = "true".equalsIgnoreCase(temp);
			} catch (RuntimeException e) {
				NewRule = false;
				System.out.println("未在framework-config.properties中找到key=NewRule，取默认值：false!");
			}
		} catch (Exception e) {
			// Reached for a missing bundle, a missing key outside the two guarded ones, or a bad
			// integer; the error is only logged, so class initialization still succeeds.
			log.logError("加载[Framework-config]配置文件失败！", e);
		}
	}

	/**
	 * @return the valiCodeDisplay
	 */
	public static boolean isValiCodeDisplay() {
		return valiCodeDisplay;
	}

	/**
	 * @return the NewRule
	 */
	public static boolean isNewRule() {
		return NewRule;
	}

	/**
	 * @param NewRule the NewRule to set
	 */
	public static void setNewRule(boolean NewRule) {
		FrameworkConfig.NewRule = NewRule;
	}

	/**
	 * @param valiCodeDisplay the valiCodeDisplay to set
	 */
	public static void setValiCodeDisplay(boolean valiCodeDisplay) {
		FrameworkConfig.valiCodeDisplay = valiCodeDisplay;
	}

	/**
	 * @return the resourceUrlParam
	 */
	public static String[] getResourceUrlParam() {
		// Returns the stored array itself, so changes to its elements affect every caller; it is
		// null when resource_url_param had no non-blank entries or loading stopped earlier.
		return resourceUrlParam;
	}

	/**
	 * @param resourceUrlParam the resourceUrlParam to set
	 */
	public static void setResourceUrlParam(String[] resourceUrlParam) {
		FrameworkConfig.resourceUrlParam = resourceUrlParam;
	}

	/**
	 * @return the authorityMenuVerify
	 */
	public static boolean isAuthorityMenuVerify() {
		return AuthorityMenuVerify;
	}

	/**
	 * @param authorityMenuVerify the authorityMenuVerify to set
	 */
	public static void setAuthorityMenuVerify(boolean authorityMenuVerify) {
		AuthorityMenuVerify = authorityMenuVerify;
	}

	/**
	 * @return the authorityURLVerify
	 */
	public static boolean isAuthorityURLVerify() {
		return AuthorityURLVerify;
	}

	/**
	 * @param authorityURLVerify the authorityURLVerify to set
	 */
	public static void setAuthorityURLVerify(boolean authorityURLVerify) {
		AuthorityURLVerify = authorityURLVerify;
	}

	/**
	 * @return the authorityVerifyUrlPattern
	 */
	public static String[] getAuthorityVerifyUrlPattern() {
		// Null when the pattern list was empty or loading stopped before this key.
		return AuthorityVerifyUrlPattern;
	}

	/**
	 * @param authorityVerifyUrlPattern the authorityVerifyUrlPattern to set
	 */
	public static void setAuthorityVerifyUrlPattern(String[] authorityVerifyUrlPattern) {
		AuthorityVerifyUrlPattern = authorityVerifyUrlPattern;
	}

	/**
	 * @return the authorityVerifyExceptUrlPrefix
	 */
	public static String[] getAuthorityVerifyExceptUrlPrefix() {
		// Null when no prefix was configured or loading stopped before this key.
		return AuthorityVerifyExceptUrlPrefix;
	}

	/**
	 * @param authorityVerifyExceptUrlPrefix the authorityVerifyExceptUrlPrefix
	 *                                       to set
	 */
	public static void setAuthorityVerifyExceptUrlPrefix(String[] authorityVerifyExceptUrlPrefix) {
		AuthorityVerifyExceptUrlPrefix = authorityVerifyExceptUrlPrefix;
	}

	/**
	 * @return the authorityVerifyExceptUrlPattern
	 */
	public static String[] getAuthorityVerifyExceptUrlPattern() {
		// Null when no except pattern was configured or loading stopped before this key.
		return AuthorityVerifyExceptUrlPattern;
	}

	/**
	 * @param authorityVerifyExceptUrlPattern the authorityVerifyExceptUrlPattern
	 *                                        to set
	 */
	public static void setAuthorityVerifyExceptUrlPattern(String[] authorityVerifyExceptUrlPattern) {
		AuthorityVerifyExceptUrlPattern = authorityVerifyExceptUrlPattern;
	}

	/**
	 * @return the userSyncEventListener
	 */
	public static String getUserSyncEventListener() {
		return UserSyncEventListener;
	}

	/**
	 * False when the key holds anything but "true", and also when the bundle or this first key
	 * could not be read.
	 */
	public static boolean isCanModifyAdminRole() {
		return canModifyAdminRole;
	}

	public static void setCanModifyAdminRole(boolean canModifyAdminRole) {
		FrameworkConfig.canModifyAdminRole = canModifyAdminRole;
	}

	public static boolean isCanAllocateAdminResource() {
		return canAllocateAdminResource;
	}

	public static void setCanAllocateAdminResource(boolean canAllocateAdminResource) {
		FrameworkConfig.canAllocateAdminResource = canAllocateAdminResource;
	}

	/**
	 * @param userSyncEventListener the userSyncEventListener to set
	 */
	public static void setUserSyncEventListener(String userSyncEventListener) {
		UserSyncEventListener = userSyncEventListener;
	}

	/**
	 * @return the organSyncEventListener
	 */
	public static String getOrganSyncEventListener() {
		return OrganSyncEventListener;
	}

	/**
	 * @param organSyncEventListener the organSyncEventListener to set
	 */
	public static void setOrganSyncEventListener(String organSyncEventListener) {
		OrganSyncEventListener = organSyncEventListener;
	}

	/**
	 * @return the isRecordActLog
	 */
	public static boolean isRecordActLog() {
		// False unless the isRecordActLog key was read as "true" or setRecordActLog changed it.
		return isRecordActLog;
	}

	/**
	 * @param isRecordActLog the isRecordActLog to set
	 */
	public static void setRecordActLog(boolean isRecordActLog) {
		FrameworkConfig.isRecordActLog = isRecordActLog;
	}

	/**
	 * @return the isEncPwdBeforeSubmit
	 */
	public static boolean isEncPwdBeforeSubmit() {
		return isEncPwdBeforeSubmit;
	}

	/**
	 * @param isEncPwdBeforeSubmit the isEncPwdBeforeSubmit to set
	 */
	public static void setEncPwdBeforeSubmit(boolean isEncPwdBeforeSubmit) {
		FrameworkConfig.isEncPwdBeforeSubmit = isEncPwdBeforeSubmit;
	}

	/**
	 * @return the sessionEventListener
	 */
	public static String getSessionEventListener() {
		return SessionEventListener;
	}

	/**
	 * @param sessionEventListener the sessionEventListener to set
	 */
	public static void setSessionEventListener(String sessionEventListener) {
		SessionEventListener = sessionEventListener;
	}

	/**
	 * @return the ssoTokenTimeout
	 */
	public static int getSsoTokenTimeout() {
		// 60 unless the ssoTokenTimeout key held a non-blank integer and every earlier key was
		// read.
		return ssoTokenTimeout;
	}

	/**
	 * @param ssoTokenTimeout the ssoTokenTimeout to set
	 */
	public static void setSsoTokenTimeout(int ssoTokenTimeout) {
		FrameworkConfig.ssoTokenTimeout = ssoTokenTimeout;
	}

	/**
	 * @return the accountPasswordVerifyImpl
	 */
	public static String getAccountPasswordVerifyImpl() {
		return AccountPasswordVerifyImpl;
	}

	/**
	 * @param accountPasswordVerifyImpl the accountPasswordVerifyImpl to set
	 */
	public static void setAccountPasswordVerifyImpl(String accountPasswordVerifyImpl) {
		AccountPasswordVerifyImpl = accountPasswordVerifyImpl;
	}

	public static int getOrganTypeIdOfBusinessUnit() {
		return organTypeIdOfBusinessUnit;
	}

	public static void setOrganTypeIdOfBusinessUnit(int organTypeIdOfBusinessUnit) {
		FrameworkConfig.organTypeIdOfBusinessUnit = organTypeIdOfBusinessUnit;
	}

	/**
	 * 取得管理员模式，返回Constants.ADMIN_MODE_THREE_MEMBER时表示三员管理，返回Constants.ADMIN_MODE_MULTISTAGE时表示多级管理
	 * 
	 * @return
	 */
	public static int getAdminMode() {
		// Initially Constants.ADMIN_MODE_THREE_MEMBER (1); setAdminMode does not check its
		// argument, so this can hold any int.
		return adminMode;
	}

	/**
	 * 设置管理员模式 1:默认三员管理，2:多级管理
	 * 
	 * @param adminMode Constants.ADMIN_MODE_THREE_MEMBER：默认三员管理
	 *                  Constants.ADMIN_MODE_MULTISTAGE：多级管理
	 */
	public static void setAdminMode(int adminMode) {
		FrameworkConfig.adminMode = adminMode;
	}

	/**
	 * 管理员模式：多级管理
	 * 
	 * @return
	 */
	public static boolean isMultistageAdminMode() {
		// True only for 2; with adminMode 3, for example, this method and isThreeAdminMode both
		// return false.
		return adminMode == Constants.ADMIN_MODE_MULTISTAGE ? true : false;
	}

	/**
	 * 管理员模式：三员管理
	 * 
	 * @return
	 */
	public static boolean isThreeAdminMode() {
		// True only for 1, the initial value, which is kept when the adminMode key is blank or
		// loading stops before it.
		return adminMode == Constants.ADMIN_MODE_THREE_MEMBER ? true : false;
	}

}
