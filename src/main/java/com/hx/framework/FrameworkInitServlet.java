package com.hx.framework;

import javax.servlet.ServletConfig;
import javax.servlet.http.HttpServlet;

public class FrameworkInitServlet extends HttpServlet {

	private static final long serialVersionUID = 4886554028762445585L;

	public void init(ServletConfig config) {
	}
}
