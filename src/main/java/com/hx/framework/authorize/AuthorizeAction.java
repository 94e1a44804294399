/*
 * Handles the authorization screens: it grants roles and applications to persons and
 * organizations, removes such grants, lists the current grants of one organization or person, and
 * exports person–role data as an Excel download. Each grant method splits "#"-separated id lists
 * from the request and loops over every pair of ids. It inserts a relation row only when none
 * exists for that pair, all on one connection inside a DBTransaction that is committed or rolled
 * back as a whole. Role changes also clear the matching RoleHelper cache. Grant and remove methods
 * then resolve display names and write an audit record, whether or not the database work
 * succeeded.
 */
package com.hx.framework.authorize;

import com.hx.framework.common.ClientIPGetter;
import com.hx.framework.role.RoleGroupHandler;
import com.hx.framework.sdk.AuditSysHelper;
import com.hx.framework.sdk.OrganHelper;
import com.hx.framework.sdk.PersonHelper;
import com.hx.framework.sdk.ResourceHelper;
import com.hx.framework.sdk.RoleHelper;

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
import java.sql.SQLException;
import java.util.HashMap;
import java.util.Map;

/**
 * Request-handling action: each public method reads request parameters through getParameter,
 * stores results for the view with setAttribute, and returns a result name that selects the next
 * page. The export method writes straight to the response instead.
 */
public class AuthorizeAction extends BaseAction {
    private static Log log = UtilLog.getLog(AuthorizeAction.class);

    /**
     * Used by every grant and remove method for isRoleGroup checks, findDataByKey lookups, single
     * inserts and batch deletes. The same calls serve all four relation tables; only the entity
     * name and key columns set on each Data differ.
     */
    private RoleGroupHandler roleGroupHandler = new RoleGroupHandler();

    /**
     * Used only by the four query methods to load the grants of one organization or person.
     */
    private AuthorizeHandler handler = new AuthorizeHandler();

    /**
     * Returns no result name; requests are expected to name one of the specific methods below.
     */
    public String execute() throws Exception {
        return null;
    }

    /**
     * 给人员角色授权
     */
    public String personAuthorize() {
        // 获取要授权的角色
        String roleIdString = getParameter("ROLES_IDS");
        // Stays null when ROLES_IDS is absent or empty, which makes the write loop and the name
        // loop below do nothing for roles.
        String[] roleIds = null;
        // String.split drops trailing empty segments but keeps inner ones: "r1#r2#" gives
        // ["r1","r2"], while "r1##r2" gives ["r1","","r2"]. The empty middle entry reaches the
        // write loop, although the name loop later skips blanks.
        if (roleIdString != null && !"".equals(roleIdString)) {
            roleIds = roleIdString.split("#");
        }
        // 获取要授权的人员
        String personIdString = getParameter("PERSONS_IDS");
        String[] personIds = null;
        if (personIdString != null && !"".equals(personIdString)) {
            personIds = personIdString.split("#");
        }

        // success starts false and becomes true only once all inserts and the cache clear have
        // run. It later picks the result word for the audit record, so any exception before that
        // point is audited as a failure.
        Connection conn = null;
        DBTransaction db = null;
        boolean success = false;
        try {
            // The DBTransaction wraps the same connection that is passed to every roleGroupHandler
            // call. All inserts for all person–role pairs therefore commit or roll back together;
            // with 3 persons and 2 roles, up to 6 rows are one unit.
            conn = ConnectionManager.getConnection();
            db = DBTransaction.getInstance(conn);
            if (personIds != null) {
                for (int j = 0; j < personIds.length; j++) {
                    String personId = personIds[j];
                    if (roleIds != null) {
                        for (int i = 0; i < roleIds.length; i++) {
                            String roleId = roleIds[i];
                            // Two kinds of role id are skipped: the literal "0" and any id that
                            // isRoleGroup reports as a group. The group check queries through conn
                            // once per person for each role, so 3 persons and 2 roles make 6
                            // calls.
                            if (!"0".equals(roleId)
                                    && !roleGroupHandler.isRoleGroup(conn,
                                            roleId)) {
                                // 首先判断是否已经存在关系
                                Data check = new Data();
                                check.setEntityName("PUB_PERSON_ROLE_RELA");
                                check.setPrimaryKey(new String[] { "ROLE_ID",
                                        "PERSON_ID" });
                                check.add("ROLE_ID", roleId);
                                check.add("PERSON_ID", personId);
                                check = roleGroupHandler.findDataByKey(conn,
                                        check);
                                if (check == null) {
                                    // A new row gets a fresh UUID as its own ID key, separate from
                                    // the role/person pair. The remove methods later delete rows
                                    // by this ID.
                                    Data data = new Data();
                                    data.setEntityName("PUB_PERSON_ROLE_RELA");
                                    data.setPrimaryKey(new String[] { "ID" });
                                    data.add("ID", UUIDGenerator.getUUID());
                                    data.add("ROLE_ID", roleId);
                                    data.add("PERSON_ID", personId);
                                    roleGroupHandler.add(conn, data);
                                }
                            }
                        }
                    }
                }
            }
            // The person–role cache is cleared inside the try and before commit. If any insert
            // throws, this line is skipped and the rollback path runs instead.
            RoleHelper.cleanRolesToPersonCache();
            success = true;
            db.commit();
        } catch (Exception e) {
            // Any exception rolls back every insert made so far. It is then logged, and the method
            // carries on to set the ORG_ID attribute and write the audit record, so the caller
            // still gets the normal result name.
            try {
                if (db != null) db.rollback();
            } catch (SQLException e1) {
                log.logError("给人员授权时出错!", e);
            }
            log.logError("给人员授权时出错!", e);
        } finally {
            // The connection is closed whether the transaction committed or rolled back; a failure
            // to close is only logged.
            try {
                if (conn != null && !conn.isClosed()) {
                    conn.close();
                }
            } catch (SQLException e) {
                log.logError("给人员授权时关闭Connection出错!", e);
            }
        }

        // The organization the page came from is passed back to the view. A missing value, "" or
        // the text "null" all become "0", so the view always receives a non-empty value.
        String parentId = getParameter("ORG_ID");
        if (parentId == null || "".equals(parentId) || "null".equals(parentId)) {
            parentId = "0";
        }
        setAttribute("ORG_ID", parentId);

        String actR = success ? "成功" : "失败";
        // Display names are looked up after the connection has been closed, through the static
        // helpers, so these lookups are outside the transaction above.
        StringBuffer userNames = new StringBuffer();
        StringBuffer roleNames = new StringBuffer();
        // A blank id such as the middle "" from "p1##p2" is left out, and commas go only between
        // names. Two persons therefore give "nameA,nameB" with no leading comma.
        for (int i = 0; personIds != null && i < personIds.length; i++) {
            if (personIds[i] != null && !personIds[i].trim().equals("")) {
                if (userNames.length() > 0) {
                    userNames.append(",");
                }

                userNames.append(PersonHelper
                        .getPersonCNameById(personIds[i]));
            }
        }
        // Unlike the write loop, this loop does not skip "0" or role-group ids, so every non-blank
        // id sent is named in the audit text.
        for (int i = 0; roleIds != null && i < roleIds.length; i++) {
            if (roleIds[i] != null && !roleIds[i].trim().equals("")) {
                if (roleNames.length() > 0) {
                    roleNames.append(",");
                }
                roleNames.append(RoleHelper
                        .getRoleCNameById(roleIds[i]));
            }
        }

        // The audit record is written on success and on failure alike; actR carries the outcome.
        // For persons p1 and roles r1, r2 the detail reads 用户[name of p1],角色[name of r1,name of
        // r2].
        AuditSysHelper.log(ClientIPGetter.getInstance().getClientIP(
                getRequest()), "用户行为", "授权", "授权管理", "用户["
                + userNames.toString() + "]," + "角色[" + roleNames.toString()
                + "]", actR, "5", "");

        return "personAuthorize";
    }

    /**
     * 给人员应用授权
     */
    public String personAppAuthorize() {
        // 获取要授权的应用
        String roleIdString = getParameter("APP_IDS");
        // Grants applications to persons: the same pair loop as personAuthorize, but writing
        // person–application rows keyed by (APP_ID, PERSON_ID). The ids come from APP_IDS even
        // though the local variables are named for roles.
        String[] roleIds = null;
        if (roleIdString != null && !"".equals(roleIdString)) {
            roleIds = roleIdString.split("#");
        }
        // 获取要授权的人员
        String personIdString = getParameter("PERSONS_IDS");
        String[] personIds = null;
        if (personIdString != null && !"".equals(personIdString)) {
            personIds = personIdString.split("#");
        }

        Connection conn = null;
        DBTransaction db = null;
        boolean success = false;
        try {
            conn = ConnectionManager.getConnection();
            db = DBTransaction.getInstance(conn);
            if (personIds != null) {
                for (int j = 0; j < personIds.length; j++) {
                    String personId = personIds[j];
                    if (roleIds != null) {
                        for (int i = 0; i < roleIds.length; i++) {
                            String roleId = roleIds[i];
                            // Only the id "0" is skipped here; there is no role-group check, so
                            // every other application id is checked and inserted.
                            if (!"0".equals(roleId)) {
                                // 首先判断是否已经存在关系
                                Data check = new Data();
                                check.setEntityName("PUB_PERSON_APP_RELA");
                                check.setPrimaryKey(new String[] { "APP_ID",
                                        "PERSON_ID" });
                                check.add("APP_ID", roleId);
                                check.add("PERSON_ID", personId);
                                check = roleGroupHandler.findDataByKey(conn,
                                        check);
                                // As with roles, an existing (APP_ID, PERSON_ID) pair makes the
                                // lookup non-null and suppresses the insert.
                                if (check == null) {
                                    Data data = new Data();
                                    data.setEntityName("PUB_PERSON_APP_RELA");
                                    data.setPrimaryKey(new String[] { "ID" });
                                    data.add("ID", UUIDGenerator.getUUID());
                                    data.add("APP_ID", roleId);
                                    data.add("PERSON_ID", personId);
                                    roleGroupHandler.add(conn, data);
                                }
                            }
                        }
                    }
                }
            }
            // No cache is cleared for application grants; only the role methods call RoleHelper.
            success = true;
            db.commit();
        } catch (Exception e) {
            try {
                if (db != null) db.rollback();
            } catch (SQLException e1) {
                log.logError("给人员授权应用时出错!", e);
            }
            log.logError("给人员授权应用时出错!", e);
        } finally {
            try {
                if (conn != null && !conn.isClosed()) {
                    conn.close();
                }
            } catch (SQLException e) {
                log.logError("给人员授权应用时关闭Connection出错!", e);
            }
        }

        // ORG_ID is passed through unchanged here, so a missing parameter reaches the view as
        // null. personAuthorize instead replaces it with "0".
        setAttribute("ORG_ID", getParameter("ORG_ID"));

        String actR = success ? "成功" : "失败";
        StringBuffer userNames = new StringBuffer();
        StringBuffer roleNames = new StringBuffer();
        for (int i = 0; personIds != null && i < personIds.length; i++) {
            if (personIds[i] != null && !personIds[i].trim().equals("")) {
                if (userNames.length() > 0) {
                    userNames.append(",");
                }
                userNames.append(PersonHelper
                        .getPersonCNameById(personIds[i]));
            }
        }
        for (int i = 0; roleIds != null && i < roleIds.length; i++) {
            // This name loop skips "0", the same id the write loop skipped, and takes each name
            // from the application object that ResourceHelper returns.
            if (roleIds[i] != null && !"".equals(roleIds[i].trim()) && !"0".equals(roleIds[i].trim())) {
                if (roleNames.length() > 0) {
                    roleNames.append(",");
                }
                roleNames.append(ResourceHelper
                        .getAppById(roleIds[i]).getApp_name());
            }
        }

        AuditSysHelper.log(ClientIPGetter.getInstance().getClientIP(
                getRequest()), "用户行为", "授权", "授权管理", "用户["
                + userNames.toString() + "]," + "应用[" + roleNames.toString()
                + "]", actR, "5", "");

        return "personAppAuthorize";
    }

    /**
     * 给组织授权（角色授权）
     */
    public String organAuthorize() {
        // 获取要授权的角色
        String roleIdString = getParameter("ROLE_IDS");
        // Grants roles to organizations, reading ROLE_IDS (not ROLES_IDS as in personAuthorize)
        // and ORG_IDS. Rows are checked and inserted with the key (ROLE_ID, ORG_ID).
        String[] roleIds = null;
        if (roleIdString != null && !"".equals(roleIdString)) {
            roleIds = roleIdString.split("#");
        }
        // 获取要授权的组织
        String organIdString = getParameter("ORG_IDS");
        String[] organIds = null;
        if (organIdString != null && !"".equals(organIdString)) {
            organIds = organIdString.split("#");
        }

        Connection conn = null;
        DBTransaction db = null;
        boolean success = false;
        try {
            conn = ConnectionManager.getConnection();
            db = DBTransaction.getInstance(conn);
            if (organIds != null) {
                for (int j = 0; j < organIds.length; j++) {
                    String organId = organIds[j];
                    if (roleIds != null) {
                        for (int i = 0; i < roleIds.length; i++) {
                            String roleId = roleIds[i];
                            // Only role groups are skipped here; there is no "0" check, so a "0"
                            // id goes through the lookup and may be inserted.
                            if (!roleGroupHandler.isRoleGroup(conn, roleId)) {
                                // 首先判断是否已经存在关系
                                Data check = new Data();
                                check.setEntityName("PUB_ORG_ROLE_RELA");
                                check.setPrimaryKey(new String[] { "ROLE_ID",
                                        "ORG_ID" });
                                check.add("ROLE_ID", roleId);
                                check.add("ORG_ID", organId);
                                check = roleGroupHandler.findDataByKey(conn,
                                        check);
                                if (check == null) {
                                    Data data = new Data();
                                    data.setEntityName("PUB_ORG_ROLE_RELA");
                                    data.setPrimaryKey(new String[] { "ID" });
                                    data.add("ID", UUIDGenerator.getUUID());
                                    data.add("ROLE_ID", roleId);
                                    data.add("ORG_ID", organId);

                                    roleGroupHandler.add(conn, data);
                                }
                            }
                        }
                    }
                }
            }
            // Clears the organization-role cache inside the try, before commit, just as the person
            // variant clears its own cache.
            RoleHelper.cleanRolesToOrganCache();
            success = true;
            // The success message is set before commit. If commit throws, the catch block replaces
            // this attribute with the failure message, so the view sees only the final outcome.
            InfoClueTo clueTo = new InfoClueTo(0, "授权成功");
            setAttribute("clueTo", clueTo);
            db.commit();
        } catch (Exception e) {
            // InfoClueTo is built with level 2 for failure and level 0 for success above; the view
            // reads it from the "clueTo" attribute.
            InfoClueTo clueTo = new InfoClueTo(2, "添加人员失败");
            setAttribute("clueTo", clueTo);
            try {
                if (db != null) db.rollback();
            } catch (SQLException e1) {
                log.logError("给组织授权时出错!", e);
            }
            log.logError("给组织授权时出错!", e);
        } finally {
            try {
                if (conn != null && !conn.isClosed()) {
                    conn.close();
                }
            } catch (SQLException e) {
                log.logError("给组织授权时关闭Connection出错!", e);
            }
        }
        String actR = success ? "成功" : "失败";
        StringBuffer organNames = new StringBuffer();
        StringBuffer roleNames = new StringBuffer();
        // Organization names are joined with commas in the same way as person names, skipping
        // blank ids.
        for (int i = 0; organIds != null && i < organIds.length; i++) {
            if (organIds[i] != null && !organIds[i].trim().equals("")) {
                if (organNames.length() > 0) {
                    organNames.append(",");
                }

                organNames.append(OrganHelper
                        .getOrganCNameById(organIds[i]));
            }
        }
        // Every non-blank role id is named, including role groups that the write loop skipped.
        for (int i = 0; roleIds != null && i < roleIds.length; i++) {
            if (roleIds[i] != null && !roleIds[i].trim().equals("")) {
                if (roleNames.length() > 0) {
                    roleNames.append(",");
                }
                roleNames.append(RoleHelper
                        .getRoleCNameById(roleIds[i]));
            }
        }

        // The audit detail uses the 组织[...] and 角色[...] labels. It is written whatever the
        // outcome, with actR giving the result.
        AuditSysHelper.log(ClientIPGetter.getInstance().getClientIP(
                getRequest()), "用户行为", "授权", "授权管理", "组织["
                + organNames.toString() + "]," + "角色[" + roleNames.toString()
                + "]", actR, "5", "");
        return "organAuthorize";
    }

    /**
     * 给组织授权（应用授权）
     */
    public String organAppAuthorize() {
        // 获取要授权的应用
        String appIdString = getParameter("APP_IDS");
        // Grants applications to organizations, with rows keyed by (APP_ID, ORG_ID). This is the
        // only grant method that sets "clueTo" but clears no cache.
        String[] appIds = null;
        if (appIdString != null && !"".equals(appIdString)) {
            appIds = appIdString.split("#");
        }
        // 获取要授权的组织
        String organIdString = getParameter("ORG_IDS");
        String[] organIds = null;
        if (organIdString != null && !"".equals(organIdString)) {
            organIds = organIdString.split("#");
        }

        Connection conn = null;
        DBTransaction db = null;
        boolean success = false;
        try {
            conn = ConnectionManager.getConnection();
            db = DBTransaction.getInstance(conn);
            if (organIds != null) {
                for (int j = 0; j < organIds.length; j++) {
                    String organId = organIds[j];
                    if (appIds != null) {
                        for (int i = 0; i < appIds.length; i++) {
                            // No id is filtered here: every application id, including "0" or an
                            // empty inner segment, is looked up and may be inserted.
                            String appId = appIds[i];
                            // 首先判断是否已经存在关系
                            Data check = new Data();
                            check.setEntityName("PUB_ORG_APP_RELA");
                            check.setPrimaryKey(new String[] { "APP_ID",
                                    "ORG_ID" });
                            check.add("APP_ID", appId);
                            check.add("ORG_ID", organId);
                            check = roleGroupHandler.findDataByKey(conn, check);
                            if (check == null) {
                                Data data = new Data();
                                data.setEntityName("PUB_ORG_APP_RELA");
                                data.setPrimaryKey(new String[] { "ID" });
                                data.add("ID", UUIDGenerator.getUUID());
                                data.add("APP_ID", appId);
                                data.add("ORG_ID", organId);

                                roleGroupHandler.add(conn, data);
                            }
                        }
                    }
                }
            }
            // Like organAuthorize, success and its message are set before commit. A commit failure
            // overwrites the message with 授权失败 in the catch block.
            success = true;
            InfoClueTo clueTo = new InfoClueTo(0, "授权成功");
            setAttribute("clueTo", clueTo);
            db.commit();
        } catch (Exception e) {
            InfoClueTo clueTo = new InfoClueTo(2, "授权失败");
            setAttribute("clueTo", clueTo);
            try {
                if (db != null) db.rollback();
            } catch (SQLException e1) {
                log.logError("给组织授权时出错!", e);
            }
            log.logError("给组织授权时出错!", e);
        } finally {
            try {
                if (conn != null && !conn.isClosed()) {
                    conn.close();
                }
            } catch (SQLException e) {
                log.logError("给组织授权时关闭Connection出错!", e);
            }
        }
        String actR = success ? "成功" : "失败";
        StringBuffer organNames = new StringBuffer();
        StringBuffer roleNames = new StringBuffer();
        for (int i = 0; organIds != null && i < organIds.length; i++) {
            if (organIds[i] != null && !organIds[i].trim().equals("")) {
                if (organNames.length() > 0) {
                    organNames.append(",");
                }

                organNames.append(OrganHelper
                        .getOrganCNameById(organIds[i]));
            }
        }
        // The name loop skips "0" even though the write loop did not, so a granted "0" id still
        // gets no name in the audit text.
        for (int i = 0; appIds != null && i < appIds.length; i++) {
            if (appIds[i] != null && !"".equals(appIds[i].trim()) && !"0".equals(appIds[i].trim())) {
                if (roleNames.length() > 0) {
                    roleNames.append(",");
                }
                roleNames.append(ResourceHelper
                        .getAppById(appIds[i]).getApp_name());
            }
        }

        AuditSysHelper.log(ClientIPGetter.getInstance().getClientIP(
                getRequest()), "用户行为", "授权", "授权管理", "组织["
                + organNames.toString() + "]," + "应用[" + roleNames.toString()
                + "]", actR, "5", "");
        return "organAppAuthorize";
    }

    /**
     * orgFrame and the three methods below copy their id parameter into a request attribute of the
     * same name and return the frame page, so the page can pass the ids on to later requests.
     */
    public String orgFrame() {
        setAttribute("ORG_IDS", getParameter("ORG_IDS"));
        return "orgFrame";
    }

    public String orgAppFrame() {
        setAttribute("ORG_IDS", getParameter("ORG_IDS"));
        return "orgAppFrame";
    }

    public String perFrame() {
        setAttribute("PERSON_IDS", getParameter("PERSON_IDS"));
        return "perFrame";
    }

    public String perAppFrame() {
        setAttribute("PERSON_IDS", getParameter("PERSON_IDS"));
        return "perAppFrame";
    }

    public String queryRoleOfOrg() {
        String orgIdString = getParameter("ORG_IDS");
        String orgId = null;
        if (orgIdString != null && !"".equals(orgIdString)) {
            // Only the first id is used: "o1#o2" queries o1 alone. With no ORG_IDS the handler
            // receives null.
            orgId = orgIdString.split("#")[0];
        }
        Connection conn = null;
        // Starts as an empty list, so a failed query still hands the view a list rather than null.
        DataList dataList = new DataList();
        try {
            conn = ConnectionManager.getConnection();
            dataList = handler.findRoleOfOrg(conn, orgId);
        } catch (Exception e) {
            log.logError("查询组织权限时出错!", e);
        } finally {
            try {
                if (conn != null && !conn.isClosed()) {
                    conn.close();
                }
            } catch (SQLException e) {
                log.logError("查询组织权限时关闭Connection出错!", e);
            }
        }
        setAttribute("dataList", dataList);
        // The attribute holds the single id that was queried, not the original "#" list that was
        // received.
        setAttribute("ORG_IDS", orgId);

        return "roleOfOrgList";
    }

    public String queryAppOfOrg() {
        String orgIdString = getParameter("ORG_IDS");
        String orgId = null;
        if (orgIdString != null && !"".equals(orgIdString)) {
            // Same first-id rule as queryRoleOfOrg: "o1#o2" lists applications for o1 only.
            orgId = orgIdString.split("#")[0];
        }
        Connection conn = null;
        DataList dataList = new DataList();
        try {
            conn = ConnectionManager.getConnection();
            dataList = handler.findAppOfOrg(conn, orgId);
        } catch (Exception e) {
            log.logError("查询组织权限时出错!", e);
        } finally {
            try {
                if (conn != null && !conn.isClosed()) {
                    conn.close();
                }
            } catch (SQLException e) {
                log.logError("查询组织权限时关闭Connection出错!", e);
            }
        }
        // On a query failure the view gets the empty list created above, and the error is only
        // logged.
        setAttribute("dataList", dataList);
        setAttribute("ORG_IDS", orgId);

        return "appOfOrgList";
    }

    public String queryRoleOfPerson() {
        // Unlike the organization queries, PERSON_IDS is passed to the handler as received,
        // without splitting on "#".
        String personId = getParameter("PERSON_IDS");
        Connection conn = null;
        DataList dataList = new DataList();
        try {
            conn = ConnectionManager.getConnection();
            dataList = handler.findRoleOfPer(conn, personId);
        } catch (Exception e) {
            log.logError("查询人员权限时出错!", e);
        } finally {
            try {
                if (conn != null && !conn.isClosed()) {
                    conn.close();
                }
            } catch (SQLException e) {
                log.logError("查询人员权限时关闭Connection出错!", e);
            }
        }
        setAttribute("dataList", dataList);
        setAttribute("PERSON_IDS", personId);

        return "roleOfPerList";
    }

    public String queryAppOfPerson() {
        // As in queryRoleOfPerson, the raw PERSON_IDS value is both queried and returned to the
        // view.
        String personId = getParameter("PERSON_IDS");
        Connection conn = null;
        DataList dataList = new DataList();
        try {
            conn = ConnectionManager.getConnection();
            dataList = handler.findAppOfPer(conn, personId);
        } catch (Exception e) {
            log.logError("查询人员权限时出错!", e);
        } finally {
            try {
                if (conn != null && !conn.isClosed()) {
                    conn.close();
                }
            } catch (SQLException e) {
                log.logError("查询人员权限时关闭Connection出错!", e);
            }
        }
        setAttribute("dataList", dataList);
        setAttribute("PERSON_IDS", personId);

        return "appOfPerList";
    }

    public String removeOrgRole() {
        // DELETE_IDS holds the ID keys of relation rows, the UUIDs assigned when the grants were
        // inserted, not role or organization ids.
        String delIdString = getParameter("DELETE_IDS");
        String[] delIds = null;
        if (delIdString != null && !"".equals(delIdString)) {
            delIds = delIdString.split("#");
        }
        // One Data per ID, each keyed only by ID. A missing or empty DELETE_IDS leaves the list
        // empty, and the empty list is still passed to removeBatch.
        DataList dataList = new DataList();
        if (delIds != null) {
            for (int i = 0; i < delIds.length; i++) {
                String delId = delIds[i];
                Data data = new Data();
                data.setEntityName("PUB_ORG_ROLE_RELA");
                data.setPrimaryKey(new String[] { "ID" });
                data.add("ID", delId);
                dataList.add(data);
            }
        }

        Connection conn = null;
        DBTransaction db = null;
        boolean success = false;
        try {
            conn = ConnectionManager.getConnection();
            db = DBTransaction.getInstance(conn);
            // All selected rows are removed in one batch on the transaction's connection. The
            // organization-role cache is then cleared before commit, so a failed delete skips the
            // cache clear.
            roleGroupHandler.removeBatch(conn, dataList);
            RoleHelper.cleanRolesToOrganCache();
            success = true;
            db.commit();
        } catch (Exception e) {
            try {
                if (db != null) db.rollback();
            } catch (SQLException e1) {
                log.logError("移除组织权限时出错!", e);
            }
            log.logError("移除组织权限时出错!", e);
        } finally {
            try {
                if (conn != null && !conn.isClosed()) {
                    conn.close();
                }
            } catch (SQLException e) {
                log.logError("移除组织权限时关闭Connection出错!", e);
            }
        }
        // ORG_IDS is passed back unchanged so the page can return to the same organization's list.
        setAttribute("ORG_IDS", getParameter("ORG_IDS"));

        String actR = success ? "成功" : "失败";
        // The whole ORG_IDS value goes to the name lookup without splitting, so it is expected to
        // hold a single organization id here.
        String organNames = OrganHelper
                .getOrganCNameById(getParameter("ORG_IDS"));
        StringBuffer roleNames = new StringBuffer();
        // ROLE_IDS is split without a null check, so the request must carry it. The audit names
        // come from this parameter, not from the DELETE_IDS rows that were actually removed.
        String[] roleIds = getParameter("ROLE_IDS").split("#");
        for (int i = 0; i < roleIds.length; i++) {
            if (roleIds[i] != null && !roleIds[i].trim().equals("")) {
                if (roleNames.length() > 0) {
                    roleNames.append(",");
                }
                roleNames.append(RoleHelper
                        .getRoleCNameById(roleIds[i]));
            }
        }

        // Recorded with the action 移除授权; like the grant methods, it is written whether or not the
        // delete committed.
        AuditSysHelper.log(ClientIPGetter.getInstance().getClientIP(
                getRequest()), "用户行为", "移除授权", "授权管理", "组织[" + organNames
                + "]," + "角色[" + roleNames.toString() + "]", actR,
                "5", "");
        return "queryOrgRole";
    }

    public String removeOrgApp() {
        // Same structure as removeOrgRole, applied to organization–application rows.
        String delIdString = getParameter("DELETE_IDS");
        String[] delIds = null;
        if (delIdString != null && !"".equals(delIdString)) {
            delIds = delIdString.split("#");
        }
        DataList dataList = new DataList();
        if (delIds != null) {
            for (int i = 0; i < delIds.length; i++) {
                String delId = delIds[i];
                Data data = new Data();
                data.setEntityName("PUB_ORG_APP_RELA");
                data.setPrimaryKey(new String[] { "ID" });
                data.add("ID", delId);
                dataList.add(data);
            }
        }

        Connection conn = null;
        DBTransaction db = null;
        boolean success = false;
        try {
            conn = ConnectionManager.getConnection();
            db = DBTransaction.getInstance(conn);
            // No cache is cleared when application grants are removed.
            roleGroupHandler.removeBatch(conn, dataList);
            success = true;
            db.commit();
        } catch (Exception e) {
            try {
                if (db != null) db.rollback();
            } catch (SQLException e1) {
                log.logError("移除组织权限时出错!", e);
            }
            log.logError("移除组织权限时出错!", e);
        } finally {
            try {
                if (conn != null && !conn.isClosed()) {
                    conn.close();
                }
            } catch (SQLException e) {
                log.logError("移除组织权限时关闭Connection出错!", e);
            }
        }
        setAttribute("ORG_IDS", getParameter("ORG_IDS"));

        String actR = success ? "成功" : "失败";
        String organNames = OrganHelper
                .getOrganCNameById(getParameter("ORG_IDS"));
        StringBuffer roleNames = new StringBuffer();
        // APP_IDS is split without a null check and must be present. Here even "0" is named,
        // because this loop skips blank ids only.
        String[] roleIds = getParameter("APP_IDS").split("#");
        for (int i = 0; i < roleIds.length; i++) {
            if (roleIds[i] != null && !roleIds[i].trim().equals("")) {
                if (roleNames.length() > 0) {
                    roleNames.append(",");
                }
                roleNames.append(ResourceHelper
                        .getAppById(roleIds[i]).getApp_name());
            }
        }

        AuditSysHelper.log(ClientIPGetter.getInstance().getClientIP(
                getRequest()), "用户行为", "移除授权", "授权管理", "组织[" + organNames
                + "]," + "应用[" + roleNames.toString() + "]", actR,
                "5", "");
        return "queryOrgApp";
    }

    public String removePerRole() {
        // Same structure as removeOrgRole, applied to person–role rows and the person–role cache.
        String delIdString = getParameter("DELETE_IDS");
        String[] delIds = null;
        if (delIdString != null && !"".equals(delIdString)) {
            delIds = delIdString.split("#");
        }
        DataList dataList = new DataList();
        if (delIds != null) {
            for (int i = 0; i < delIds.length; i++) {
                String delId = delIds[i];
                Data data = new Data();
                data.setEntityName("PUB_PERSON_ROLE_RELA");
                data.setPrimaryKey(new String[] { "ID" });
                data.add("ID", delId);
                dataList.add(data);
            }
        }

        Connection conn = null;
        DBTransaction db = null;
        boolean success = false;
        try {
            conn = ConnectionManager.getConnection();
            db = DBTransaction.getInstance(conn);
            roleGroupHandler.removeBatch(conn, dataList);
            // Clearing the person–role cache keeps later role lookups from serving grants that are
            // being removed; it runs before commit, inside the try.
            RoleHelper.cleanRolesToPersonCache();
            success = true;
            db.commit();
        } catch (Exception e) {
            try {
                if (db != null) db.rollback();
            } catch (SQLException e1) {
                log.logError("移除人员权限时出错!", e);
            }
            log.logError("移除人员权限时出错!", e);
        } finally {
            try {
                if (conn != null && !conn.isClosed()) {
                    conn.close();
                }
            } catch (SQLException e) {
                log.logError("移除人员权限时关闭Connection出错!", e);
            }
        }
        setAttribute("PERSON_IDS", getParameter("PERSON_IDS"));

        String actR = success ? "成功" : "失败";
        // PERSON_IDS is resolved to a name as one whole value, so it is expected to hold a single
        // person id.
        String personNames = PersonHelper
                .getPersonCNameById(getParameter("PERSON_IDS"));
        StringBuffer roleNames = new StringBuffer();
        String[] roleIds = getParameter("ROLE_IDS").split("#");
        for (int i = 0; i < roleIds.length; i++) {
            if (roleIds[i] != null && !roleIds[i].trim().equals("")) {
                if (roleNames.length() > 0) {
                    roleNames.append(",");
                }
                roleNames.append(RoleHelper
                        .getRoleCNameById(roleIds[i]));
            }
        }

        AuditSysHelper.log(ClientIPGetter.getInstance().getClientIP(
                getRequest()), "用户行为", "移除授权", "授权管理", "人员[" + personNames
                + "]," + "角色[" + roleNames.toString() + "]", actR,
                "5", "");
        return "queryPerRole";
    }

    public String removePerApp() {
        // Same structure as removePerRole, applied to person–application rows, with no cache
        // clear.
        String delIdString = getParameter("DELETE_IDS");
        String[] delIds = null;
        if (delIdString != null && !"".equals(delIdString)) {
            delIds = delIdString.split("#");
        }
        DataList dataList = new DataList();
        if (delIds != null) {
            for (int i = 0; i < delIds.length; i++) {
                String delId = delIds[i];
                Data data = new Data();
                data.setEntityName("PUB_PERSON_APP_RELA");
                data.setPrimaryKey(new String[] { "ID" });
                data.add("ID", delId);
                dataList.add(data);
            }
        }

        Connection conn = null;
        DBTransaction db = null;
        boolean success = false;
        try {
            conn = ConnectionManager.getConnection();
            db = DBTransaction.getInstance(conn);
            roleGroupHandler.removeBatch(conn, dataList);
            success = true;
            db.commit();
        } catch (Exception e) {
            try {
                if (db != null) db.rollback();
            } catch (SQLException e1) {
                log.logError("移除人员应用权限时出错!", e);
            }
            log.logError("移除人员应用权限时出错!", e);
        } finally {
            try {
                if (conn != null && !conn.isClosed()) {
                    conn.close();
                }
            } catch (SQLException e) {
                log.logError("移除人员应用权限时关闭Connection出错!", e);
            }
        }
        setAttribute("PERSON_IDS", getParameter("PERSON_IDS"));

        String actR = success ? "成功" : "失败";
        String personNames = PersonHelper
                .getPersonCNameById(getParameter("PERSON_IDS"));
        StringBuffer roleNames = new StringBuffer();
        String[] roleIds = getParameter("APP_IDS").split("#");
        for (int i = 0; i < roleIds.length; i++) {
            // Blank ids and the id "0" are both left out of the audit names, matching the filter
            // used when persons were granted applications.
            if (roleIds[i] != null && !"".equals(roleIds[i].trim()) && !"0".equals(roleIds[i].trim())) {
                if (roleNames.length() > 0) {
                    roleNames.append(",");
                }
                roleNames.append(ResourceHelper
                        .getAppById(roleIds[i]).getApp_name());
            }
        }

        AuditSysHelper.log(ClientIPGetter.getInstance().getClientIP(
                getRequest()), "用户行为", "移除授权", "授权管理", "人员[" + personNames
                + "]," + "应用[" + roleNames.toString() + "]", actR,
                "5", "");
        return "queryPerApp";
    }

    public String exportpersonRoleExcel() {
        try {
            // The filename is turned into bytes with the platform default charset and read back as
            // ISO-8859-1. Each byte becomes one header character, so the bytes reach the client
            // unchanged.
            getResponse().setHeader(
                    "Content-Disposition",
                    "attachment;filename="
                            + new String("人员角色关系.xls".getBytes(), "iso8859-1"));
            getResponse().setContentType("application/xls");
            // An empty map is passed as the dictionary argument to the export utility.
            Map dict = new HashMap();
            // 把数据填入model，导出Excel
            AuthorizeDataExportUtil.exportPersonRoles("人员角色关系",
                    "personreoleInfo", "", dict, getResponse()
                            .getOutputStream());
            // Flushing pushes the written workbook to the client before the method returns.
            getResponse().getOutputStream().flush();
        } catch (Exception e) {
            log.logError("导出人员角色关系时异常", e);
        }
        // Returning null forwards to no view, because the response body has already been written.
        return null;
    }

}
