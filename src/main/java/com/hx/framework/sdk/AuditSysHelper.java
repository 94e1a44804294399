/*
 * Records audit events for system administrators and holds saveAudit, the writer that both audit
 * helpers use. Each log call builds an actor name string and passes it with the event fields to
 * saveAudit. When action logging is enabled, saveAudit inserts one row using its own connection
 * and transaction. With sys true the row goes to PUB_AUDIT_SYSTEM, otherwise to PUB_AUDIT.
 */
package com.hx.framework.sdk;

import com.hx.framework.audit.AuditSystemHandler;
import com.hx.framework.authenticate.SessionInfo;
import com.hx.framework.authenticate.UserInfo;
import com.hx.framework.common.FrameworkConfig;
import com.hx.framework.organ.vo.OrganPerson;
import com.hx.framework.person.vo.Person;

import hx.database.databean.Data;
import hx.database.manager.ConnectionManager;
import hx.database.transaction.DBTransaction;
import hx.log.Log;
import hx.log.UtilLog;
import hx.util.UUIDGenerator;

import java.sql.Connection;
import java.sql.SQLException;
import java.util.Date;
import java.util.List;

/**
 * @description    给系统管理员提供审计功能的接口
 *
 */
public class AuditSysHelper extends AbstractHelper {
	private static Log log = UtilLog.getLog(AuditSysHelper.class);
	
	/**
	 * 不需要session的log，userName已经做好封装了
	 * 
	 */
	public static void log(String actorIp, String actorId, String actorName, String actorAccount,
			String actType, String actAction, String actObjType, String actObj, String actResult, String actLevel, String memo) {
		// Needs no session: the caller supplies the id, name and account, formatted as
		// name[account] with no organ or admin label.
		saveAudit(true, actorIp, actorId, actorName + "[" + actorAccount + "]", actType,
				actAction, actObjType, actObj, actResult, actLevel, memo);
	}

	/**
	 * 注意：切记，不能在无session的环境中使用此log方法，否则会报错
	 * 
	 */
	public static void log(String actorIp, String actType, String actAction, String actObjType, String actObj,
			String actResult, String actLevel, String memo) {
		UserInfo user = SessionInfo.getCurUser();
		String dept = "";
		Person person = user.getPerson();
		String personId = person.getPersonId();
		List<OrganPerson> list = PersonHelper.getOrganRelaOfPerson(personId);
		if (list.size() > 0) {
			OrganPerson op = list.get(0);
			dept = OrganHelper.getOrganCNameById(op.getOrgId());
		}
		String adminType = "";
		// Maps admin type codes "0" to "3" to bracketed role labels. Any other code, or null,
		// leaves the label empty, and at most one branch can match. Example: type "1" with account
		// acct and organ DEPT gives NAME[acct]DEPT[系统管理员].
		if (user.getAdminType() != null) {
			if ("3".equals(user.getAdminType())) {
				adminType = "[安全审计员]";
			}
			if ("2".equals(user.getAdminType())) {
				adminType = "[安全保密管理员]";
			}
			if ("1".equals(user.getAdminType())) {
				adminType = "[系统管理员]";
			}
			if ("0".equals(user.getAdminType())) {
				adminType = "[超级管理员]";
			}
		}
		
		saveAudit(true, actorIp, user.getPerson().getPersonId(), user.getPerson().getcName() + "["
				+ user.getPersonAccount().getAccountId() + "]" + dept + adminType, actType, actAction, actObjType, actObj,
				actResult, actLevel, memo);

	}

	/**
	 * Package-private writer shared with AuditAppHelper. Every failure is logged and swallowed, so
	 * auditing never throws to the code that called it.
	 */
	static void saveAudit(boolean sys, String actorIp, String actorId, String actorName,
			String actType, String actAction, String actObjType, String actObj, String actResult, String actLevel, String memo) {
		// When FrameworkConfig turns off action logging, the call does nothing.
		if (FrameworkConfig.isRecordActLog()) {
			if (actType == null || "".equals(actType.trim())) {
				actType = AuditConstants.ACT_TYPE_USER;
			}
			Connection conn = null;
			DBTransaction db = null;
			AuditSystemHandler handler = new AuditSystemHandler();
			try {
				conn = ConnectionManager.getConnection();
				db = DBTransaction.getInstance(conn);
				Data data = new Data();
				if (sys) {
					data.setEntityName("PUB_AUDIT_SYSTEM");// 固定值
				} else {
					data.setEntityName("PUB_AUDIT");// 固定值
				}
				// ACT_ID is a fresh UUID on each call, so repeated identical events still produce
				// distinct rows.
				data.setPrimaryKey(new String[] { "ACT_ID" });// 设定主键字段
				data.add("ACT_ID", UUIDGenerator.getUUID());// 主键，用UUID生成
				data.add("ACT_TIME", new Date());// 行为发生时间
				data.add("ACTOR_IP", actorIp);
				data.add("ACTOR_ID", actorId);
				data.add("ACTOR_NAME", actorName);
				data.add("ACT_TYPE", actType);// 用户行为/系统行为
				data.add("ACT_ACTION", actAction);// 操作按钮[增删改]
				data.add("ACT_OBJ_TYPE", actObjType);// 操作对象，人员管理、角色管理……
				data.add("ACT_OBJ", actObj);// 对象名:某某人员
				data.add("ACT_RESULT", actResult);// 成功or失败
				data.add("ACT_LEVEL", actLevel);// 风险级别
				data.add("MEMO", memo);// 备注信息
				handler.add(conn, data);
				// The commit follows the single insert. Any exception before it leads to a
				// rollback.
				db.commit();
			} catch (Exception e) {
				// db is still null if getConnection or getInstance failed, and then there is no
				// transaction to roll back.
				if (db != null) {
					try {
						if (db != null) db.rollback();
					} catch (SQLException e1) {
						log.logError("transaction rollback error", e1);
					}
				}
				log.logError("save audit log error", e);
			} finally {
				try {
					// The connection is closed on both the success and failure paths, and close
					// errors are only logged.
					if (conn != null && !conn.isClosed()) {
						conn.close();
					}
				} catch (SQLException e) {
					log.logError("close Connection error", e);
				}
			}
		}
	}
}
