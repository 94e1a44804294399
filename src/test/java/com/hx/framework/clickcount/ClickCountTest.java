/*
 * Covers click counting end to end. Pages registered through ClickCountHelper are clicked via
 * ClickCountAjax. The counts are then checked in PUB_CLICK_COUNT and its detail table, the list
 * and statistic-table actions, the Excel export and PNG chart, the home-page counter and the
 * bar-chart dataset. Clicks are recorded against the logged-in user's organ, so each test logs in
 * before counting.
 */
package com.hx.framework.clickcount;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.hx.framework.FrameworkTestCase;
import com.hx.framework.sdk.ClickCountHelper;

import hx.ajax.AjaxServlet;
import hx.common.handler.CommonHandler;
import hx.database.databean.Data;
import hx.database.databean.DataList;
import hx.util.UtilDateTime;

import java.util.List;
import java.util.Map;

import org.jfree.data.category.CategoryDataset;
import org.junit.Test;
import org.springframework.mock.web.MockHttpServletRequest;
import org.springframework.mock.web.MockHttpServletResponse;

/**
 * 点击计数：SDK 登记的页面经 ClickCountAjax 计数，列表、统计表、导出与柱状图给出点击数
 */
public class ClickCountTest extends FrameworkTestCase {

	/**
	 * Sends one click through AjaxServlet and returns the handler's text answer.
	 */
	private static String click(String catalogId, String pageId, String pageName) throws Exception {
		MockHttpServletRequest req = new MockHttpServletRequest("GET", "/framework/ajax/com.hx.framework.clickcount.ClickCountAjax");
		req.setPathInfo("/com.hx.framework.clickcount.ClickCountAjax");
		req.setParameter("catalogId", catalogId);
		req.setParameter("pageId", pageId);
		req.setParameter("pageName", pageName);
		MockHttpServletResponse resp = new MockHttpServletResponse();
		new AjaxServlet().service(req, resp);
		return resp.getContentAsString();
	}

	@Test
	public void registeredPageIsCountedAndShownInListAndStatistics() throws Exception {
		ClickCountHelper.addCatalog("T_CC_CAT", "测试栏目", "ROOT", "");
		ClickCountHelper.addPage("T_CC_PAGE", "测试页面", "T_CC_CAT", "");
		// Before any login the click is answered with an <error> element and is not counted, which
		// the total of 2 below confirms.
		assertTrue(click("T_CC_CAT", "T_CC_PAGE", "测试页面").contains("<error>"));
		login("admin", "admin123");
		click("T_CC_CAT", "T_CC_PAGE", "测试页面");
		click("T_CC_CAT", "T_CC_PAGE", "测试页面");
		// Two clicks by admin give a total of 2 for admin's organ HX001, and 2 in the detail row.
		assertEquals("2", queryString("SELECT TOTAL_COUNT FROM PUB_CLICK_COUNT WHERE PAGE_ID = 'T_CC_PAGE' AND CLICK_DEPT = 'HX001'"));
		assertEquals("2", queryString("SELECT CLICK_COUNT FROM PUB_CLICK_COUNT_DETAIL WHERE PAGE_ID = 'T_CC_PAGE'"));

		request.setParameter("P_CATELOG", "T_CC_CAT");
		execute("/clickcount/clickCount_clickcountList.action");
		assertEquals("测试页面", ((DataList) request.getAttribute("dataList")).getData(0).getString("PAGE_NAME"));

		// The statistic table reuses the catalog parameter and adds value type 2, count type 1 and
		// today's date as the start.
		request.setParameter("P_VALUETYPE", "2");
		request.setParameter("P_COUNTTYPE", "1");
		request.setParameter("P_CATELOG_DISPALY", "测试栏目");
		request.setParameter("P_STARTDATE", UtilDateTime.nowDateString());
		assertEquals("success", execute("/clickcount/clickCount_statisticTable.action"));
		// clist holds maps whose DATA entry is keyed by organ id; HX001 shows the 2 clicks.
		Map<?, ?> row = (Map<?, ?>) ((List<?>) request.getAttribute("clist")).get(0);
		assertEquals("2", ((Data) row.get("DATA")).getString("HX001"));
	}

	@Test
	public void homePageClickRaisesTheHomeCounter() throws Exception {
		login("admin", "admin123");
		// Reads the static counter before clicking because earlier clicks in the run may have
		// raised it; one click on the home page id must add exactly one.
		int before = HomeClickCounter.getCount();
		click("PORTAL", HomeClickCounter.HOME_PAGE_ID, "门户首页");
		assertEquals(before + 1, HomeClickCounter.getCount());
	}

	@Test
	public void exportAndChartWriteTheirFiles() throws Exception {
		ClickCountHelper.addCatalog("T_CC_CAT2", "导出栏目", "ROOT", "");
		login("admin", "admin123");
		click("T_CC_CAT2", "T_CC_PAGE2", "导出页面");
		request.setParameter("P_VALUETYPE", "1");
		request.setParameter("P_COUNTTYPE", "2");
		request.setParameter("P_CATELOG", "T_CC_CAT2");
		request.setParameter("P_CATELOG_DISPALY", "导出栏目");
		execute("/clickcount/clickCount_statisticExport.action");
		// The export answers as application/xls with a non-empty body.
		assertEquals("application/xls", response.getContentType());
		assertTrue(response.getContentAsByteArray().length > 0);

		request.removeAllParameters();
		// Parameters are cleared first, so the chart action sees only P_outType=2 and answers a
		// PNG.
		request.setParameter("P_outType", "2");
		execute("/clickcount/clickCount_chart.action");
		assertEquals("image/png", response.getContentType());
	}

	@Test
	public void pageClickedByTwoPersonsShowsTwoInTheChart() throws Exception {
		ClickCountHelper.addCatalog("T_CC_CAT3", "柱状图栏目", "ROOT", "");
		login("admin", "admin123");
		click("T_CC_CAT3", "T_CC_PAGE3", "柱状图页面");
		login("zhangsan", "zhangsan123");
		click("T_CC_CAT3", "T_CC_PAGE3", "柱状图页面");
		// 柱状图按页面读出的各行
		Data d = new Data();
		d.setEntityName("PUB_CLICK_COUNT");
		CategoryDataset dataset = ClickCountBarChart2D.createDataset_page(new CommonHandler(ClickCountHandler.class.getName()).findData(d));
		// The clicks of the two accounts, found by the click-count handler in PUB_CLICK_COUNT, add
		// up to 2 under the click-count series for this page.
		assertEquals(2, dataset.getValue("点击次数", "T_CC_PAGE3").intValue());
	}
}
