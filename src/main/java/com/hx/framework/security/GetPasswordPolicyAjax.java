/*
 * Answers an ajax call with the password policy for the account type in the "authType" parameter.
 * The reply is "0" unless the POLICY_PWD security policy and the account type's password policy
 * both exist with status "1".
 */
package com.hx.framework.security;

import com.hx.framework.sdk.SecurityPolicyHelper;
import com.hx.framework.security.vo.PasswordPolicyVo;
import com.hx.framework.security.vo.SecurityPolicyVo;

import hx.ajax.AjaxExecute;
import hx.log.Log;
import hx.log.UtilLog;

import javax.servlet.http.HttpServletRequest;

/**
 * <pre>  
 * 控制密码策略的ajax
 * </pre>
 * 
 */
public class GetPasswordPolicyAjax extends AjaxExecute{

	private static Log log = UtilLog.getLog(GetPasswordPolicyAjax.class);
	
	
	@Override
	public boolean run(HttpServletRequest request) {
		
		String authType = this.getParameter("authType", request);
		SecurityPolicyVo policy = SecurityPolicyHelper.getSecurityPolicyById("POLICY_PWD");
		PasswordPolicyVo vo = SecurityPolicyHelper.getPasswordPolicyByAccountTypeId(authType);
		String flag = "";
		
		if(vo==null || !"1".equals(vo.getStatus()) || policy==null || !"1".equals(policy.getStatus()))
		{
			flag = "0";
		}else
		{
			// Four fields joined by "@@@" in a fixed order, e.g. min length 8 gives
			// "8@@@<regex>@@@<rule name>@@@<default password>".
			flag = vo.getMinLen()+"@@@"+vo.getRuleRegularStr()+"@@@"+vo.getRuleName()+"@@@"+vo.getDefaultPwd();
		}
		
		this.setReturnValue(flag);
		return true;
	}

	
}
