/*
 * Checks, after clearing the navigation cache, whether any of the given app ids still has a
 * navigation, and returns the answer to the Ajax caller as boolean XML.
 */
package com.hx.framework.resource.app;

import com.hx.framework.sdk.MenuHelper;

import hx.ajax.AjaxExecute;
import hx.log.Log;
import hx.log.UtilLog;

import javax.servlet.http.HttpServletRequest;

public class ResourceAppAjax extends AjaxExecute {
	private static Log log = UtilLog.getLog(ResourceAppAjax.class);
	
	public static boolean Isrepead(String appName,String deleteuuid){
		//清除资源对应的导航数缓存
		try {
			MenuHelper.cleanNavigationsCache();
		} catch (Exception e) {
			log.logError("清除导航栏对应缓存失败", e);
		}
		// Drops the first character and splits the rest on '#', so "#a#b" gives the ids a and b.
		// The result is true only when no id has a navigation, and the loop stops at the first id
		// that has one.
		deleteuuid = deleteuuid.substring(1, deleteuuid.length());
		String [] uuid = deleteuuid.split("#");
		boolean flag = false;
		for (int i = 0; i < uuid.length; i++) {
			if(MenuHelper.getNavigationByAppId(uuid[i]) == null || MenuHelper.getNavigationByAppId(uuid[i]).equals(null)){
				flag = true;
			}else{
				flag = false;
				break;
			}
		}
		if(flag){
			return true;
		}
		return false;
	}

	@Override
	public boolean run(HttpServletRequest request) {
		String appName=this.getParameter("appName", request);
		String deleteuuid=this.getParameter("deleteuuid", request);
		// appName is passed along but not used by Isrepead.
		this.setReturnValue(getBooleanXml(Isrepead(appName,deleteuuid)));
		return true;
	}
}
