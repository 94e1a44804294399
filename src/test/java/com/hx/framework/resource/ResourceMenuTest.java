/*
 * Builds a navigation bar for a new application, and menus for a module and for a resource under
 * it. It then grants both to role R0002 and logs in as a person holding that role. It checks that
 * the session menus list the resource with its URL, and that the authentication filter lets a
 * request for that URL through. A second test renders the administrator's portal menu as JSON and
 * checks that each group holds only its own items. It then switches the current navigation bar
 * through the Ajax dispatcher.
 */
package com.hx.framework.resource;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.hx.framework.appnavigation.vo.MenuVo;
import com.hx.framework.authenticate.AuthenticationFilter;
import com.hx.framework.authenticate.UserInfo;
import com.hx.framework.portal.MenuRender;

import hx.ajax.AjaxServlet;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.List;
import java.util.stream.Collectors;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.springframework.mock.web.MockFilterChain;
import org.springframework.mock.web.MockHttpServletRequest;
import org.springframework.mock.web.MockHttpServletResponse;

/**
 * 为应用生成导航栏、为模块与资源生成菜单；角色得到这些资源后，其人员的门户菜单显示它们，URL 过滤放行
 */
public class ResourceMenuTest extends ResourceTestCase {

	@Test
	public void grantedResourcesShowInThePortalMenuAndPassTheFilter() throws Exception {
		login("admin", "admin123");
		String app = addApp("菜单应用", "2");
		String m = addModule(app, "菜单模块", "");
		String r = addResource(app, m, "菜单资源", "menuapp/page_");
		// The bar must exist first, because the module and resource menus below are looked up
		// under the navigation id it creates.
		post("/resource/resourceApp_addNavBar.action", "deleteid", "#" + app);
		String nav = queryString("SELECT ID FROM PUB_APP_NAV WHERE APP_ID = '" + app + "'");
		post("/resource/resourceModule_addMenue.action", "deleteid", "#" + m);
		post("/resource/resources_addMenue.action", "deleteid", "#" + r);
		// The module's own menu is the row under this bar that has no resource id; the resource's
		// menu must hang under it as its child.
		String moduleMenu = queryString("SELECT MENU_ID FROM PUB_MENU WHERE NAV_ID = '" + nav + "' AND MODULE_ID = '" + m + "' AND RES_ID IS NULL");
		assertEquals(moduleMenu, queryString("SELECT PARENT_ID FROM PUB_MENU WHERE RES_ID = '" + r + "'"));
		// APP_IDS mixes module and resource ids joined by '#'.
		post("/role/role_allotResource.action", "ROLE_ID", "R0002", "APP_IDS", m + "#" + r);

		// Logging in again as a holder of R0002 builds a new session user whose menus are keyed by
		// navigation id.
		login("zhangsan", "zhangsan123");
		UserInfo user = (UserInfo) request.getSession().getAttribute("login_user");
		List<MenuVo> menus = user.getMenus().get(nav);
		// The expected URL is the one addResource builds from the ctrUrl: "menuapp/page_" gives
		// "/menuapp/page_list.action".
		assertTrue(menus.stream().anyMatch(v -> "菜单资源".equals(v.getMenu_name()) && "/menuapp/page_list.action".equals(v.getMenu_url())));

		// The request URI carries the /framework prefix, while the servlet path holds only the
		// resource URL that was granted.
		MockHttpServletRequest page = new MockHttpServletRequest("GET", "/framework/menuapp/page_list.action");
		page.setServletPath("/menuapp/page_list.action");
		MockFilterChain chain = new MockFilterChain();
		new AuthenticationFilter().doFilter(page, new MockHttpServletResponse(), chain);
		// MockFilterChain records a request only when the filter passes it on, so a non-null
		// request means the URL was allowed.
		assertNotNull(chain.getRequest());
	}

	/** 门户菜单 JSON 中上级为 parentId 的菜单名，按 seq_num */
	private static List<String> children(JSONArray navs, String parentId) {
		// Items are gathered across every navigation bar. optString yields an empty string when
		// parent_id is absent, so items without a parent never match a non-empty parentId.
		List<JSONObject> list = new ArrayList<JSONObject>();
		for (int i = 0; i < navs.length(); i++) {
			JSONArray menus = navs.getJSONObject(i).getJSONArray("menuList");
			for (int j = 0; j < menus.length(); j++) {
				if (parentId.equals(menus.getJSONObject(j).optString("parent_id"))) {
					list.add(menus.getJSONObject(j));
				}
			}
		}
		// seq_num is compared as an integer, so "10" sorts after "9"; a missing or non-numeric
		// seq_num throws.
		list.sort(Comparator.comparingInt(m -> Integer.parseInt(m.getString("seq_num"))));
		return list.stream().map(m -> m.getString("menu_name")).collect(Collectors.toList());
	}

	/** 管理员的门户菜单各组只含本组的项；AppChangeAjax 之后当前导航栏即所选的 */
	@Test
	public void portalMenuKeepsGroupsAndAppChangeKeepsTheChosenBar() throws Exception {
		login("admin", "admin123");
		UserInfo user = (UserInfo) request.getSession().getAttribute("login_user");
		// The JSON comes from the renderer fed with the session user's navigation list and menu
		// map.
		JSONArray navs = new JSONObject(MenuRender.getInstance().render(user.getNavList(), user.getMenus())).getJSONArray("navList");
		assertEquals(Arrays.asList("外部联系人", "内部联系人", "个人组", "公共组", "分配公共组", "分配联系人"), children(navs, "MENU_SMS_CONTACT"));
		assertEquals(Arrays.asList("LDAP用户导入"), children(navs, "MENU_LDAP"));

		String app = addApp("切换应用", "2");
		post("/resource/resourceApp_addNavBar.action", "deleteid", "#" + app);
		String nav = queryString("SELECT ID FROM PUB_APP_NAV WHERE APP_ID = '" + app + "'");
		// The path info after /ajax names the handler class that the dispatcher runs.
		MockHttpServletRequest req = new MockHttpServletRequest("GET", "/framework/ajax/com.hx.framework.resource.app.AppChangeAjax");
		req.setPathInfo("/com.hx.framework.resource.app.AppChangeAjax");
		req.setParameter("NAV_ID", nav);
		new AjaxServlet().service(req, new MockHttpServletResponse());
		// These checks read the UserInfo fetched before the Ajax call, so they pass only if the
		// handler changed that same session object.
		assertEquals(nav, user.getCurAppNavId());
		assertEquals(app, user.getCurAppId());
	}
}
