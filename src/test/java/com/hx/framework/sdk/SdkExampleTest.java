package com.hx.framework.sdk;

import static org.junit.Assert.assertEquals;

import com.hx.framework.FrameworkTestCase;
import com.hx.framework.authenticate.SessionInfo;
import com.hx.framework.organ.vo.OrganPerson;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;

/**
 * 示例页 sdkExample.jsp 的调用：当前登录人员的姓名、所在组织与角色
 */
public class SdkExampleTest extends FrameworkTestCase {

	@Test
	public void nameOrgansAndRolesOfTheLoggedInPerson() throws Exception {
		login("zhangsan", "zhangsan123");
		String personId = SessionInfo.getUserInfo(request.getSession()).getPersonId();
		assertEquals("张三", PersonHelper.getPersonById(personId).getCName());
		List<String> organs = new ArrayList<String>();
		for (OrganPerson rela : PersonHelper.getOrganRelaOfPerson(personId)) {
			organs.add(OrganHelper.getOrganById(rela.getOrgId()).getCName());
		}
		assertEquals(Arrays.asList("华信集团", "信息技术部"), organs);
		assertEquals("普通用户", RoleHelper.getRolesToPerson(personId).get(0).getCName());
	}
}
