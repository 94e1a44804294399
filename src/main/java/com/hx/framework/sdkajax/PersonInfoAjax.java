/*
 * Looks up one or more people by the personId parameter and returns their details as JSON from
 * FrameworkUtil, scoped by an optional deptType. One id gives an object and a comma-separated list
 * gives an array. Blank input, a null result for a single id, or any exception gives an empty
 * string, and run reports true in every case.
 */
package com.hx.framework.sdkajax;

import com.hx.framework.authenticate.UserInfo;
import com.hx.framework.util.FrameworkUtil;

import hx.ajax.AjaxExecute;
import hx.log.Log;
import hx.log.UtilLog;

import javax.servlet.http.HttpServletRequest;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 获取人员对象的详细信息
 * 
 */
public class PersonInfoAjax extends AjaxExecute {

	private static Log log = UtilLog.getLog(PersonInfoAjax.class);

	@Override
	public boolean run(HttpServletRequest request) {
		try {
			String id = this.getParameter("personId", request);
			String deptType = request.getParameter("deptType");
			// 处理未传入部门类型或传入{deptType:''}的情况
			if ("".equals(deptType)) {
				deptType = null;
			}
			log.logDebug("personId:" + id + ",deptType:" + deptType);
			if (id == null || id.trim().equals("")) {
				this.setReturnValue("");
			} else {
				// A leading comma keeps the single-id path, as in the department lookup, and blank
				// list entries are skipped.
				if (id.indexOf(",") > 0) {
					String[] ids = id.split(",");
					JSONArray jsonArray = new JSONArray();
					for (int i = 0; i < ids.length; i++) {
						if (ids[i] != null && !ids[i].trim().equals("")) {
							JSONObject obj = toJson(ids[i], deptType);
							if (obj != null) {
								jsonArray.put(obj);
							}
						}
					}
					this.setReturnValue(jsonArray.toString());
				} else {
					JSONObject obj = toJson(id, deptType);
					if (obj != null) {
						this.setReturnValue(obj.toString());
					} else {
						this.setReturnValue("");
					}
				}
			}
		} catch (Exception e) {
			log.logError("获取人员信息异常", e);
			this.setReturnValue("");
		}
		log.logDebug("personInfo:" + this.getReturnValue());

		return true;
	}

	private static JSONObject toJson(String id, String deptType) {
		// Every id is wrapped in a UserInfo here; the caller's null check drops people for whom
		// getUserInfoJsonObj returns null.
		UserInfo user = UserInfo.NewByPersonId(id);
		JSONObject json = FrameworkUtil.getUserInfoJsonObj(user, deptType);
		return json;
	}
}
