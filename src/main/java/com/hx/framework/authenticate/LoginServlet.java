/*
 * Runs the NTLM handshake for Windows domain login when the directory type is "ad", using the
 * jcifs.* SSO properties. On success it forwards to /auth/login.action with adOK set, so
 * LoginAction skips its own handshake. Any other directory type leaves the response untouched.
 */
package com.hx.framework.authenticate;

import com.hx.framework.authenticate.ad.NtlmAuthenticate;
import com.hx.framework.authenticate.sso.SSOConfig;
import com.hx.framework.ldap.LdapConfig;

import hx.log.Log;
import hx.log.UtilLog;

import java.io.IOException;
import java.util.Enumeration;
import java.util.HashMap;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

/**
 * Servlet implementation class LoginServlet
 */

/**
 * 用作windows服务器域认证
 *
 */
public class LoginServlet extends HttpServlet {
	private static final long serialVersionUID = 1L;
       
	private static Log log = UtilLog.getLog(LoginServlet.class);
	
    /**
     * @see HttpServlet#HttpServlet()
     */
    public LoginServlet() {
        super();
    }
    
	/*
	 * (non-Java-doc)
	 * 
	 * @see javax.servlet.http.HttpServlet#service(HttpServletRequest request,
	 * HttpServletResponse response)
	 */
	protected void service(HttpServletRequest request, HttpServletResponse response) throws ServletException, IOException {
		try {
			if("ad".equals(LdapConfig.getLdapType())) {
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
				int result = ntlm.authenticate(request, response);
	
				// 0 means the handshake needs another round: a 401 with an empty body is flushed
				// so the browser can answer with credentials.
				if (result == 0) {
					log.logDebug("域认证，等待输入用户名.");
					response.setStatus(HttpServletResponse.SC_UNAUTHORIZED);
			        response.setContentLength(0);
			        response.flushBuffer();
				}
				else if (result == -1) {
					log.logDebug("域认证异常");
					// Both a -1 result and any exception end on /notAD.jsp.
					request.getRequestDispatcher("/notAD.jsp").forward(request, response);
				}
				else {
					log.logDebug("域认证成功");
					// Must be set before forwarding, because LoginAction checks this attribute to
					// avoid repeating the handshake on the same request.
					request.setAttribute("adOK", "true");
					request.getRequestDispatcher("/auth/login.action").forward(request, response);
				}
			}
		} catch (Exception ex) {
			log.logError("Windows域认证异常", ex);
			request.getRequestDispatcher("/notAD.jsp").forward(request, response);
		}
	}

}
