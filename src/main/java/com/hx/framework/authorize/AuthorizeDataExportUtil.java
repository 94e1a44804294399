/*
 * Looks up an Excel export rule by id and runs its query SQL on a pooled connection. Adjacent
 * result rows with the same PERSON_ID are folded into one row whose R_CNAME lists their roles,
 * joined by commas. The folded rows are then streamed to Excel using the rule's column codes and
 * headers. Output rows carry only O_CNAME, P_CNAME and R_CNAME.
 */
package com.hx.framework.authorize;

import com.hx.framework.excelexport.ExcelExportConfig;
import com.hx.framework.excelexport.ExcelExporter;
import com.hx.framework.excelexport.vo.ExcelExportRule;

import hx.common.Exception.DBException;
import hx.database.databean.Data;
import hx.database.databean.DataBaseFactory;
import hx.database.databean.DataList;
import hx.database.dbinterface.IDataExecute;
import hx.database.manager.ConnectionManager;
import hx.log.Log;
import hx.log.UtilLog;

import java.io.OutputStream;
import java.sql.Connection;
import java.sql.SQLException;
import java.util.Map;

/*******************************************************************************
 * 授权查询结果Excel导出
 * 
 */
public class AuthorizeDataExportUtil {
    private static Log log = UtilLog.getLog(AuthorizeDataExportUtil.class);

    /**
     * A missing rule throws a RuntimeException before any database work. A query failure is logged
     * and rethrown as a RuntimeException wrapping the DBException.
     */
    public static void exportPersonRoles(String sheetName, String ruleId, String where, Map dict, OutputStream stream) {
        DataList dl = new DataList();
        ExcelExportRule rule = ExcelExportConfig.getRule(ruleId);
        if (rule == null) {
            log.logError("未找到Excel导出规则配置：" + ruleId);
            throw new RuntimeException("未找到Excel导出规则配置：" + ruleId);
        }
        String[] values = rule.getColumnCodes();
        String sql = rule.getQuerySql();
        String[] headers = rule.getColumnNames();
        Connection conn = null;
        try {
            conn = ConnectionManager.getConnection();
            IDataExecute ide = DataBaseFactory.getDataBase(conn);
            dl = ide.find(sql);

        } catch (DBException e1) {
            log.logError("执行sql查询出错" + e1.getMessage());
            throw new RuntimeException("执行sql查询出错" + e1.getMessage(), e1);
        } finally {
            try {
                // This close runs whether the query succeeds or fails. A close failure is only
                // logged, so it does not hide a query error.
                if (conn != null && !conn.isClosed()) {
                    conn.close();
                }
            } catch (SQLException e) {
                log.logError("关闭Connection出错!", e);
            }
        }
        // 新建一个列表，用于将同一人员的多个角色合并为一条记录
        DataList mergedList = new DataList();
        StringBuffer rNames = new StringBuffer("");
        // With no rows, the merged list stays empty and an empty sheet is still exported.
        if (dl.size() > 1) { // 如果只有1条数据，不需要处理
            Data firstRow = dl.getData(0);
            // Seeding from row 0 sends the first iteration into the append branch.
            String prevPcName = firstRow.getString("PERSON_ID");

            for (int i = 0; i < dl.size(); i++) {
                Data row = dl.getData(i);
                String pcname = row.getString("PERSON_ID");
                String rcname = row.getString("R_CNAME");
                // Only adjacent rows merge, so the query must return each person's rows together.
                // rNames holds each role followed by a comma, for example "r1,r2,".
                if (pcname.equals(prevPcName)) {
                    rNames.append(rcname).append(",");
                } else {
                    // Row i starts a new person, so the finished group takes row i-1's names. For
                    // rows A/r1, A/r2, B/r3, at i=2 this writes A with "r1,r2".
                    prevPcName = pcname;
                    Data d = new Data();
                    int prevIndex = i - 1; // 获得上一个index
                    d.add("O_CNAME", dl.getData(prevIndex).getString("O_CNAME"));
                    d.add("P_CNAME", dl.getData(prevIndex).getString("P_CNAME"));
                    // Drops the trailing comma, so "r1,r2," becomes "r1,r2".
                    if (rNames.toString().lastIndexOf(",") > 0) {
                        String R_CNAME = rNames.toString().substring(0, rNames.toString().length() - 1);
                        d.add("R_CNAME", R_CNAME);
                    } else {
                        d.add("R_CNAME", rNames.toString());
                    }
                    rNames.setLength(0);
                    rNames.append(rcname).append(",");
                    mergedList.add(d);
                }
                // 最后一个数据单独处理
                if (i == dl.size() - 1) {
                    // 最后一条数据的人员信息为上一条数据的人员信息
                    if (dl.getData(i - 1).getString("PERSON_ID").equals(pcname)) {
                        // The last row continues the current group, so the accumulated roles are
                        // written.
                        Data d = new Data();
                        d.add("O_CNAME", dl.getData(i).getString("O_CNAME"));
                        d.add("P_CNAME", dl.getData(i).getString("P_CNAME"));
                        if (rNames.toString().lastIndexOf(",") > 0) {
                            String R_CNAME = rNames.toString().substring(0, rNames.toString().length() - 1);
                            d.add("R_CNAME", R_CNAME);
                        } else {
                            d.add("R_CNAME", rNames.toString());
                        }
                        mergedList.add(d);
                    } else {// 最后一条数据的人员信息和上一条数据的人员信息不一致
                        // The last row started a new person in this same iteration, so it is
                        // written alone with its own role.
                        Data d = new Data();
                        d.add("O_CNAME", dl.getData(i).getString("O_CNAME"));
                        d.add("P_CNAME", dl.getData(i).getString("P_CNAME"));
                        d.add("R_CNAME", dl.getData(i).getString("R_CNAME"));
                        mergedList.add(d);
                    }

                }
            }
        } else if (dl.size() == 1) {
            Data row = dl.getData(0);
            Data d = new Data();
            d.add("O_CNAME", row.getString("O_CNAME"));
            d.add("P_CNAME", row.getString("P_CNAME"));
            d.add("R_CNAME", row.getString("R_CNAME"));
            mergedList.add(d);
        }

        ExcelExporter.export2Stream(sheetName, mergedList, values, headers, dict, stream);
    }

}
