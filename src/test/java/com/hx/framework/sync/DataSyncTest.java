package com.hx.framework.sync;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.hx.framework.FrameworkTestCase;
import com.hx.framework.organ.sync.OrganSyncEventManager;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

import stub.sync.SyncTargetServer;

/**
 * 数据同步：登记目标系统，组织与账户的变动推送到替身目标系统，失败记录与重发，初始化
 */
public class DataSyncTest extends FrameworkTestCase {

	private static final String ECM_USER = "com.hx.framework.person.sync.UserSyncEventListenerECMImpl";
	private static final String ECM_ORG = "com.hx.framework.organ.sync.OrganSyncEventListenerECMImpl";
	private static final String XML_USER = "com.hx.framework.person.sync.UserSyncEventListenerXmlImpl";
	private static final String XML_ORG = "com.hx.framework.organ.sync.OrganSyncEventListenerXmlImpl";

	private static SyncTargetServer target;

	@BeforeClass
	public static void startTarget() throws Exception {
		target = SyncTargetServer.start(0, "ecmadmin", "ecm123");
	}

	/** 其余测试不再同步到这两个目标系统 */
	@AfterClass
	public static void stopTarget() throws Exception {
		target.stop();
		update("UPDATE PUB_SYNC_TARGET SET STATUS = '1' WHERE TARGET_NAME IN ('测试ECM', '测试XML')");
	}

	/** ECM 目标系统的口令改错：此后目标系统拒绝登录，每个请求都答复失败，直到 register() 改正 */
	private static void wrongPassword(String ecmId) throws Exception {
		update("UPDATE PUB_SYNC_IMPL_PARAM SET PARAM_VALUE = 'wrong' WHERE TARGET_ID = '" + ecmId + "' AND PARAM_NAME = 'PASSWORD'");
	}

	/** 经由页面登记 ECM 与 XML 两个目标系统、实现类参数与同步配置（已登记的只更新参数），返回两者的编号 */
	private String[] register() throws Exception {
		login("admin", "admin123");
		String[] ids = { targetId("测试ECM", ECM_USER, ECM_ORG), targetId("测试XML", XML_USER, XML_ORG) };
		String base = "http://127.0.0.1:" + target.getPort();
		String[] ecmParams = { "HXECM_SERVICE_URI", base, "HXECM_LOGIN_URI", "/api/login", "USER_NAME", "ecmadmin", "PASSWORD", "ecm123" };
		String[] userParams = { "REMOTE_ADD_USER_URI", "/api/people/add", "REMOTE_UPDATE_USER_URI", "/api/people/update",
				"REMOTE_DELETE_USER_URI", "/api/people/delete", "REMOTE_CHANGE_PWD_URI", "/api/person/changepassword" };
		saveParams(ids[0], "orgSync", ecmParams);
		List<String> all = new ArrayList<String>(Arrays.asList(ecmParams));
		all.addAll(Arrays.asList(userParams));
		saveParams(ids[0], "userSync", all.toArray(new String[0]));
		saveParams(ids[1], "orgSync", new String[] { "TARGET_URL", base + "/xml" });
		saveParams(ids[1], "userSync", new String[] { "TARGET_URL", base + "/xml" });
		if (queryString("SELECT COUNT(*) FROM PUB_SYNC_CONFIG WHERE TARGET_ID IN ('" + ids[0] + "', '" + ids[1] + "')").equals("0")) {
			request.removeAllParameters();
			request.setParameter("P_TARGET_ID", ids);
			request.setParameter("P_EVENT_TYPE", new String[] { "addUser", "updateUser", "deleteUser", "modifyPwd", "addOrg", "updateOrg", "deleteOrg" });
			assertEquals("success", execute("/sync/syncConfig_saveSyncConfig.action"));
		}
		// 组织同步侦听器在 OrganSyncEventManager 载入时读入一次（如同应用重启后），本测试之前可能已载入
		Field f = OrganSyncEventManager.class.getDeclaredField("listeners");
		f.setAccessible(true);
		@SuppressWarnings("unchecked")
		List<String> listeners = (List<String>) f.get(null);
		listeners.clear();
		listeners.addAll(Arrays.asList(DataSyncConfig.getOrgSyncEventListener().split(",")));
		return ids;
	}

	private String targetId(String name, String userImpl, String orgImpl) throws Exception {
		String sql = "SELECT TARGET_ID FROM PUB_SYNC_TARGET WHERE TARGET_NAME = '" + name + "'";
		if (queryString(sql) == null) {
			request.removeAllParameters();
			request.setParameter("P_TARGET_NAME", name);
			request.setParameter("P_USER_IMPL", userImpl);
			request.setParameter("P_ORG_IMPL", orgImpl);
			request.setParameter("P_STATUS", "0");
			assertEquals("success", execute("/sync/targetSys_saveTargetSys.action"));
		}
		update("UPDATE PUB_SYNC_TARGET SET STATUS = '0' WHERE TARGET_NAME = '" + name + "'");
		return queryString(sql);
	}

	private void saveParams(String targetId, String type, String[] nameValues) throws Exception {
		String[] names = new String[nameValues.length / 2];
		String[] values = new String[nameValues.length / 2];
		for (int i = 0; i < names.length; i++) {
			names[i] = nameValues[2 * i];
			values[i] = nameValues[2 * i + 1];
		}
		request.removeAllParameters();
		request.setParameter("TARGET_ID", targetId);
		request.setParameter("PARAM_TYPE", type);
		request.setParameter("P_PARAM_NAME", names);
		request.setParameter("P_PARAM_VALUE", values);
		assertEquals("success", execute("/sync/targetSys_saveImplParams.action"));
	}

	private String addOrgan(String code) throws Exception {
		request.removeAllParameters();
		request.setParameter("PARENT_ID", "0");
		request.setParameter("Organ_CNAME", "同步" + code);
		request.setParameter("Organ_ORG_CODE", code);
		request.setParameter("Organ_ORG_TYPE", "2");
		assertEquals("query", execute("/organ/organ_add.action"));
		return queryString("SELECT ID FROM PUB_ORGAN WHERE ORG_CODE = '" + code + "'");
	}

	private void modifyOrgan(String id, String name) throws Exception {
		request.removeAllParameters();
		request.setParameter("Organ_ID", id);
		request.setParameter("PARENT_ID", "0");
		request.setParameter("Organ_CNAME", name);
		assertEquals("query", execute("/organ/organ_modify.action"));
	}

	/** 数据在 ECM 目标系统一个事件上的同步状态：STATUS,SYNC_TYPE,SYNC_TIMES */
	private static String status(String ecmId, String dataId, String event) throws Exception {
		return queryString("SELECT STATUS || ',' || SYNC_TYPE || ',' || SYNC_TIMES FROM PUB_SYNC_RECORD_STATUS WHERE TARGET_ID = '" + ecmId
				+ "' AND DATA_ID = '" + dataId + "' AND EVENT_TYPE = '" + event + "'");
	}

	private void resend(String ecmId, String dataId, String event) throws Exception {
		request.removeAllParameters();
		request.setParameter("deleteid", "#" + queryString("SELECT STATE_ID FROM PUB_SYNC_RECORD_STATUS WHERE TARGET_ID = '" + ecmId
				+ "' AND DATA_ID = '" + dataId + "' AND EVENT_TYPE = '" + event + "'"));
		assertEquals("success", execute("/sync/syncRecord_syncRecordManual.action"));
	}

	private static boolean sentTo(String prefix) {
		synchronized (target.received) {
			for (String r : target.received) {
				if (r.startsWith(prefix)) return true;
			}
		}
		return false;
	}

	/** 等后台线程做完：条件成立或 20 秒后返回 */
	private static void waitFor(String sql, String expected) throws Exception {
		for (int i = 0; i < 200 && !expected.equals(queryString(sql)); i++) {
			Thread.sleep(100);
		}
	}

	@Test
	public void targetsWithParamsAndConfigsAreRegistered() throws Exception {
		String[] ids = register();
		assertEquals("http://127.0.0.1:" + target.getPort(), DataSyncConfig.getValue(ECM_ORG, "orgSync", "HXECM_SERVICE_URI"));
		assertEquals("/api/people/add", DataSyncConfig.getValue(ECM_USER, "userSync", "REMOTE_ADD_USER_URI"));
		assertEquals("http://127.0.0.1:" + target.getPort() + "/xml", DataSyncConfig.getValue(XML_ORG, "orgSync", "TARGET_URL"));
		assertTrue(queryString("SELECT EVENT_TYPE FROM PUB_SYNC_CONFIG WHERE TARGET_ID = '" + ids[1] + "'").contains("deleteOrg"));

		request.removeAllParameters();
		request.setParameter("P_TARGET_ID", ids[0]);
		request.setParameter("paramType", "userSync");
		assertEquals("success", execute("/sync/targetSys_editParamToAdd.action"));
		assertEquals(8, ((List<?>) request.getAttribute("paramList")).size());
	}

	@Test
	public void organChangesReachTheTargetsAndAreRecorded() throws Exception {
		String ecm = register()[0];
		String id = addOrgan("SYNC_A");
		modifyOrgan(id, "同步改名");
		request.removeAllParameters();
		request.setParameter("ID", id);
		execute("/organ/organ_delete.action");

		assertTrue(sentTo("POST /api/rootgroups/" + id));
		assertTrue(sentTo("PUT /api/groups/" + id + " {\"shortName\":\"" + id + "\",\"displayName\":\"同步改名\"}"));
		assertTrue(sentTo("DELETE /api/groups/" + id));
		assertTrue(target.xmlPosts.toString().contains("<Organs event=\"UPDATE_GROUP\"><Organ><id>" + id + "</id><name>同步改名</name>"));
		assertTrue(target.xmlPosts.toString().contains("<Organs event=\"DELETE_GROUP\"><Organ><id>" + id + "</id></Organ>"));
		assertEquals("0,auto,1", status(ecm, id, "addOrg"));
		assertEquals("0,auto,1", status(ecm, id, "updateOrg"));
		assertEquals("0,auto,1", status(ecm, id, "deleteOrg"));
	}

	@Test
	public void failedOrganChangeIsResentFromTheRecordPage() throws Exception {
		String ecm = register()[0];
		String id = addOrgan("SYNC_B");
		wrongPassword(ecm);
		modifyOrgan(id, "拒绝时改名");
		assertEquals("1,auto,1", status(ecm, id, "updateOrg"));

		register();
		resend(ecm, id, "updateOrg");
		assertEquals("0,manual,2", status(ecm, id, "updateOrg"));
		assertEquals("拒绝时改名", target.groups.get(id));
	}

	@Test
	public void initialisationSendsFiveAccountsAndFailedAccountIsResent() throws Exception {
		String ecm = register()[0];
		String records = "SELECT COUNT(*) FROM PUB_SYNC_RECORD_STATUS WHERE TARGET_ID = '" + ecm + "' AND EVENT_TYPE = 'addUser'";
		String sent = records + " AND STATUS = ";
		// 张三另有四个账户，账户多于五个
		update("INSERT INTO PUB_ACCOUNT (ACCOUNT_ID, PERSON_ID, PASSWORD, ACCOUNT_TYPE, AUTH_TYPE, STATUS, IS_CHANGED_PWD)"
				+ " SELECT 'sync' || X, PERSON_ID, PASSWORD, ACCOUNT_TYPE, AUTH_TYPE, STATUS, '1' FROM PUB_ACCOUNT, SYSTEM_RANGE(1, 4) WHERE ACCOUNT_ID = 'zhangsan'");
		try {
			request.removeAllParameters();
			request.setParameter("P_TARGET_ID", ecm);
			request.setParameter("P_SYNC_TYPE", "userSync");
			assertEquals("success", execute("/sync/syncInit_doSyncInit.action"));
			waitFor(sent + "'0'", "5");

			// 口令有误时初始化：目标系统答复失败，前五个账户都记下失败；改正后从记录页重发张三的，经 UserSyncEventManager 送达
			wrongPassword(ecm);
			assertEquals("success", execute("/sync/syncInit_doSyncInit.action"));
			waitFor(sent + "'1'", "5");
			assertEquals("1,manual,2", status(ecm, "zhangsan", "addUser"));
			register();
			resend(ecm, "zhangsan", "addUser");
			assertEquals("0,manual,3", status(ecm, "zhangsan", "addUser"));
			assertEquals("5", queryString(records));
			assertEquals(5, target.users.size());
			assertTrue(sentTo("POST /xml <?xml version=\"1.0\" encoding=\"UTF-8\"?>\n<Users event=\"ADD_USER\"><User><userAccount>zhangsan</userAccount>"));
		} finally {
			update("DELETE FROM PUB_ACCOUNT WHERE ACCOUNT_ID LIKE 'sync_'");
		}
	}

	@Test
	public void testClientReachesTheTarget() throws Exception {
		register();
		TestClient.main(new String[0]);
		assertTrue(sentTo("PUT /api/groups/a945d533- {\"shortName\":\"a945d533-\",\"displayName\":\"测试部\"}"));
	}

	@Test
	public void deletedRecordsMoveToHistory() throws Exception {
		String ecm = register()[0];
		String id = addOrgan("SYNC_C");
		String state = queryString("SELECT STATE_ID FROM PUB_SYNC_RECORD_STATUS WHERE DATA_ID = '" + id + "' AND TARGET_ID = '" + ecm + "'");
		request.removeAllParameters();
		request.setParameter("deleteid", "#" + state);
		request.setParameter("CNAMES", "同步SYNC_C#");
		assertEquals("success", execute("/sync/syncRecord_syncRecordDelete.action"));
		assertEquals("0", queryString("SELECT COUNT(*) FROM PUB_SYNC_RECORD_STATUS WHERE DATA_ID = '" + id + "'"));
		assertEquals("1", queryString("SELECT COUNT(*) FROM PUB_SYNC_RECORD_STATUS_HISTORY WHERE STATE_ID = '" + state + "'"));
		assertEquals("1", queryString("SELECT COUNT(*) FROM PUB_SYNC_RECORD_HISTORY WHERE DATA_ID = '" + id + "'"));
		assertEquals("0", queryString("SELECT COUNT(*) FROM PUB_SYNC_RECORD WHERE DATA_ID = '" + id + "'"));
	}
}
