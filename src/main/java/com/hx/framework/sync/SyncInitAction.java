/*
 * Lists the enabled sync target systems for the page and queues an initial full sync of users
 * and/or organisations to chosen targets. execute loads the targets into "dataList". doSyncInit
 * reads the selected target IDs and sync types, looks up each target's PUB_SYNC_TARGET row through
 * TargetSysHandler, and collects the configured implementation names. It then hands them as arrays
 * to UserSyncEventManager and OrganSyncEventManager. Each action opens its own connection and
 * closes it in finally, and doSyncInit reports the outcome through a "clueTo" attribute.
 */
package com.hx.framework.sync;

import com.hx.framework.organ.sync.OrganSyncEventManager;
import com.hx.framework.person.sync.UserSyncEventManager;

import hx.common.Exception.DBException;
import hx.common.j2ee.BaseAction;
import hx.database.databean.Data;
import hx.database.databean.DataList;
import hx.database.manager.ConnectionManager;
import hx.log.Log;
import hx.log.UtilLog;
import hx.util.InfoClueTo;

import java.sql.Connection;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

public class SyncInitAction extends BaseAction {
    /**
     * 日志
     */
    private static Log log = UtilLog.getLog(SyncInitAction.class);
    /**
     * 同步目标系统Handler
     */
    private TargetSysHandler sysHandler = new TargetSysHandler();


    /**
     * If the query fails, dataList stays the empty list created above, so the page still gets a
     * non-null "dataList".
     */
    public String execute() {
        Connection conn = null;
        DataList dataList = new DataList();
        try {
            conn = ConnectionManager.getConnection();
            dataList = sysHandler.findEnableTarget(conn);
        } catch (DBException e) {
            log.logError("查询目标系统时出错!", e);
        } finally {
            if (conn != null) {
                try {
                    conn.close();
                } catch (SQLException e) {
                    log.logError("查询目标系统时关闭数据库连接出错!", e);
                }
            }
        }
        setAttribute("dataList", dataList);
        return "success";
    }

    public String doSyncInit() {
        String[] targetIdArr = getParameterValues("P_TARGET_ID");
        String[] syncType = getParameterValues("P_SYNC_TYPE");
        Connection conn = null;
        try {
            conn = ConnectionManager.getConnection();
            List<String> userImplList = new ArrayList<String>();
            List<String> orgImplList = new ArrayList<String>();
            // Every sync type is paired with every target: two targets with both "userSync" and
            // "orgSync" checked give two user and two org implementation names. Types other than
            // these two are skipped, and repeated names are not removed.
            for (int i = 0; i < syncType.length; i++) {
                for (int j = 0; j < targetIdArr.length; j++) {
                    if ("userSync".equals(syncType[i])) {
                        String userImpl = getImplById(conn, targetIdArr[j], "userSync");
                        userImplList.add(userImpl);
                    } else if ("orgSync".equals(syncType[i])) {
                        String orgImpl = getImplById(conn, targetIdArr[j], "orgSync");
                        orgImplList.add(orgImpl);
                    }
                }
            }
            // Passing new String[1] to toArray still yields an array sized to the list. The size
            // checks mean only the managers for the types actually chosen are called.
            if (userImplList.size() > 0) {
                UserSyncEventManager.initAccount(userImplList.toArray(new String[1]));
            }
            if (orgImplList.size() > 0) {
                OrganSyncEventManager.onInit(orgImplList.toArray(new String[1]));
            }
            InfoClueTo clueTo = new InfoClueTo(0, "已成功添加到数据同步队列！");
            setAttribute("clueTo", clueTo);
        } catch (Exception e) {
            log.logError("执行数据同步初始化时，发生异常!", e);
            InfoClueTo clueTo = new InfoClueTo(0, "添加到数据同步队列失败，请查看错误日志");
            setAttribute("clueTo", clueTo);
        } finally {
            try {
                if (conn != null && !conn.isClosed()) {
                    conn.close();
                }
            } catch (SQLException e) {
                log.logError("执行数据同步初始化时关闭连接时，发生异常!", e);
            }
        }

        return "success";
    }

    /**
     * Returns the target's USER_IMPL column for "userSync" and ORG_IMPL for any other syncType
     * value.
     */
    private String getImplById(Connection conn, String targetId, String syncType) throws Exception {
        String impl = "";
        Data data = new Data();
        data.setEntityName("PUB_SYNC_TARGET");
        data.setPrimaryKey(new String[] { "TARGET_ID" });
        data.add("TARGET_ID", targetId);
        Data target = sysHandler.findDataByKey(conn, data);
        if ("userSync".equals(syncType)) {
            impl = target.getString("USER_IMPL");
        } else {
            impl = target.getString("ORG_IMPL");
        }
        return impl;
    }
}
