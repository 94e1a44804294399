/*
 * Provides static lookups of sync settings stored in the database. Each method takes a connection
 * from ConnectionManager, asks the shared TargetSysHandler for a value, and closes the connection
 * in finally. A method returns an empty string when nothing is found or a DBException is logged.
 * The HxECM clients call getValue once per setting, so each setting read costs its own connection.
 */
package com.hx.framework.sync;

import hx.common.Exception.DBException;
import hx.database.databean.Data;
import hx.database.databean.DataList;
import hx.database.manager.ConnectionManager;
import hx.log.Log;
import hx.log.UtilLog;

import java.sql.Connection;
import java.sql.SQLException;
import java.util.HashMap;
import java.util.Map;

public class DataSyncConfig {
	private static Log log = UtilLog.getLog(DataSyncConfig.class);
	
	private static TargetSysHandler sysHandler = new TargetSysHandler();
	private static Map<String, String> paramMap = new HashMap<String, String>();	//参数集合

	// 通过实现类、参数类型、参数名，获取参数值
	public static String getValue(String implClass, String paramType, String paramName) {
		// Empty string is the fallback when the query fails or matches no rows.
		String paramValue = "";
		Connection conn = null;
		DataList dataList = new DataList();
		try {
			conn = ConnectionManager.getConnection();
			dataList = sysHandler.findParamOfImpl(conn, implClass, paramType, paramName);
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
		// Only the first matching row's PARAM_VALUE is used; any further matching rows are
		// ignored.
		if(dataList != null && dataList.size() > 0) {
			Data data = dataList.getData(0);
			paramValue = data.getString("PARAM_VALUE");
		}
		return paramValue;
	}

	// 获取用户同步事件监听器
	public static String getUserSyncEventListener() {
		// Stays empty if the handler lookup throws DBException, since that is only logged.
		String result = "";
		Connection conn = null;
		try {
			conn = ConnectionManager.getConnection();
			result = sysHandler.getUserSyncEventListener(conn);
		} catch (DBException e) {
			log.logError("查询用户同步实现类时出错!", e);
		} finally {
			if (conn != null) {
				try {
					conn.close();
				} catch (SQLException e) {
					log.logError("查询用户同步实现类时关闭数据库连接出错!", e);
				}
			}
		}
		return result;
	}

	// 获取组织机构同步事件监听器
	public static String getOrgSyncEventListener() {
		// Same pattern as the user listener lookup: an empty string is returned when the handler
		// lookup fails.
		String result = "";
		Connection conn = null;
		try {
			conn = ConnectionManager.getConnection();
			result = sysHandler.getOrgSyncEventListener(conn);
		} catch (DBException e) {
			log.logError("查询组织机构同步实现类时出错!", e);
		} finally {
			if (conn != null) {
				try {
					conn.close();
				} catch (SQLException e) {
					log.logError("查询组织机构同步实现类时关闭数据库连接出错!", e);
				}
			}
		}
		return result;
	}
}
