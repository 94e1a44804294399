/*
 * Web action that lists users read from the configured directory and imports selected ones as
 * local persons and accounts. query builds the filtered, sorted user list plus the department
 * choices for the page. addUser creates the person, account and organ relation for each chosen id
 * in one database transaction, then refreshes the person and account caches. Both methods pass
 * their results to the view as request attributes and return "success".
 */
package com.hx.framework.ldap;

import com.hx.framework.organ.OrganHandler;
import com.hx.framework.person.PersonHandler;
import com.hx.framework.person.vo.PersonAccount;
import com.hx.framework.position.PositionHandler;
import com.hx.framework.sdk.PersonAccountHelper;
import com.hx.framework.sdk.PersonHelper;

import hx.common.j2ee.BaseAction;
import hx.database.databean.Data;
import hx.database.databean.DataList;
import hx.database.manager.ConnectionManager;
import hx.database.transaction.DBTransaction;
import hx.log.Log;
import hx.log.UtilLog;
import hx.util.InfoClueTo;
import hx.util.UUIDGenerator;

import java.sql.Connection;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/***
 * 账号的加载(从ldap)，查询，分配。
 * 
 */
public class LdapUserAction extends BaseAction {
	private static Log log = UtilLog.getLog(LdapUserAction.class);
	private PersonHandler personHandler = new PersonHandler();
	@SuppressWarnings("unused")
	private OrganHandler organHandler;
	@SuppressWarnings("unused")
	private PositionHandler positionHandler;

	public String execute() throws Exception {
		return null;
	}

	/***
	 * 查询
	 * 
	 * @return
	 * @throws Exception
	 */
	public String query() throws Exception {
		String isFilter = "true";
		String[] deptNames = getParameterValues("S_DEPT_NAME");
		String userName = getParameter("S_USER_NAME");
		// The raw parameter is stored for redisplay before null or the literal "null" is turned
		// into an empty string, which disables that filter.
		setAttribute("userName", userName);
		if(userName == null || "null".equals(userName))
			userName = "";
		userName = userName.trim();
		
		String userId = getParameter("S_USER_ID");
		setAttribute("userId", userId);
		if(userId == null || "null".equals(userId))
			userId = "";
		userId = userId.trim();
		
		// Users that are already imported are filtered out unless IS_FILTER is exactly "false".
		if("false".equals(getParameter("IS_FILTER")))
			isFilter = "false";
		log.logDebug(isFilter);
		
		List<LdapUserVo> list = LdapUserQueryer.getInstance().getAllUsers();
		// Sorts by LdapUserVo's natural order, which sets the order of the rows and of the
		// department choices.
		Collections.sort(list);
		DataList dl = new DataList();
		int count = 0;
		List<String> deptList = new ArrayList<String>();
		for (int i = 0; i < list.size(); i++) {
			LdapUserVo vo = list.get(i);
			Data d = new Data();
			PersonAccount p = PersonAccountHelper
					.getPersonAccountByAccountId(vo.getUserId());
			// With filtering on, users whose id already has a local account are skipped entirely,
			// including from the department list.
			if (p == null || !"true".equals(isFilter)) {
				d.add("USER_ID", vo.getUserId());
				d.add("USER_NAME", vo.getUserName());				
				d.add("DEPT_NAME", vo.getDeptName());
				// Departments are gathered before the id and name filters, so the choice list
				// covers every listed user, not just the matching ones.
				if(vo.getDeptName()!= null && !vo.getDeptName().trim().equals("") && !deptList.contains(vo.getDeptName().trim()))
					deptList.add(vo.getDeptName());
				
				// Id and name match as substrings; an empty criterion matches everyone.
				if((userId == null || userId.equals("") || (vo.getUserId()!=null && vo.getUserId().indexOf(userId)>=0)) && (userName == null || userName.equals("") || (vo.getUserName()!=null && vo.getUserName().indexOf(userName)>=0)))
				{
					if(deptNames!= null)
					{
						boolean flag = false;
						for(int m=0;m<deptNames.length;m++)
						{
							// flag is false only when the user's department equals this selected
							// name, so a user is added once if it matches any choice; for example,
							// selections {A, B} and department B add the user at m = 1.
							flag =(vo.getDeptName() == null || !vo.getDeptName().equals(deptNames[m])); 
							if(!flag)
							{
								dl.add(d);
								break;
							}
						}						
					}
					else
						dl.add(d); 
				}
				
			}
		}
		setAttribute("dataList", dl);
		setAttribute("deptList", deptList);
		setAttribute("deptNames", deptNames);
		return "success";
	}

	/***
	 * 导入选中的LDAP用户：建人员、账号（口令沿用目录中的MD5摘要）及所属机构关系；已有账号的不再导入，提示之
	 * 
	 * @return
	 * @throws Exception
	 */
	public String addUser() throws Exception {
		String[] userIds = getParameterValues("USER_ID");
		String orgId = getParameter("ORG_ID");
		List<String> added = new ArrayList<String>();
		List<String> existed = new ArrayList<String>();
		Connection conn = null;
		DBTransaction db = null;
		try {
			conn = ConnectionManager.getConnection();
			db = DBTransaction.getInstance(conn);
			LdapUserQueryer queryer = LdapUserQueryer.getInstance();
			for (int i = 0; userIds != null && i < userIds.length; i++) {
				// Each lookup runs a full directory search; ids that are no longer found are
				// skipped without notice.
				LdapUserVo vo = queryer.getUserById(userIds[i]);
				if (vo == null)
					continue;
				// Accounts that already exist are reported instead of being created again.
				if (PersonAccountHelper.getPersonAccountByAccountId(vo.getUserId()) != null) {
					existed.add(vo.getUserId());
					continue;
				}
				String personId = UUIDGenerator.getUUID();
				personHandler.addPerson(conn, vo.getUserName(), personId);
				personHandler.addAccount(conn, vo.getUserId(), "", personId);
				// 目录中的口令已是MD5摘要，原样（大写）存入账号
				Data pwd = new Data();
				pwd.setEntityName("PUB_ACCOUNT");
				pwd.setPrimaryKey(new String[] { "ACCOUNT_ID" });
				pwd.add("ACCOUNT_ID", vo.getUserId());
				// The empty password given to addAccount is overwritten here with the directory
				// digest in upper case.
				pwd.add("PASSWORD", vo.getPassword().toUpperCase());
				personHandler.modify(conn, pwd);
				personHandler.addPersonOrganRela(conn, orgId, personId);
				added.add(vo.getUserId());
			}
			db.commit();
			// Caches are cleared after the commit so that they reload the newly committed persons
			// and accounts.
			PersonAccountHelper.cleanPersonAccountsCache();
			PersonHelper.cleanPersonsCache();
			PersonHelper.cleanPersonsOfOrganCache();
			String msg = "导入" + added.size() + "个用户" + added;
			if (existed.size() > 0)
				msg += "；账号已存在，未导入：" + existed;
			setAttribute("clueTo", new InfoClueTo(0, msg));
		} catch (Exception e) {
			log.logError("导入LDAP用户失败", e);
			// Rollback undoes every person and account created in this call, not only the one that
			// failed.
			if (db != null)
				db.rollback();
			setAttribute("clueTo", new InfoClueTo(2, "导入LDAP用户失败"));
		} finally {
			if (conn != null && !conn.isClosed())
				conn.close();
		}
		return "success";
	}

}
