package com.hx.framework.resource;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.hx.framework.appnavigation.vo.MenuVo;
import com.hx.framework.authenticate.AuthenticationFilter;
import com.hx.framework.authenticate.UserInfo;

import java.util.List;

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
		post("/resource/resourceApp_addNavBar.action", "deleteid", "#" + app);
		String nav = queryString("SELECT ID FROM PUB_APP_NAV WHERE APP_ID = '" + app + "'");
		post("/resource/resourceModule_addMenue.action", "deleteid", "#" + m);
		post("/resource/resources_addMenue.action", "deleteid", "#" + r);
		String moduleMenu = queryString("SELECT MENU_ID FROM PUB_MENU WHERE NAV_ID = '" + nav + "' AND MODULE_ID = '" + m + "' AND RES_ID IS NULL");
		assertEquals(moduleMenu, queryString("SELECT PARENT_ID FROM PUB_MENU WHERE RES_ID = '" + r + "'"));
		post("/role/role_allotResource.action", "ROLE_ID", "R0002", "APP_IDS", m + "#" + r);

		login("zhangsan", "zhangsan123");
		UserInfo user = (UserInfo) request.getSession().getAttribute("login_user");
		List<MenuVo> menus = user.getMenus().get(nav);
		assertTrue(menus.stream().anyMatch(v -> "菜单资源".equals(v.getMenu_name()) && "/menuapp/page_list.action".equals(v.getMenu_url())));

		MockHttpServletRequest page = new MockHttpServletRequest("GET", "/framework/menuapp/page_list.action");
		page.setServletPath("/menuapp/page_list.action");
		MockFilterChain chain = new MockFilterChain();
		new AuthenticationFilter().doFilter(page, new MockHttpServletResponse(), chain);
		assertNotNull(chain.getRequest());
	}
}
