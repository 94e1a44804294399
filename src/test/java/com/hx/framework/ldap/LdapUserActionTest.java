/*
 * Runs the LDAP user query and import actions against an in-memory directory started once for the
 * class. The class hooks start the directory and point LdapConfig's static URL at its port through
 * reflection. setLdapConfig also switches the directory type and filter for one test and restores
 * them afterwards. The tests check the query list, the person, account and organ rows an import
 * creates, duplicate handling, and login with an imported account.
 */
package com.hx.framework.ldap;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.hx.framework.FrameworkTestCase;
import com.unboundid.ldap.listener.InMemoryDirectoryServer;

import hx.database.databean.DataList;
import hx.util.InfoClueTo;

import java.lang.reflect.Field;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

import stub.ldap.LdapDirectory;

/**
 * LDAP 用户的查询与导入，对测试自己启动的目录替身
 */
public class LdapUserActionTest extends FrameworkTestCase {

	/**
	 * Shared by every test in the class; it is created in startDirectory and shut down in
	 * stopDirectory.
	 */
	private static InMemoryDirectoryServer directory;

	/** 改 LdapConfig 读入的一项设置 */
	static void setLdapConfig(String name, String value) throws Exception {
		// The field is static, so f.set(null, value) changes it for the whole JVM until it is set
		// back.
		Field f = LdapConfig.class.getDeclaredField(name);
		f.setAccessible(true);
		f.set(null, value);
	}

	@BeforeClass
	public static void startDirectory() throws Exception {
		directory = LdapDirectory.start(0);
		// getListenPort gives the port the directory actually bound, so the URL always matches it.
		setLdapConfig("ldapUrl", "ldap://127.0.0.1:" + directory.getListenPort());
	}

	@AfterClass
	public static void stopDirectory() {
		directory.shutDown(true);
	}

	private String query() throws Exception {
		request.removeAllParameters();
		execute("/ldap/ldapUser_query.action");
		// Returns the list's text so callers can look for a user's name by substring.
		return request.getAttribute("dataList").toString();
	}

	@Test
	public void importsTwoUsersWhoThenLogIn() throws Exception {
		login("admin", "admin123");
		assertTrue(query().contains("赵六"));

		request.removeAllParameters();
		// Two account ids in one request import both users into organ HX002.
		request.setParameter("USER_ID", new String[] { "zhaoliu", "qianqi" });
		request.setParameter("ORG_ID", "HX002");
		assertEquals("success", execute("/ldap/ldapUser_addUser.action"));
		assertEquals("钱七", queryString("SELECT P.CNAME FROM PUB_PERSON P JOIN PUB_ACCOUNT A ON A.PERSON_ID = P.PERSON_ID"
				+ " JOIN PUB_ORG_PERSON_RELA R ON R.PERSON_ID = P.PERSON_ID WHERE A.ACCOUNT_ID = 'qianqi' AND R.ORG_ID = 'HX002'"));
		// 导入的人员在用，短信的人员列表中有他
		assertEquals("1", queryString("SELECT P.PERSON_STATUS FROM PUB_PERSON P JOIN PUB_ACCOUNT A ON A.PERSON_ID = P.PERSON_ID WHERE A.ACCOUNT_ID = 'qianqi'"));
		// 导入后列表不再显示已有账号的用户
		assertTrue(!query().contains("赵六") && query().contains("孙八"));

		// Importing an existing account again is reported in the clue message and still leaves
		// exactly one account row.
		request.removeAllParameters();
		request.setParameter("USER_ID", "zhaoliu");
		request.setParameter("ORG_ID", "HX002");
		execute("/ldap/ldapUser_addUser.action");
		assertTrue(((InfoClueTo) request.getAttribute("clueTo")).getMessage().contains("账号已存在，未导入：[zhaoliu]"));
		assertEquals("1", queryString("SELECT COUNT(*) FROM PUB_ACCOUNT A JOIN PUB_PERSON P ON P.PERSON_ID = A.PERSON_ID WHERE A.ACCOUNT_ID = 'zhaoliu'"));

		// login returns "index" when the imported account signs in with its directory password.
		assertEquals("index", login("zhaoliu", "zhaoliu123"));
	}

	@Test
	public void adDirectoryListsUsersWithTheirUnits() throws Exception {
		// The fields are static and shared with the other test, so their current values are kept
		// here and restored in finally.
		String type = LdapConfig.getLdapType(), filter = LdapConfig.getUserQueryFilter();
		setLdapConfig("ldapType", "ad");
		setLdapConfig("userQueryFilter", "(objectClass=user)");
		try {
			login("admin", "admin123");
			query();
			DataList list = (DataList) request.getAttribute("dataList");
			// With the AD type and filter, two users are listed, and the second row's DEPT_NAME
			// joins its units with '-'.
			assertEquals(2, list.size());
			assertEquals("华东区-销售部", list.getData(1).getString("DEPT_NAME"));
			// 目录中没有的账号不合法
			assertEquals(1, new LdapUserQueryADImpl().isLegal("nobody", "nobody123"));
		} finally {
			setLdapConfig("ldapType", type);
			setLdapConfig("userQueryFilter", filter);
		}
	}
}
