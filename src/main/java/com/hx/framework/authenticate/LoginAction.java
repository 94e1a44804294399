/*
 * Login action. When the directory type is "ad" and LoginServlet has not already set the adOK
 * attribute, it first runs an NTLM handshake configured from the jcifs.* SSO properties. It then
 * hands the credential check to LoginUtil. A successful login registers the session in SessionPool
 * and returns "index" or "success" depending on the number of organisations. A failed one returns
 * "toChgPwd" for the password states flagged in page_ctrl, else "fail".
 */
package com.hx.framework.authenticate;

import com.hx.framework.authenticate.ad.NtlmAuthenticate;
import com.hx.framework.authenticate.sso.SSOConfig;
import com.hx.framework.ldap.LdapConfig;
import com.hx.framework.organ.vo.OrganPerson;

import hx.common.j2ee.BaseAction;
import hx.log.Log;
import hx.log.UtilLog;

import it.sauronsoftware.base64.Base64;

import java.util.Enumeration;
import java.util.HashMap;
import java.util.List;

import javax.servlet.http.Cookie;

public class LoginAction extends BaseAction {
	private static Log log = UtilLog.getLog(LoginAction.class);

	@Override
	public String execute() throws Exception {
		try {
			if ("ad".equals(LdapConfig.getLdapType())) {
				boolean adPassed = getAttribute("adOK") != null;
				if (!adPassed) {
					try {
						// initialize NtlmAuthenticate
						HashMap<String, String> map = new HashMap<String, String>();
						Enumeration<String> keys = SSOConfig.getPropertyKeys();
						if (keys != null) {
							while (keys.hasMoreElements()) {
								String key = keys.nextElement();
								if (key.startsWith("jcifs.")) {
									map.put(key, SSOConfig.getProperty(key));
								}
							}
						}

						NtlmAuthenticate ntlm = new NtlmAuthenticate();
						ntlm.init(map);

						// authenticate
						int result = ntlm.authenticate(this.getRequest(), this.getResponse());

						// 0 means the handshake is still under way: the response is flushed with
						// an empty body and null is returned so no result page is rendered.
						if (result == 0) {
							log.logDebug("域认证，等待输入用户名.");
							this.getResponse().setContentLength(0);
							this.getResponse().flushBuffer();
							return null;
						} else if (result == -1) {
							log.logDebug("域认证异常");
							return "fail";
						} else {
							log.logDebug("域认证成功");
						}
					} catch (Exception ex) {
						// The wrapped exception is caught by the outer Throwable handler, so an
						// NTLM failure ends as "fail" with the system error message.
						throw new RuntimeException("Windows域认证异常", ex);
					}
				}
			}

			if (new LoginUtil(this.getRequest()).login()) {
				SessionPool.addSession(getRequest().getSession());
				
				UserInfo user = SessionInfo.getCurUser();
				List<OrganPerson> orgList = user.getOrganlist();
				String showPage = "index";
				// More than one organisation leads to "success"; one, none or a null list leads to
				// "index".
				if ( orgList != null && orgList.size() > 1 )
					showPage = "success";
				return showPage;
			} else {
				if ("pwd_overtime".equals(this.getAttribute("page_ctrl")) // 密码过期且未被修改
						|| "pwd_isdefault".equals(this.getAttribute("page_ctrl")) // 密码为默认密码且未被修改
						|| "pwd_tooshort".equals(this.getAttribute("page_ctrl")) // 密码长度小于下限且未被修改
						|| "pwd_toosimple".equals(this.getAttribute("page_ctrl"))) { // 密码强度不足且未被修改
				
					return "toChgPwd";
				}

				// 登陆失败
				return "fail";
			}
		} catch (Throwable e) {
			// Throwable is caught, so even errors yield "fail" with msg_i set instead of
			// propagating.
			if (log.isError())
				log.logError("登录异常：", e);
			System.out.println("登录异常："+e);
			this.getRequest().setAttribute("msg_i", "系统异常，无法登陆，请联系管理员！");
			return "fail";
		}
	}

	private void setCookie(UserInfo user) {
		String cookieName = "jforumUserInfo";
		Cookie cookie = new Cookie(cookieName,
				Base64.encode(user.getPerson().getCName() + "[" + user.getCurOrgan().getCName() + "]", "UTF-8"));
		cookie.setMaxAge(-1);
		cookie.setPath("/");
		getResponse().addCookie(cookie);
	}

}
