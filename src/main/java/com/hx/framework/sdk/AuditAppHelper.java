/*
 * Writes business-system audit records. Both overloads pass sys=false to AuditSysHelper.saveAudit,
 * so rows go to PUB_AUDIT. Each builds the actor name from the person's name, then the account id
 * in brackets, then the name of the person's first organ, for example NAME[acct]DEPT.
 */
package com.hx.framework.sdk;

import com.hx.framework.authenticate.SessionInfo;
import com.hx.framework.authenticate.UserInfo;
import com.hx.framework.organ.vo.OrganPerson;
import com.hx.framework.person.vo.Person;

import java.util.List;

/**
 * 业务系统的审计封装
 * 
 */
public class AuditAppHelper extends AbstractHelper {
	/**
	 * 综合版
	 * 
	 * @param actorIp
	 * @param actType
	 * @param actAction
	 * @param actObjType
	 * @param actObj
	 * @param actResult
	 * @param actLevel
	 * @param memo
	 */
	public static void log(String actorIp, String actType, String actAction, String actObjType, String actObj,
			String actResult, String actLevel, String memo) {
		// Needs a current session user, and the actor comes from that user, not from the
		// arguments.
		UserInfo user = SessionInfo.getCurUser();
		String dept = "";
		List<OrganPerson> list = PersonHelper.getOrganRelaOfPerson(user.getPerson().getPersonId());
		// Only the first organ relation is used. With none, dept stays empty and the name ends at
		// the closing bracket.
		if (list.size() > 0) {
			OrganPerson op = list.get(0);
			dept = OrganHelper.getOrganCNameById(op.getOrgId());
		}
		AuditSysHelper.saveAudit(false, actorIp, user.getPerson().getPersonId(), user.getPerson().getCName() + "["
				+ user.getPersonAccount().getAccountId() + "]" + dept, actType, actAction, actObjType, actObj,
				actResult, actLevel, memo);

	}

	public static void log(String actorAccountId, String actorIp, String actType, String actAction, String actObjType,
			String actObj, String actResult, String actLevel, String memo) {
		// For callers without a session: the person is found from the given account id, and that
		// same id goes in the brackets.
		String personId = PersonAccountHelper.getPersonAccountByAccountId(actorAccountId).getPersonId();
		Person p = PersonHelper.getPersonById(personId);
		String dept = "";
		List<OrganPerson> list = PersonHelper.getOrganRelaOfPerson(personId);
		if (list.size() > 0) {
			OrganPerson op = list.get(0);
			dept = OrganHelper.getOrganCNameById(op.getOrgId());
		}
		AuditSysHelper.saveAudit(false, actorIp, personId, p.getcName() + "[" + actorAccountId + "]" + dept, actType,
				actAction, actObjType, actObj, actResult, actLevel, memo);
	}
}
