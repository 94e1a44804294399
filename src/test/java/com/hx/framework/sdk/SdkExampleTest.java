/*
 * Makes the same SDK calls as the example page for a logged-in person: the name, the names of the
 * organs the person belongs to, and the first role. A second test inserts a small organ tree and
 * checks that all sub-organs of its root are listed once each, in tree order. The organ cache is
 * cleared before and after, so the inserted rows are read and then forgotten.
 */
package com.hx.framework.sdk;

import static org.junit.Assert.assertEquals;

import com.hx.framework.FrameworkTestCase;
import com.hx.framework.authenticate.SessionInfo;
import com.hx.framework.organ.vo.Organ;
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
		// The person id comes from the user stored in the session by login.
		String personId = SessionInfo.getUserInfo(request.getSession()).getPersonId();
		assertEquals("张三", PersonHelper.getPersonById(personId).getCName());
		List<String> organs = new ArrayList<String>();
		for (OrganPerson rela : PersonHelper.getOrganRelaOfPerson(personId)) {
			organs.add(OrganHelper.getOrganById(rela.getOrgId()).getCName());
		}
		// The organ links are read in order, and each organ id is turned into its name.
		assertEquals(Arrays.asList("华信集团", "信息技术部"), organs);
		// Only the first role returned is checked.
		assertEquals("普通用户", RoleHelper.getRolesToPerson(personId).get(0).getCName());
	}

	@Test
	public void allSubOrgansOfAnOrganAreListedOnce() throws Exception {
		update("INSERT INTO PUB_ORGAN (ID, CNAME, ORG_TYPE, PARENT_ID, SEQ_NUM, STATUS) VALUES ('T_O', '测试中心', 2, 'HX001', 90, '1')");
		update("INSERT INTO PUB_ORGAN (ID, CNAME, ORG_TYPE, PARENT_ID, SEQ_NUM, STATUS) VALUES ('T_OA', '测试一部', 3, 'T_O', 91, '1')");
		update("INSERT INTO PUB_ORGAN (ID, CNAME, ORG_TYPE, PARENT_ID, SEQ_NUM, STATUS) VALUES ('T_OB', '测试二部', 3, 'T_O', 92, '1')");
		update("INSERT INTO PUB_ORGAN (ID, CNAME, ORG_TYPE, PARENT_ID, SEQ_NUM, STATUS) VALUES ('T_OA1', '测试一科', 4, 'T_OA', 93, '1')");
		try {
			// The cache is cleared so the rows just inserted are read, not a copy held from
			// before.
			OrganHelper.cleanOrgansCache();
			List<String> subs = new ArrayList<String>();
			for (Organ o : OrganHelper.getSubOrgansAll("T_O")) {
				subs.add(o.getId());
			}
			// T_OA1 follows its parent T_OA and comes before the sibling T_OB, so each organ is
			// followed by its own descendants.
			assertEquals(Arrays.asList("T_OA", "T_OA1", "T_OB"), subs);
		} finally {
			update("DELETE FROM PUB_ORGAN WHERE ID IN ('T_O', 'T_OA', 'T_OB', 'T_OA1')");
			// Clearing again after the delete keeps later tests from seeing the removed organs.
			OrganHelper.cleanOrgansCache();
		}
	}
}
