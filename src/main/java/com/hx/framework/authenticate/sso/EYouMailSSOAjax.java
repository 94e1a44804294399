/*
 * Builds a sign-on login string for a mail client from the current session user: the account id,
 * configured domain and a seconds timestamp are signed with a lowercase MD5 hex digest that begins
 * with a configured secret, and the string goes back as the AJAX return value.
 */
package com.hx.framework.authenticate.sso;

import com.hx.framework.authenticate.SessionInfo;
import com.hx.framework.util.Utilmd5;

import hx.ajax.AjaxExecute;
import hx.log.Log;
import hx.log.UtilLog;

import javax.servlet.http.HttpServletRequest;

/**
 * 易邮邮件客户端免登录处理AJAX类<br>
 * 通过AjaxExecute类的Run方法,返回易邮用户登录信息<br>
 * 返回信息格式:  userid=用户名@登录域名&timestamp=登录时间戳&authid=登录校验标志<br> 
 * 
 */
public class EYouMailSSOAjax extends AjaxExecute {
	private static Log log = UtilLog.getLog(EYouMailSSOAjax.class);
	public boolean run(HttpServletRequest request){
		try {
			String userid = SessionInfo.getCurUser().getPersonAccount().getAccountId();//用户名
			// Milliseconds are divided down to whole seconds, so 5999 ms gives "5".
			String timestamp = String.valueOf((System.currentTimeMillis()/1000));//登录时间戳
			String secret = SSOConfig.getProperty("eyou_login_secret");
			String domain = SSOConfig.getProperty("eyou_user_domain");//登录域名
			// The hash input is secret, account id, domain and timestamp joined in that order with
			// no separators, so the receiving side must join them the same way.
			String authid = Utilmd5.New().getMD5String(secret+ userid +domain+timestamp).toLowerCase();//登录校验标志
			this.setReturnValue("userid="+userid+"@"+domain+"&timestamp="+timestamp+"&authid="+authid);
			return true;
		} catch (Exception e) {
			// Any failure, such as having no current user, yields an empty string while still
			// returning true.
			log.logError("eyou mail sso error",e);
			this.setReturnValue("");
			return true;
		}
	}
}
