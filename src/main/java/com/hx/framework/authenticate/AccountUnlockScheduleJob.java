/*
 * Quartz job that runs only when the POLICY_UNLOCK security policy has status "1". It then scans
 * accounts with status "2" and unlocks each one whose last login lies at least its account type's
 * unlock limit in minutes in the past. Each unlock becomes a PUB_ACCOUNT row with STATUS "1" and
 * an audit-log entry, and one batch update writes all the rows at the end.
 */
package com.hx.framework.authenticate;

import com.hx.framework.person.PersonHandler;
import com.hx.framework.person.vo.PersonAccount;
import com.hx.framework.sdk.AuditSysHelper;
import com.hx.framework.sdk.PersonAccountHelper;
import com.hx.framework.sdk.SecurityPolicyHelper;
import com.hx.framework.security.vo.AutoUnlockPolicyVo;
import com.hx.framework.security.vo.SecurityPolicyVo;

import hx.common.handler.CommonHandler;
import hx.database.databean.Data;
import hx.database.databean.DataList;
import hx.log.Log;
import hx.log.UtilLog;
import hx.util.UtilDateTime;

import java.util.List;

import org.quartz.Job;
import org.quartz.JobExecutionContext;
import org.quartz.JobExecutionException;

public class AccountUnlockScheduleJob implements Job {
	private static Log log = UtilLog.getLog(AccountUnlockScheduleJob.class);

	/**
	 * Entry point for callers outside the scheduler; it passes a null context, which execute never
	 * reads, and only logs a failure.
	 */
	public void run() {
		try {
			execute(null);
		} catch (JobExecutionException e) {
			log.logError("锁定账号自动解锁时异常", e);
		}
	}

	@Override
	public void execute(JobExecutionContext context) throws JobExecutionException {
		SecurityPolicyVo vo = SecurityPolicyHelper.getSecurityPolicyByCode("POLICY_UNLOCK");
		// 是否需要自动解锁
		if (vo != null && "1".equals(vo.getStatus())) {
			// 找出被锁定的账户
			List<PersonAccount> list = PersonAccountHelper.getPersonAccountsByStatus("2");
			DataList dlist = new DataList();
			if (list.size() > 0) {
				for (int i = 0; i < list.size(); i++) {
					PersonAccount account = list.get(i);
					// 自动解锁策略
					AutoUnlockPolicyVo uvo = SecurityPolicyHelper
							.getAutoUnlockPolicyByAccountTypeId(account.getAuthType());
					// 判断距上次登录日期是否超过解锁时长
					if (uvo != null) {
						// The limit is in minutes: with unlockLimit 30, an account is unlocked
						// once 1,800,000 ms have passed since its last login date.
						if (System.currentTimeMillis() - UtilDateTime.toDate(account.getLastLoginDate())
										.getTime() >= uvo.getUnlockLimit() * 60 * 1000) {
							log.logInfo("[账号自动解锁]解锁账号："+account.getAccountId());
							Data data = new Data();
							data.setEntityName("PUB_ACCOUNT");
							data.setPrimaryKey(new String[] { "ACCOUNT_ID" });
							data.add("ACCOUNT_ID", account.getAccountId());
							// 解锁，回到正常状态
							data.add("STATUS", "1");
							// The row is only queued and reaches the database in the batch update
							// after the loop; setStatus below changes just the in-memory account.
							dlist.add(data);
							
							// security log start
							account.setStatus("1");
							AuditSysHelper.log("127.0.0.1", "系统", "系统", "系统", "系统行为", "系统自动解锁账号",
									"人员账号管理", account.getAccountId(), "成功",
									"5", "");
							// end
						}
					}
				}
				// Runs once after the loop so all unlocks go out in one call; a failure is only
				// logged, and the audit calls made above are not undone.
				try {
					// 批量更新解锁
					new CommonHandler(PersonHandler.class.getName()).batchUpdate(dlist);
				} catch (Exception e) {
					log.logError("自动解锁用户账号状态时异常", e);
				}
			}
		}
	}

}
