/*
 * Carries one password policy: length limits, change period, login retry limit, rule regex and
 * name, default password, the forced-change flag, status and account type. fromData builds one
 * from a database row read by upper-case column names. It turns numeric text into ints and the
 * flag text into a boolean; the other members are plain getters and setters.
 */
package com.hx.framework.security.vo;

import hx.database.databean.Data;

import java.io.Serializable;

public class PasswordPolicyVo implements Cloneable, Serializable {
	private static final long serialVersionUID = 7819868765548124057L;
	/*
	 * 表示id
	 */
	private String id;
	/*
	 * 表示名称
	 */
	private String cName;
	/*
	 * 表示状态
	 */
	private String status;
	/*
	 * 描述
	 */
	private String memo;
	/*
	 * 最小长度
	 */
	private int minLen;
	/*
	 * 最大长度
	 */
	private int maxLen;
	/*
	 * 更改周期
	 */
	private int changePeriod;
	/*
	 * 允许尝试登陆的最大次数
	 */
	private int loginRetryMaxNum;
	/*
	 * 规则正则表达式
	 */
	private String ruleRegularStr;
	/*
	 * 规则名称
	 */
	private String ruleName;
	/*
	 * 默认密码
	 */
	private String defaultPwd;
	/*
	 * 是否强制更改默认密码
	 */
	private boolean isMustChgDefaultPwd;
	/*
	 * 账号类型
	 */
	private String accountType;

	/**
	 * String columns are copied as returned, nulls included; a null or blank MAX_LENGTH,
	 * MIN_LENGTH or LOGIN_RETRY_MAX_NUM leaves that int at 0, e.g. MAX_LENGTH "  " gives maxLen 0.
	 */
	public static PasswordPolicyVo fromData(Data data) {
		PasswordPolicyVo apv = new PasswordPolicyVo();
		String s = null;
		apv.setAccountType(data.getString("ACCOUNT_TYPE"));
		// CHANGE_PERIOD has no blank check, so the row must hold an integer here; null, blank or
		// non-numeric text throws NumberFormatException and no object is returned.
		apv.setChangePeriod(Integer.parseInt(data.getString("CHANGE_PERIOD")));
		apv.setcName(data.getString("CNAME"));
		apv.setDefaultPwd(data.getString("DEFAULT_PWD"));
		apv.setId(data.getString("ID"));
		s = data.getString("MAX_LENGTH");
		// trim is used only for the blank test and the untrimmed text is parsed, so a value such
		// as " 8" with a leading space throws NumberFormatException.
		if (s != null && !s.trim().equals("")) {
			apv.setMaxLen(Integer.parseInt(s));
		}
		apv.setMemo(data.getString("MEMO"));
		s = data.getString("MIN_LENGTH");
		if (s != null && !s.trim().equals("")) {
			apv.setMinLen(Integer.parseInt(s));
		}
		String aa = data.getString("IS_MUST_CHG_DEFAULT_PWD");
		boolean bl = false;
		// Only the exact text "1" sets the flag; "0", "true", " 1" and null all give false.
		if("1".equals(aa)){
			bl = true;
		}
		apv.setMustChgDefaultPwd(bl);
		apv.setRuleName(data.getString("RULE_NAME"));
		apv.setRuleRegularStr(data.getString("RULE_REGULAR_STR"));
		apv.setStatus(data.getString("STATUS"));
		// Handled like the two length columns, so a missing retry limit becomes 0, not an error.
		s = data.getString("LOGIN_RETRY_MAX_NUM");
		if (s != null && !s.trim().equals("")) {
			apv.setLoginRetryMaxNum(Integer.parseInt(s));
		}
		return apv;
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getcName() {
		return cName;
	}

	public void setcName(String cName) {
		this.cName = cName;
	}

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public String getMemo() {
		return memo;
	}

	public void setMemo(String memo) {
		this.memo = memo;
	}

	public int getMinLen() {
		return minLen;
	}

	public void setMinLen(int minLen) {
		this.minLen = minLen;
	}

	public int getMaxLen() {
		return maxLen;
	}

	public void setMaxLen(int maxLen) {
		this.maxLen = maxLen;
	}

	public int getChangePeriod() {
		return changePeriod;
	}

	public void setChangePeriod(int changePeriod) {
		this.changePeriod = changePeriod;
	}

	public int getLoginRetryMaxNum() {
		return loginRetryMaxNum;
	}

	public void setLoginRetryMaxNum(int loginRetryMaxNum) {
		this.loginRetryMaxNum = loginRetryMaxNum;
	}

	public String getRuleRegularStr() {
		return ruleRegularStr;
	}

	public void setRuleRegularStr(String ruleRegularStr) {
		this.ruleRegularStr = ruleRegularStr;
	}

	public String getRuleName() {
		return ruleName;
	}

	public void setRuleName(String ruleName) {
		this.ruleName = ruleName;
	}

	public String getDefaultPwd() {
		return defaultPwd;
	}

	public void setDefaultPwd(String defaultPwd) {
		this.defaultPwd = defaultPwd;
	}

	public boolean isMustChgDefaultPwd() {
		return isMustChgDefaultPwd;
	}

	public void setMustChgDefaultPwd(boolean isMustChgDefaultPwd) {
		this.isMustChgDefaultPwd = isMustChgDefaultPwd;
	}

	public String getAccountType() {
		return accountType;
	}

	public void setAccountType(String accountType) {
		this.accountType = accountType;
	}

}
