/*
 * Default client IP lookup that returns the remote address the servlet container reports for the
 * request.
 */
package com.hx.framework.common;

import javax.servlet.http.HttpServletRequest;

/**
 * 默认实现，直接取得请求的远程 IP 地址
 * 
 * 
 */
public class ClientIPGetterDefaultImpl extends ClientIPGetter {
	@Override
	public String getClientIP(HttpServletRequest request) {
		return request.getRemoteAddr();
	}
}
