/*
 * Serves two web requests on security policies: listing the rows that the handler's policyListFind
 * query returns, and switching one policy's status by id. Each request opens its own connection
 * from ConnectionManager, passes it to SecurityPolicyHandler for the database work, and closes it
 * in a finally block. The status change runs in a DBTransaction that is committed after the store
 * or rolled back on any exception. An audit record is then written whether the change worked or
 * not.
 */
package com.hx.framework.security;

import com.hx.framework.common.ClientIPGetter;
import com.hx.framework.sdk.AuditSysHelper;
import com.hx.framework.sdk.SecurityPolicyHelper;
import com.hx.framework.security.vo.SecurityPolicyVo;

import hx.common.j2ee.BaseAction;
import hx.database.databean.Data;
import hx.database.databean.DataList;
import hx.database.manager.ConnectionManager;
import hx.database.transaction.DBTransaction;
import hx.log.Log;
import hx.log.UtilLog;

import java.sql.Connection;
import java.sql.SQLException;

public class SecurityPolicyAction extends BaseAction {

	private static Log log = UtilLog.getLog(SecurityPolicyAction.class);

	@Override
	public String execute() throws Exception {
		// Returns null; pages reach this action through the named methods below.
		return null;
	}

	/*
	 * 安全策略列表显示
	 */
	public String securityPolicyList() {
		Connection conn = null;
		try {
			conn = ConnectionManager.getConnection();
			SecurityPolicyHandler sph = new SecurityPolicyHandler();
			DataList dataList = sph.policyList(conn);
			setAttribute("dataList", dataList);
		} catch (Exception e) {
			log.logError("安全策略列表查询出错:" + e.getMessage());
		} finally {
			try {
				if (conn != null && !conn.isClosed()) {
					conn.close();
				}
			} catch (SQLException e) {
				if (log.isError()) {
					log.logError("SecurityPolicyAction.securityPolicyList()的Connection因出现异常，未能关闭");
				}
				e.printStackTrace();
			}
		}
		// Returned even after a query error, in which case the page gets no dataList attribute and
		// the error appears only in the log.
		return "success";
	}

	/*
	 * 策略停用启用
	 */
	public String changeStatus() {
		boolean success = false;
		Connection conn = null;
		DBTransaction db = null;
		String status = null;
		String id = null;
		try {
			conn = ConnectionManager.getConnection();
			db = DBTransaction.getInstance(conn);
			SecurityPolicyHandler pauh = new SecurityPolicyHandler();
			id = getParameter("id");
			status = getParameter("status");
			Data data = new Data();
			data.setEntityName("PUB_SECURITY_POLICY");
			data.setPrimaryKey(new String[] { "ID" });
			data.add("id", id);
			data.add("status", status);
			Data data2 = pauh.updateStatus(conn, data);
			setAttribute("data2", data2);
			success = true;
			// Reached only when the store returned without throwing, so success is true only when
			// this commit is attempted; any exception before it leaves success false and triggers
			// the rollback below.
			db.commit();
		} catch (Exception e) {
			log.logError("安全策略列表修改状态出错:" + e);
			try {
				if (db != null) {
					db.rollback();
				}
			} catch (SQLException e1) {
				log.logError("回滚失败",e1);
			}
		} finally {
			try {
				if (conn != null && !conn.isClosed()) {
					conn.close();
				}
			} catch (SQLException e) {
				if (log.isError()) {
					log.logError("SecurityPolicyAction.changeStatus()的Connection因出现异常，未能关闭");
				}
				e.printStackTrace();
			}
		}
		
		// Any value other than "1", null included, is written to the audit log as 停用.
		if("1".equals(status)){
			status = "启用";
		}else{
			status = "停用";
		}
		
		String actR = success ? "成功" : "失败";
		// The policy name for the audit text comes from a separate lookup by id, made after the
		// connection above is closed.
		SecurityPolicyVo spv = SecurityPolicyHelper.getSecurityPolicyById(id);
		AuditSysHelper.log(ClientIPGetter.getInstance().getClientIP(getRequest()), "用户行为", "修改", "安全配置",
				" [" + spv.getCname() +"] " + status, actR, "5",
				"安全配置-安全策略-状态启动与停用的更改");
		
		return "success";
	}
}
