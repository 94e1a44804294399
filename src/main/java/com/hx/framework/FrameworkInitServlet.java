package com.hx.framework;

import com.hx.framework.im.manage.IMServer;

import javax.servlet.ServletConfig;
import javax.servlet.http.HttpServlet;

public class FrameworkInitServlet extends HttpServlet {

	private static final long serialVersionUID = 4886554028762445585L;

	public void init(ServletConfig config) {
		// 启动即时通讯
		IMServer.start();
	}

	public void destroy() {
		// 停止即时通讯，保存缓存的消息
		IMServer.stop();
	}
}
