/*
 * Moves a person from organisation oldid to orgid through PersonHelper and answers the Ajax call
 * with the text OK or ERROR.
 */
package com.hx.framework.shortinfo;

import com.hx.framework.sdk.PersonHelper;

import hx.ajax.AjaxExecute;
import hx.log.Log;
import hx.log.UtilLog;

import javax.servlet.http.HttpServletRequest;

/**
 * 调动常联系人的机构
 */
public class AjaxChangeOrg extends AjaxExecute {
	private static Log log=UtilLog.getLog(AjaxChangeOrg.class);
		
		public boolean run(HttpServletRequest request) {
			
			String person_id =this.getParameter("id",request);
			String orgid = this.getParameter("orgid",request);
			String oldid = this.getParameter("oldid",request);
			try {
    				PersonHelper.changePersonOrgan(oldid,orgid,person_id);
    				setReturnValue("OK");
			    }
				catch(Exception e) {
					e.printStackTrace();
					setReturnValue("ERROR");
				}
			// Always true; callers must check the OK or ERROR value, not the return flag.
			return true;
		}
}
