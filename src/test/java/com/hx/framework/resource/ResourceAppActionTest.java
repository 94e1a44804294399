/*
 * Drives the resource administration actions end to end through the ResourceTestCase helpers. It
 * registers an application with one access context, a two-level module chain and three resources,
 * checks the list, tree and per-module views, then edits each record. After that it deletes
 * records one at a time and finally deletes the whole application. Each effect is confirmed by
 * reading the tables directly. The steps share the ids returned by earlier steps, so their order
 * matters: later edits and deletions expect exactly the rows created above.
 */
package com.hx.framework.resource;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import hx.code.CodeList;

import org.junit.Test;

/**
 * 应用、访问地址、模块（上下级）与资源的登记、列表、树、修改与删除；删除应用时清除其模块、资源、角色关系与导航
 */
public class ResourceAppActionTest extends ResourceTestCase {

	@Test
	public void applicationWithContextModulesAndResourcesIsRegisteredModifiedAndDeleted() throws Exception {
		login("admin", "admin123");
		String app = addApp("登记应用", "1");
		post("/resource/appContext_appContextAdd.action", "appId", app, "P_APP_IP", "localhost", "P_APP_PORT", "8080", "P_APP_CONTEXT", "reg");
		// The context add action returns no id, so the id is found by the application id; this
		// relies on the new application having only this one context row.
		String ctx = queryString("SELECT ID FROM PUB_APP_CONTEXT WHERE APP_ID = '" + app + "'");
		String m1 = addModule(app, "登记模块一", "");
		// m2 is placed under m1 so that deleting m1 later shows the child module being moved to
		// the top level.
		String m2 = addModule(app, "登记模块二", m1);
		String r1 = addResource(app, m2, "登记资源一", "reg/one_");
		addResource(app, m2, "登记资源二", "reg/two_");
		String r3 = addResource(app, m2, "登记资源三", "reg/three_");

		post("/resource/resourceApp_resourceAppList.action", "pageSize", "100");
		assertTrue(request.getAttribute("dataList").toString().contains("登记应用"));
		post("/resource/resourceModule_resourceModuleList.action", "APP_ID", app, "PMOUDLE", m1, "type", "tree");
		assertTrue(request.getAttribute("dataList").toString().contains("登记模块二"));
		post("/resource/resources_resourcesList.action", "MODULE_ID", m2);
		// All three resources were added to the fresh module m2, so the list for that module must
		// hold exactly three rows.
		assertEquals(3, ((java.util.List<?>) request.getAttribute("dataList")).size());
		// The result name must equal the treeDispatcher value passed in, here "tree".
		assertEquals("tree", post("/resource/resourceApp_generateAllTree.action", "treeDispatcher", "tree"));
		// In the generated tree a resource node's parent value is its module id, checked here for
		// r3 under m2.
		assertTrue(((CodeList) request.getAttribute("dataList")).stream().anyMatch(c -> r3.equals(c.getValue()) && m2.equals(c.getParentValue())));

		post("/resource/resourceApp_resourceAppModify.action", "P_ID", app, "P_APP_NAME", "登记应用乙");
		post("/resource/appContext_appContextModify.action", "P_ID", ctx, "P_APP_ID", app, "P_APP_PORT", "9090");
		post("/resource/resourceModule_resourceModuleModify.action", "P_ID", m2, "P_APP_ID", app, "P_CNAME", "登记模块贰", "P_PMOUDLE", m1);
		post("/resource/resources_resourcesModify.action", "P_ID", r1, "P_APP_ID", app, "P_MODULE_ID", m2, "P_CNAME", "登记资源壹");
		assertEquals("登记应用乙", queryString("SELECT APP_NAME FROM PUB_APP WHERE ID = '" + app + "'"));
		assertEquals("9090", queryString("SELECT APP_PORT FROM PUB_APP_CONTEXT WHERE ID = '" + ctx + "'"));
		assertEquals("登记模块贰", queryString("SELECT CNAME FROM PUB_MODULE WHERE ID = '" + m2 + "'"));
		assertEquals("登记资源壹", queryString("SELECT CNAME FROM PUB_RESOURCE WHERE ID = '" + r1 + "'"));

		// deleteid takes ids each prefixed by '#', so one id is "#id" and two would be "#id1#id2";
		// the same form is used by every delete action here.
		post("/resource/resources_resourcesDelete.action", "deleteid", "#" + r3, "P_APP_ID", app, "P_MODULE_ID", m2);
		post("/resource/appContext_appContextDelete.action", "deleteid", "#" + ctx, "appId", app);
		post("/resource/resourceModule_resourceModuleDelete.action", "deleteid", "#" + m1, "P_APP_ID", app);
		assertNull(queryString("SELECT ID FROM PUB_RESOURCE WHERE ID = '" + r3 + "'"));
		assertNull(queryString("SELECT ID FROM PUB_APP_CONTEXT WHERE ID = '" + ctx + "'"));
		assertNull(queryString("SELECT ID FROM PUB_MODULE WHERE ID = '" + m1 + "'"));
		// 下级模块升为顶层
		assertEquals("0", queryString("SELECT PMOUDLE FROM PUB_MODULE WHERE ID = '" + m2 + "'"));

		// The role links are inserted directly so that the application delete can be shown to
		// remove them as well; R0002 is a role id that already exists.
		update("INSERT INTO PUB_ROLE_RESOURCE (ID, ROLE_ID, RES_ID) VALUES ('RA_RR', 'R0002', '" + r1 + "')");
		update("INSERT INTO PUB_ROLE_MODULE_RELA (ID, ROLE_ID, MODULE_ID) VALUES ('RA_RM', 'R0002', '" + m2 + "')");
		// The count is 1 although addNavBar was never called, so adding the application with flag
		// "1" already produced its navigation row.
		assertEquals("1", queryString("SELECT COUNT(*) FROM PUB_APP_NAV WHERE APP_ID = '" + app + "'"));
		post("/resource/resourceApp_resourceAppDelete.action", "deleteid", "#" + app);
		// The six counts are summed in one query, so the total is 0 only when the application, its
		// modules, r1, both role links and the navigation row are all gone.
		assertEquals("0", queryString("SELECT (SELECT COUNT(*) FROM PUB_APP WHERE ID = '" + app + "')"
				+ " + (SELECT COUNT(*) FROM PUB_MODULE WHERE APP_ID = '" + app + "')"
				+ " + (SELECT COUNT(*) FROM PUB_RESOURCE WHERE ID = '" + r1 + "')"
				+ " + (SELECT COUNT(*) FROM PUB_ROLE_RESOURCE WHERE ID = 'RA_RR')"
				+ " + (SELECT COUNT(*) FROM PUB_ROLE_MODULE_RELA WHERE ID = 'RA_RM')"
				+ " + (SELECT COUNT(*) FROM PUB_APP_NAV WHERE APP_ID = '" + app + "') FROM DUAL"));
	}
}
