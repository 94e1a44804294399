/*
 * Lets the logged-in user pick the current organization: toSel exposes the user's organization
 * list to the view, and execute stores the chosen orgId (empty string if missing) on the thread's
 * current user.
 */
package com.hx.framework.authenticate;

import com.hx.framework.organ.vo.Organ;

import hx.common.j2ee.BaseAction;
import hx.log.Log;
import hx.log.UtilLog;

import java.util.List;

public class SelectOrgAction extends BaseAction {

	private static Log log = UtilLog.getLog(SelectOrgAction.class);

	public String execute() throws Exception {
		String orgId = getParameter("orgId", "");
		// Relies on SessionFilter having bound the user to this thread earlier in the request.
		UserInfo user = SessionInfo.getCurUser();
		user.setCurOrganId(orgId);
		SessionInfo.setCurUser(user);
		return "success";
	}

	public String toSel() {
		UserInfo user = SessionInfo.getCurUser();
		List<Organ> orgList = user.getOrglist();
		setAttribute("orgList", orgList);
		return "toSel";
	}

}
