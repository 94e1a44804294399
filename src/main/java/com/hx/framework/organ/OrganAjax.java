/*
 * Answers an AJAX check on an organization code. It returns "1" when OrganAction.findByOrgCode
 * returns true for it, and "0" for a blank code or a false result.
 */
package com.hx.framework.organ;

import hx.ajax.AjaxExecute;

import javax.servlet.http.HttpServletRequest;

public class OrganAjax extends AjaxExecute {

	@Override
	public boolean run(HttpServletRequest request) {
		String OrgCode = this.getParameter("ORG_CODE",request);
		// A null or whitespace-only code returns "0" without any database lookup.
		if(OrgCode==null || OrgCode.trim().equals("")){
			this.setReturnValue("0");//机构代码为空，返回“0”
		}else{			
		OrganAction action = new OrganAction();
		boolean flag = action.findByOrgCode(OrgCode);
		if(flag){
		    this.setReturnValue("1");
		}else{
			this.setReturnValue("0");
		}
		
		}
		return true;
	}
}
