/*
 * Shared codes for roles, admin modes, login session keys and login error codes, menu flags,
 * status, LDAP types, security policy types, and operation and data-handling records. Most are
 * short strings such as "1" and "0" reused across groups, so a value only has meaning next to the
 * field it is compared with.
 */
package com.hx.framework.common;

public class Constants {

	/**
	 * Held as the string "0", not an int, so it must be compared with equals, since == on strings
	 * tests identity.
	 */
	public final static String TOP_PARENT_ID = "0";
	public final static String APP_CONSOLE_ID = "APP_CONSOLE";

	// 角色信息
	public final static String ROLE_ID_SUPERADMIN = "SUPERADMIN";
	public final static String ROLE_ID_SYSADMIN = "SYSADMIN";
	public final static String ROLE_ID_SECADMIN = "SECADMIN";
	public final static String ROLE_ID_AUDITADMIN = "AUDITADMIN";

	// 管理员模式定义
	public final static int ADMIN_MODE_THREE_MEMBER = 1; // 三员管理
	/**
	 * Int codes compared against FrameworkConfig.adminMode, which starts at
	 * ADMIN_MODE_THREE_MEMBER and can be replaced by the adminMode key.
	 */
	public final static int ADMIN_MODE_MULTISTAGE = 2; // 多级管理模式

	// 组织机构
	public final static String ORG_ID_JSH = "JSH";

	// 登录信息
	public final static String LOGIN_USER_INFO = "login_user";
	public final static String LOGIN_USER_ID = "LOGIN_USER_ID";
	public final static String LOGIN_MENU = "login_menu";
	public final static String SESSION_OVERTIME = "ss_overtime";
	public final static String PAGE_CTRL = "page_ctrl";
	// 校验登录时密码是否过期
	public final static String LOGIN_ERROR_PWD_OVERTIME = "pwd_overtime";
	// 校验登录时密码过短
	public final static String LOGIN_ERROR_PWD_TOO_SHORT = "pwd_tooshort";
	// 校验登录时密码过于简单
	public final static String LOGIN_ERROR_PWD_TOO_SIMPLE = "pwd_toosimple";
	// 校验登录时密码不能是默认密码
	public final static String LOGIN_ERROR_PWD_IS_DEFAULT = "pwd_isdefault";
	// 页面提示信息
	public final static String PAGE_MSG_INFO = "msg_i";

	// 菜单信息
	public final static String MENU_TYPE_default = "1"; // 系统模块
	/**
	 * Same value "1" as MENU_TYPE_default, so a menu typed with either one matches checks for the
	 * other.
	 */
	public final static String MENU_TYPE_ZYCD = "1"; // 系统模块
	public final static String MENU_TYPE_WBURL = "2"; // 外部链接

	public final static String IS_MODULE_ENTRY_YES = "1"; // 是模块入口
	public final static String IS_MODULE_ENTRY_NO = "0"; // 不是模块入口


	public final static String IS_NEED_RIGHT_YES = "1"; // 需要授权
	public final static String IS_NEED_RIGHT_NO = "0"; // 不需要授权

	// 跳转规则-》跳转模块
	public final static String TARGET_MODULE_default = "module";
	// 跳转规则-》跳转资源
	public final static String TARGET_RESOURCE_default = "resource";

	// 功能分组是否直接显示
	public final static String IS_LEFT_MODULE_default = "1";

	// 状态
	public final static String STATUS_DISABLED = "0";
	/**
	 * STATUS, IS_MODULE_ENTRY and IS_NEED_RIGHT all use "1" for the positive case and "0" for the
	 * negative one.
	 */
	public final static String STATUS_ENABLED = "1";

	// LDAP类型 openLDAP自建
	public final static String LDAP_TYPE_OPENLDAP_EYOU = "openldap_eyou";

	// LDAP类型 Microsoft Active Directory
	public final static String LDAP_TYPE_AD = "ad";

	public final static String SECURITY_POLICY_PWD = "POLICY_PWD"; // 密码安全策略信息类型
	public final static String SECURITY_POLICY_UNLOCK = "POLICY_UNLOCK"; // 帐号安全策略信息类型

	// 操作类型：1--手动， 2--自动
	public final static String OPERATION_TYPE_HAND = "1";
	public final static String OPERATION_TYPE_AUTO = "2";

	// 操作结果：1--成功、2--失败、
	public final static String OPERATION_RESULT_SUCCESS = "1";
	/**
	 * Failure is "2" rather than "0", unlike the STATUS codes.
	 */
	public final static String OPERATION_RESULT_FAIL = "2";

	// 数据处理类型
	public final static String DATA_HANDLE_TYPE_CLEAR = "1";
	public final static String DATA_HANDLE_TYPE_DELETE = "2";

	// 数据类型
	public final static String DATA_TYPE_ADMIN = "1";
	/**
	 * Four data type codes, "1" to "4"; the DATA_HANDLE codes reuse "1" and "2" with a different
	 * meaning.
	 */
	public final static String DATA_TYPE_ACCESS = "2";
	public final static String DATA_TYPE_LOGIN = "3";
	public final static String DATA_TYPE_OPERATE = "4";

}
