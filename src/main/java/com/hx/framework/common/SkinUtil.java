/*
 * Builds skin resource paths by joining the context path with either the session user's own skin
 * path or a shared default, which setDefaultSkinPath changes for all callers.
 */
package com.hx.framework.common;

import com.hx.framework.authenticate.SessionInfo;
import com.hx.framework.authenticate.UserInfo;

public class SkinUtil {
	private static String defaultSkinPath = "/resources/resource1";

	/**
	 * 取得当前用户皮肤路径(contextPath + 个人指定皮肤路径)
	 * @param contextPath
	 * @return
	 */
	public static String getSkinPath(String contextPath) {
		UserInfo user = SessionInfo.getCurUser();

		if (user != null && user.getSkinPath() != null && !user.getSkinPath().trim().equals("")) {
			return contextPath + user.getSkinPath();
		}
		else {
			return getDefaultSkinPath(contextPath);
		}
	}

	/**
	 * 取得默认皮肤路径(contextPath + 默认皮肤路径)
	 * @param contextPath
	 * @return
	 */
	public static String getDefaultSkinPath(String contextPath) {
		// Plain concatenation with no separator check: "/app" with the initial default gives
		// "/app/resources/resource1".
		return contextPath + defaultSkinPath;
	}

	/**
	 * @param defaultSkinPath the defaultSkinPath to set
	 */
	public static void setDefaultSkinPath(String defaultSkinPath) {
		SkinUtil.defaultSkinPath = defaultSkinPath;
	}

}
