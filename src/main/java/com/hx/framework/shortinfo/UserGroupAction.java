/*
 * Serves the pages and actions for SMS contact groups and for the relations between persons,
 * groups and linkmen. Most methods read request parameters and open a connection from
 * ConnectionManager. They then call UserGroupHandler, LinkManHandler, OrganHelper or PersonHelper,
 * close the connection in a finally block and publish their results as request attributes. The
 * write methods run their inserts and deletes in a DBTransaction on that connection, roll back
 * when an exception is thrown, and log the error instead of rethrowing it. Several pages build a
 * combined organ and person tree in which organ codes carry the prefix 'O_' and persons the prefix
 * 'P_', and the ids the user selects come back joined by '#' or ','. Methods that return null
 * either write the response directly (Excel or JSON) or leave Struts with no result to render.
 */
package com.hx.framework.shortinfo;

import com.hx.framework.authenticate.UserInfo;
import com.hx.framework.authorize.AuthorizeHandler;
import com.hx.framework.common.ClientIPGetter;
import com.hx.framework.common.ClientIPGetterDefaultImpl;
import com.hx.framework.organ.vo.Organ;
import com.hx.framework.organ.vo.OrganPerson;
import com.hx.framework.sdk.AuditAppHelper;
import com.hx.framework.sdk.OrganHelper;
import com.hx.framework.sdk.PersonHelper;

import com.opensymphony.xwork2.ActionContext;

import hx.code.Code;
import hx.code.CodeList;
import hx.common.Exception.DBException;
import hx.common.j2ee.BaseAction;
import hx.database.databean.Data;
import hx.database.databean.DataList;
import hx.database.manager.ConnectionManager;
import hx.database.transaction.DBTransaction;
import hx.log.Log;
import hx.log.UtilLog;
import hx.util.UUIDGenerator;

import java.io.IOException;
import java.sql.Connection;
import java.sql.SQLException;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

import org.apache.poi.hssf.usermodel.HSSFCellStyle;
import org.apache.poi.hssf.usermodel.HSSFFont;
import org.apache.poi.hssf.usermodel.HSSFWorkbook;
import org.apache.poi.hssf.util.HSSFColor;
import org.apache.poi.ss.usermodel.Cell;
import org.apache.poi.ss.usermodel.Row;
import org.apache.poi.ss.usermodel.Sheet;
import org.apache.poi.ss.usermodel.Workbook;

/**
 * <p>
 * Description: 用户组设置管理
 * </p>
 */
public class UserGroupAction extends BaseAction {

	// the Log of UserGroupAction
	private static Log log = UtilLog.getLog(UserGroupAction.class);

	/**
	 * Resolves the caller's IP address from the request for the audit entries written by add,
	 * modify and delGroup.
	 */
	private ClientIPGetter clientIPGetter = new ClientIPGetterDefaultImpl();

	public UserGroupAction() {
	}


	/**
	 * Returning null tells Struts to render no result for this default entry point.
	 */
	public String execute() throws Exception {
		return null;
	}

	/**
	 * Streams the members of a group as an .xls download named after the group. The group row is
	 * read first only to get GROUPNAME for the file name and the sheet name, then
	 * findExcelDataList supplies the member rows. It returns null, so Struts renders no view after
	 * the workbook has been written to the response.
	 */
	public String exportExcel() {
		String id = this.getParameter("ID");
		Connection conn = null;
		UserGroupHandler handler = new UserGroupHandler();
		try {
			conn = ConnectionManager.getConnection();
			Data groupData = new Data();
			groupData.setEntityName("SMS_CONTACT_GROUP");
			groupData.setPrimaryKey(new String[] { "ID" });
			groupData.add("ID", id);
			// findDataByKey replaces groupData with the stored row, and GROUPNAME is read from
			// that row twice below.
			groupData = handler.findDataByKey(conn, groupData);
			// The name is encoded with the platform default charset and the bytes are reread as
			// ISO-8859-1, so the header carries the raw bytes of the name. For a group 'Sales' the
			// header becomes attachment;filename=Sales.xls.
			this.getResponse().setHeader("Content-Disposition",
					"attachment;filename="
					+ new String((groupData.getString("GROUPNAME") + ".xls")
							.getBytes(), "iso8859-1"));
			this.getResponse().setContentType("application/xls");
			// Both queries reuse the same connection, which the finally block closes whether or
			// not the write succeeded.
			DataList groupList = handler.findExcelDataList(conn, id);
			Workbook wb = createExcel(groupList, groupData
					.getString("GROUPNAME"));
			// The headers are set above before this write, because writing the workbook starts the
			// response body.
			wb.write(this.getResponse().getOutputStream());
			this.getResponse().getOutputStream().flush();
		}
		catch (Exception e) {
			// Failures are only logged and not rethrown, so the method still returns null and no
			// error page is shown.
			log.logError("短信公共群组分配权限时出错!", e);
		} finally {
			try {
				if (conn != null && !conn.isClosed()) {
					conn.close();
				}
			} catch (SQLException e) {
				log.logError("短信公共群组分配权限时出错!", e);
			}
		}

		return null;
	}

	/**
	 * Builds an HSSF (.xls) workbook with one sheet: a styled header row 0 holding the three
	 * column titles, then one row per Data entry from row 1 onward. A null or empty list gives a
	 * workbook with no sheet at all, and exportExcel still writes that workbook out.
	 */
	private Workbook createExcel(DataList dataList, String sheetName) {
		if (dataList == null || dataList.size() == 0) {
			HSSFWorkbook wb = new HSSFWorkbook();
			return wb;
		}
		HSSFWorkbook wb = new HSSFWorkbook();

		// The header style has a solid fill using palette index 35, thin borders on every side,
		// centred text and the bold 12-point black font created below.
		HSSFCellStyle cs = wb.createCellStyle();
		cs.setFillPattern(HSSFCellStyle.SOLID_FOREGROUND);
		cs.setFillForegroundColor((short) 35);
		cs.setBorderBottom(HSSFCellStyle.BORDER_THIN);// 下边框
		cs.setBorderLeft(HSSFCellStyle.BORDER_THIN);// 左边框
		cs.setBorderRight(HSSFCellStyle.BORDER_THIN);// 右边框
		cs.setBorderTop(HSSFCellStyle.BORDER_THIN);// 上边框
		cs.setAlignment(HSSFCellStyle.ALIGN_CENTER);// 居中
		HSSFFont font = wb.createFont();
		font.setColor(HSSFColor.BLACK.index);
		font.setFontHeightInPoints((short) 12);
		font.setBoldweight(HSSFFont.BOLDWEIGHT_BOLD);
		// 把字体应用到当前的样式
		cs.setFont(font);

		// The sheet takes the group name as its title. It is created only after the empty check,
		// so the empty workbook returned above has no sheet.
		Sheet sheet = wb.createSheet(sheetName);
		Row row0 = sheet.createRow(0);
		Cell cell00 = row0.createCell(0);
		cell00.setCellType(Cell.CELL_TYPE_STRING);
		cell00.setCellValue("姓名");
		cell00.setCellStyle(cs);
		Cell cell01 = row0.createCell(1);
		cell01.setCellType(Cell.CELL_TYPE_STRING);
		cell01.setCellValue("手机号");
		cell01.setCellStyle(cs);
		Cell cell02 = row0.createCell(2);
		cell02.setCellType(Cell.CELL_TYPE_STRING);
		cell02.setCellValue("部门");
		cell02.setCellStyle(cs);
		// The body cells share a second style that sets borders only, so data rows have no fill
		// and no bold text.
		HSSFCellStyle cs1 = wb.createCellStyle();
		cs1.setBorderBottom(HSSFCellStyle.BORDER_THIN);// 下边框
		cs1.setBorderLeft(HSSFCellStyle.BORDER_THIN);// 左边框
		cs1.setBorderRight(HSSFCellStyle.BORDER_THIN);// 右边框
		cs1.setBorderTop(HSSFCellStyle.BORDER_THIN);// 上边框

		// 填充数据
		for (int i = 0; i < dataList.size(); i++) {
			// List entry i goes to sheet row i + 1 because row 0 holds the headers. With three
			// members, rows 1 to 3 are filled, each with CNAME, MOBILE and ORGAN_NAME in columns 0
			// to 2.
			Data data = dataList.getData(i);
			// 新建一行
			Row row = sheet.createRow((short) i + 1);
			// 单元格
			Cell cell0 = row.createCell(0);
			cell0.setCellType(Cell.CELL_TYPE_STRING);
			cell0.setCellValue(data.getString("CNAME"));
			cell0.setCellStyle(cs1);

			Cell cell1 = row.createCell(1);
			cell1.setCellType(Cell.CELL_TYPE_STRING);
			cell1.setCellValue(data.getString("MOBILE"));
			cell1.setCellStyle(cs1);

			Cell cell2 = row.createCell(2);
			cell2.setCellType(Cell.CELL_TYPE_STRING);
			cell2.setCellValue(data.getString("ORGAN_NAME"));
			cell2.setCellStyle(cs1);
		}
		return wb;
	}

	/**
	 * Removes a person from each group listed in GROUP_IDS, a '#'-separated string such as
	 * 'g1#g2', and keeps PERSON_ID for the next page. Each relation row is addressed by the
	 * composite key GROUP_ID plus PERSON_ID. All the deletes share one transaction that is
	 * committed after the loop.
	 */
	public String deleteGroupsOfPerson() {
		String personId = this.getParameter("PERSON_ID");
		String groupIDs = this.getParameter("GROUP_IDS");
		String[] groupIDSArray = null;
		// A null or blank GROUP_IDS leaves the array null, so no delete runs and no commit is
		// issued.
		if (groupIDs != null && !"".equals(groupIDs.trim())) {
			groupIDSArray = groupIDs.split("#");
		}
		Connection conn = null;
		DBTransaction dbt = null;
		UserGroupHandler handler = new UserGroupHandler();
		try {
			conn = ConnectionManager.getConnection();
			dbt = DBTransaction.getInstance(conn);
			if (groupIDSArray != null) {
				for (int i = 0; i < groupIDSArray.length; i++) {
					String groupId = groupIDSArray[i];
					Data data = new Data();
					data.setEntityName("SMS_GROUP_PERSON_RELA");
					data.setPrimaryKey(new String[] { "GROUP_ID","PERSON_ID" });
					data.add("GROUP_ID", groupId);
					data.add("PERSON_ID", personId);
					handler.delete(conn, data);
				}
				// The commit runs only after every delete has succeeded. An exception from any
				// delete jumps to the rollback below, which undoes the earlier deletes of this
				// request.
				dbt.commit();
			}
		} catch (Exception e) {
			try {
				dbt.rollback();
			} catch (SQLException e1) {
				log.logError("批量删除人员的群组权限时出错!", e);
			}
			log.logError("批量删除人员的群组权限时出错!", e);
		} finally {
			try {
				if (conn != null && !conn.isClosed()) {
					conn.close();
				}
			} catch (SQLException e1) {
				log.logError("批量删除人员的群组权限时关闭Connection出错!", e1);
			}
		}
		// PERSON_ID is stored both in the request and on the Struts value stack, so the result and
		// the page it leads to can address the same person.
		this.setAttribute("PERSON_ID", personId);
		ActionContext.getContext().getValueStack().set("PERSON_ID", personId);
		return SUCCESS;
	}

	/**
	 * Follows the same steps as deleteGroupsOfPerson but works on SMS_LINKMAN_PERSON_RELA, keyed
	 * by LINKMAN_ID plus PERSON_ID, with ids taken from the '#'-separated LINKMAN_IDS parameter.
	 */
	public String deleteLinkmansOfPerson() {
		String personId = this.getParameter("PERSON_ID");
		String linkmanIDs = this.getParameter("LINKMAN_IDS");
		String[] linkmanIDSArray = null;
		if (linkmanIDs != null && !"".equals(linkmanIDs.trim())) {
			linkmanIDSArray = linkmanIDs.split("#");
		}
		Connection conn = null;
		DBTransaction dbt = null;
		UserGroupHandler handler = new UserGroupHandler();
		try {
			conn = ConnectionManager.getConnection();
			dbt = DBTransaction.getInstance(conn);
			if (linkmanIDSArray != null) {
				for (int i = 0; i < linkmanIDSArray.length; i++) {
					String linkmanId = linkmanIDSArray[i];
					Data data = new Data();
					data.setEntityName("SMS_LINKMAN_PERSON_RELA");
					data.setPrimaryKey(new String[] { "LINKMAN_ID","PERSON_ID" });
					data.add("LINKMAN_ID", linkmanId);
					data.add("PERSON_ID", personId);
					handler.delete(conn, data);
				}
				// One commit covers the whole batch. A blank LINKMAN_IDS skips both the deletes
				// and the commit.
				dbt.commit();
			}
		} catch (Exception e) {
			try {
				dbt.rollback();
			} catch (SQLException e1) {
				log.logError("批量删除人员的群组权限时出错!", e);
			}
			log.logError("批量删除人员的群组权限时出错!", e);
		} finally {
			try {
				if (conn != null && !conn.isClosed()) {
					conn.close();
				}
			} catch (SQLException e1) {
				log.logError("批量删除人员的群组权限时关闭Connection出错!", e1);
			}
		}
		this.setAttribute("PERSON_ID", personId);
		ActionContext.getContext().getValueStack().set("PERSON_ID", personId);
		return SUCCESS;
	}

	/**
	 * Only copies PERSON_ID into the request; this method makes no database call.
	 */
	public String lookGroupOfPersonFrame() {
		String personId = this.getParameter("PERSON_ID");
		this.setAttribute("PERSON_ID", personId);
		return SUCCESS;
	}

	/**
	 * Only copies PERSON_ID into the request for the linkman frame page; no query runs here.
	 */
	public String lookLinkmansOfPersonFrame() {
		String personId = this.getParameter("PERSON_ID");
		this.setAttribute("PERSON_ID", personId);
		return SUCCESS;
	}

	/**
	 * Copies GROUP_TYPE into the request for the frame page; no query is made.
	 */
	public String allotGroupsFrame() {
		String groupType = this.getParameter("GROUP_TYPE");
		this.setAttribute("GROUP_TYPE", groupType);
		return SUCCESS;
	}
	
	/**
	 * Lists the groups a person belongs to through findGroupsOfPerson. groupList starts as an
	 * empty DataList, so if the connection or the query fails the view still receives a non-null,
	 * empty 'dataList'.
	 */
	public String lookGroupOfPerson() {
		String personId = this.getParameter("PERSON_ID");
		this.setAttribute("PERSON_ID", personId);
		Connection conn = null;
		UserGroupHandler handler = new UserGroupHandler();
		DataList groupList = new DataList();
		try {
			conn = ConnectionManager.getConnection();
			groupList = handler.findGroupsOfPerson(conn, personId);
		}
		catch (Exception e) {
			log.logError("短信公共群组分配权限时出错!", e);
		} finally {
			try {
				if (conn != null && !conn.isClosed()) {
					conn.close();
				}
			} catch (SQLException e) {
				log.logError("短信公共群组分配权限时出错!", e);
			}
		}
		this.setAttribute("dataList", groupList);
		return SUCCESS;
	}
	
	/**
	 * Uses the same pattern for the person's linkmen through findLinkmansOfPerson, and also falls
	 * back to an empty list on error.
	 */
	public String lookLinkmansOfPerson() {
		String personId = this.getParameter("PERSON_ID");
		this.setAttribute("PERSON_ID", personId);
		Connection conn = null;
		UserGroupHandler handler = new UserGroupHandler();
		DataList linkmanList = new DataList();
		try {
			conn = ConnectionManager.getConnection();
			linkmanList = handler.findLinkmansOfPerson(conn, personId);
		}
		catch (Exception e) {
			log.logError("短信公共群组分配权限时出错!", e);
		} finally {
			try {
				if (conn != null && !conn.isClosed()) {
					conn.close();
				}
			} catch (SQLException e) {
				log.logError("短信公共群组分配权限时出错!", e);
			}
		}
		this.setAttribute("dataList", linkmanList);
		return SUCCESS;
	}

	/**
	 * Prepares the page that shows a group's members. It builds a tree of organs and persons plus
	 * ownPersons, the comma-joined PERSON_IDs already related to the group given by ID.
	 */
	public String lookPurview() {
		String groupId = getParameter("ID");
		CodeList personOrgTree = new CodeList();
		Connection conn = null;
		UserGroupHandler handler = new UserGroupHandler();
		StringBuffer sb = new StringBuffer();
		try {
			conn = ConnectionManager.getConnection();
			// Each organ code gets the value 'O_' + id and the parent 'O_' + parentId, except that
			// a parent of '0' is left as the tree root. For example, organ 12 under organ 3
			// becomes O_12 with parent O_3, while a top organ keeps parent 0.
			CodeList organList = OrganHelper.getOrganCodeList();
			for (int i = 0; i < organList.size(); i++) {
				Code tempCode = organList.get(i);
				tempCode.setValue("O_" + tempCode.getValue());
				if (!"0".equals(tempCode.getParentValue())) {
					tempCode.setParentValue("O_" + tempCode.getParentValue());
				}
				personOrgTree.add(tempCode);
			}
			// Each person-organ relation becomes a leaf 'P_' + personId under 'O_' + orgId, named
			// through getPersonCNameById. A person related to two organs therefore appears twice,
			// once under each organ.
			List<OrganPerson> listOrganPerson = PersonHelper
					.getPersonsOrganRelaAll();
			for (int i = 0; i < listOrganPerson.size(); i++) {
				OrganPerson op = listOrganPerson.get(i);
				Code tempCode = new Code();
				tempCode.setValue("P_" + op.getPersonId());
				tempCode.setName(PersonHelper.getPersonCNameById(op
						.getPersonId()));
				tempCode.setParentValue("O_" + op.getOrgId());
				personOrgTree.add(tempCode);
			}
			// The lookup Data carries only GROUP_ID, so that is the single field findByData
			// receives; the declared key ID is not set.
			Data data = new Data();
			data.setEntityName("SMS_GROUP_PERSON_RELA");
			data.setPrimaryKey(new String[] { "ID" });
			data.add("GROUP_ID", groupId);
			DataList tempDataList = handler.findByData(conn, data);
			// The PERSON_IDs are joined with commas and no trailing comma. Rows for p1, p2 and p3
			// give 'p1,p2,p3', and no rows give an empty string.
			if (tempDataList != null && tempDataList.size() > 0) {
				for (int i = 0; i < tempDataList.size(); i++) {
					Data gp = tempDataList.getData(i);
					if (i == tempDataList.size() - 1) {
						sb.append(gp.getString("PERSON_ID"));
					} else {
						sb.append(gp.getString("PERSON_ID") + ",");
					}
				}
			}
		}
		catch (Exception e) {
			log.logError("短信公共群组分配权限时出错!", e);
		} finally {
			try {
				if (conn != null && !conn.isClosed()) {
					conn.close();
				}
			} catch (SQLException e) {
				log.logError("短信公共群组分配权限时出错!", e);
			}
		}
		// Both attributes are set after the finally block, so after a failure the page still
		// receives whatever part of the tree was built before the exception.
		this.setAttribute("personOrgTree", personOrgTree);
		this.setAttribute("ownPersons", sb.toString());
		return SUCCESS;
	}

	/**
	 * Prepares the group-assignment page. It builds the same O_/P_ organ-person tree as
	 * lookPurview, adds the groups of the requested GROUP_TYPE from findGroups, and echoes
	 * GROUP_TYPE back.
	 */
	public String allotGroups() {
		String groupType = this.getParameter("GROUP_TYPE");
		CodeList personOrgTree = new CodeList();
		Connection conn = null;
		UserGroupHandler usergrouphandler = new UserGroupHandler();
		DataList groupList = new DataList();
		try {
			conn = ConnectionManager.getConnection();
			CodeList organList = OrganHelper.getOrganCodeList();
			for (int i = 0; i < organList.size(); i++) {
				Code tempCode = organList.get(i);
				tempCode.setValue("O_" + tempCode.getValue());
				if (!"0".equals(tempCode.getParentValue())) {
					tempCode.setParentValue("O_" + tempCode.getParentValue());
				}
				personOrgTree.add(tempCode);
			}
			List<OrganPerson> listOrganPerson = PersonHelper
					.getPersonsOrganRelaAll();
			for (int i = 0; i < listOrganPerson.size(); i++) {
				OrganPerson op = listOrganPerson.get(i);
				Code tempCode = new Code();
				tempCode.setValue("P_" + op.getPersonId());
				tempCode.setName(PersonHelper.getPersonCNameById(op
						.getPersonId()));
				tempCode.setParentValue("O_" + op.getOrgId());
				personOrgTree.add(tempCode);
			}
			// The groups are loaded last, so a failure while building the tree also leaves
			// groupList empty.
			groupList = usergrouphandler.findGroups(conn, groupType);
		}
		catch (Exception e) {
			log.logError("短信公共群组分配权限时出错!", e);
		} finally {
			try {
				if (conn != null && !conn.isClosed()) {
					conn.close();
				}
			} catch (SQLException e) {
				log.logError("短信公共群组分配权限时出错!", e);
			}
		}
		this.setAttribute("personOrgTree", personOrgTree);
		this.setAttribute("groupList", groupList);
		this.setAttribute("GROUP_TYPE", groupType);
		return SUCCESS;
	}

	/**
	 * Builds only the organ-person tree for assigning linkmen. It opens no connection of its own,
	 * because it calls OrganHelper and PersonHelper directly.
	 */
	public String allotLinkmans() {
		CodeList personOrgTree = new CodeList();
		try {
			CodeList organList = OrganHelper.getOrganCodeList();
			for (int i = 0; i < organList.size(); i++) {
				Code tempCode = organList.get(i);
				tempCode.setValue("O_" + tempCode.getValue());
				if (!"0".equals(tempCode.getParentValue())) {
					tempCode.setParentValue("O_" + tempCode.getParentValue());
				}
				personOrgTree.add(tempCode);
			}
			List<OrganPerson> listOrganPerson = PersonHelper
					.getPersonsOrganRelaAll();
			for (int i = 0; i < listOrganPerson.size(); i++) {
				OrganPerson op = listOrganPerson.get(i);
				Code tempCode = new Code();
				tempCode.setValue("P_" + op.getPersonId());
				tempCode.setName(PersonHelper.getPersonCNameById(op
						.getPersonId()));
				tempCode.setParentValue("O_" + op.getOrgId());
				personOrgTree.add(tempCode);
			}
		}
		catch (Exception e) {
			log.logError("短信公共群组分配权限时出错!", e);
		}
		this.setAttribute("personOrgTree", personOrgTree);
		return SUCCESS;
	}

	/**
	 * Loads the linkman tree from findLinkmansTree and rewrites every parent equal to 'O_0!INNER'
	 * (ignoring case) to '0'. This attaches those nodes to the same root parent value the organ
	 * trees in this class use.
	 */
	public String linkmansTree() {
		CodeList linkmanOrgTree = new CodeList();
		Connection conn = null;
		UserGroupHandler usergrouphandler = new UserGroupHandler();
		try {
			conn = ConnectionManager.getConnection();
			linkmanOrgTree = usergrouphandler.findLinkmansTree(conn);
			if(linkmanOrgTree!=null&&linkmanOrgTree.size()>0){
				for(int i=0;i<linkmanOrgTree.size();i++){
					Code tempCode = linkmanOrgTree.get(i);
					if("O_0!INNER".equalsIgnoreCase(tempCode.getParentValue())){
						tempCode.setParentValue("0");
					}
				}
			}
		}
		catch (Exception e) {
			log.logError("短信公共群组分配权限时出错!", e);
		} finally {
			try {
				if (conn != null && !conn.isClosed()) {
					conn.close();
				}
			} catch (SQLException e) {
				log.logError("短信公共群组分配权限时出错!", e);
			}
		}
		this.setAttribute("linkmanOrgTree", linkmanOrgTree);
		return SUCCESS;
	}

	/**
	 * Inserts one SMS_GROUP_PERSON_RELA row for every pairing of a group in GROUP_IDS with a
	 * person in PERSON_IDS, both '#'-separated. For example, two groups and three persons give six
	 * rows, each with a fresh UUID as ID, all committed together.
	 */
	public String doAllotGroups() {
		String groupIds = this.getParameter("GROUP_IDS");
		String personIds = this.getParameter("PERSON_IDS");
		String[] groupIdsArray = null;
		// Unlike the delete methods, these checks do not trim, so a value made only of spaces is
		// split into one blank id.
		if (groupIds != null && !"".equals(groupIds)) {
			groupIdsArray = groupIds.split("#");
		}
		String[] personIdsArray = null;
		if (personIds != null && !"".equals(personIds)) {
			personIdsArray = personIds.split("#");
		}
		Connection conn = null;
		DBTransaction dbt = null;
		UserGroupHandler usergrouphandler = new UserGroupHandler();
		try {
			conn = ConnectionManager.getConnection();
			dbt = DBTransaction.getInstance(conn);
			if (groupIdsArray != null) {
				for (int i = 0; i < groupIdsArray.length; i++) {
					String groupId = groupIdsArray[i];
					if (personIdsArray != null) {
						for (int j = 0; j < personIdsArray.length; j++) {
							String personId = personIdsArray[j];
							// Ids containing 'O_', the organ-node prefix used in the trees above,
							// are skipped, so only ids without it are stored as PERSON_ID.
							if (!personId.contains("O_")) {
								String id = UUIDGenerator.getUUID();
								Data data = new Data();
								data.setEntityName("SMS_GROUP_PERSON_RELA");
								data.setPrimaryKey(new String[] { "ID" });
								data.add("ID", id);
								data.add("PERSON_ID", personId);
								data.add("GROUP_ID", groupId);
								usergrouphandler.createData(conn, data);
							}
						}
					}
				}
			}
			// A single commit covers all the inserts. If either id list was empty, the commit
			// still runs with nothing to write.
			dbt.commit();
		} catch (Exception e) {
			try {
				dbt.rollback();
			} catch (SQLException e1) {
				log.logError("短信群组授权时出错!", e);
			}
			log.logError("短信群组授权时出错!", e);
		} finally {
			try {
				if (conn != null && !conn.isClosed()) {
					conn.close();
				}
			} catch (SQLException e1) {
				log.logError("添短信群组授权时关闭Connection出错!", e1);
			}
		}
		return SUCCESS;
	}

	/**
	 * Inserts SMS_LINKMAN_PERSON_RELA rows that pair each linkman in LINKMAN_IDS with each person
	 * in PERSON_IDS. Linkman ids arrive as 'id!TYPE': the part before '!' becomes LINKMAN_ID and
	 * TYPE selects LINKMAN_TYPE. The method returns null, so Struts renders no result.
	 */
	public String doAllotLinkmans() {
		String linkmanIds = this.getParameter("LINKMAN_IDS");
		String personIds = this.getParameter("PERSON_IDS");
		String[] linkmanIdsArray = null;
		if (linkmanIds != null && !"".equals(linkmanIds)) {
			linkmanIdsArray = linkmanIds.split("#");
		}
		String[] personIdsArray = null;
		if (personIds != null && !"".equals(personIds)) {
			personIdsArray = personIds.split("#");
		}
		Connection conn = null;
		DBTransaction dbt = null;
		UserGroupHandler usergrouphandler = new UserGroupHandler();
		try {
			conn = ConnectionManager.getConnection();
			dbt = DBTransaction.getInstance(conn);
			if (linkmanIdsArray != null) {
				for (int i = 0; i < linkmanIdsArray.length; i++) {
					String linkmanId = linkmanIdsArray[i];
					// Organ nodes, meaning ids that contain 'O_', are skipped on the linkman side
					// here as well as on the person side below.
					if (!linkmanId.contains("O_")) {

						if (personIdsArray != null) {
							for (int j = 0; j < personIdsArray.length; j++) {
								String personId = personIdsArray[j];
								if (!personId.contains("O_")) {
									String id = UUIDGenerator.getUUID();
									Data data = new Data();
									data.setEntityName("SMS_LINKMAN_PERSON_RELA");
									data.setPrimaryKey(new String[] { "ID" });
									data.add("ID", id);
									data.add("PERSON_ID", personId);
									// 'L9!OUTER' gives LINKMAN_ID L9 and type '1', while
									// 'L9!INNER' or any other suffix gives '2'. An id without '!'
									// has no second element, so the index throws and control
									// passes to the rollback.
									String[] linkmanIdt = linkmanId.split("!");
									String lid = linkmanIdt[0];
									String ltype = linkmanIdt[1];
									String linkmanType = "";
									if ("OUTER".equalsIgnoreCase(ltype)) {
										linkmanType = "1";
									} else {
										linkmanType = "2";
									}
									data.add("LINKMAN_ID", lid);
									data.add("LINKMAN_TYPE", linkmanType);
									usergrouphandler.createData(conn, data);
								}
							}
						}
						// The commit runs once per linkman rather than once overall. If a later
						// linkman fails, the rollback undoes only that linkman's rows and the
						// earlier ones stay stored. After each commit the thread requests a
						// garbage collection and pauses five seconds, so n linkmen keep the
						// request busy for at least 5 × n seconds.
						dbt.commit();
						System.gc();
						Thread.sleep(5000);
					}
				}
			}
		} catch (Exception e) {
			try {
				dbt.rollback();
			} catch (SQLException e1) {
				log.logError("短信群组授权时出错!", e);
			}
			log.logError("短信群组授权时出错!", e);
		} finally {
			try {
				if (conn != null && !conn.isClosed()) {
					conn.close();
				}
			} catch (SQLException e1) {
				log.logError("添短信群组授权时关闭Connection出错!", e1);
			}
		}
		return null;
	}

	/**
	 * Lists the current user's groups of the given GROUP_TYPE one page at a time through
	 * findUserGroupByData. The user is the person id of the UserInfo stored in the session under
	 * 'login_user'. reValue is echoed back to the page unchanged.
	 */
	public String query() throws Exception {

		HttpSession session = this.getRequest().getSession();
		UserInfo user = (UserInfo) session.getAttribute("login_user");
		DataList datalist = new DataList();
		Connection conn = null;
		UserGroupHandler usergrouphandler = new UserGroupHandler();
		String userid = user.getPerson().getPersonId();
		String reValue = this.getParameter("reValue");
		// getPageSize receives 15, and a page of 0 from getNowPage is treated as page 1, so pages
		// here are 1-based.
		int pageSize = this.getPageSize(15);
		int page = this.getNowPage();
		if (page == 0)
			page = 1;
		String group_type = this.getParameter("GROUP_TYPE").trim();
		try {
			conn = ConnectionManager.getConnection();
			datalist = usergrouphandler.findUserGroupByData(conn, userid,
					group_type, pageSize, page);
		} catch (DBException e) {
			log.logError("查询分组列表出错", e);
		} finally {
			try {
				if (!conn.isClosed() && conn != null) {
					conn.close();
				}
			} catch (Exception e) {
				log.logError("关闭数据库时出错！");
			}
		}
		this.setAttribute("GROUP_TYPE", group_type);
		this.setAttribute("usergroups", datalist);
		this.setAttribute("reValue", reValue);
		return SUCCESS;
	}

	/**
	 * Lists contacts page by page through LinkManHandler, with an ordering string of the form
	 * 'column direction'. The raw compositor and ordertype are stored before defaulting, so the
	 * page sees what was sent while the query falls back to CREATE_TIME and ASC. For example,
	 * compositor NAME with no ordertype gives 'NAME ASC'.
	 */
	public String outLinkman() {
		String compositor = this.getParameter("compositor");
		this.setAttribute("compositor", compositor);
		if (compositor == null || "".equals(compositor)) {
			compositor = "CREATE_TIME";
		}
		String ordertype = this.getParameter("ordertype");
		this.setAttribute("ordertype", ordertype);
		if (ordertype == null || "".equals(ordertype)) {
			ordertype = "ASC";
		}

		String orderString = compositor + " " + ordertype;
		LinkManHandler linkmanhandler = new LinkManHandler();
		DataList datalist = new DataList();
		Connection conn = null;
		int pageSize = this.getPageSize(15);
		int page = this.getNowPage();
		if (page == 0)
			page = 1;
		try {
			conn = ConnectionManager.getConnection();
			datalist = linkmanhandler.findLinkManByData(conn, pageSize, page,
					orderString);
		} catch (DBException e) {
			log.logError("查询联系人列表出错", e);
		} finally {
			try {
				if (!conn.isClosed() && conn != null) {
					conn.close();
				}
			} catch (Exception e) {
				log.logError("关闭数据库时出错！");
			}
		}
		this.setAttribute("linkmans", datalist);
		return SUCCESS;
	}

	/**
	 * Prepares the group setup page. It loads all organs from getAllOrg and the tree from
	 * generateTree, echoes GROUP_TYPE back, and passes posilist as an empty list.
	 */
	public String tosetgroup() {

		DataList orglist = new DataList();
		DataList posilist = new DataList();
		UserGroupHandler usergrouphandler = new UserGroupHandler();
		String group_type = this.getParameter("GROUP_TYPE").trim();
		Connection conn = null;
		CodeList dataList = new CodeList();
		try {
			conn = ConnectionManager.getConnection();
			orglist = usergrouphandler.getAllOrg();
			dataList = usergrouphandler.generateTree(conn);
			if(dataList!=null&&dataList.size()>0){
				for(int i=0;i<dataList.size();i++){
					Code tempCode=dataList.get(i);
					// Matching ignores case: parents equal to '0!INNER' become '0', so those nodes
					// sit at the root.
					if("0!INNER".equalsIgnoreCase(tempCode.getParentValue())){
						tempCode.setParentValue("0");
					}
				}
			}
		} catch (Exception e) {
			log.logError("生成组织树时出错!", e);
		} finally {
			try {
				if (conn != null && !conn.isClosed()) {
					conn.close();
				}
			} catch (SQLException e) {
				log.logError("生成组织树时关闭Connection出错!", e);
			}
		}
		this.setAttribute("GROUP_TYPE", group_type);
		this.setAttribute("orglist", orglist);
		this.setAttribute("posilist", posilist);
		this.setAttribute("organList", dataList);
		return SUCCESS;
	}

	/**
	 * This body is identical to tosetgroup and publishes the same four attributes.
	 */
	public String tosetgroup1() {

		DataList orglist = new DataList();
		DataList posilist = new DataList();
		UserGroupHandler usergrouphandler = new UserGroupHandler();
		String group_type = this.getParameter("GROUP_TYPE").trim();
		Connection conn = null;
		CodeList dataList = new CodeList();
		try {
			conn = ConnectionManager.getConnection();
			orglist = usergrouphandler.getAllOrg();
			dataList = usergrouphandler.generateTree(conn);
			if(dataList!=null&&dataList.size()>0){
				for(int i=0;i<dataList.size();i++){
					Code tempCode=dataList.get(i);
					if("0!INNER".equalsIgnoreCase(tempCode.getParentValue())){
						tempCode.setParentValue("0");
					}
				}
			}
		} catch (Exception e) {
			log.logError("生成组织树时出错!", e);
		} finally {
			try {
				if (conn != null && !conn.isClosed()) {
					conn.close();
				}
			} catch (SQLException e) {
				log.logError("生成组织树时关闭Connection出错!", e);
			}
		}
		this.setAttribute("GROUP_TYPE", group_type);
		this.setAttribute("orglist", orglist);
		this.setAttribute("posilist", posilist);
		this.setAttribute("organList", dataList);
		return SUCCESS;
	}

	/**
	 * Pages through the persons of one or more selected organs and attaches each person's role
	 * names. The organ comes from the search field S_ORGAN_ID_, else from the ORG_ID parameter,
	 * else from the ORG_ID request attribute. A suffix '!INNER' or '!OUTER' chooses between the
	 * inner and the outer person query. sdata is the filter passed to the query, and rdata is the
	 * version the form shows again.
	 */
	public String personList() {
		HttpSession session = this.getRequest().getSession();
		UserInfo user = (UserInfo) session.getAttribute("login_user");
		// 当前用户的id
		String userId = user.getPerson().getPersonId();
		// 排序
		String compositor = this.getParameter("compositor");
		this.setAttribute("compositor", compositor);
		if (compositor == null || "".equals(compositor)) {
			compositor = "SEQ_NUM";
		}
		String ordertype = this.getParameter("ordertype");
		this.setAttribute("ordertype", ordertype);
		if (ordertype == null || "".equals(ordertype)) {
			ordertype = "ASC";
		}
		String orderString = compositor + " " + ordertype;
		UserGroupHandler groupHandler = new UserGroupHandler();
		AuthorizeHandler authorizeHandler = new AuthorizeHandler();
		// 获得查询条件
		Map<String, Object> smap = this.getRequestEntityData("S_",
				new String[] { "ORGAN_ID_", "PERSON_NAME_" });
		// getRequestEntityData collects the request fields prefixed 'S_' for ORGAN_ID_ and
		// PERSON_NAME_, and sdata and rdata are both built from that map.
		Data sdata = new Data(smap);
		Data rdata = new Data(smap);
		// 组织id
		String orgId = sdata.getString("ORGAN_ID_");
		// 从查询表单拿到的在查询中的id
		String oldOrgId = this.getParameter("ORG_ID");
		// The literal string 'null' counts as a missing value, so the ORG_ID request attribute is
		// used instead.
		if (oldOrgId == null || "".equals(oldOrgId)||"null".equals(oldOrgId)) {
			oldOrgId = (String)this.getAttribute("ORG_ID");
		}
		// A non-empty value from the form takes precedence over ORG_ID.
		if (orgId == null || "".equals(orgId)) {
		} else {
			oldOrgId = orgId;
		}
		int pageSize = this.getPageSize(15);
		int page = this.getNowPage();
		if (page == 0)
			page = 1;
		Connection conn = null;
		DataList dataList = new DataList();
		try {
			conn = ConnectionManager.getConnection();
			boolean innerFlag = true;
			String oldOrganName = "";
			// For 'X!OUTER' the name comes from groupHandler.getOrgNameById and innerFlag becomes
			// false. For 'X!INNER' or a plain id, OrganHelper supplies the name. Any other suffix
			// leaves the name empty and innerFlag true.
			if (oldOrgId != null) {
				if (oldOrgId.contains("!")) {
					String[] ogs = oldOrgId.split("!");
					if ("INNER".equals(ogs[1])) {
						oldOrganName = OrganHelper.getOrganCNameById(ogs[0]);
					}
					if ("OUTER".equals(ogs[1])) {
						innerFlag = false;
						oldOrganName = groupHandler.getOrgNameById(ogs[0]);
					}
				} else {
					oldOrganName = OrganHelper.getOrganCNameById(oldOrgId);
				}
			}
			// The organ filter is rebuilt when the form sent nothing or an organ id is known,
			// except for '0', which adds no organ condition.
			if (smap.isEmpty()
					|| (oldOrgId != null && !"".equals(oldOrgId))) {
				if (!"0".equals(oldOrgId)) {
					if (oldOrgId == null || "".equals(oldOrgId)
							|| oldOrgId.contains(",")) {
						// In a comma list, each id loses its '!' suffix and is expanded into all
						// its sub-organs followed by itself, quoted and comma-joined. For example,
						// 'A!INNER,B', where A has the sub-organ A1 and B has none, gives
						// 'A1','A','B'.
						String[] ids = oldOrgId.split(",");
						StringBuffer idsStr = new StringBuffer();
						for (int i = 0; i < ids.length; i++) {
							String tempId = "";
							if (ids[i].contains("!")) {
								String[] ogs=ids[i].split("!");
								tempId = ogs[0];
							} else {
								tempId = ids[i];
							}
							List<Organ> organList = OrganHelper
									.getSubOrgansAll(tempId);
							for (Organ organ : organList) {
								idsStr.append("'" + organ.getId() + "',");
							}
							if (i == ids.length - 1) {
								idsStr.append("'" + tempId + "'");
							} else {
								idsStr.append("'" + tempId + "',");
							}
						}
						sdata.add("ORGAN_ID_", idsStr.toString());
						rdata.add("ORGAN_ID_", idsStr.toString());
					} else {
						// A single id is only quoted, so 'A!INNER' becomes 'A' wrapped in single
						// quotes.
						if (oldOrgId.contains("!")) {
							String[] ogs=oldOrgId.split("!");
							sdata.add("ORGAN_ID_", "'" + ogs[0] + "'");
							rdata.add("ORGAN_ID_", "'" + ogs[0] + "'");
						} else {
							sdata.add("ORGAN_ID_", "'" + oldOrgId + "'");
							rdata.add("ORGAN_ID_", "'" + oldOrgId + "'");
						}
					}
					// oldOrganName starts as an empty string, so ORGAN_NAME_ is added unless a
					// lookup returned null.
					if (oldOrganName != null) {
						sdata.add("ORGAN_NAME_", oldOrganName);
						rdata.add("ORGAN_NAME_", oldOrganName);
					}
				}
			}
			// rdata keeps the quoted form for display, while sdata has the quotes and any '!'
			// suffix removed, so the quoted list 'A1','A','B' reaches the query as A1,A,B. When no
			// organ was set, the value of ORG_ID is used instead.
			if (sdata != null) {
				String or = sdata.getString("ORGAN_ID_");
				if (or == null || "".equals(or)) {
					or = oldOrgId;
				}
				if (or != null && !"".equals(or)) {
					rdata.add("ORGAN_ID_", or);
					or = or.replace("'", "");
					if (or.contains("!")) {
						or = or.split("!")[0];
					}

					sdata.add("ORGAN_ID_", or);
				}
			}
			this.setAttribute("data", rdata);
			// innerFlag, set from the suffix, decides between findPersonOfOrg1 and
			// findPersonOfOrgOuter1. Both receive the raw compositor and ordertype, defaulted to
			// SEQ_NUM and ASC.
			if (innerFlag) {
				dataList = groupHandler.findPersonOfOrg1(conn, userId, sdata,
						pageSize, page, compositor, ordertype);
			} else {
				dataList = groupHandler.findPersonOfOrgOuter1(conn, userId,
						sdata, pageSize, page, compositor, ordertype);
			}

			// findRoleOfPer is called once with null, and its rows are matched to each person in
			// memory by PERSON_ID. For example, a person with the roles Admin and Editor gets
			// ROLE_CNAME 'Admin,Editor'.
			DataList rolesList = authorizeHandler.findRoleOfPer(conn, null);
			if (dataList != null && dataList.size() > 0) {
				for (int i = 0, len = dataList.size(); i < len; i++) {
					StringBuffer buffer = new StringBuffer();
					String bufferStr = "";
					Data data = dataList.getData(i);
					String personId = data.getString("PERSON_ID");
					if (rolesList != null && rolesList.size() > 0) {
						for (int j = 0, size = rolesList.size(); j < size; j++) {
							Data role = rolesList.getData(j);
							if (personId.equals(role.getString("PERSON_ID"))) {
								buffer.append(role.getString("CNAME"))
										.append(",");
							}
						}
						bufferStr = buffer.toString();
						// The trailing comma left by the loop is removed. A person with no
						// matching role, or a result with no role rows at all, keeps an empty
						// ROLE_CNAME.
						if (bufferStr != null && !"".equals(bufferStr)
								&& bufferStr.lastIndexOf(",") == bufferStr.length() - 1) {
							bufferStr = bufferStr.substring(0, bufferStr
									.length() - 1);
						}
					}
					data.add("ROLE_CNAME", bufferStr);
				}
			}
		} catch (Exception e) {
			log.logError("查询组织下人员时出错!", e);
		} finally {
			try {
				if (conn != null && !conn.isClosed()) {
					conn.close();
				}
			} catch (SQLException e) {
				log.logError("查询组织下人员时关闭Connection出错!", e);
			}
		}
		// 要把查询条件在表单上显示
		this.setAttribute("ORG_ID", orgId);
		// After the query, sdata's ORGAN_ID_ is set back to the chosen id, so the form shows the
		// selection rather than the expanded list. The ORG_ID request attribute receives the form
		// value orgId, which may be null.
		sdata.add("ORGAN_ID_", oldOrgId);
		this.setAttribute("sdata", sdata);
		this.setAttribute("dataList", dataList);
		return SUCCESS;
	}

	/**
	 * This body is identical to personList, including how the organ is resolved, the sub-organ
	 * expansion and the joining of role names.
	 */
	public String personList1() {
		HttpSession session = this.getRequest().getSession();
		UserInfo user = (UserInfo) session.getAttribute("login_user");
		// 当前用户的id
		String userId = user.getPerson().getPersonId();
		// 排序
		String compositor = this.getParameter("compositor");
		this.setAttribute("compositor", compositor);
		if (compositor == null || "".equals(compositor)) {
			compositor = "SEQ_NUM";
		}
		String ordertype = this.getParameter("ordertype");
		this.setAttribute("ordertype", ordertype);
		if (ordertype == null || "".equals(ordertype)) {
			ordertype = "ASC";
		}
		String orderString = compositor + " " + ordertype;
		UserGroupHandler groupHandler = new UserGroupHandler();
		AuthorizeHandler authorizeHandler = new AuthorizeHandler();
		// 获得查询条件
		Map<String, Object> smap = this.getRequestEntityData("S_",
				new String[] { "ORGAN_ID_", "PERSON_NAME_" });
		Data sdata = new Data(smap);
		Data rdata = new Data(smap);
		// 组织id
		String orgId = sdata.getString("ORGAN_ID_");
		// 从查询表单拿到的在查询中的id
		String oldOrgId = this.getParameter("ORG_ID");
		if (oldOrgId == null || "".equals(oldOrgId)||"null".equals(oldOrgId)) {
			oldOrgId = (String)this.getAttribute("ORG_ID");
		}
		if (orgId == null || "".equals(orgId)) {
		} else {
			oldOrgId = orgId;
		}
		int pageSize = this.getPageSize(15);
		int page = this.getNowPage();
		if (page == 0)
			page = 1;
		Connection conn = null;
		DataList dataList = new DataList();
		try {
			conn = ConnectionManager.getConnection();
			boolean innerFlag = true;
			String oldOrganName = "";
			if (oldOrgId != null) {
				if (oldOrgId.contains("!")) {
					String[] ogs = oldOrgId.split("!");
					if ("INNER".equals(ogs[1])) {
						oldOrganName = OrganHelper.getOrganCNameById(ogs[0]);
					}
					if ("OUTER".equals(ogs[1])) {
						innerFlag = false;
						oldOrganName = groupHandler.getOrgNameById(ogs[0]);
					}
				} else {
					oldOrganName = OrganHelper.getOrganCNameById(oldOrgId);
				}
			}
			// As in personList, an oldOrgId of '0' skips the organ filter, and an empty form with
			// no id falls through unchanged.
			if (smap.isEmpty()
					|| (oldOrgId != null && !"".equals(oldOrgId))) {
				if (!"0".equals(oldOrgId)) {
					if (oldOrgId == null || "".equals(oldOrgId)
							|| oldOrgId.contains(",")) {
						String[] ids = oldOrgId.split(",");
						StringBuffer idsStr = new StringBuffer();
						for (int i = 0; i < ids.length; i++) {
							String tempId = "";
							if (ids[i].contains("!")) {
								String[] ogs=ids[i].split("!");
								tempId = ogs[0];
							} else {
								tempId = ids[i];
							}
							List<Organ> organList = OrganHelper
									.getSubOrgansAll(tempId);
							for (Organ organ : organList) {
								idsStr.append("'" + organ.getId() + "',");
							}
							if (i == ids.length - 1) {
								idsStr.append("'" + tempId + "'");
							} else {
								idsStr.append("'" + tempId + "',");
							}
						}
						sdata.add("ORGAN_ID_", idsStr.toString());
						rdata.add("ORGAN_ID_", idsStr.toString());
					} else {
						if (oldOrgId.contains("!")) {
							String[] ogs=oldOrgId.split("!");
							sdata.add("ORGAN_ID_", "'" + ogs[0] + "'");
							rdata.add("ORGAN_ID_", "'" + ogs[0] + "'");
						} else {
							sdata.add("ORGAN_ID_", "'" + oldOrgId + "'");
							rdata.add("ORGAN_ID_", "'" + oldOrgId + "'");
						}
					}
					if (oldOrganName != null) {
						sdata.add("ORGAN_NAME_", oldOrganName);
						rdata.add("ORGAN_NAME_", oldOrganName);
					}
				}
			}
			if (sdata != null) {
				String or = sdata.getString("ORGAN_ID_");
				if (or == null || "".equals(or)) {
					or = oldOrgId;
				}
				if (or != null && !"".equals(or)) {
					rdata.add("ORGAN_ID_", or);
					or = or.replace("'", "");
					if (or.contains("!")) {
						or = or.split("!")[0];
					}

					sdata.add("ORGAN_ID_", or);
				}
			}
			this.setAttribute("data", rdata);
			if (innerFlag) {
				dataList = groupHandler.findPersonOfOrg1(conn, userId, sdata,
						pageSize, page, compositor, ordertype);
			} else {
				dataList = groupHandler.findPersonOfOrgOuter1(conn, userId,
						sdata, pageSize, page, compositor, ordertype);
			}

			// The role rows are loaded once and matched to each person in memory, producing the
			// same comma-joined ROLE_CNAME without a trailing comma.
			DataList rolesList = authorizeHandler.findRoleOfPer(conn, null);
			if (dataList != null && dataList.size() > 0) {
				for (int i = 0, len = dataList.size(); i < len; i++) {
					StringBuffer buffer = new StringBuffer();
					String bufferStr = "";
					Data data = dataList.getData(i);
					String personId = data.getString("PERSON_ID");
					if (rolesList != null && rolesList.size() > 0) {
						for (int j = 0, size = rolesList.size(); j < size; j++) {
							Data role = rolesList.getData(j);
							if (personId.equals(role.getString("PERSON_ID"))) {
								buffer.append(role.getString("CNAME"))
										.append(",");
							}
						}
						bufferStr = buffer.toString();
						if (bufferStr != null && !"".equals(bufferStr)
								&& bufferStr.lastIndexOf(",") == bufferStr.length() - 1) {
							bufferStr = bufferStr.substring(0, bufferStr
									.length() - 1);
						}
					}
					data.add("ROLE_CNAME", bufferStr);
				}
			}
		} catch (Exception e) {
			log.logError("查询组织下人员时出错!", e);
		} finally {
			try {
				if (conn != null && !conn.isClosed()) {
					conn.close();
				}
			} catch (SQLException e) {
				log.logError("查询组织下人员时关闭Connection出错!", e);
			}
		}
		// 要把查询条件在表单上显示
		this.setAttribute("ORG_ID", orgId);
		sdata.add("ORGAN_ID_", oldOrgId);
		this.setAttribute("sdata", sdata);
		this.setAttribute("dataList", dataList);
		return SUCCESS;
	}

	/**
	 * Loads the organ tree, moves parents equal to '0!INNER' to '0', and returns the view name
	 * taken from the treeDispatcher parameter, so the caller chooses which result renders the
	 * tree. A missing parameter returns null, and no result is rendered.
	 */
	public String generateTree() {

		Connection conn = null;
		CodeList dataList = new CodeList();
		UserGroupHandler usergrouphandler = new UserGroupHandler();
		try {
			conn = ConnectionManager.getConnection();

			dataList = usergrouphandler.generateTree(conn);
			if(dataList!=null&&dataList.size()>0){
				for(int i=0;i<dataList.size();i++){
					Code tempCode=dataList.get(i);
					if("0!INNER".equalsIgnoreCase(tempCode.getParentValue())){
						tempCode.setParentValue("0");
					}
				}
			}
		} catch (Exception e) {
			log.logError("生成组织树时出错!", e);
		} finally {
			try {
				if (conn != null && !conn.isClosed()) {
					conn.close();
				}
			} catch (SQLException e) {
				log.logError("生成组织树时关闭Connection出错!", e);
			}
		}
		this.setAttribute("dataList", dataList);
		return this.getParameter("treeDispatcher");
	}

	/**
	 * Answers an AJAX call with the persons of organ ID as JSON from getPersonOfJson. A lookup
	 * failure is logged and answered with an empty list. reset clears any buffered output and
	 * headers before the content type is set with the request's character encoding.
	 */
	public String ajaxPersonofOrg() {
		String orgID = this.getParameter("ID");
		DataList personlist = new DataList();
		String json = "";
		UserGroupHandler usergrouphandler = new UserGroupHandler();
		try {
			personlist = usergrouphandler.getPersonsOfOrgan(orgID);
		} catch (Exception e) {
			log.logError("设置用户组时，调用ajax取人员信息出错", e);
		}
		json = this.getPersonOfJson(personlist);
		try {
			HttpServletResponse response = this.getResponse();
			response.reset();
			response.setContentType("text/html;charset="
					+ this.getRequest().getCharacterEncoding());
			response.getWriter().println(json);
			response.getWriter().flush();
			response.getWriter().close();
		} catch (IOException e) {
			log.logError("调用ajax输出人员信息出错", e);
		}

		return null;
	}

	/**
	 * Follows the same response path for the persons of position ID, read through
	 * getPersonOfPosition on a connection that is closed after the response is written.
	 */
	public String ajaxPersonofPos() {
		String posID = this.getParameter("ID");
		DataList personlist = new DataList();
		Connection conn = null;
		UserGroupHandler usergrouphandler = new UserGroupHandler();

		String json = "";
		try {
			conn = ConnectionManager.getConnection();
			personlist = usergrouphandler.getPersonOfPosition(conn, posID);
		} catch (Exception e) {
			log.logError("设置用户组时，调用ajax取人员信息出错", e);
		}
		json = this.getPersonOfJson(personlist);
		try {
			HttpServletResponse response = this.getResponse();
			response.reset();
			response.setContentType("text/html;charset="
					+ this.getRequest().getCharacterEncoding());
			response.getWriter().println(json);
			response.getWriter().flush();
			response.getWriter().close();
		} catch (IOException e) {
			log.logError("调用ajax输出人员信息出错", e);
		} finally {
			try {
				if (!conn.isClosed() && conn != null) {
					conn.close();
				}
			} catch (Exception e) {
				log.logError("关闭数据库时出错！");
			}
		}
		return null;
	}

	/**
	 * Follows the same response path for contacts, fetched from getPersonofLinkMan with the table
	 * SMS_CONTACT and the sort column CREATE_TIME.
	 */
	public String ajaxPersonofLinkMan() {
		DataList personlist = new DataList();
		Connection conn = null;
		UserGroupHandler usergrouphandler = new UserGroupHandler();
		String json = "";
		try {
			conn = ConnectionManager.getConnection();
			personlist = usergrouphandler.getPersonofLinkMan(conn,
					"SMS_CONTACT", "CREATE_TIME");
		} catch (Exception e) {
			log.logError("设置用户组时，调用ajax取人员信息出错", e);
		}
		json = this.getPersonOfJson(personlist);
		try {
			HttpServletResponse response = this.getResponse();
			response.reset();
			response.setContentType("text/html;charset="
					+ this.getRequest().getCharacterEncoding());
			response.getWriter().println(json);
			response.getWriter().flush();
			response.getWriter().close();
		} catch (IOException e) {
			log.logError("调用ajax输出人员信息出错", e);
		} finally {
			try {
				if (!conn.isClosed() && conn != null) {
					conn.close();
				}
			} catch (Exception e) {
				log.logError("关闭数据库时出错！");
			}
		}
		return null;
	}

	/**
	 * Creates a group and its contact relations in one transaction. IDS is a comma list of
	 * 'contactId@type' entries; for example, 'c1@1,c2@2' gives two SMS_GROUP_RELA rows, each with
	 * its own random UUID and the new group's ID. The result message goes to reValue for the list
	 * page.
	 */
	public String add() throws Exception {
		String groupName = this.getParameter("egroupName");
		String[] ids = this.getParameter("IDS").split(",");
		UserGroupHandler usergrouphandler = new UserGroupHandler();
		HttpSession session = this.getRequest().getSession();
		UserInfo user = (UserInfo) session.getAttribute("login_user");
		DataList grouplist = new DataList();
		Connection conn = null;
		DBTransaction dbt = null;
		Data groupdata = new Data();
		groupdata.setEntityName("SMS_CONTACT_GROUP");
		groupdata.setPrimaryKey(new String[] { "ID" });
		// The group id is generated here, before the relation rows are built, because each of
		// those rows copies it into GROUP_ID.
		groupdata.add("ID", UUID.randomUUID().toString());
		groupdata.add("GROUPNAME", groupName);
		groupdata.add("GROUP_TYPE", this.getParameter("GROUP_TYPE"));
		groupdata.add("MEMO", "");
		groupdata.add("CREATOR", user.getPerson().getPersonId());
		groupdata.add("CREATE_TIME", new Date());
		String reValue = "";
		for (String id : ids) {
			Data data = new Data();
			data.setEntityName("SMS_GROUP_RELA");
			data.setPrimaryKey(new String[] { "ID" });
			data.add("ID", UUID.randomUUID().toString());
			data.add("GROUP_ID", groupdata.getString("ID"));
			// An entry without '@' has no second element, so the index below throws before any
			// database work starts.
			String[] idt = id.split("@");
			if (idt != null) {
				data.add("CONTACT_ID", idt[0]);
				data.add("CONTACT_TYPE", idt[1]);
			}
			grouplist.add(data);
		}
		try {
			conn = ConnectionManager.getConnection();
			dbt = DBTransaction.getInstance(conn);
			// The group row is inserted before the batch of relation rows, and both are committed
			// together.
			usergrouphandler.createData(conn, groupdata);
			int k = usergrouphandler.createBatch(conn, grouplist);
			log.logInfo("新增了" + k + "条分组和联系人关系数据");
			dbt.commit();
			reValue = "用户组添加成功!";
			// The audit entry, with the client IP and the group name, is written only after a
			// successful commit.
			AuditAppHelper.log(clientIPGetter.getClientIP(getRequest()), "", "新增",
					"短信-用户组设置", groupdata.getString("GROUPNAME"), "成功", "5", "用户组新增");
		} catch (Exception e) {
			dbt.rollback();
			log.logError("新增用户组出错", e);
			reValue = "用户组添加失败!";
		} finally {
			try {
				if (!conn.isClosed() && conn != null) {
					conn.close();
				}
			} catch (Exception e) {
				log.logError("关闭数据库时出错！");
			}
		}
		// GROUP_TYPE and reValue are stored both in the request and on the value stack, so the
		// SUCCESS result can read them either way.
		this.setAttribute("GROUP_TYPE", this.getParameter("GROUP_TYPE"));
		ActionContext.getContext().getValueStack().set("GROUP_TYPE",
				this.getParameter("GROUP_TYPE"));
		this.setAttribute("reValue", reValue);
		ActionContext.getContext().getValueStack().set("reValue", reValue);
		return SUCCESS;
	}

	/**
	 * Prepares the edit page for group ID. It loads the group's current rows from findGroup, all
	 * organs, and the organ tree with '0!INNER' parents moved to '0'.
	 */
	public String toModify() {
		DataList orglist = new DataList();
		DataList posilist = new DataList();
		DataList grouplist = new DataList();
		Connection conn = null;
		UserGroupHandler usergrouphandler = new UserGroupHandler();
		String groupID = this.getParameter("ID");
		CodeList dataList = new CodeList();
		try {
			conn = ConnectionManager.getConnection();
			orglist = usergrouphandler.getAllOrg();
			grouplist = usergrouphandler.findGroup(conn, groupID);
			dataList = usergrouphandler.generateTree(conn);
			if(dataList!=null&&dataList.size()>0){
				for(int i=0;i<dataList.size();i++){
					Code tempCode=dataList.get(i);
					if("0!INNER".equalsIgnoreCase(tempCode.getParentValue())){
						tempCode.setParentValue("0");
					}
				}
			}
		} catch (Exception e) {
			log.logError("跳转用户组修改页面出错", e);
		} finally {
			try {
				if (!conn.isClosed() && conn != null) {
					conn.close();
				}
			} catch (Exception e) {
				log.logError("关闭数据库时出错！");
			}
		}
		this.setAttribute("orglist", orglist);
		this.setAttribute("posilist", posilist);
		this.setAttribute("grouplist", grouplist);
		this.setAttribute("ID", groupID);
		this.setAttribute("organList", dataList);
		return SUCCESS;
	}

	/**
	 * Rewrites group ID in one transaction. Every SMS_GROUP_RELA row of the group is deleted, the
	 * group row is stored with the new name, and the relations from IDS ('contactId@type',
	 * comma-separated) are inserted again with new UUIDs. CREATOR and CREATE_TIME are overwritten
	 * with the current user and time. The method returns null, so no result is rendered.
	 */
	public String modify() throws Exception {
		String groupName = this.getParameter("egroupName");
		String[] ids = this.getParameter("IDS").split(",");
		this.getParameter("Type");
		String groupID = this.getParameter("ID");
		HttpSession session = this.getRequest().getSession();
		UserInfo user = (UserInfo) session.getAttribute("login_user");
		DataList grouplist = new DataList();
		UserGroupHandler usergrouphandler = new UserGroupHandler();
		Connection conn = null;
		DBTransaction dbt = null;
		Data groupdata = new Data();
		groupdata.setEntityName("SMS_CONTACT_GROUP");
		groupdata.setPrimaryKey(new String[] { "ID" });
		groupdata.add("ID", groupID);
		groupdata.add("GROUPNAME", groupName);
		groupdata.add("CREATOR", user.getPerson().getPersonId());
		groupdata.add("CREATE_TIME", new Date());
		for (String id : ids) {
			Data data = new Data();
			data.setEntityName("SMS_GROUP_RELA");
			data.setPrimaryKey(new String[] { "ID" });
			data.add("ID", UUID.randomUUID().toString());
			data.add("GROUP_ID", groupdata.getString("ID"));
			String[] idt = id.split("@");
			if (idt != null) {
				data.add("CONTACT_ID", idt[0]);
				data.add("CONTACT_TYPE", idt[1]);
			}
			grouplist.add(data);
		}
		try {
			conn = ConnectionManager.getConnection();
			dbt = DBTransaction.getInstance(conn);
			// 单引号转义，防止条件被注入
			int i1 = usergrouphandler.removeReal(conn, "SMS_GROUP_RELA",
					"GROUP_ID='" + (groupID == null ? null : groupID.replace("'", "''")) + "'");
			// Deleting all relations first and then inserting the submitted set makes IDS the
			// complete new membership. For example, a groupID of a'b is sent as GROUP_ID='a''b'.
			log.logInfo("删除了" + i1 + " 条分组和联系人关系数据");
			usergrouphandler.storeData(conn, groupdata);
			int k = usergrouphandler.createBatch(conn, grouplist);
			log.logInfo("新增了" + k + "条分组和联系人关系数据");
			dbt.commit();
			AuditAppHelper.log(clientIPGetter.getClientIP(getRequest()), "", "修改",
					"短信-用户组设置", groupdata.getString("GROUPNAME"), "成功", "5", "用户组修改");
		} catch (Exception e) {
			try {
				dbt.rollback();
			} catch (SQLException e1) {
				log.logError("修改用户组回滚失败", e1);
			}

			log.logError("新增用户组出错", e);
		} finally {
			try {
				if (!conn.isClosed() && conn != null) {
					conn.close();
				}
			} catch (Exception e) {
				log.logError("关闭数据库时出错！");
			}
		}
		this.setAttribute("yes", "修改成功！");
		return null;
	}

	/**
	 * Loads the rows of group ID for display. On a DBException the view receives an empty list.
	 */
	public String showGroup() {
		Connection conn = null;
		String groupID = this.getParameter("ID");
		DataList grouplist = new DataList();
		UserGroupHandler usergrouphandler = new UserGroupHandler();
		try {
			conn = ConnectionManager.getConnection();
			grouplist = usergrouphandler.findGroup(conn, groupID);
		} catch (DBException e) {
			log.logError("查看用户组信息出错", e);
		} finally {
			try {
				if (conn != null && !conn.isClosed()) {
					conn.close();
				}
			} catch (SQLException e) {
				log.logError("关闭数据库时出错！");
			}
		}

		this.setAttribute("grouplist", grouplist);
		return SUCCESS;
	}

	/**
	 * Deletes the groups in IDS ('#'-separated) and their SMS_GROUP_RELA rows in one transaction.
	 * Each group is read first so its GROUPNAME can go into the audit entry while the row still
	 * exists, which means these audit entries are written before the commit.
	 */
	public String delGroup() {
		String[] groupIDS = this.getParameter("IDS").trim().split("#");
		Connection conn = null;
		DBTransaction dbt = null;
		UserGroupHandler usergrouphandler = new UserGroupHandler();
		try {
			conn = ConnectionManager.getConnection();
			dbt = DBTransaction.getInstance(conn);
			for (String groupID : groupIDS) {
				Data temp = new Data();
				temp.setEntityName("SMS_CONTACT_GROUP");
				temp.setPrimaryKey(new String[] { "ID" });
				temp.add("ID", groupID);
				temp = usergrouphandler.findDataByKey(conn, temp);
				AuditAppHelper.log(clientIPGetter.getClientIP(getRequest()), "",
						"删除", "短信-用户组设置", temp.getString("GROUPNAME"), "成功", "5",
						"用户组删除");
			}
			// The group rows and then the relation rows are removed through delBatch, keyed by ID
			// and GROUP_ID respectively, and one commit covers both.
			usergrouphandler.delBatch(conn, "SMS_CONTACT_GROUP", "ID", groupIDS);
			usergrouphandler.delBatch(conn, "SMS_GROUP_RELA", "GROUP_ID",
					groupIDS);
			dbt.commit();

		} catch (Exception e) {
			log.logError("删除联系人时出粗", e);
			try {
				dbt.rollback();
			} catch (SQLException e1) {
				log.logError("数据库回滚出错", e1);
			}
		} finally {
			try {
				if (!conn.isClosed() && conn != null) {
					conn.close();
				}
			} catch (Exception e) {
				log.logError("关闭数据库时出错！");
			}
		}
		this.setAttribute("GROUP_TYPE", this.getParameter("GROUP_TYPE"));
		ActionContext.getContext().getValueStack().set("GROUP_TYPE",
				this.getParameter("GROUP_TYPE"));
		return SUCCESS;
	}

	// 转换json串
	@SuppressWarnings("unchecked")
	private String getPersonOfJson(DataList dataList) {
		// Builds an object of the form {"json":[...]} with one entry per row: ID from the ID
		// column, and NAME as CNAME followed by MOBILE in parentheses. The last entry has no
		// trailing comma. For example, rows (7, Ann, 101) and (8, Bo, 102) give
		// {"json":[{"ID":"7","NAME":"Ann(101)"},{"ID":"8","NAME":"Bo(102)"}]}, and a null or empty
		// list gives {"json":[]}.
		StringBuffer json = new StringBuffer();
		json.append("{\"json\":[");
		if (dataList != null && dataList.size() > 0) {
			for (int i = 0; i < dataList.size(); i++) {
				Data data = dataList.getData(i);
				if (i == (dataList.size() - 1)) {
					json.append("{\"ID\":\"" + data.getString("ID") + "\",")
							.append(
									"\"NAME\":\"" + data.getString("CNAME")
											+ "(" + data.getString("MOBILE")
											+ ")" + "\"}");
				} else {
					json.append("{\"ID\":\"" + data.getString("ID") + "\",")
							.append(
									"\"NAME\":\"" + data.getString("CNAME")
											+ "(" + data.getString("MOBILE")
											+ ")" + "\"},");
				}
			}
		}
		json.append("]}");
		return json.toString();
	}

}
