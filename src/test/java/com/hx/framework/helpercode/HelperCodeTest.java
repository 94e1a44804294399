package com.hx.framework.helpercode;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import hx.tools.helper.HelperServlet;

import org.junit.Test;
import org.springframework.mock.web.MockHttpServletRequest;
import org.springframework.mock.web.MockHttpServletResponse;

/**
 * 按帮助代码打开的选择树：人员树只可勾选人员，组织树可勾选组织
 */
public class HelperCodeTest {

	private static String picker(String code) throws Exception {
		MockHttpServletRequest req = new MockHttpServletRequest("GET", "/framework/hxhelper/select");
		req.setPathInfo("/select");
		req.setParameter("code", code);
		req.setParameter("showField", "PERSON_IDS_NAME");
		req.setParameter("valueField", "Tmp_PERSON_IDS");
		MockHttpServletResponse resp = new MockHttpServletResponse();
		new HelperServlet().service(req, resp);
		return resp.getContentAsString();
	}

	@Test
	public void personTreeChecksPersonsUnderTheirOrgans() throws Exception {
		String page = picker("SYS_ORGAN_PERSON");
		int organ = page.indexOf("<li>华信集团<ul>");
		assertTrue(organ >= 0 && organ < page.indexOf("value=\"P0001\" title=\"系统管理员\""));
		assertTrue(page.contains("value=\"P0002\" title=\"张三\""));
		assertFalse(page.contains("value=\"HX001\""));
		assertTrue(page.contains("_helperSet('Tmp_PERSON_IDS', vs.join(','));"));
	}

	@Test
	public void organTreeChecksOrgans() throws Exception {
		String page = picker("SYS_ORGAN");
		assertTrue(page.contains("value=\"HX001\" title=\"华信集团\""));
		assertTrue(page.contains("value=\"HX002\" title=\"信息技术部\""));
	}
}
