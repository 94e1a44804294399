/*
 * Backs the sync record management page. execute runs a filtered, paged query of sync records and
 * also loads all target systems for the filter list. The delete, manual-sync and one-click-sync
 * actions each run SyncRecordHandler inside a DBTransaction on one connection. They commit on
 * success, roll back on any exception, and expose the handler's "result" and a "clueTo" message.
 * After the connection is closed, each action writes an AuditSysHelper entry whose outcome comes
 * from the local flag b.
 */
package com.hx.framework.sync;

import com.hx.framework.common.ClientIPGetter;
import com.hx.framework.sdk.AuditSysHelper;

import hx.common.j2ee.BaseAction;
import hx.database.databean.DataList;
import hx.database.manager.ConnectionManager;
import hx.database.transaction.DBTransaction;
import hx.log.Log;
import hx.log.UtilLog;
import hx.util.InfoClueTo;

import java.sql.Connection;
import java.sql.SQLException;
import java.util.Map;

public class SyncRecordAction extends BaseAction {
    private static Log log = UtilLog.getLog(SyncRecordAction.class);
    //同步记录用Handler类
    private SyncRecordHandler handler = new SyncRecordHandler();
    //同步目标系统Handler
    private TargetSysHandler sysHandler = new TargetSysHandler();

    /**
     * 同步记录列表
     */
    @Override
    public String execute() {
        //获取查询条件
        Map<String, Object> findData = getRequestEntityData("C_", new String[] { "DATA_NAME", "EVENT_TYPE", "STATUS", "SYNC_TYPE" });
        // The selected target IDs become one SQL-style quoted list under TARGET_ID, for example
        // 'T1','T2'. When no C_TARGET_ID parameter is sent, no target filter is added.
        String[] target = getParameterValues("C_TARGET_ID");
        if (target != null) {
            findData.put("TARGET_ID", this.strArr2str(target));
        }
        //连接
        Connection conn = null;
        //同步记录
        DataList dataList = new DataList();
        //同步目标实体
        DataList sysList = new DataList();

        //每页条数
        int pageSize = getPageSize(15);
        // A current page of 0 is treated as the first page. The page size defaults to 15.
        int page = getNowPage();
        if (page == 0) {
            page = 1;
        }

        try {
            conn = ConnectionManager.getConnection();
            //分页查询同步记录列表
            dataList = handler.findDataPage(conn, findData, pageSize, page);
            // Both lists keep their empty defaults if either query throws. The filter map is still
            // sent back so the form keeps its values.
            sysList = sysHandler.findAllTarget(conn);
        } catch (Exception e) {
            log.logError("查询同步记录列表时出错!", e);
        } finally {
            try {
                if (conn != null && !conn.isClosed()) {
                    conn.close();
                }
            } catch (SQLException e) {
                log.logError("查询同步记录列表时关闭Connection出错!", e);
            }
        }
        setAttribute("dataList", dataList);
        setAttribute("sysList", sysList);
        setAttribute("data", findData);
        return "success";
    }

    /**
     * 同步记录清理
     */
    public String syncRecordDelete() {
        String deleteuuid = getParameter("deleteid", "");
        // deleteid is expected to start with a separator: "#a#b" drops its first character and
        // splits into ["a", "b"].
        deleteuuid = deleteuuid.substring(1, deleteuuid.length());
        String[] uuid = deleteuuid.split("#");

        Connection conn = null;
        DBTransaction db = null;
        boolean b = false;
        try {
            //事务处理
            conn = ConnectionManager.getConnection();
            db = DBTransaction.getInstance(conn);
            String result = handler.syncRecordDelete(conn, uuid);
            setAttribute("result", result);
            // b is set only after the handler returns without throwing, and it decides whether the
            // audit entry below records success or failure.
            b = true;
            InfoClueTo clueTo = new InfoClueTo(0, "删除同步记录成功");
            setAttribute("clueTo", clueTo);
            //事务提交
            db.commit();
        } catch (Exception e) {
            InfoClueTo clueTo = new InfoClueTo(0, "删除同步记录失败");
            setAttribute("clueTo", clueTo);
            //事务回滚
            try {
                // db is still null when getting the connection or the transaction throws, so there
                // is nothing to roll back.
                if (db != null) {
                    db.rollback();
                }
            } catch (SQLException e1) {
                e1.printStackTrace();
            }
            if (log.isError()) {
                log.logError("操作异常:" + e.getMessage());
            }
            e.printStackTrace();
        } finally {
            if (conn != null) {
                try {
                    if (!conn.isClosed()) {
                        conn.close();
                    }
                } catch (SQLException e) {
                    if (log.isError()) {
                        log.logError("SyncRecordAction.syncRecordDelete()的Connection因出现异常，未能关闭");
                    }
                    e.printStackTrace();
                }
            }
        }
        //审计日志记录开始
        String cNames = getParameter("CNAMES");
        // CNAMES carries the display names with a trailing separator: "x#y#" becomes "x,y" for the
        // audit text.
        cNames = cNames.substring(0, cNames.length() - 1);
        cNames = cNames.replace("#", ",");

        String actR = b == true ? "成功" : "失败";
        // The audit entry is written whether the delete succeeded or failed, and only after the
        // connection has been closed.
        AuditSysHelper.log(ClientIPGetter.getInstance().getClientIP(getRequest()), "用户行为", "删除", "同步记录管理", "同步记录[" + cNames + "]", actR, "5", "");
        return "success";
    }

    /**
     * 手动同步
     */
    public String syncRecordManual() {
        String deleteuuid = getParameter("deleteid", "");
        // Uses the same "#id1#id2" deleteid format as the delete action.
        deleteuuid = deleteuuid.substring(1, deleteuuid.length());
        String[] uuid = deleteuuid.split("#");

        Connection conn = null;
        DBTransaction db = null;
        boolean b = false;
        try {
            //事务处理
            conn = ConnectionManager.getConnection();
            db = DBTransaction.getInstance(conn);
            String result = handler.syncRecordManual(conn, uuid);
            setAttribute("result", result);
            b = true;
            InfoClueTo clueTo = new InfoClueTo(0, "手动同步成功");
            setAttribute("clueTo", clueTo);
            //事务提交
            db.commit();
        } catch (Exception e) {
            InfoClueTo clueTo = new InfoClueTo(0, "手动同步失败");
            setAttribute("clueTo", clueTo);
            //事务回滚
            try {
                if (db != null) {
                    db.rollback();
                }
            } catch (SQLException e1) {
                e1.printStackTrace();
            }
            if (log.isError()) {
                log.logError("操作异常:" + e.getMessage());
            }
            e.printStackTrace();
        } finally {
            if (conn != null) {
                try {
                    if (!conn.isClosed()) {
                        conn.close();
                    }
                } catch (SQLException e) {
                    if (log.isError()) {
                        log.logError("SyncRecordAction.syncRecordManual()的Connection因出现异常，未能关闭");
                    }
                    e.printStackTrace();
                }
            }
        }
        //审计日志记录开始
        String actR = b == true ? "成功" : "失败";
        // The audit text uses the trimmed but still '#'-separated ID string, for example "a#b",
        // rather than display names.
        AuditSysHelper.log(ClientIPGetter.getInstance().getClientIP(getRequest()), "用户行为", "删除", "同步记录管理", "同步记录[" + deleteuuid + "]", actR, "5", "");
        return "success";
    }

    /**
     * 一键同步
     */
    public String syncRecordOnce() {

        Connection conn = null;
        DBTransaction db = null;
        boolean b = false;
        try {
            //事务处理
            conn = ConnectionManager.getConnection();
            db = DBTransaction.getInstance(conn);
            // Takes no request parameters. The handler decides which records are synced, using
            // only the connection.
            String result = handler.syncRecordOnce(conn);
            setAttribute("result", result);
            b = true;
            InfoClueTo clueTo = new InfoClueTo(0, "一键同步成功!");
            setAttribute("clueTo", clueTo);
            //事务提交
            db.commit();
        } catch (Exception e) {
            InfoClueTo clueTo = new InfoClueTo(0, "一键同步失败!");
            setAttribute("clueTo", clueTo);
            //事务回滚
            try {
                if (db != null) {
                    db.rollback();
                }
            } catch (SQLException e1) {
                e1.printStackTrace();
            }
            if (log.isError()) {
                log.logError("操作异常:" + e.getMessage());
            }
            e.printStackTrace();
        } finally {
            if (conn != null) {
                try {
                    if (!conn.isClosed()) {
                        conn.close();
                    }
                } catch (SQLException e) {
                    if (log.isError()) {
                        log.logError("SyncRecordAction.syncRecordManual()的Connection因出现异常，未能关闭");
                    }
                    e.printStackTrace();
                }
            }
        }
        //审计日志记录开始
        String actR = b == true ? "成功" : "失败";
        AuditSysHelper.log(ClientIPGetter.getInstance().getClientIP(getRequest()), "用户行为", "删除", "同步记录管理", "一键同步", actR, "5", "");
        return "success";
    }

    /**
     * 字符串数组转为字符串
     */
    public String strArr2str(String[] sourceArr) {
        // Wraps each element in single quotes, doubles any embedded quote, and joins the elements
        // with commas: ["a", "b'c"] gives 'a','b''c'. A null element becomes '', and an empty
        // array gives "" because the trailing-comma trim is skipped.
        String result = "";
        for (String ele : sourceArr) {
            result += "'" + (ele == null ? "" : ele.replace("'", "''")) + "'";
            result += ",";
        }
        if (!"".equals(result)) {
            result = result.substring(0, result.length() - 1);
        }
        return result;
    }
}
