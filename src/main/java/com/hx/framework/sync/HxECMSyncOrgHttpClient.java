/*
 * Maps an organization sync action to a remote URL and HTTP method, then sends paramJson through
 * HxECMHttpClient.remoteCall with the "orgSync" type. The service URI is read from configuration
 * again on every call.
 */
package com.hx.framework.sync;

import com.hx.framework.common.URLEncoder;

import net.sf.json.JSONObject;

import org.apache.commons.lang3.StringUtils;

public class HxECMSyncOrgHttpClient {

	private static String HXECM_SERVICE_URI;
			
	// 初始化通过数据库获取参数值
	public static void initParam(String implClass){
		HXECM_SERVICE_URI = DataSyncConfig.getValue(implClass, "orgSync", "HXECM_SERVICE_URI");
	}

	// 组织机构同步
	public static JSONObject syncUserGroup(String implClass, JSONObject paramJson, String action) throws Exception {
		initParam(implClass);
		// POST is the default; it is used for ADD_GROUP and for an unrecognised action, which
		// keeps an empty URL.
		String requestMethod = HxECMHttpClient.HTTP_POST;
		String remoteUrl = "";
		
		String shortName = (String) paramJson.get("shortName");
		String parentGroup = (String) paramJson.get("parentGroup");

		if ("ADD_GROUP".equals(action)) {
			// Both names are URI-encoded into the path; for example, parentGroup "A" with
			// shortName "B" gives S/api/groups/A/children/GROUP_B.
			if(parentGroup != null && StringUtils.isNotEmpty(parentGroup)){
				// 有父节点，同步为子组织机构
				remoteUrl = HXECM_SERVICE_URI
						+ "/api/groups/" + URLEncoder.encodeUriComponent(parentGroup)
						+ "/children/" + "GROUP_"
						+ URLEncoder.encodeUriComponent(shortName);
			}else {
				// 无父节点，同步为根组织机构
				remoteUrl = HXECM_SERVICE_URI
						+ "/api/rootgroups/" + URLEncoder.encodeUriComponent(shortName);
			}

		} else if ("UPDATE_GROUP".equals(action)) {
			// 修改组织机构节点
			remoteUrl = HXECM_SERVICE_URI +
					"/api/groups/" + URLEncoder.encodeUriComponent(shortName);
			// Update and delete use the same group path and differ only in HTTP method.
			requestMethod = HxECMHttpClient.HTTP_PUT;
		} else if ("DELETE_GROUP".equals(action)) {
			// 删除组织机构节点
			remoteUrl = HXECM_SERVICE_URI +
					"/api/groups/" + URLEncoder.encodeUriComponent(shortName);
			requestMethod = HxECMHttpClient.HTTP_DELETE;
		}
		JSONObject result = HxECMHttpClient.remoteCall(implClass, "orgSync", remoteUrl, paramJson, requestMethod);
		return result;
	}
}
