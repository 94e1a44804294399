/*
 * Checks the code lists that the person and organ helper implementations build for tree pickers.
 * In the person tree, organs cannot be ticked and each person sits under its organ. The organ tree
 * lets organs be ticked. In multistage admin mode, the person tree is limited to the logged-in
 * account's organ right.
 */
package com.hx.framework.helpercode;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import com.hx.framework.authenticate.SessionInfo;
import com.hx.framework.authenticate.UserInfo;
import com.hx.framework.common.Constants;
import com.hx.framework.common.FrameworkConfig;
import com.hx.framework.sdk.PersonAccountHelper;

import hx.code.Code;
import hx.code.CodeList;

import org.junit.Test;

/**
 * 帮助代码的代码列表：人员树（SYS_ORGAN_PERSON）只可勾选人员，组织树（SYS_ORGAN）可勾选组织
 */
public class HelperCodeTest {

	/**
	 * Searches the list by value and returns null when no code matches, so a missing entry fails
	 * at the caller or satisfies assertNull.
	 */
	private static Code code(CodeList list, String value) {
		for (Code c : list) {
			if (value.equals(c.getValue())) {
				return c;
			}
		}
		return null;
	}

	@Test
	public void personTreeChecksPersonsUnderTheirOrgans() throws Exception {
		CodeList list = new FrameworkPersonRHelperImpl().getCodeList(null);
		assertEquals("false", code(list, "HX001").getCanCheck());
		assertEquals("HX001", code(list, "P0001").getParentValue());
		assertEquals("true", code(list, "P0002").getCanCheck());
	}

	@Test
	public void organTreeChecksOrgans() throws Exception {
		Code c = code(new FrameworkOrganRHelperImpl().getCodeList(null), "HX002");
		assertEquals("信息技术部", c.getName());
		assertEquals("true", c.getCanCheck());
	}

	@Test
	public void levelPersonTreeListsOnlyPersonsOfTheBranch() throws Exception {
		// Switches to multistage mode, limits the cached account's organ right to HX002 and puts
		// its UserInfo on the current thread, so the helper runs as that account.
		FrameworkConfig.setAdminMode(Constants.ADMIN_MODE_MULTISTAGE);
		PersonAccountHelper.getPersonAccountByAccountId("zhangsan").setOrganRight("HX002");
		SessionInfo.setCurThreadAttribute("login_user", UserInfo.NewByAccountId("zhangsan"));
		try {
			CodeList list = new FrameworkPersonRHelperImpl().getCodeList(null);
			assertNotNull(code(list, "HX002"));
			// 管理范围为信息技术部：华信集团的人员不列出
			assertNull(code(list, "P0001"));
		} finally {
			// Undoes all three settings: the thread attributes, the changed cached account, and
			// the admin mode, which goes back to three-member.
			SessionInfo.removeCurThreadAllAttribute();
			PersonAccountHelper.cleanPersonAccountsCache();
			FrameworkConfig.setAdminMode(Constants.ADMIN_MODE_THREE_MEMBER);
		}
	}
}
