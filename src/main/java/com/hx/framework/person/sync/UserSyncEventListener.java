package com.hx.framework.person.sync;

import com.hx.framework.person.vo.PersonAccount;

import javax.servlet.http.HttpServletRequest;

/**
 * @title：用户变动时的事件监听器
 */
public interface UserSyncEventListener {

	/**
	 * @title：修改密码时处理
	 */
	void changePwd(HttpServletRequest req,String accountId,String newPwd,boolean auto);

	/**
	 * @title：新用户、帐户创建时调用此方法.
	 */
	void addAccount(HttpServletRequest req,PersonAccount pa,boolean auto);

	/**
	 * @title：用户属性(帐户信息有变动)修改时的保存.
	 */
	void modifyAccount(HttpServletRequest req,PersonAccount pa,boolean isBeforeSave,boolean auto);
	
	/**
	 * @title：用户、帐户删除时调用此方法.
	 */
	void deleteAccount(HttpServletRequest req,PersonAccount pa,boolean auto);
	
	/**
	 * @title：初始化
	 */
	void initAccount();
	
}
