/*
 * Issues a fresh token for the caller's session over AJAX, returning "token&SSID=sessionId", or
 * "-1" with false when no token is produced.
 */
package com.hx.framework.authenticate.sso;

import com.hx.framework.authenticate.SessionPool;

import hx.ajax.AjaxExecute;

import javax.servlet.http.HttpServletRequest;

/**
 * 取Token的AJAX处理类
 * 
 *
 */
public class SSOTokenAjax extends AjaxExecute{
	public boolean run(HttpServletRequest request){
		String token = SessionPool.resetSessionToken(request.getSession());
		if(token==null){
			this.setReturnValue("-1");
			return false;
		}else{
			this.setReturnValue(token+"&SSID="+request.getSession().getId());
			return true;
		}	
	}
}
