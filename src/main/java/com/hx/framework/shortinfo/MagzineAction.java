/*
 * Handles the list, create, edit and delete pages for rows of the SMS_MAGAZINE_MANAGER table. Each
 * public method opens its own connection from ConnectionManager, passes the SQL work to a
 * MagzineHandler and closes the connection in a finally block. query and tomodify only read,
 * putting their result into a request attribute. add, modify and delete wrap the handler call in a
 * DBTransaction and write a success or failure entry through AuditAppHelper. Form input reaches
 * add and modify through fillData, and every action returns a result name, "success" or "error".
 */
package com.hx.framework.shortinfo;

import com.hx.framework.authenticate.UserInfo;
import com.hx.framework.common.ClientIPGetter;
import com.hx.framework.common.ClientIPGetterDefaultImpl;
import com.hx.framework.common.Constants;
import com.hx.framework.sdk.AuditAppHelper;

import hx.common.j2ee.BaseAction;
import hx.database.databean.Data;
import hx.database.databean.DataList;
import hx.database.manager.ConnectionManager;
import hx.database.transaction.DBTransaction;
import hx.log.Log;
import hx.log.UtilLog;
import hx.util.UUIDGenerator;

import java.sql.Connection;
import java.sql.SQLException;
import java.util.Date;
import java.util.Iterator;
import java.util.Map;

import javax.servlet.http.HttpSession;

public class MagzineAction extends BaseAction {
	/**
	 * Supplies the client address passed as the first argument of every audit entry in this class.
	 */
	private ClientIPGetter clientIPGetter = new ClientIPGetterDefaultImpl();
    private static Log log = UtilLog.getLog(SendAction.class);
    public String query() {
        MagzineHandler handler = new MagzineHandler();
        Connection conn = null;
        DataList dataList = new DataList();
        Data data = new Data();
        int pageSize = getPageSize(15);
        // getNowPage returning 0 is mapped to page 1 before the handler is called; 15 is passed to
        // getPageSize.
        int page = getNowPage();
        if (page == 0) {
            page = 1;
        }
        try {
            conn = ConnectionManager.getConnection();
            data.setEntityName("SMS_MAGAZINE_MANAGER");
            data.setPrimaryKey(new String[] { "ID" });
            dataList = handler.findDataList(conn, data, pageSize, page);
        } catch (Exception e) {
            log.logError("期刊管理查询出错!", e);
        } finally {
            try {
                if ((conn != null) && (!conn.isClosed()))
                    conn.close();
            } catch (SQLException e) {
                log.logError("期刊管理查询时关闭Connection出错!", e);
            }
        }
        setAttribute("dataList", dataList);
        return "success";
    }

    /**
     * Puts an empty Data under "data" so the form page for a new entry has an object to render.
     */
    public String toadd() {
        Data data = new Data();
        setAttribute("data", data);
        return "success";
    }

    public String add() {
        MagzineHandler handler = new MagzineHandler();
        Connection conn = null;
        Data data = fillData();
        DBTransaction dbt = null;
        HttpSession session = getRequest().getSession();
        // The logged-in user comes from the session attribute login_user, and its person id and
        // current organ id fill CREATOR_ID and ORG_ID.
        UserInfo user = (UserInfo) session
                .getAttribute("login_user");
        String user_id = user.getPerson().getPersonId();
        String org_id = user.getCurOrgan().getId();
        // The key is generated here rather than taken from the form, and CREATE_TIME and
        // PUBLISH_TIME both get the current time.
        String id = UUIDGenerator.getUUID();
        data.add("ID", id);
        data.add("CREATOR_ID", user_id);
        data.add("ORG_ID", org_id);
        data.add("CREATE_TIME", new java.util.Date());
        data.add("PUBLISH_TIME", new Date());
        try {
            conn = ConnectionManager.getConnection();
            dbt = DBTransaction.getInstance(conn);
            data = handler.createData(conn, data);
            // 日志
            AuditAppHelper.log(
					clientIPGetter.getClientIP(getRequest()), "",
					"新增", "期刊管理", data.getString("TITLE"),
					"成功", "5", "");
            dbt.commit();
        } catch (Exception e) {
        	AuditAppHelper.log(
    				clientIPGetter.getClientIP(getRequest()), "",
    				"新增", "期刊管理", data.getString("TITLE"),
    				"失败", "5", "");
            log.logError("期刊管理添加时出错!", e);
            // On failure a page message is set and "error" is returned, but the finally block
            // below still runs first.
            setAttribute(Constants.PAGE_MSG_INFO, "期刊管理添加时出错!");
            return "error";
        } finally {
            try {
                // This runs on both paths; on the failure path it undoes the transaction's work
                // before the connection is closed.
                if (dbt != null)
                    dbt.rollback();
            } catch (SQLException e1) {
                e1.printStackTrace();
            }
            try {
                if ((conn != null) && (!conn.isClosed()))
                    conn.close();
            } catch (SQLException e) {
                log.logError("期刊管理添加时关闭Connection出错!", e);
            }
        }
        return "success";
    }

    public String tomodify() {
        MagzineHandler handler = new MagzineHandler();
        Connection conn = null;
        Data data = new Data();
        // The row is looked up by the request parameter ID; if the lookup throws, the page gets
        // the Data holding only that key.
        String id = getParameter("ID");
        try {
            conn = ConnectionManager.getConnection();
            data.setEntityName("SMS_MAGAZINE_MANAGER");
            data.setPrimaryKey(new String[] { "ID" });
            data.add("ID", id);
            data = handler.findByPrimaryKey(conn, data);
        } catch (Exception e) {
            log.logError("期刊管理查找出错!", e);
        } finally {
            try {
                if ((conn != null) && (!conn.isClosed()))
                    conn.close();
            } catch (SQLException e) {
                log.logError("期刊管理查找时关闭Connection出错!", e);
            }
        }
        setAttribute("data", data);
        return  "success";
    }

    public String modify() {
        MagzineHandler handler = new MagzineHandler();
        Connection conn = null;
        DBTransaction dbt = null;
        // Unlike add, no ID, creator or timestamps are set here, so the row key and all column
        // values come only from Magzine_-prefixed parameters gathered by fillData.
        Data data = fillData();
        try {
            conn = ConnectionManager.getConnection();
            dbt = DBTransaction.getInstance(conn);
            data = handler.storeData(conn, data);
            AuditAppHelper.log(
					clientIPGetter.getClientIP(getRequest()), "",
					"修改", "期刊管理", data.getString("TITLE"),
					"成功", "5", "");
            dbt.commit();
        } catch (Exception e) {
        	AuditAppHelper.log(
    				clientIPGetter.getClientIP(getRequest()), "",
    				"修改", "期刊管理", data.getString("TITLE"),
    				"失败", "5", "");
            log.logError("期刊管理修改出错!", e);
            setAttribute(Constants.PAGE_MSG_INFO, "期刊管理修改出错!");
            return "error";
        } finally {
            try {
                if (dbt != null)
                    dbt.rollback();
            } catch (SQLException e1) {
                e1.printStackTrace();
            }
            try {
                if ((conn != null) && (!conn.isClosed()))
                    conn.close();
            } catch (SQLException e) {
                log.logError("期刊管理修改时关闭Connection出错!", e);
            }
        }
        return  "success"; 
    }

    public String delete() {
        MagzineHandler handler = new MagzineHandler();
        Connection conn = null;
        DBTransaction dbt = null;
        DataList dataList = new DataList();
        String uuid = getParameter("deleteuuid");
        // deleteuuid holds ids joined by #, and the loop skips the first split element: for
        // "#a1#b2" split gives ["", "a1", "b2"], so only a1 and b2 are loaded.
        String[] Uuid = uuid.split("#");
        try {
            conn = ConnectionManager.getConnection();
            for (int i = 1; i < Uuid.length; i++) {
                Data data = new Data();
                data.setEntityName("SMS_MAGAZINE_MANAGER");
                data.setPrimaryKey(new String[] { "ID" });
                data.add("ID", Uuid[i]);
                // Each row is fetched first so its TITLE can go into a per-row audit entry, and
                // the fetched rows are collected for one batch delete.
                data = handler.findByPrimaryKey(conn, data);
                AuditAppHelper.log(
    					clientIPGetter.getClientIP(getRequest()), "",
    					"删除", "期刊管理", data.getString("TITLE"),
    					"成功", "5", "");
                dataList.add(data);
            }
            // The transaction is started only after all lookups, so it covers just the batchDelete
            // call.
            dbt = DBTransaction.getInstance(conn);
            handler.batchDelete(conn, dataList);
            dbt.commit();
        } catch (Exception e) {
        	// A failure is audited once with the literal title 标题 instead of a row's title, and
        	// the method still returns "success" with no page message set.
        	AuditAppHelper.log(
					clientIPGetter.getClientIP(getRequest()), "",
					"删除", "期刊管理", "标题",
					"失败", "5", "");
            log.logError("期刊管理删除出错!", e);
        } finally {
            try {
                if (dbt != null)
                    dbt.rollback();
            } catch (SQLException e1) {
                e1.printStackTrace();
            }
            try {
                if ((conn != null) && (!conn.isClosed()))
                    conn.close();
            } catch (SQLException e) {
                log.logError("期刊管理删除时关闭Connection出错!", e);
            }
        }
        return  "success";
    }

    /**
     * Builds a Data bound to SMS_MAGAZINE_MANAGER with key ID from the map that getDataWithPrefix
     * returns for the prefix Magzine_, copying each key and its String value as they come back. A
     * null or empty map yields a Data with only the entity name and key set.
     */
    private Data fillData() {
        Data data = new Data();
        data.setEntityName("SMS_MAGAZINE_MANAGER");
        data.setPrimaryKey(new String[] { "ID" });
        Map map = getDataWithPrefix("Magzine_", false);
        String key = "";
        String value = "";
        if ((map == null) || (map.isEmpty())) {
            return data;
        }
        for (Iterator iter = map.keySet().iterator(); iter.hasNext();) {
            key = (String) iter.next();
            value = (String) map.get(key);
            data.add(key, value);
        }
        return data;
    }

    @Override
    public String execute() throws Exception {
        // execute does nothing and returns null.
        return null;
    }
}
