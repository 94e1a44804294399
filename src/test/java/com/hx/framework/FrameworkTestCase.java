/*
 * Base for action tests that run real Struts actions and check results with direct SQL. Before
 * each test resetAccounts resets every account row and calls the two cleanup helpers;
 * initActionContext keeps one session across requests, execute runs an action with a fresh
 * response, and login, update and queryString build on those.
 */
package com.hx.framework;

import com.hx.framework.authenticate.SessionInfo;
import com.hx.framework.sdk.PersonAccountHelper;

import hx.database.manager.ConnectionManager;

import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.Statement;

import javax.servlet.http.HttpSession;

import org.apache.struts2.StrutsJUnit4TestCase;
import org.junit.Before;
import org.springframework.mock.web.MockHttpServletResponse;

import com.opensymphony.xwork2.ActionContext;

/**
 * 测试基类：经由 struts.xml 执行动作，用内存库；每个测试前恢复初始账号状态
 */
public abstract class FrameworkTestCase extends StrutsJUnit4TestCase<Object> {

	@Before
	public void resetAccounts() throws Exception {
		// Resets lock status, failed-login count and password-change time on all rows, so a
		// lockout from one test cannot carry into the next.
		update("UPDATE PUB_ACCOUNT SET STATUS = '1', LOGIN_FAIL_NUM = 0, PASS_LAST_CHG_TIME = NULL");
		PersonAccountHelper.cleanPersonAccountsCache();
		SessionInfo.removeCurThreadAllAttribute();
	}

	/** 一个测试中的各次请求共用一个会话，如同浏览器 */
	@Override
	protected void initActionContext(ActionContext actionContext) {
		// The session is taken before the superclass set-up and restored after it, so a login in
		// one request is still seen by the next.
		HttpSession session = request.getSession();
		super.initActionContext(actionContext);
		request.setSession(session);
	}

	/** 执行动作（含其结果），返回结果名 */
	protected String execute(String uri) throws Exception {
		// A new response per call keeps each action's output, such as an exported file, separate.
		response = new MockHttpServletResponse();
		return getActionProxy(uri).execute();
	}

	/** 以正确的验证码登录，返回登录动作的结果 */
	protected String login(String account, String password) throws Exception {
		request.removeAllParameters();
		request.getSession().setAttribute("LOGIN_CODE", "AB12");
		request.setParameter("j_username", account);
		request.setParameter("j_password", password);
		request.setParameter("j_code", "ab12");
		return execute("/auth/login.action");
	}

	protected static void update(String sql) throws Exception {
		try (Connection conn = ConnectionManager.getConnection(); Statement st = conn.createStatement()) {
			st.executeUpdate(sql);
		}
	}

	protected static String queryString(String sql) throws Exception {
		try (Connection conn = ConnectionManager.getConnection(); Statement st = conn.createStatement();
				ResultSet rs = st.executeQuery(sql)) {
			// First column of the first row, or null when the query finds no rows.
			return rs.next() ? rs.getString(1) : null;
		}
	}
}
