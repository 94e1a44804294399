/*
 * Checks whether the current session user may access data by comparing that user's person secret
 * level with a required level. The module, catalog and id arguments of the four-argument overload
 * are accepted but not consulted.
 */
package com.hx.framework.sdk;

import com.hx.framework.authenticate.SessionInfo;
import com.hx.framework.authenticate.UserInfo;

public class DataRightHelper {
	/**
	 * Delegates to the single-argument check, so only securityLevel affects the result.
	 */
	public static boolean isHasRight(String module,String dataCatalog,String dataId,int securityLevel){
		return isHasRight(securityLevel);
	}
	/**
	 * Method isHasRight.根据安全级别来判断用户有无相应的权限
	 * @param securityLevel :int 安全级别
	 * @return boolean
	 * 
	 */
	public static boolean isHasRight(int securityLevel) {
		UserInfo user = SessionInfo.getCurUser();
		if (user == null)
			return false;
		// The comparison is inclusive. Example: a user at level 3 passes a check for level 3, but
		// fails a check for level 4.
		if (user.getPerson().getSecretLevelInt() >= securityLevel) {
			return true;
		}
		return false;
	}

	


}
