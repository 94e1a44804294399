/*
 * Servlet filter for a client site that turns a token from the central sign-on server into a local
 * login kept in the session attribute LOGIN_USER_ID. On each request it clears person and role
 * caches, passes listed URL suffixes straight through, and optionally rechecks an existing login
 * against the central session with OP=1. Otherwise it either sends the browser to the central
 * server to fetch a token or posts the TOKEN back to have it verified. The URL and option fields
 * are static, so init sets them for every instance and doFilter reads them on each request.
 */
package com.hx.framework.authenticate.sso;

import com.hx.framework.sdk.PersonAccountHelper;
import com.hx.framework.sdk.PersonHelper;
import com.hx.framework.sdk.RoleHelper;
import com.hx.framework.util.UtilBase64;
import com.hx.framework.util.UtilHttpClient;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import javax.servlet.Filter;
import javax.servlet.FilterChain;
import javax.servlet.FilterConfig;
import javax.servlet.ServletException;
import javax.servlet.ServletRequest;
import javax.servlet.ServletResponse;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

/**
 * 单点登录客户端配置时，web.xml中设置的session过滤器类<br>
 * 此类用于在站点级判断单点登录认证信息，主要是把提交给认证中心Token转换成站点用户登录信息。
 */
public class SSOClientSessionFilter implements Filter {
	private FilterConfig fileterConfig;
	/**
	 * init overwrites these defaults with the raw init parameters, so an absent login_page_url or
	 * sso_action_url parameter leaves the field null.
	 */
	private static String login_page_url = "/login.jsp";
	private static String sso_action_url = "/login.jsp";
	private static String app_url = "/";
	private static boolean checkSsoUserEveryReq = false;
	/**
	 * Stays null when the except_url_suffix parameter is absent or blank, which turns the suffix
	 * bypass off.
	 */
	private static String[] except_url_suffix = null;

	public void destroy() {
	}

	public void doFilter(ServletRequest req, ServletResponse res, FilterChain chain) throws IOException, ServletException {
	    HttpServletRequest httpRequest = (HttpServletRequest) req;
	    HttpServletResponse httpResp = (HttpServletResponse) res;
	    
	    // A P3P compact policy header lets some browsers keep cookies set inside a third-party
	    // frame.
	    httpResp.setHeader("P3P", "CP=CAO PSA OUR");
	    try {
	        //清除角色人员缓存
	        PersonHelper.cleanPersonsCache();
			PersonHelper.cleanPersonsOfOrganCache();
			PersonAccountHelper.cleanPersonAccountsCache();
			RoleHelper.cleanRolesToPersonCache();
      } catch (Exception e) {
	        e.printStackTrace();
		}

		try {
			HttpSession session = httpRequest.getSession(true);
			String userId = (String) session.getAttribute("LOGIN_USER_ID");
			String servletPath = httpRequest.getServletPath();

			String url = httpRequest.getServletPath();
			// The leading slash is dropped and the path uppercased so suffixes match regardless of
			// case, e.g. "/img/a.PNG" matches the suffix "png".
			if(url!=null&&!"".equals(url)&&url.startsWith("/"))
				url = url.substring(1);
			if(except_url_suffix!=null){
				String[] patterns = except_url_suffix;
				url = url.toUpperCase();
				for(int i=0;i<patterns.length;i++){				
					if(url.endsWith(patterns[i].toUpperCase())){
						chain.doFilter(req, res);
						return ;
					};
				}
			}

			//如果当前请求中Session中包含LOGIN_USER_ID标志，说明当前客户端已经经过认证中心认证
			if (userId != null && !userId.trim().equals("")) {
			    String ssid = (String) session.getAttribute("LOGIN_SSID");
			    // Without per-request checking, or with no stored central session id, a non-blank
			    // LOGIN_USER_ID is enough to admit the request.
			    if(!checkSsoUserEveryReq || ssid == null || ssid.trim().equals("")){ //不需要每次校验认证中心用户信息时或找不到认证中心Session，则认为当前用户合法
	                chain.doFilter(req, res);
	                return ;
			    }
			    
			    //取得认证中心的Session对象
			    StringBuffer q = new StringBuffer(sso_action_url);
			    q.append("?OP=1&SID=").append(ssid).append("&UID=").append(userId);
		        // The result array is [HTTP code, error text, body], and only the body at index 2
		        // decides what happens next.
		        String[] sessionResp = UtilHttpClient.GET(q.toString(), "GBK", "JSESSIONID="+ssid); //返回HTTP CODE,错误信息,Session中当前操作者ID
			    
			    // "0" means the central session holds the same user, and a body starting "-1"
			    // means that session is gone. Anything else, such as "-2:u2" for a different user
			    // or "-99", clears the local login and falls through to token handling with userId
			    // null.
			    if("0".equals(sessionResp[2])){ //会话可以找到,认为当前用户合法
			        chain.doFilter(req, res);
		            return ;
			    }else if(sessionResp[2]!=null&&sessionResp[2].startsWith("-1")){ //会话找不到, 说明认证中心回话已关闭
			            session.removeAttribute("LOGIN_USER_ID");
			            session.removeAttribute("login_user");
			            httpResp.sendRedirect(login_page_url);
			            return ;
			    }else{ //不论认证中心返回什么均当作 会话需要重新获取Token登录
					userId = null;
					session.removeAttribute("LOGIN_USER_ID");
					session.removeAttribute("login_user");
			    }
			}
			
			String token = httpRequest.getParameter("TOKEN");
			if (token == null || token.trim().equals("")) { 
				if (userId != null && !userId.trim().equals("")) {
					chain.doFilter(req, res);
					return ;
				} else {
				    // A POST without a token is sent to the login page rather than through the
				    // central server.
				    if("post".equalsIgnoreCase(httpRequest.getMethod())){ //为了避免客户端带着Post重新登录页面，弹窗提示重新登录！
				        httpResp.sendRedirect(login_page_url);
				    }else{
				        httpResp.sendRedirect(sso_action_url + "?url="
	                            + UtilBase64.bytesToBase64((app_url + servletPath).getBytes()));
		            }
					return ;
				}
			}

			if (session.getAttribute("LOGIN_USER_ID") != null
					&& !"".equals(session.getAttribute("LOGIN_USER_ID").toString().trim())) {
				// 如果当前用户会话中已有登录用户信息，则忽略Token,直接跳过登录过程.
				chain.doFilter(req, httpResp);
				return ;
			}

			// 从认证中心服务取当前用户合法性认证结果
			synchronized (this) { //保持串行访问
				Map<String, String> map = new HashMap<String, String>();
				map.put("TOKEN", token);
				String[] loginResp = UtilHttpClient.POST(sso_action_url, "GBK", map); //返回HTTP CODE,错误信息,认证结果
				// Only HTTP 200 with a body such as "0:u001" is accepted, and the text after the
				// first colon becomes LOGIN_USER_ID.
				if ("200".equals(loginResp[0]) && loginResp[2] != null && !loginResp[2].trim().equals("")&&loginResp[2].trim().startsWith("0:")) {
				    String userIdValue = loginResp[2];
				    userIdValue = userIdValue.substring(userIdValue.indexOf(':')+1);
					session.setAttribute("LOGIN_USER_ID", userIdValue);
					// SSID arrives with the token on the redirect from the central server and is
					// stored for later OP=1 checks.
					String ssid = req.getParameter("SSID");
					if(ssid!=null&&!ssid.trim().equals(""))
						session.setAttribute("LOGIN_SSID",ssid);
					chain.doFilter(req, httpResp);
				} else {
					httpResp.sendRedirect(login_page_url);
				}
			}
		}catch (Throwable e) {
			System.out.println("SSO登录认证异常");
			e.printStackTrace();
			// Any exception or error raised in the flow ends in a redirect to the login page.
			httpResp.sendRedirect(login_page_url);
		} 
	}

	public void init(FilterConfig config) throws ServletException {
		this.fileterConfig = config;
		login_page_url = fileterConfig.getInitParameter("login_page_url");
		sso_action_url = fileterConfig.getInitParameter("sso_action_url");
		app_url = fileterConfig.getInitParameter("app_url");
		// Only app_url gets an empty default when its parameter is missing.
		if (app_url == null) {
			app_url = "";
		}
		checkSsoUserEveryReq = "true".equalsIgnoreCase (fileterConfig.getInitParameter("checkSsoUserEveryReq"));
		String exceptSuffixes = fileterConfig.getInitParameter("except_url_suffix");
		// The value is a comma-separated list, so "js,css" yields two suffixes.
		if(exceptSuffixes!=null&&!exceptSuffixes.trim().equals(""))
			except_url_suffix=exceptSuffixes.trim().split(",");
	}
}
