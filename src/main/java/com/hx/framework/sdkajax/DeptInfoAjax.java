/*
 * Answers an ajax request for department data by looking up the deptId parameter through
 * OrganHelper and storing the result as a JSON string return value. One id gives a single object
 * and a comma-separated list gives an array; blank input or an unknown single id gives an empty
 * string.
 */
package com.hx.framework.sdkajax;

import com.hx.framework.organ.vo.Organ;
import com.hx.framework.sdk.OrganHelper;

import hx.ajax.AjaxExecute;
import hx.log.Log;
import hx.log.UtilLog;

import javax.servlet.http.HttpServletRequest;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 部门信息，通过id获取单个对象，或者对象数组json <br>
 * 注意：返回值可以是一个对象，也可以是对象的数组，id由前台传入 名字是deptId
 * 
 */
public class DeptInfoAjax extends AjaxExecute {

	private static Log log = UtilLog.getLog(DeptInfoAjax.class);

	@Override
	public boolean run(HttpServletRequest req) {

		String id = req.getParameter("deptId");
		log.logDebug("deptId:" + id);
		if (id == null || id.trim().equals("")) {
			this.setReturnValue("");
		} else {
			// Only a comma after the first character picks the list path, so ",d1" is looked up as
			// one id. In "d1,,d2" the blank middle entry is skipped, and unknown ids are left out
			// of the array.
			if (id.indexOf(",") > 0) {
				String[] ids = id.split(",");
				JSONArray jsonArray = new JSONArray();
				for (int i = 0; i < ids.length; i++) {
					if (ids[i] != null && !ids[i].trim().equals("")) {
						JSONObject obj = toJson(ids[i]);
						if (obj != null) {
							jsonArray.put(obj);
						}
					}
				}
				this.setReturnValue(jsonArray.toString());
			} else {
				JSONObject obj = toJson(id);
				if (obj != null) {
					this.setReturnValue(obj.toString());
				} else {
					this.setReturnValue("");
				}
			}
		}
		log.logDebug("DeptInfo:" + this.getReturnValue());
		return true;
	}

	private static JSONObject toJson(String id) {
		Organ organ = OrganHelper.getOrganById(id);
		if (organ == null) {
			return null;
		}
		JSONObject json = new JSONObject(organ);
		return json;
	}
}
