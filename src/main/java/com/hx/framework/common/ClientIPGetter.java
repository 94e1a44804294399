/*
 * Abstract client IP lookup whose getInstance builds a new ClientIPGetterDefaultImpl on every
 * call.
 */
package com.hx.framework.common;

import javax.servlet.http.HttpServletRequest;

/**
 * 获取前端Client ip地址
 * 
 * 
 */
public abstract class ClientIPGetter {
	public static ClientIPGetter getInstance() {
		return new ClientIPGetterDefaultImpl();
	}

	public abstract String getClientIP(HttpServletRequest request);
}
