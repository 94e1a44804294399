/*
 * Shows that authorization changes take effect at the next login. The ordinary account is first
 * refused the role-group page. Admin then creates a role holding that page's resource and grants
 * it to P0002, and after logging in again the same page passes AuthenticationFilter.
 */
package com.hx.framework.authorize;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import com.hx.framework.FrameworkTestCase;
import com.hx.framework.authenticate.AuthenticationFilter;
import com.hx.framework.sdk.RoleHelper;

import org.junit.Test;
import org.springframework.mock.web.MockFilterChain;
import org.springframework.mock.web.MockHttpServletRequest;
import org.springframework.mock.web.MockHttpServletResponse;

/**
 * 角色与授权改变后，人员再次登录即有新角色的资源
 */
public class NextLoginTest extends FrameworkTestCase {

	/**
	 * Returns the request the chain received, or null when the filter stopped the page.
	 */
	private Object open(String path) throws Exception {
		MockHttpServletRequest page = new MockHttpServletRequest("GET", "/framework/" + path);
		page.setServletPath("/" + path);
		MockFilterChain chain = new MockFilterChain();
		new AuthenticationFilter().doFilter(page, new MockHttpServletResponse(), chain);
		return chain.getRequest();
	}

	@Test
	public void nextLoginSeesResourcesOfNewRole() throws Exception {
		login("zhangsan", "zhangsan123");
		assertNull(open("role/roleGroup_execute.action"));
		login("admin", "admin123");
		request.removeAllParameters();
		request.setParameter("PARENT_ID", "RG0001");
		request.setParameter("Role_ROLE_ID", "T_R5");
		request.setParameter("Role_CNAME", "角色组管理员");
		// The new role T_R5 is placed under group RG0001, with APP_IDS listing two resource ids
		// joined by #.
		request.setParameter("APP_IDS", "M_ROLE#RES_ROLEGROUP");
		execute("/role/role_add.action");
		request.removeAllParameters();
		request.setParameter("PERSONS_IDS", "P0002");
		request.setParameter("PERSON_IDS", "P0002");
		request.setParameter("ROLES_IDS", "T_R5");
		execute("/authorize/authorize_personAuthorize.action");
		try {
			login("zhangsan", "zhangsan123");
			assertNotNull(open("role/roleGroup_execute.action"));
		} finally {
			// Removes only the grant and clears the role-to-person cache, so later tests do not
			// see the new role on this person.
			update("DELETE FROM PUB_PERSON_ROLE_RELA WHERE ROLE_ID = 'T_R5'");
			RoleHelper.cleanRolesToPersonCache();
		}
	}
}
