/*
 * Tests extended properties from start to end: defining one with options for organs, filling in
 * its value on the organ form, editing its options and deleting it. The tree nodes 'organExt' and
 * 'personExt' choose the property type, which shows up as PROP_TYPE '0' and propType '1'.
 * codeAnswer asks CheckPropCodeAjax whether a code is already taken. The last test renders
 * PropExtendTag on a MockPageContext over the shared request and checks the inputs it writes.
 */
package com.hx.framework.propExtend;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.hx.framework.FrameworkTestCase;
import com.hx.framework.propExtend.taglib.PropExtendTag;

import hx.ajax.AjaxServlet;
import hx.database.databean.DataList;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.springframework.mock.web.MockHttpServletRequest;
import org.springframework.mock.web.MockHttpServletResponse;
import org.springframework.mock.web.MockPageContext;

/**
 * 扩展属性：定义（带选项）、在组织表单中填写、修改、删除，CheckPropCodeAjax 回答代码是否重复
 */
public class PropExtendActionTest extends FrameworkTestCase {

	private static String codeAnswer(String propCode) throws Exception {
		// The handler class is named both in the URI and in the path info, because the mock
		// request does not derive path info from the URI.
		MockHttpServletRequest req = new MockHttpServletRequest("GET", "/framework/ajax/com.hx.framework.propExtend.CheckPropCodeAjax");
		req.setPathInfo("/com.hx.framework.propExtend.CheckPropCodeAjax");
		req.setParameter("propCode", propCode);
		MockHttpServletResponse resp = new MockHttpServletResponse();
		new AjaxServlet().service(req, resp);
		return resp.getContentAsString();
	}

	@Test
	public void defineFillModifyAndDeleteAnOrganProperty() throws Exception {
		login("admin", "admin123");
		request.removeAllParameters();
		request.setParameter("parent_id", "organExt");
		request.setParameter("Prop_PROP_NAME", "级别");
		request.setParameter("Prop_PROP_CODE", "T_LEVEL");
		request.setParameter("INPUT_TYPE", "selectSingle");
		// Option names and values are paired by position in comma-separated lists: '省级' gets 1 and
		// '市级' gets 2.
		request.setParameter("DATA_NAME", "省级,市级");
		request.setParameter("DATA_VALUE", "1,2");
		assertEquals("propExtendList", execute("/propExtend/propExtend_saveProp.action"));
		String id = queryString("SELECT ID FROM PUB_PROP_EXTEND WHERE PROP_CODE = 'T_LEVEL' AND PROP_TYPE = '0'");
		// 'no' means the code is already taken, and 'ok' means it is free.
		assertEquals("no", codeAnswer("T_LEVEL"));
		assertEquals("ok", codeAnswer("T_NO_SUCH_CODE"));

		request.removeAllParameters();
		request.setParameter("PARENT_ID", "0");
		request.setParameter("Organ_CNAME", "扩展属性组织");
		request.setParameter("Organ_ORG_CODE", "T_PE1");
		// The property's code is used as the request parameter name, and its value 2 ends up in
		// the organ's EXTEND_PROPS XML.
		request.setParameter("T_LEVEL", "2");
		execute("/organ/organ_add.action");
		assertTrue(queryString("SELECT EXTEND_PROPS FROM PUB_ORGAN WHERE ORG_CODE = 'T_PE1'").contains("<prop code=\"T_LEVEL\"><data value=\"2\"/></prop>"));

		request.removeAllParameters();
		request.setParameter("ID", id);
		request.setParameter("INPUT_TYPE", "selectSingle");
		assertEquals("updateInputTypeSelectNext", execute("/propExtend/propExtend_gotoInputTypeNextModify.action"));
		// The edit page lists the two existing options.
		assertEquals(2, ((DataList) request.getAttribute("dataList")).size());
		// The parameters from the edit step are not removed, so ID and INPUT_TYPE carry over into
		// doModifyProp.
		request.setParameter("parent_id", "organExt");
		request.setParameter("Prop_PROP_NAME", "行政级别");
		request.setParameter("DATA_NAME", "省级,市级,县级");
		request.setParameter("DATA_VALUE", "1,2,3");
		execute("/propExtend/propExtend_doModifyProp.action");
		assertEquals("行政级别", queryString("SELECT PROP_NAME FROM PUB_PROP_EXTEND WHERE ID = '" + id + "'"));
		assertEquals("县级", queryString("SELECT DATA_NAME FROM PUB_PROP_EXTEND_DATA WHERE PROP_ID = '" + id + "' AND DATA_VALUE = '3'"));
		// Exactly three rows after saving three options shows that the old options were not kept
		// next to the new ones.
		assertEquals("3", queryString("SELECT COUNT(*) FROM PUB_PROP_EXTEND_DATA WHERE PROP_ID = '" + id + "'"));
		// 最后一个选项值空着：照样保存
		request.setParameter("DATA_NAME", "省级,市级,县级,乡级");
		request.setParameter("DATA_VALUE", "1,2,3,");
		execute("/propExtend/propExtend_doModifyProp.action");
		// The count of 4 shows that the empty trailing value still pairs with the fourth name.
		assertEquals("4", queryString("SELECT COUNT(*) FROM PUB_PROP_EXTEND_DATA WHERE PROP_ID = '" + id + "'"));

		request.removeAllParameters();
		request.setParameter("IDS", id);
		request.setParameter("parent_id", "organExt");
		execute("/propExtend/propExtend_deleteProp.action");
		assertEquals("0", queryString("SELECT COUNT(*) FROM PUB_PROP_EXTEND WHERE ID = '" + id + "'"));
		// Deleting the property also removes its option rows.
		assertEquals("0", queryString("SELECT COUNT(*) FROM PUB_PROP_EXTEND_DATA WHERE PROP_ID = '" + id + "'"));
	}

	/** 列表按树节点分开组织与人员的扩展属性 */
	@Test
	public void listShowsThePropertiesOfTheChosenType() throws Exception {
		login("admin", "admin123");
		request.removeAllParameters();
		request.setParameter("parent_id", "organExt");
		execute("/propExtend/propExtend_gotoMainPage.action");
		// The list is searched as text for the code ORG_WEBSITE.
		assertTrue(request.getAttribute("dataList").toString().contains("ORG_WEBSITE"));
		request.removeAllParameters();
		request.setParameter("parent_id", "personExt");
		execute("/propExtend/propExtend_gotoMainPage.action");
		// personExt maps to propType '1', and the organ property ORG_WEBSITE is then absent from
		// the list.
		assertEquals("1", request.getAttribute("propType"));
		assertTrue(!request.getAttribute("dataList").toString().contains("ORG_WEBSITE"));
	}

	/** 组织表单的标签：按属性生成输入框，已保存的值选中 */
	@Test
	public void tagWritesTheInputsWithTheSavedValues() throws Exception {
		MockHttpServletResponse resp = new MockHttpServletResponse();
		// The tag writes to the page context's out, which is backed by resp, so flush must come
		// before the body is read.
		MockPageContext pageContext = new MockPageContext(servletContext, request, resp);
		Map<String, List<String>> saved = new HashMap<String, List<String>>();
		// Saved values are lists, so one code can hold several values; '0' should check the
		// matching radio button.
		saved.put("ORG_INDEPENDENT", Arrays.asList("0"));
		// 已填的文字带引号：原样留在输入框中
		saved.put("ORG_WEBSITE", Arrays.asList("\"HX\" site"));
		request.setAttribute("extendPropsMap", saved);
		PropExtendTag tag = new PropExtendTag();
		tag.setPageContext(pageContext);
		tag.setPropType("0");
		// setData takes the name of the request attribute that holds the saved values, not the map
		// itself.
		tag.setData("extendPropsMap");
		tag.doStartTag();
		pageContext.getOut().flush();
		String html = resp.getContentAsString();
		// The expected markup is matched character for character, including the two spaces before
		// checked.
		assertTrue(html.contains("<input type=\"radio\" name=\"ORG_INDEPENDENT\" value=\"0\"  checked />"));
		assertTrue(html.contains("<input type=\"radio\" name=\"ORG_INDEPENDENT\" value=\"1\" />"));
		// The quotes come out as &quot;, which keeps the value attribute intact.
		assertTrue(html.contains("name=\"ORG_WEBSITE\" value=\"&quot;HX&quot; site\""));
	}
}
