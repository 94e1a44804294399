/*
 * Reads the audit archive and delete settings straight from the database on each call and converts
 * every row into an AuditArchiveSetVo; getArchiveSet filters that full list in memory by setting
 * type.
 */
package com.hx.framework.security;

import com.hx.framework.sdk.AbstractHelper;
import com.hx.framework.security.vo.AuditArchiveSetVo;

import hx.common.Exception.CacheException;
import hx.common.Exception.DBException;
import hx.database.databean.Data;
import hx.database.databean.DataList;
import hx.database.manager.ConnectionManager;
import hx.log.Log;
import hx.log.UtilLog;

import java.sql.Connection;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

/**
 * 审计日志归档/删除设置读取
 * 
 */
public class AuditClearLogHelper extends AbstractHelper {
	private static Log log = UtilLog.getLog(AuditClearLogHelper.class);

	public static void clearArchiveSetCache() throws CacheException {

	}

	public static List<AuditArchiveSetVo> getArchiveSetAll() throws CacheException, DBException {
		Connection conn = null;
		// The connection is opened here and closed in finally, even when the query throws; null is
		// returned only when findClearLogSetUp yields null.
		try {
			AuditClearLogHandler handler = new AuditClearLogHandler();
			conn = ConnectionManager.getConnection();
			DataList dlist = handler.findClearLogSetUp(conn);
			if (dlist != null) {
				List<AuditArchiveSetVo> list = new ArrayList<AuditArchiveSetVo>();
				for (Object o : dlist) {
					list.add(AuditArchiveSetVo.fromData((Data) o));
				}
				return list;
			}
		} finally {
			try {
				if (conn != null && conn.isClosed() == false) {
					conn.close();
				}
			} catch (SQLException e) {
				log.logError("close Connection error", e);
			}
		}
		return null;
	}

	public static AuditArchiveSetVo getArchiveSet(String settingType) throws CacheException, DBException {
		List<AuditArchiveSetVo> list = AuditClearLogHelper.getArchiveSetAll();
		// A linear scan that returns the first setting whose type equals settingType, or null when
		// none matches; the schedule jobs ask for "1" and "2".
		for (AuditArchiveSetVo vo : list) {
			if (vo.getSettingType().equals(settingType)) {
				return vo;
			}
		}
		return null;
	}
}
