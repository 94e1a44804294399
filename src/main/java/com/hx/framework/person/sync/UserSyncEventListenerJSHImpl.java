/*
 * Pushes only password changes to LDAP through the shared LdapUserQueryer instance.
 */
package com.hx.framework.person.sync;

import com.hx.framework.ldap.LdapUserQueryer;
import com.hx.framework.person.vo.PersonAccount;

import javax.servlet.http.HttpServletRequest;

/**
 * @title：用户变动时的事件监听器
 *
 * 只将密码修改同步到LDAP
 */
public class UserSyncEventListenerJSHImpl implements UserSyncEventListener {

	public void changePwd(HttpServletRequest req,String accountId, String newPwd,boolean auto) {
		LdapUserQueryer.getInstance().modifyUserPwd(accountId, newPwd);
	}

	/**
	 * Add, delete and modify events and initAccount have empty bodies, so only passwords reach
	 * LDAP.
	 */
	public void addAccount(HttpServletRequest req,PersonAccount pa,boolean auto) {
	}

	public void deleteAccount(HttpServletRequest req,PersonAccount pa,boolean auto) {
	}

	public void modifyAccount(HttpServletRequest req,PersonAccount pa, boolean isBeforeSave,boolean auto) {
	}
	
	public void initAccount() {
		
	}

}
