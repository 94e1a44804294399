/*
 * Checks the roles that RoleHelper reports for a post in an organ and for a grade, using links
 * inserted into the two link tables. It also checks that an unknown post gives an empty list.
 */
package com.hx.framework.sdk;

import static org.junit.Assert.assertEquals;

import com.hx.framework.FrameworkTestCase;
import com.hx.framework.role.vo.Role;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;

/**
 * 岗位、岗位级别所反映的角色
 */
public class RoleHelperTest extends FrameworkTestCase {

	/**
	 * Keeps the roles' order, so the assertions also check the order the helper returns.
	 */
	private static List<String> ids(List<Role> roles) {
		List<String> ids = new ArrayList<String>();
		for (Role r : roles) {
			ids.add(r.getRoleId());
		}
		return ids;
	}

	@Test
	public void rolesOfAPostAndOfAPostGrade() throws Exception {
		update("INSERT INTO PUB_POSITION_ROLE_RELA (ID, POSITION_ID, ROLE_ID) VALUES ('RH_PR1', 'RH_POST', 'R0001')");
		update("INSERT INTO PUB_POSITION_ROLE_RELA (ID, POSITION_ID, ROLE_ID) VALUES ('RH_PR2', 'RH_POST', 'R0002')");
		update("INSERT INTO PUB_ORG_GRADE_ROLE_RELA (ID, ORG_GRADE, ROLE_ID) VALUES ('RH_GR1', 'RH_GRADE', 'R0002')");
		// Both links of RH_POST come back, R0001 before R0002.
		assertEquals(Arrays.asList("R0001", "R0002"), ids(RoleHelper.getRolesToPost("HX001", "RH_POST")));
		assertEquals(Arrays.asList("R0002"), ids(RoleHelper.getRolesToPostGrade("RH_GRADE")));
		// A post with no links gives an empty list, not null.
		assertEquals(0, RoleHelper.getRolesToPost("HX001", "RH_NO_POST").size());
	}
}
