/*
 * Servlet filter that decides whether a request may reach its target, checking in order. The login
 * and logout actions and the login and error pages always pass, and so do URLs ending with a
 * configured exempt suffix. When URL checking is off, or the URL contains none of the configured
 * patterns, the request also passes; otherwise AuthenticationUtil.verifyAuthority judges the
 * current user. A denied request is audit-logged and forwarded to the error page with its message
 * in the request attribute msg_i, as is a request whose check throws.
 */
package com.hx.framework.authenticate;

import com.hx.framework.common.ClientIPGetter;
import com.hx.framework.common.FrameworkConfig;
import com.hx.framework.resource.vo.ResourceVo;
import com.hx.framework.sdk.AuditSysHelper;
import com.hx.framework.sdk.ResourceHelper;

import hx.log.Log;
import hx.log.UtilLog;

import java.io.IOException;

import javax.servlet.Filter;
import javax.servlet.FilterChain;
import javax.servlet.FilterConfig;
import javax.servlet.ServletException;
import javax.servlet.ServletRequest;
import javax.servlet.ServletResponse;
import javax.servlet.http.HttpServletRequest;

/**
 * 权限验证过滤器
 */

public class AuthenticationFilter implements Filter {
	private FilterConfig fileterConfig;
	private static String url_login_page = "/login.jsp";
	private static String url_login = "auth/login";
	private static String url_logout = "auth/logout";
	private static String url_error_page = "/error.jsp";
	private static Log log = UtilLog.getLog(AuthenticationFilter.class);

	public void destroy() {
	}

	public void doFilter(ServletRequest req, ServletResponse res, FilterChain chain)
			throws IOException, ServletException {
		String errmsg = null;
		HttpServletRequest httpRequest = (HttpServletRequest)req; 
		// Stripping the leading slash lets the path be compared with url_login and url_logout,
		// which carry none, while the page constants are compared against "/" + url.
		String url = httpRequest.getServletPath();
		// 将路径去掉前置"/"
		if (url != null && !"".equals(url) && url.startsWith("/"))
			url = url.substring(1);

		// 检查路径是否是登陆执行路径或登陆页面
		if (isActionPath(url, url_login)
				|| isActionPath(url, url_logout)
				|| url_login_page.equals("/" + url) 
				|| url_error_page.equals("/" + url)) {
			chain.doFilter(req, res);
			return;
		}
		
		// 是否需要跳过权限控制
		if(FrameworkConfig.getAuthorityVerifyExceptUrlPattern() != null){
			// Exempt patterns are suffixes compared case-insensitively, so a pattern ".JS" also
			// lets "static/app.js" through.
			String[] pattern = FrameworkConfig.getAuthorityVerifyExceptUrlPattern();
			//不区分大小写
			String upperUrl = url.toUpperCase();
			for(int i=0;i<pattern.length;i++){
				if(upperUrl.endsWith(pattern[i].toUpperCase())){
					chain.doFilter(req, res);
					return;
				}
			}
		}

		// 看否需要验证此URL访问权限
		if ((!FrameworkConfig.isAuthorityURLVerify()) || (FrameworkConfig.getAuthorityVerifyUrlPattern() == null)) {
			chain.doFilter(req, res);
			return;
		}else{
			String[] pattern = FrameworkConfig.getAuthorityVerifyUrlPattern();
			// 是否本UrlPattern中
			boolean match = false;
			for(int i=0;i<pattern.length;i++){
				// Unlike the exempt list, these patterns match anywhere in the path and are
				// case-sensitive.
				if(url.indexOf(pattern[i])>=0){
					match = true;
					break;
				}
			}
			if(!match){
				chain.doFilter(req, res);
				return;
			}
		}

		// 判断当前用户是否具有权限执行该访问操作
		UserInfo user = SessionInfo.getCurUser();
		boolean verified = false;
		try {
			// A null current user makes verifyAuthority throw when it reads the resource list,
			// which lands in this catch and forwards to the error page.
			verified = AuthenticationUtil.verifyAuthority(url, user, httpRequest);
		} catch (Exception e) {
			log.logError("用户操作权限认证异常", e);
			errmsg = "用户操作权限认证异常！";
			req.setAttribute("msg_i", errmsg);
			req.getRequestDispatcher(url_error_page).forward(req, res);
			return;
		}
		// Set by verifyAuthority to the matched resource, if any, so the audit entry below can
		// name the module and function instead of the raw URL.
		ResourceVo vo = (ResourceVo)httpRequest.getAttribute("ResVO");

		if (verified) {
			chain.doFilter(req, res);
			return;
		} else {
			// 未通过权限控制，则不允许访问指定资源
			
			/* 【Security Log】 */
			// 功能模块名称
			String objType = "功能URL";
			String obj = url;
			if(vo != null){
				// 上级模块名称
				objType = ResourceHelper.getModuleById(vo.getModule_id()).getCname();
				// 功能名称
				obj = vo.getCname();
			}
			AuditSysHelper.log(ClientIPGetter.getInstance().getClientIP(httpRequest), "系统行为",
							"访问控制", objType, obj,
							"失败", "5", url);
		
			errmsg = "您没有权限进行当前操作！";
			req.setAttribute("msg_i", errmsg);
			req.getRequestDispatcher(url_error_page).forward(req, res);
			return;
		}
	}

	public void init(FilterConfig filterConfig) throws ServletException {
		this.fileterConfig = filterConfig;
	}

	/**
	 * True for an exact match or for the path followed by "/" or ".": "auth/login.action" and
	 * "auth/login/x" match url_login, but "auth/loginx" does not.
	 */
	static boolean isActionPath(String url, String path) {
		return url.equals(path) || url.startsWith(path + "/") || url.startsWith(path + ".");
	}

}
