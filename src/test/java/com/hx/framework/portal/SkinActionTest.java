/*
 * Checks that choosing a skin twice keeps one BZ_SYS_DEFINED row for the login ID, holding the
 * later choice, and that UtilUser.getResourcePath returns that choice under APPID_NULL.
 */
package com.hx.framework.portal;

import static org.junit.Assert.assertEquals;

import com.hx.framework.FrameworkTestCase;

import hx.common.user.UtilUser;

import java.util.Map;

import org.junit.Test;

/**
 * 选择皮肤：保存到 BZ_SYS_DEFINED，门户按它取皮肤路径
 */
public class SkinActionTest extends FrameworkTestCase {

	@Test
	public void chosenSkinIsStoredAndUsed() throws Exception {
		login("admin", "admin123");
		request.setParameter("P_RESOURCETYPE", "resource2");
		execute("/portal/skin_skinModify.action");
		// The second choice must update the existing row, not add a new one.
		request.setParameter("P_RESOURCETYPE", "resource1");
		execute("/portal/skin_skinModify.action");
		assertEquals("1", queryString("SELECT COUNT(*) FROM BZ_SYS_DEFINED WHERE LOGINID = 'admin'"));
		assertEquals("resource1", ((Map<?, ?>) UtilUser.getResourcePath("admin")).get("APPID_NULL"));
	}
}
