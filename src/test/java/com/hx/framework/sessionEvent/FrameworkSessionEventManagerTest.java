/*
 * Checks that logging out and logging back in notifies each session event receiver named in the
 * listener setting. Before each test, a Recorder class is appended to the configured listener
 * list. After each test, the setting is put back. listen() resets the manager's cached listener
 * list and its init flag by reflection, so the next session event reads the changed setting again.
 * The single test then checks the tail of Recorder's static event log.
 */
package com.hx.framework.sessionEvent;

import static org.junit.Assert.assertEquals;

import com.hx.framework.FrameworkTestCase;
import com.hx.framework.authenticate.UserInfo;
import com.hx.framework.common.FrameworkConfig;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.servlet.http.HttpSession;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

/**
 * 登录、退出时调用 SessionEventListener 设置中的每个会话事件接收类
 */
public class FrameworkSessionEventManagerTest extends FrameworkTestCase {

	/** 记下收到的事件 */
	public static class Recorder extends FrameworkSessionEventListener {

		/**
		 * Static so that instances the manager creates and the test share one log; addRecorder
		 * clears it before every test.
		 */
		static List<String> events = new ArrayList<String>();

		@Override
		public void onLogin(HttpSession session, UserInfo userInfo) {
			events.add("login " + userInfo.getPersonId());
		}

		@Override
		public void onLogout(HttpSession session, UserInfo userInfo) {
			events.add("logout " + userInfo.getPersonId());
		}
	}

	/**
	 * Listener setting as it was before the test, restored in restore().
	 */
	private String configured;

	/** 改设置后让管理类重新读取 */
	private static void listen(String listeners) throws Exception {
		FrameworkConfig.setSessionEventListener(listeners);
		// The manager keeps the listeners it built from the setting; clearing them and setting
		// inited to false makes it rebuild from the new setting on its next use.
		Field list = FrameworkSessionEventManager.class.getDeclaredField("listeners");
		list.setAccessible(true);
		((List<?>) list.get(null)).clear();
		Field inited = FrameworkSessionEventManager.class.getDeclaredField("inited");
		inited.setAccessible(true);
		inited.setBoolean(null, false);
	}

	@Before
	public void addRecorder() throws Exception {
		configured = FrameworkConfig.getSessionEventListener();
		// The setting is a comma-separated list of class names, so the recorder is added after the
		// existing receivers rather than replacing them.
		listen(configured + "," + Recorder.class.getName());
		Recorder.events.clear();
	}

	@After
	public void restore() throws Exception {
		listen(configured);
	}

	@Test
	public void listenersHearLogoutAndLogin() throws Exception {
		login("zhangsan", "zhangsan123");
		execute("/auth/logout.action");
		login("zhangsan", "zhangsan123");
		// The first login also records "login P0002", giving three events in all; only the last
		// two are compared, and they must come in the order logout then login.
		assertEquals(Arrays.asList("logout P0002", "login P0002"), Recorder.events.subList(Recorder.events.size() - 2, Recorder.events.size()));
	}
}
