/*
 * Checks the password policy, security-policy switches, account types and automatic account
 * unlocking. Policies are changed through the actions, and their effect is read from the database,
 * from the login result, or from the policy helpers and the unlock job. Every test that changes a
 * policy puts back the starting values in a finally block, using RESTORE_PWD_1 or
 * resetUnlockPolicy. Later tests rely on those values, such as 5 retries and a 6-character
 * minimum.
 */
package com.hx.framework.security;

import static org.junit.Assert.assertEquals;

import com.hx.framework.FrameworkTestCase;
import com.hx.framework.authenticate.AccountUnlockScheduleJob;
import com.hx.framework.sdk.PersonAccountHelper;
import com.hx.framework.sdk.PwdPolicyHelper;

import hx.ajax.AjaxServlet;

import org.junit.Test;
import org.springframework.mock.web.MockHttpServletRequest;
import org.springframework.mock.web.MockHttpServletResponse;

/**
 * 密码策略、安全策略的启停、账号自动解锁，以及登录与解锁任务所依据的规则
 */
public class SecurityPolicyTest extends FrameworkTestCase {

	/**
	 * The starting state of policy PWD_1; it is written back after a test changes it.
	 */
	private static final String RESTORE_PWD_1 = "UPDATE PUB_POLICY_ACCOUNT_PWD SET MIN_LENGTH = 6, MAX_LENGTH = 20, CHANGE_PERIOD = 90,"
			+ " LOGIN_RETRY_MAX_NUM = 5, STATUS = '1', RULE_NAME = '字母或数字', RULE_REGULAR_STR = '^[A-Za-z0-9]+$' WHERE ID = 'PWD_1'";

	/** 经由页面保存账号类型 1 的密码策略 */
	private void setPwdPolicy(String minLength, String retry, String period) throws Exception {
		request.removeAllParameters();
		// pwdCount says how many numbered field groups follow; every field of the first group ends
		// in _0.
		request.setParameter("pwdCount", "1");
		request.setParameter("ID_0", "PWD_1");
		request.setParameter("ACCOUNT_TYPE_0", "1");
		request.setParameter("MIN_LENGTH_0", minLength);
		request.setParameter("MAX_LENGTH_0", "20");
		request.setParameter("CHANGE_PERIOD_0", period);
		request.setParameter("LOGIN_RETRY_MAX_NUM_0", retry);
		// The regex and the rule name are sent in one value, regex first and name last, separated
		// by commas.
		request.setParameter("RULE_REGULAR_STR_0", "^[A-Za-z0-9]+$,,,字母或数字");
		request.setParameter("IS_MUST_CHG_DEFAULT_PWD_0", "0");
		request.setParameter("STATUS_0", "1");
		assertEquals("success", execute("/security/pwdPolicy_setUp.action"));
	}

	@Test
	public void nextLoginsFollowThePasswordPolicy() throws Exception {
		login("admin", "admin123");
		try {
			// Sets a 10-character minimum, 2 retries and a 30-day change period.
			setPwdPolicy("10", "2", "30");
			assertEquals("30", queryString("SELECT CHANGE_PERIOD FROM PUB_POLICY_ACCOUNT_PWD WHERE ID = 'PWD_1'"));
			// admin123 短于10位，登录转到修改密码
			assertEquals("toChgPwd", login("admin", "admin123"));
			// page_ctrl tells which rule sent the login to the change-password page.
			assertEquals("pwd_tooshort", request.getAttribute("page_ctrl"));
		} finally {
			update(RESTORE_PWD_1);
		}
	}

	@Test
	public void passwordPolicyCountsOnlyWhenBothPoliciesAreOn() throws Exception {
		login("admin", "admin123");
		try {
			request.removeAllParameters();
			request.setParameter("id", "POLICY_PWD");
			request.setParameter("status", "0");
			execute("/security/securityPolicy_changeStatus.action");
			assertEquals("0", queryString("SELECT STATUS FROM PUB_SECURITY_POLICY WHERE ID = 'POLICY_PWD'"));
			// With the security policy switched off, both helpers report 0 for account type 1.
			assertEquals(0, PwdPolicyHelper.getLoginRetryLimit("1"));
			assertEquals(0, PwdPolicyHelper.getPasswordMinLength("1"));

			request.setParameter("status", "1");
			execute("/security/securityPolicy_changeStatus.action");
			// Turned back on, the retry limit is the 5 from PWD_1.
			assertEquals(5, PwdPolicyHelper.getLoginRetryLimit("1"));
			// Switching off only the PWD_1 row also gives 0, so both switches must be on for the
			// policy to count.
			update("UPDATE PUB_POLICY_ACCOUNT_PWD SET STATUS = '0' WHERE ID = 'PWD_1'");
			assertEquals(0, PwdPolicyHelper.getLoginRetryLimit("1"));
		} finally {
			// Both switches and the PWD_1 values are put back even if an assertion fails.
			update("UPDATE PUB_SECURITY_POLICY SET STATUS = '1' WHERE ID = 'POLICY_PWD'");
			update(RESTORE_PWD_1);
		}
	}

	@Test
	public void passwordPolicyAjaxAnswersThroughTheDispatcher() throws Exception {
		MockHttpServletRequest req = new MockHttpServletRequest("GET", "/framework/ajax/com.hx.framework.security.GetPasswordPolicyAjax");
		req.setPathInfo("/com.hx.framework.security.GetPasswordPolicyAjax");
		req.setParameter("authType", "1");
		MockHttpServletResponse resp = new MockHttpServletResponse();
		new AjaxServlet().service(req, resp);
		// Four fields joined by "@@@": the minimum length, the regex and the rule name of PWD_1,
		// then a fourth value.
		assertEquals("6@@@^[A-Za-z0-9]+$@@@字母或数字@@@123456", resp.getContentAsString());
	}

	@Test
	public void unlockJobUnlocksWhenTheTimeIsUp() throws Exception {
		login("admin", "admin123");
		try {
			// A limit of 60 minutes separates the two accounts locked below.
			saveUnlockLimit("60");
			assertEquals("60", queryString("SELECT UNLOCK_LIMIT FROM PUB_POLICY_ACCOUNT_UNLOCK WHERE ID = 'UNLOCK_1'"));

			// zhangsan 早已登录后被锁定，admin 刚登录后被锁定
			update("UPDATE PUB_ACCOUNT SET STATUS = '2', LAST_LOGIN_DATE = '2020-01-01 08:00:00' WHERE ACCOUNT_ID = 'zhangsan'");
			update("UPDATE PUB_ACCOUNT SET STATUS = '2', LAST_LOGIN_DATE = TO_CHAR(SYSDATE, 'YYYY-MM-DD HH24:MI:SS') WHERE ACCOUNT_ID = 'admin'");
			// The account cache is cleared so the direct updates are seen by the job.
			PersonAccountHelper.cleanPersonAccountsCache();
			// 自动解锁策略停用时不解锁
			new AccountUnlockScheduleJob().execute(null);
			assertEquals("2", queryString("SELECT STATUS FROM PUB_ACCOUNT WHERE ACCOUNT_ID = 'zhangsan'"));

			enableUnlockPolicy();
			new AccountUnlockScheduleJob().execute(null);
			// zhangsan's last login is long past the 60-minute limit, so it is unlocked; admin's
			// is current, so it stays locked.
			assertEquals("1", queryString("SELECT STATUS FROM PUB_ACCOUNT WHERE ACCOUNT_ID = 'zhangsan'"));
			assertEquals("2", queryString("SELECT STATUS FROM PUB_ACCOUNT WHERE ACCOUNT_ID = 'admin'"));
		} finally {
			resetUnlockPolicy();
		}
	}

	@Test
	public void accountLockedAfterALoginIsUnlockedWhileRunning() throws Exception {
		login("admin", "admin123");
		try {
			// A limit of 0 makes any locked account due for unlocking at once.
			saveUnlockLimit("0");
			enableUnlockPolicy();
			// A null last login date lets the successful login below set a fresh one.
			update("UPDATE PUB_ACCOUNT SET LAST_LOGIN_DATE = NULL WHERE ACCOUNT_ID = 'zhangsan'");
			PersonAccountHelper.cleanPersonAccountsCache();

			// 登录成功后连续输错5次被锁定，不重启即由解锁任务解锁
			assertEquals("success", login("zhangsan", "zhangsan123"));
			// Five wrong passwords reach the retry limit of 5 and lock the account.
			for (int i = 0; i < 5; i++) {
				login("zhangsan", "wrong");
			}
			assertEquals("2", queryString("SELECT STATUS FROM PUB_ACCOUNT WHERE ACCOUNT_ID = 'zhangsan'"));
			// The job unlocks the account in the running application, with no restart.
			new AccountUnlockScheduleJob().execute(null);
			assertEquals("1", queryString("SELECT STATUS FROM PUB_ACCOUNT WHERE ACCOUNT_ID = 'zhangsan'"));
			assertEquals("success", login("zhangsan", "zhangsan123"));
		} finally {
			resetUnlockPolicy();
		}
	}

	@Test
	public void accountTypeIsAddedModifiedAndDeleted() throws Exception {
		login("admin", "admin123");
		request.removeAllParameters();
		request.setParameter("P_ID", "SP_AT");
		request.setParameter("P_CNAME", "测试账号类型");
		execute("/security/accountType_accTypeAdd.action");
		assertEquals("测试账号类型", queryString("SELECT CNAME FROM PUB_ACCOUNT_TYPE WHERE ID = 'SP_AT'"));

		// Parameters are not cleared, so P_ID still names SP_AT for the modify.
		request.setParameter("P_CNAME", "改名账号类型");
		execute("/security/accountType_accTypeModify.action");
		assertEquals("改名账号类型", queryString("SELECT CNAME FROM PUB_ACCOUNT_TYPE WHERE ID = 'SP_AT'"));

		request.removeAllParameters();
		// The id takes the same '#' prefix as other delete actions.
		request.setParameter("deleteid", "#SP_AT");
		execute("/security/accountType_accTypeDelete.action");
		assertEquals("0", queryString("SELECT COUNT(*) FROM PUB_ACCOUNT_TYPE WHERE ID = 'SP_AT'"));
	}

	/** 保存账号自动解锁的时限（分钟） */
	private void saveUnlockLimit(String minutes) throws Exception {
		request.removeAllParameters();
		// A_Count says one numbered row follows, with fields ending in _0.
		request.setParameter("A_Count", "1");
		request.setParameter("ID_0", "UNLOCK_1");
		request.setParameter("TYPEID_0", "1");
		request.setParameter("STATUS_0", "1");
		request.setParameter("UNLOCK_LIMIT_0", minutes);
		execute("/security/policyAccountUnlock_poAccSave.action");
	}

	/** 启用账号自动解锁策略 */
	private void enableUnlockPolicy() throws Exception {
		request.removeAllParameters();
		request.setParameter("id", "POLICY_UNLOCK");
		request.setParameter("status", "1");
		execute("/security/securityPolicy_changeStatus.action");
	}

	/** 恢复初始的自动解锁策略（停用，30分钟） */
	private static void resetUnlockPolicy() throws Exception {
		// Writes the tables directly, so it works in a finally block whatever state the actions
		// left.
		update("UPDATE PUB_SECURITY_POLICY SET STATUS = '0' WHERE ID = 'POLICY_UNLOCK'");
		update("UPDATE PUB_POLICY_ACCOUNT_UNLOCK SET UNLOCK_LIMIT = 30, STATUS = '0', MEMO = '锁定30分钟后自动解锁' WHERE ID = 'UNLOCK_1'");
	}
}
