/*
 * Defines the fixed Chinese texts written into audit records: behaviour types for ACT_TYPE,
 * actions for ACT_ACTION, results for ACT_RESULT, risk levels for ACT_LEVEL and object types for
 * ACT_OBJ_TYPE. Callers pass these to the log methods of AuditSysHelper and AuditAppHelper, and
 * saveAudit stores them as given, except that a blank action type is replaced.
 */
package com.hx.framework.sdk;

/**
 * Holds only constants. Their values are stored as text, so changing a value changes what new rows
 * show, while rows already written keep the old text.
 */
public class AuditConstants {
	/** -----------审计系统使用到的常量------------ */
	// ★行为类型：用户行为、系统行为
	public final static String ACT_TYPE_USER = "用户行为";
	/**
	 * saveAudit substitutes ACT_TYPE_USER when actType is null or blank, so only system behaviour
	 * has to be passed explicitly.
	 */
	public final static String ACT_TYPE_SYS = "系统行为";

	// ★基本操作
	public final static String ACT_QUERY = "查询";
	/**
	 * Generic actions for the actAction argument, usable with any object type.
	 */
	public final static String ACT_DETAIL = "查看明细";
	public final static String ACT_ADD = "新增";
	public final static String ACT_DELETE = "删除";
	public final static String ACT_DELETE_LOGIC = "逻辑删除";
	public final static String ACT_MODIFY = "修改";
	public final static String ACT_SWITCH = "隐藏/显示";
	public final static String ACT_MOVE = "移动";
	public final static String ACT_PUBLISH = "发布";
	public final static String ACT_SEND = "发送";
	public final static String ACT_TEMP = "暂存";
	public final static String ACT_AUDIT = "审核";
	public final static String ACT_RUN = "启用";
	public final static String ACT_STOP = "禁用";
	public final static String ACT_BACK = "退回";
	public final static String ACT_SHARE = "共享/取消共享";
	public final static String ACT_RECOMMEND = "推荐";
	public final static String ACT_REFUSE = "拒绝采纳";
	public final static String ACT_REPORT = "报送";
	public final static String ACT_REGISTER = "录入终稿";
	public final static String ACT_CLEAR = "归档";
	public final static String ACT_SETUP = "设置";
	public final static String ACT_EXPORT = "导出";

	// ★业务行为
	public final static String ACT_MODIFY_PERSON = "修改人员信息";
	/**
	 * Business-specific actions that name the whole change, so the ACT_ACTION text alone
	 * identifies what happened.
	 */
	public final static String ACT_MODIFY_PERSON_SEC_LEVEL = "修改人员密级";
	public final static String ACT_ROLE_GROUP_ADD_ROLE = "给角色组添加角色";
	public final static String ACT_ROLE_ALLOC_RES = "给角色分配资源";
	public final static String ACT_CHANGE_PERSON_ORGAN = "调整人员部门";

	// ★登录密码相关操作：用户自己修改密码、用户自己修改资料、设置密码
	public final static String ACT_CHG_PWD = "个人密码修改";
	public final static String ACT_CHG_SELF = "个人资料修改";
	public final static String ACT_SET_PWD = "设置密码";

	// ★帐号状态变化：自动解锁、解锁、锁定、解禁、禁用、逻辑删除
	public final static String ACT_UNLOCK_ACCOUNT_AUTO = "系统自动解锁账号";
	public final static String ACT_UNLOCK_ACCOUNT = "解锁账号";
	public final static String ACT_LOCK_ACCOUNT = "锁定账号";
	public final static String ACT_ENABLE_ACCOUNT = "解禁账号";
	public final static String ACT_DISABLE_ACCOUNT = "禁用账号";
	public final static String ACT_DELETE_ACCOUNT = "逻辑删除账号";

	// ★授权相关：授权与移除授权
	public final static String ACT_AUTHORIZE = "授权";
	public final static String ACT_REMOVE_AUTHORIZE = "移除授权";
	// ★系统相关：登录、退出、强制退出、访问控制
	public final static String ACT_LOGIN = "登录系统";
	/**
	 * ACT_LOGIN and ACT_LOGOUT share their text with OBJ_TYPE_LOGIN and OBJ_TYPE_LOGOUT, so a
	 * login row can show the same words as both action and object type.
	 */
	public final static String ACT_LOGOUT = "退出系统";
	public final static String ACT_LOGOUT_FORCE = "管理员强制退出系统";
	public final static String ACT_ACCESS_CONTROL = "访问控制";

	// ★执行结果：成功、失败
	public final static String ACT_RESULT_OK = "成功";
	/**
	 * Goes into ACT_RESULT. saveAudit does not check this field, so any other string is stored
	 * exactly as given.
	 */
	public final static String ACT_RESULT_FAIL = "失败";

	// ★风险级别：5、4、3、2、1
	public final static String AUDIT_LEVEL_5 = "5";
	/**
	 * Kept as strings because saveAudit takes actLevel as a String and writes it unchanged into
	 * ACT_LEVEL.
	 */
	public final static String AUDIT_LEVEL_4 = "4";
	public final static String AUDIT_LEVEL_3 = "3";
	public final static String AUDIT_LEVEL_2 = "2";
	public final static String AUDIT_LEVEL_1 = "1";

	// ★操作对象
	public final static String OBJ_TYPE_ROLE = "角色管理";
	/**
	 * Object types name the management area that was acted on. The object itself, such as a
	 * person's name, goes in actObj.
	 */
	public final static String OBJ_TYPE_ROLE_GROUP = "角色组管理";
	public final static String OBJ_TYPE_ORGAN = "组织管理";
	public final static String OBJ_TYPE_ORGAN_TYPE = "组织类型管理";
	public final static String OBJ_TYPE_PERSONAL_SET = "个人设置";
	public final static String OBJ_TYPE_PERSON = "人员管理";
	public final static String OBJ_TYPE_PERSON_ACCOUNT = "人员账号管理";
	public final static String OBJ_TYPE_ADMIN = "管理员管理";
	public final static String OBJ_TYPE_POSITION_GRADE = "职级管理";
	public final static String OBJ_TYPE_POSITION = "职务管理";
	public final static String OBJ_TYPE_AUTHORIZE = "授权管理";
	public final static String OBJ_TYPE_ALLOT_RESOURCE = "权限管理-分配资源";
	public final static String OBJ_TYPE_APP = "应用管理";
	public final static String OBJ_TYPE_MODULE = "模块管理";
	public final static String OBJ_TYPE_RESOURCE = "资源管理";
	public final static String OBJ_TYPE_NAVIGATION = "应用导航管理";
	public final static String OBJ_TYPE_MENU = "菜单管理";
	public final static String OBJ_TYPE_AUDIT = "安全审计";
	public final static String OBJ_TYPE_POLICY = "安全配置";
	public final static String OBJ_TYPE_ORGANPERSON = "组织人员管理";
	public final static String OBJ_TYPE_SYSTEMMONITOR = "系统监控";
	public final static String OBJ_TYPE_LOGOUT = "退出系统";
	public final static String OBJ_TYPE_LOGIN = "登录系统";
	public final static String OBJ_TYPE_FUNC_URL = "功能URL";
	public final static String OBJ_TYPE_PROP_EXTEND = "系统管理-扩展属性管理";

	/**
	 * Object types for target-system and synchronisation management, used the same way as those
	 * above.
	 */
	public final static String OBJ_TYPE_TARGET_SYS = "目标系统管理";
	public final static String OBJ_TYPE_SYNC_CONFIG = "同步配置管理";
	public final static String OBJ_TYPE_SYNC_RECORD = "同步记录管理";
}
