/*
 * Exports two applications, one holding a module with a resource, to XML and then deletes both. It
 * uploads the exported bytes through the attachment servlet and imports them by the returned
 * package id. It checks that the applications, module and resource return with their ids, and that
 * the uploaded attachment is gone. Finally it shows that the imported applications still accept a
 * navigation bar and a new module.
 */
package com.hx.framework.resource;

import static org.junit.Assert.assertEquals;

import com.hx.upload.servlet.AttUploadServlet;

import org.junit.Test;
import org.springframework.mock.web.MockHttpServletRequest;
import org.springframework.mock.web.MockHttpServletResponse;
import org.springframework.mock.web.MockPart;

/**
 * 两个应用导出为 XML、删除后，经附件模块上传该文件再导入，应用、模块与资源都回来，可生成导航栏、新增模块
 */
public class ResourceXmlTest extends ResourceTestCase {

	@Test
	public void exportedApplicationsComeBackByImport() throws Exception {
		login("admin", "admin123");
		String a1 = addApp("导出应用一", "2");
		String a2 = addApp("导出应用二", "2");
		String m = addModule(a1, "导出模块", "");
		addResource(a1, m, "导出资源", "out/res_");

		post("/resource/resourceApp_outputXml.action", "deleteid", "#" + a1 + "#" + a2);
		// The export is the body of the response, taken before the delete action runs.
		byte[] xml = response.getContentAsByteArray();
		post("/resource/resourceApp_resourceAppDelete.action", "deleteid", "#" + a1 + "#" + a2);
		assertEquals("0", queryString("SELECT COUNT(*) FROM PUB_APP WHERE APP_NAME LIKE '导出应用%'"));
		// 再次登录，应用、模块缓存读入删除后的数据
		login("admin", "admin123");

		// The upload is sent straight to the attachment servlet under code name APP_XML, and the
		// servlet answers with the package id as plain text.
		MockHttpServletRequest upload = new MockHttpServletRequest("POST", "/framework/upload");
		upload.setParameter("codeName", "APP_XML");
		upload.addPart(new MockPart("file", "apps.xml", xml));
		MockHttpServletResponse answer = new MockHttpServletResponse();
		new AttUploadServlet().service(upload, answer);
		String packageId = answer.getContentAsString();

		// The import finds the uploaded file by code name and package id.
		post("/resource/resourceApp_inputXml.action", "codeName", "APP_XML", "ATT_INPUT_XML", packageId);
		assertEquals("2", queryString("SELECT COUNT(*) FROM PUB_APP WHERE APP_NAME IN ('导出应用一', '导出应用二')"));
		// The module returns with its old id and still belongs to a1, so the import keeps the
		// exported ids instead of creating new ones.
		assertEquals(a1, queryString("SELECT APP_ID FROM PUB_MODULE WHERE ID = '" + m + "'"));
		assertEquals("out/res_", queryString("SELECT CTR_URL FROM PUB_RESOURCE WHERE MODULE_ID = '" + m + "'"));
		// No attachment rows remain for the package after the import.
		assertEquals("0", queryString("SELECT COUNT(*) FROM PUB_ATTACHMENT WHERE PACKAGE_ID = '" + packageId + "'"));

		// 导入的应用可生成导航栏、新增模块
		post("/resource/resourceApp_addNavBar.action", "deleteid", "#" + a1 + "#" + a2);
		assertEquals("2", queryString("SELECT COUNT(*) FROM PUB_APP_NAV WHERE APP_ID IN ('" + a1 + "', '" + a2 + "')"));
		// addModule runs while the query text is built, so the new module's id is looked up at
		// once; it must belong to a2.
		assertEquals(a2, queryString("SELECT APP_ID FROM PUB_MODULE WHERE ID = '" + addModule(a2, "导入后模块", "") + "'"));
	}
}
