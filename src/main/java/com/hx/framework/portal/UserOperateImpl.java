/*
 * Builds a User from the signed-in user held by SessionInfo, ignoring the passed session; with no
 * current user it returns an empty User instead of failing.
 */
package com.hx.framework.portal;

import com.hx.framework.authenticate.SessionInfo;
import com.hx.framework.authenticate.UserInfo;

import hx.common.Exception.UserException;
import hx.common.user.IUserOperate;
import hx.common.user.User;

import javax.servlet.http.HttpSession;

public class UserOperateImpl implements IUserOperate {
	public User getUserFromSession(HttpSession session) throws UserException{
		User user =new User();
		UserInfo u=SessionInfo.getCurUser();
		if(u==null) return user;
		user.setFullName(u.getPerson().getCName());
		user.setLoginId(u.getPersonAccount().getAccountId());
		return user;
	}
}
