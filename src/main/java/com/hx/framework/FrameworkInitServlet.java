/*
 * Servlet lifecycle hooks that start the instant-messaging server and then the SMS gateway
 * transport when the container initializes the servlet, and stop both in that same order on
 * destroy.
 */
package com.hx.framework;

import com.hx.framework.im.manage.IMServer;
import com.hx.framework.shortinfo.transport.SmsTransportManager;

import javax.servlet.ServletConfig;
import javax.servlet.http.HttpServlet;

public class FrameworkInitServlet extends HttpServlet {

	private static final long serialVersionUID = 4886554028762445585L;

	public void init(ServletConfig config) {
		// 启动即时通讯
		IMServer.start();
		// 启动短信网关的收发任务（sms-config 中 useSms 为 true 时）
		SmsTransportManager.startTransport();
	}

	public void destroy() {
		// 停止即时通讯，保存缓存的消息
		IMServer.stop();
		// 停止短信网关的收发任务
		SmsTransportManager.stopTransport();
	}
}
