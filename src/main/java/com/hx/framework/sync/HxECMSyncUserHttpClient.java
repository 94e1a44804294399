/*
 * Maps a user sync action to a configured remote URL and posts paramJson through
 * HxECMHttpClient.remoteCall with the "userSync" type. Every call first reloads all five URIs from
 * the database.
 */
package com.hx.framework.sync;

import com.hx.framework.common.URLEncoder;

import net.sf.json.JSONObject;

public class HxECMSyncUserHttpClient {

	private static String HXECM_SERVICE_URI;
	private static String REMOTE_ADD_USER_URI;
	private static String REMOTE_UPDATE_USER_URI;
	private static String REMOTE_DELETE_USER_URI;
	private static String REMOTE_CHANGE_PWD_URI;

	// 初始化通过数据库获取参数值
	public static void initParam(String implClass){
		
		HXECM_SERVICE_URI = DataSyncConfig.getValue(implClass, "userSync", "HXECM_SERVICE_URI");
		// Each action URI is its configured path appended to the service URI.
		REMOTE_ADD_USER_URI = HXECM_SERVICE_URI + DataSyncConfig.getValue(implClass, "userSync", "REMOTE_ADD_USER_URI");
		REMOTE_UPDATE_USER_URI = HXECM_SERVICE_URI + DataSyncConfig.getValue(implClass, "userSync", "REMOTE_UPDATE_USER_URI");
		REMOTE_DELETE_USER_URI = HXECM_SERVICE_URI + DataSyncConfig.getValue(implClass, "userSync", "REMOTE_DELETE_USER_URI");
		REMOTE_CHANGE_PWD_URI = HXECM_SERVICE_URI + DataSyncConfig.getValue(implClass, "userSync", "REMOTE_CHANGE_PWD_URI");
	}

	public static JSONObject syncUser(String implClass, JSONObject paramJson, String action) throws Exception {
		initParam(implClass);
		
		String remoteUrl = "";
		if ("ADD_USER".equals(action)) {
			// 新增用户
			remoteUrl = REMOTE_ADD_USER_URI;
		} else if ("UPDATE_USER".equals(action)) {
			// 修改用户
			remoteUrl = REMOTE_UPDATE_USER_URI;
		} else if ("DELETE_USER".equals(action)) {
			// 删除用户
			remoteUrl = REMOTE_DELETE_USER_URI;
		} else if ("CHANGE_PWD".equals(action)) {
			// 修改密码
			String userName = (String) paramJson.get("userName");
			// A password change appends the encoded userName as the last path segment, giving
			// R/name.
			remoteUrl = REMOTE_CHANGE_PWD_URI + "/" + URLEncoder.encodeUriComponent(userName);
		} else {
			// An unrecognised action returns null without making any remote call.
			return null;
		}
		// Every action, including update and delete, is sent as POST.
		JSONObject result = HxECMHttpClient.remoteCall(implClass, "userSync", remoteUrl, paramJson, HxECMHttpClient.HTTP_POST);
		return result;
	}

}
