/*
 * Tests the online-user monitor with two users logged in at the same time. The first user's
 * session is kept aside and a new MockHttpSession is swapped in before the admin logs in.
 * onlinePersons reads the PERSONID column of the pList attribute set by the last action, so it
 * must come after an execute call. The admin cannot force itself out. Forcing the other person out
 * drops that person from the list and clears login_user in the saved session.
 */
package com.hx.framework.monitor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.hx.framework.FrameworkTestCase;

import hx.database.databean.DataList;
import hx.util.InfoClueTo;

import java.util.ArrayList;
import java.util.List;

import javax.servlet.http.HttpSession;

import org.junit.Test;
import org.springframework.mock.web.MockHttpSession;

/**
 * 在线监控：两人登录时都在列，强制退出一人结束其登录，不能强制自己退出
 */
public class MonitorActionTest extends FrameworkTestCase {

	private List<String> onlinePersons() {
		List<String> ids = new ArrayList<String>();
		DataList pList = (DataList) request.getAttribute("pList");
		for (int i = 0; i < pList.size(); i++) {
			ids.add(pList.getData(i).getString("PERSONID"));
		}
		return ids;
	}

	@Test
	public void listsBothAndForcesOneOut() throws Exception {
		login("zhangsan", "zhangsan123");
		HttpSession zhangsan = request.getSession();
		// A fresh session makes the next login a separate second user instead of replacing the
		// first one.
		request.setSession(new MockHttpSession());
		login("admin", "admin123");

		request.removeAllParameters();
		execute("/monitor/monitor_query.action");
		assertTrue(onlinePersons().contains("P0001"));
		assertTrue(onlinePersons().contains("P0002"));

		request.setParameter("personId", "P0001");
		execute("/monitor/monitor_logoutAction.action");
		assertEquals("不允许强制当前登录人退出", ((InfoClueTo) request.getAttribute("clueTo")).getMessage());

		request.setParameter("personId", "P0002");
		execute("/monitor/monitor_logoutAction.action");
		assertFalse(onlinePersons().contains("P0002"));
		assertTrue(onlinePersons().contains("P0001"));
		assertNull(zhangsan.getAttribute("login_user"));
	}
}
