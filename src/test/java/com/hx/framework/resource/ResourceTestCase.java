/*
 * Shared steps for the resource tests. They run an action with name/value parameters, and add an
 * application, module or resource, then look up the new id by its name. Because each lookup goes
 * by name, every name a test uses must be unique in its table.
 */
package com.hx.framework.resource;

import com.hx.framework.FrameworkTestCase;

/**
 * 应用、模块与资源测试的共用步骤：带参数执行动作，新增应用、模块、资源并取回编号
 */
public abstract class ResourceTestCase extends FrameworkTestCase {

	/**
	 * params alternate name and value; an odd count throws ArrayIndexOutOfBoundsException on the
	 * last name. Clearing first keeps the previous call's parameters from leaking into this one.
	 */
	protected String post(String uri, String... params) throws Exception {
		request.removeAllParameters();
		for (int i = 0; i < params.length; i += 2) {
			request.setParameter(params[i], params[i + 1]);
		}
		return execute(uri);
	}

	protected String addApp(String name, String flag) throws Exception {
		post("/resource/resourceApp_resourceAppAdd.action", "P_APP_NAME", name, "P_URL_PREFIX", "/framework", "flag", flag);
		// The id is found by APP_NAME, so two applications with the same name would make the
		// lookup ambiguous.
		return queryString("SELECT ID FROM PUB_APP WHERE APP_NAME = '" + name + "'");
	}

	protected String addModule(String app, String name, String parent) throws Exception {
		post("/resource/resourceModule_resourceModuleAdd.action", "P_APP_ID", app, "P_CNAME", name, "P_PMOUDLE", parent,
				"P_NEED_RIGHT", "1", "P_STATUS", "1");
		// The id is found by CNAME alone, across all applications.
		return queryString("SELECT ID FROM PUB_MODULE WHERE CNAME = '" + name + "'");
	}

	protected String addResource(String app, String module, String name, String ctrUrl) throws Exception {
		// The resource URL is built from ctrUrl: "reg/one_" gives "/reg/one_list.action", with
		// ctrUrl itself saved as the control URL.
		post("/resource/resources_resourcesAdd.action", "P_APP_ID", app, "P_MODULE_ID", module, "P_CNAME", name,
				"P_RES_URL", "/" + ctrUrl + "list.action", "P_CTR_URL", ctrUrl, "P_IS_VERIFY_AUTH", "1", "P_STATUS", "1");
		return queryString("SELECT ID FROM PUB_RESOURCE WHERE CNAME = '" + name + "'");
	}
}
