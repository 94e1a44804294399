/*
 * Checks two Excel exports against the database. The role list has one sheet row per role-resource
 * pair. The person-role sheet puts each person's roles into a single row. The export helper logs
 * in as admin, clears parameters, runs the action and parses the response bytes as the first sheet
 * of an HSSF workbook.
 */
package com.hx.framework.authorize;

import static org.junit.Assert.assertEquals;

import com.hx.framework.FrameworkTestCase;

import java.io.ByteArrayInputStream;

import org.apache.poi.hssf.usermodel.HSSFSheet;
import org.apache.poi.hssf.usermodel.HSSFWorkbook;
import org.junit.Test;

/**
 * 导出Excel：角色列表与人员的角色，工作簿的行即库中的数据
 */
public class ExcelExportTest extends FrameworkTestCase {

	private HSSFSheet export(String uri) throws Exception {
		login("admin", "admin123");
		request.removeAllParameters();
		execute(uri);
		return new HSSFWorkbook(new ByteArrayInputStream(response.getContentAsByteArray())).getSheetAt(0);
	}

	@Test
	public void roleListAndPersonRolesAreExported() throws Exception {
		HSSFSheet roles = export("/role/role_exportExcel.action");
		assertEquals("角色编号", roles.getRow(0).getCell(0).getStringCellValue());
		String rows = queryString("SELECT COUNT(*) FROM PUB_ROLE R LEFT JOIN PUB_ROLE_RESOURCE RR ON R.ROLE_ID = RR.ROLE_ID");
		// getLastRowNum is zero-based, so with the header in row 0 it equals the number of data
		// rows; the LEFT JOIN still counts a role with no resources as one row.
		assertEquals(Integer.parseInt(rows), roles.getLastRowNum());
		assertEquals("R0001", roles.getRow(1).getCell(0).getStringCellValue());
		assertEquals("系统管理员", roles.getRow(1).getCell(1).getStringCellValue());

		// These rows give P0002 a second role and add a second person with the same name in the
		// same organ, holding another role; the finally block deletes all of them.
		update("INSERT INTO PUB_PERSON_ROLE_RELA (ID, PERSON_ID, ROLE_ID) VALUES ('T_PR_X', 'P0002', 'R0001')");
		// 同机构中另一个同名的张三
		update("INSERT INTO PUB_PERSON (PERSON_ID, CNAME, PERSON_TYPE, PERSON_STATUS) VALUES ('T_P_ZS2', '张三', '1', '1')");
		update("INSERT INTO PUB_ORG_PERSON_RELA (ID, ORG_ID, PERSON_ID, IS_BELONG) VALUES ('T_OP_ZS2', 'HX001', 'T_P_ZS2', '1')");
		update("INSERT INTO PUB_PERSON_ROLE_RELA (ID, PERSON_ID, ROLE_ID) VALUES ('T_PR_Y', 'T_P_ZS2', 'R0002')");
		try {
			HSSFSheet persons = export("/authorize/authorize_exportpersonRoleExcel.action");
			// 同一人员的角色合并为一行
			String persons0 = queryString("SELECT COUNT(DISTINCT PERSON_ID) FROM PUB_PERSON_ROLE_RELA");
			assertEquals(Integer.parseInt(persons0), persons.getLastRowNum());
			String zhangsan = "";
			// Rows start at 1 to skip the header; each matching row's roles are appended with a
			// ';' in sheet order.
			for (int i = 1; i <= persons.getLastRowNum(); i++) {
				if ("张三".equals(persons.getRow(i).getCell(1).getStringCellValue())) {
					assertEquals("华信集团", persons.getRow(i).getCell(0).getStringCellValue());
					zhangsan += persons.getRow(i).getCell(2).getStringCellValue() + ";";
				}
			}
			// Two rows are expected: one person's two roles joined by a comma, then the other
			// person's single role, so people who share a name stay separate.
			assertEquals("系统管理员,普通用户;普通用户;", zhangsan);
		} finally {
			update("DELETE FROM PUB_PERSON_ROLE_RELA WHERE ID IN ('T_PR_X', 'T_PR_Y')");
			update("DELETE FROM PUB_ORG_PERSON_RELA WHERE ID = 'T_OP_ZS2'");
			update("DELETE FROM PUB_PERSON WHERE PERSON_ID = 'T_P_ZS2'");
		}
	}
}
