/*
 * Exercises the login action through the request and session shared by FrameworkTestCase. Each
 * test checks the outcome string returned by login or execute, the login_user UserInfo left in the
 * session, the msg_i message and rows in the account and audit tables. The tests cover choosing an
 * organ, failed passwords up to a lock, a wrong captcha, an expired password, an unknown account
 * and logout, after which SessionFilter forwards to the login page.
 */
package com.hx.framework.authenticate;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.hx.framework.FrameworkTestCase;
import com.hx.framework.appnavigation.vo.MenuVo;
import com.hx.framework.sdk.PersonAccountHelper;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.springframework.mock.web.MockFilterChain;
import org.springframework.mock.web.MockHttpServletRequest;
import org.springframework.mock.web.MockHttpServletResponse;

/**
 * 登录、选择机构、退出，以及登录所依据的规则
 */
public class LoginActionTest extends FrameworkTestCase {

	/**
	 * Flattens the user's menus, held as a map of lists, into one list of menu names, so a test
	 * can check for a single entry.
	 */
	private static List<String> menuNames(UserInfo user) {
		List<String> names = new ArrayList<String>();
		for (List<MenuVo> menus : user.getMenus().values()) {
			for (MenuVo menu : menus) {
				names.add(menu.getMenu_name());
			}
		}
		return names;
	}

	@Test
	public void adminLandsOnPortalWithMenus() throws Exception {
		assertEquals("index", login("admin", "admin123"));
		UserInfo user = (UserInfo) request.getSession().getAttribute("login_user");
		assertTrue(user.isLogin());
		assertEquals("HX001", user.getCurOrgan().getId());
		assertTrue(menuNames(user).contains("皮肤设置"));
		// After this login, at least one audit row must record a successful login by P0001.
		assertTrue(Integer.parseInt(queryString("SELECT COUNT(*) FROM PUB_AUDIT_SYSTEM WHERE ACTOR_ID = 'P0001' AND ACT_ACTION = '登录系统' AND ACT_RESULT = '成功'")) > 0);
	}

	@Test
	public void personInTwoOrgansChoosesOne() throws Exception {
		// A person in two organs gets success instead of index and must choose an organ before
		// landing.
		assertEquals("success", login("zhangsan", "zhangsan123"));
		// Clears the login parameters so only orgId reaches the select-organ action.
		request.removeAllParameters();
		request.setParameter("orgId", "HX002");
		assertEquals("success", execute("/auth/selectOrg_execute.action"));
		UserInfo user = (UserInfo) request.getSession().getAttribute("login_user");
		assertEquals("信息技术部", user.getCurOrgan().getCName());
		// The menus follow the chosen organ, so the skin menu that admin sees is absent here.
		assertFalse(menuNames(user).contains("皮肤设置"));
	}

	@Test
	public void wrongPasswordCountsAndLocksAtTheLimit() throws Exception {
		// Each of four wrong passwords reports the running attempt count, from 1 to 4, in msg_i.
		for (int i = 1; i < 5; i++) {
			assertEquals("fail", login("zhangsan", "wrong"));
			assertTrue(((String) request.getAttribute("msg_i")).contains("您已尝试了" + i + "次"));
		}
		// The fifth failure reaches the limit: the message reports the lock and the account's
		// STATUS becomes 2, after which even the right password is refused as locked.
		login("zhangsan", "wrong");
		assertTrue(((String) request.getAttribute("msg_i")).contains("账号被锁定"));
		assertEquals("2", queryString("SELECT STATUS FROM PUB_ACCOUNT WHERE ACCOUNT_ID = 'zhangsan'"));
		login("zhangsan", "zhangsan123");
		assertTrue(((String) request.getAttribute("msg_i")).contains("锁定状态"));
	}

	@Test
	public void wrongCaptchaIsRefused() throws Exception {
		// Puts a known captcha in the session, so the mismatched j_code is refused even though the
		// account and password are correct, and no login_user is stored.
		request.getSession().setAttribute("LOGIN_CODE", "XY34");
		request.setParameter("j_username", "admin");
		request.setParameter("j_password", "admin123");
		request.setParameter("j_code", "ab12");
		assertEquals("fail", execute("/auth/login.action"));
		assertEquals("验证码错误，请重新输入！", request.getAttribute("msg_i"));
		assertNull(request.getSession().getAttribute("login_user"));
	}

	@Test
	public void expiredPasswordLeadsToChangePage() throws Exception {
		// Moves the password change time far back, then clears the account cache so login reads
		// the updated row and sends the user to the change-password page.
		update("UPDATE PUB_ACCOUNT SET PASS_LAST_CHG_TIME = '2020-01-01 00:00:00' WHERE ACCOUNT_ID = 'zhangsan'");
		PersonAccountHelper.cleanPersonAccountsCache();
		assertEquals("toChgPwd", login("zhangsan", "zhangsan123"));
		assertEquals("pwd_overtime", request.getAttribute("page_ctrl"));
	}

	@Test
	public void unknownAccountIsRefused() throws Exception {
		login("nobody", "x");
		assertEquals("账号错误，请重新输入！", request.getAttribute("msg_i"));
	}

	@Test
	public void logoutEndsTheSession() throws Exception {
		login("admin", "admin123");
		assertEquals("success", execute("/auth/logout.action"));
		assertNull(request.getSession().getAttribute("login_user"));
		// 之后再请求页面，回到登录页
		MockHttpServletRequest page = new MockHttpServletRequest("GET", "/framework/portal/homePage.action");
		page.setContextPath("/framework");
		page.setSession(request.getSession());
		MockHttpServletResponse pageResponse = new MockHttpServletResponse();
		new SessionFilter().doFilter(page, pageResponse, new MockFilterChain());
		assertEquals("/login.jsp", pageResponse.getForwardedUrl());
	}

	@Test
	public void wrongPasswordIsStoredAndTheCodeServesOnce() throws Exception {
		assertEquals("fail", login("zhangsan", "wrong"));
		assertEquals("1", queryString("SELECT LOGIN_FAIL_NUM FROM PUB_ACCOUNT WHERE ACCOUNT_ID = 'zhangsan'"));
		// Only the password is changed here; the request still carries the earlier j_code, and the
		// captcha check now refuses it, showing that a code serves a single attempt.
		request.setParameter("j_password", "zhangsan123");
		assertEquals("fail", execute("/auth/login.action"));
		assertEquals("验证码错误，请重新输入！", request.getAttribute("msg_i"));
	}
}
