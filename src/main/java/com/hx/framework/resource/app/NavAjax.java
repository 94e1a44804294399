/*
 * Answers an Ajax request with the URL of the resource given in RES_ID, read through
 * ResourceHelper.
 */
package com.hx.framework.resource.app;

import com.hx.framework.resource.vo.ResourceVo;
import com.hx.framework.sdk.ResourceHelper;

import hx.ajax.AjaxExecute;

import javax.servlet.http.HttpServletRequest;

public class NavAjax extends AjaxExecute {
	@Override
	public boolean run(HttpServletRequest request) {
		boolean result = true;
		String resId = getParameter("RES_ID", request);
		
		ResourceVo res = ResourceHelper.getResourceById(resId);
		String resUrl = res.getRes_url();
		setReturnValue(resUrl);
		return result;
	}
}
