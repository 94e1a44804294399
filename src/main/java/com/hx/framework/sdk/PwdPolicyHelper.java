/*
 * Read-only accessors for the password rules of an authentication type. Each first checks
 * isPwdPolicyEnabled, then reads one field of the PasswordPolicyVo from SecurityPolicyHelper. When
 * the policy is off or missing, they fall back to 0 for numbers, the empty string for texts, and
 * false for the flag.
 */
package com.hx.framework.sdk;

import com.hx.framework.security.vo.PasswordPolicyVo;
import com.hx.framework.security.vo.SecurityPolicyVo;

/**
 *<p>描述：安全策略对外接口</p>
 */
public  class PwdPolicyHelper  {

	/**
	 * 功能描述：获取登录密码失败锁定次数（0不限制）
	 *
	 * @param authType 认证类型
	 */
	public static int getLoginRetryLimit(String authType) {
		if (!PwdPolicyHelper.isPwdPolicyEnabled(authType)) {
			return 0;  // 0-不限制登录次数
		}
		// Once enabled, the policy is read again for the value, and the null check applies to that
		// second read.
		PasswordPolicyVo pp = SecurityPolicyHelper.getPasswordPolicyByAccountTypeId(authType);
		if (pp != null) {
			// A stored 0 also means no limit, so it behaves the same as a disabled policy.
			return pp.getLoginRetryMaxNum();
		}else{
			return 0;  // 0-不限制登录次数
		}
	}

	/**
	 * 功能描述：获取密码修改的有效期（0不限制）
	 *
	 * @param authType 认证类型
	 */
	public static long getPasswordChangePeriod(String authType) {
		if (!PwdPolicyHelper.isPwdPolicyEnabled(authType)) {
			return 0;  // 0-不限制密码修改有效期
		}
		PasswordPolicyVo pp = SecurityPolicyHelper.getPasswordPolicyByAccountTypeId(authType);
		if (pp != null) {
			return pp.getChangePeriod();
		}else{
			return 0;  // 0-不限制密码修改有效期
		}
	}

	/**
	 * 功能描述：获取密码最小长度
	 *
	 * @param authType 认证类型
	 */
	public static int getPasswordMinLength(String authType) {
		if (!PwdPolicyHelper.isPwdPolicyEnabled(authType)) {
			return 0;   // 密码最小长度为0则表示不作密码最小长度限制
		}
		PasswordPolicyVo pp = SecurityPolicyHelper.getPasswordPolicyByAccountTypeId(authType);
		if (pp != null) {
			return pp.getMinLen();
		}else{
			return 0;
		}
	}

	/**
	 * 功能描述：获取密码符合的正则表达式
	 *
	 * @param authType 认证类型
	 */
	public static String getPasswordPattern(String authType) {
		if (!PwdPolicyHelper.isPwdPolicyEnabled(authType)) {
			return "";
		}
		PasswordPolicyVo pp = SecurityPolicyHelper.getPasswordPolicyByAccountTypeId(authType);
		if (pp != null) {
			// Returns the rule's regex text, and getPasswordPatternMemo returns the same rule's
			// name.
			return pp.getRuleRegularStr();
		}else{
			return "";
		}
	}

	/**
	 * 功能描述：获取密码符合的正则表达式的描述
	 *
	 * @param authType 认证类型
	 */
	public static String getPasswordPatternMemo(String authType) {
		if (!PwdPolicyHelper.isPwdPolicyEnabled(authType)) {
			return "";
		}
		PasswordPolicyVo pp = SecurityPolicyHelper.getPasswordPolicyByAccountTypeId(authType);
		if (pp != null) {
			return pp.getRuleName();
		}else{
			return "";
		}
	}

	/**
	 * 功能描述：获取密码默认值
	 *
	 * @param authType 认证类型
	 */
	public static String getPasswordDefaultValue(String authType) {
		if (!PwdPolicyHelper.isPwdPolicyEnabled(authType)) {
			return "";
		}
		PasswordPolicyVo pp = SecurityPolicyHelper.getPasswordPolicyByAccountTypeId(authType);
		if (pp != null) {
			return pp.getDefaultPwd();
		}else{
			return "";
		}
	}

	/**
	 * 功能描述：是否初次登录必须修改密码
	 *
	 * @param authType 认证类型
	 */
	public static boolean isMustChgPwdWhenFirstLogin(String authType) {
		if (!PwdPolicyHelper.isPwdPolicyEnabled(authType)) {
			return false;
		}

		PasswordPolicyVo pp = SecurityPolicyHelper.getPasswordPolicyByAccountTypeId(authType);
		if (pp != null) {
			return pp.isMustChgDefaultPwd();
		}else{
			return false;// 不需强制初次登录修改密码
		}
	}

	/**
	 * 功能描述：根据认证类型判断密码策略是否开启
	 *
	 * @param authType 认证类型
	 */
	public static boolean isPwdPolicyEnabled(String authType){
		// Two records are needed: the global security policy "POLICY_PWD" and the password policy
		// for this account type. If either is missing the result is false, e.g. a global status of
		// "1" with no policy for the type.
		SecurityPolicyVo v = SecurityPolicyHelper.getSecurityPolicyById("POLICY_PWD");
		PasswordPolicyVo pp = SecurityPolicyHelper.getPasswordPolicyByAccountTypeId(authType);
		// 安全策略与密码策略状态均为 "1" 时才视为开启
		if (v != null && pp != null && "1".equals(v.getStatus()) && "1".equals(pp.getStatus())) {
			return true;
		}else{
			return false;
		}

	}

}
