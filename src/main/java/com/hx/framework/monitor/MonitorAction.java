/*
 * Backs the administrator's system-monitoring screens: one action forcibly logs out another user,
 * and two actions list the users currently online. The online list is read from SessionPool and
 * turned into DataList rows, which are placed on the request under "pList" or "LGPLIST" for the
 * view. Force-logout reads the target from the "personId" parameter, writes an audit entry whether
 * it succeeds or fails, and reports the outcome through a "clueTo" notice. Query failures are
 * logged and also reported through "clueTo" with code 2, but they still return "success".
 */
package com.hx.framework.monitor;

import com.hx.framework.authenticate.SessionInfo;
import com.hx.framework.authenticate.SessionPool;
import com.hx.framework.authenticate.UserInfo;
import com.hx.framework.common.ClientIPGetter;
import com.hx.framework.person.vo.Person;
import com.hx.framework.sdk.AuditSysHelper;
import com.hx.framework.sdk.PersonHelper;

import hx.common.j2ee.BaseAction;
import hx.database.databean.Data;
import hx.database.databean.DataList;
import hx.log.Log;
import hx.log.UtilLog;
import hx.util.InfoClueTo;

import java.util.List;

import javax.servlet.http.HttpSession;

public class MonitorAction extends BaseAction {

	private static Log log = UtilLog.getLog(MonitorAction.class);
	
	@Override
	public String execute() throws Exception {
		return null;
	}
	
	/**
	 * 强制退出
	 * @return
	 * @throws Exception
	 */
	public String logoutAction() throws Exception
	{
		UserInfo user = SessionInfo.getCurUser();
		// This is the caller's own person id, or null when no user is logged in. It is compared
		// with the target id so that an administrator cannot kick their own session.
		String personId = user != null ? user.getPerson().getPersonId() : null; //登录id
		String id=getParameter("personId");//被踢人
		String cName = PersonHelper.getPersonCNameById(id);
		//不允许踢自己
		if(user!=null&&!id.equals(personId))
		{
			//记录审计
			AuditSysHelper.log(ClientIPGetter.getInstance().getClientIP(this.getRequest()), "用户行为", "管理员强制退出系统", cName.toString()+"["+id+"]", "系统监控", "成功", "4", "");			
			// The target's session is found by person id and then removed from the pool and
			// invalidated, which ends that user's login.
			HttpSession session = SessionPool.getSessionByPersonId(id); 
			SessionPool.removeAndInvalidSession(session);
			//强制退出该帐号成功
			InfoClueTo clueTo = new InfoClueTo(0,"强制退出该帐号成功");
			// Notice code 0 marks success; the failure branch uses code 2.
			setAttribute("clueTo",clueTo);
		}
		else
		{
			//记录审计
			AuditSysHelper.log(ClientIPGetter.getInstance().getClientIP(this.getRequest()), "用户行为", "管理员强制退出系统", cName.toString()+"["+id+"]", "系统监控", "失败", "4", "不允许强制当前登录人退出");			
			//不允许强制当前登录人退出
			InfoClueTo clueTo = new InfoClueTo(2,"不允许强制当前登录人退出");
			// This branch runs both when no user is logged in and when the target is the caller.
			// In each case the audit entry is marked failed, with the reason recorded.
			setAttribute("clueTo",clueTo);
		}
		return "logOutForce";
	}
	/*
	 *查询在线人员信息
		参数说明：
		OUT 
		Attribute pList: 在线用户列表，的DataList值  
		字段列表：
		第一个是PERSONID：   人员ID号
		第二个是CNAME    ：  人名
		第三个是LOGTIME:    登录时间
	 */
	public String query() 
	{
		try {
			// Each online UserInfo becomes one row with the person's id, name and the account's
			// last login date.
			List<UserInfo> personList = SessionPool.getOnlineUsersAll();
			DataList dataList = new DataList();
			Data data;
			
			for(int i=0;i<personList.size();i++)
			{
				Person person = personList.get(i).getPerson();
				data=new Data();
				data.add("PERSONID", person.getPersonId());
				data.add("CNAME",person.getcName());
				data.add("LOGTIME",personList.get(i).getPersonAccount().getLastLoginDate());
				dataList.add(data);
			}
			setAttribute("pList",dataList);
		} catch (Exception e) 
		{
			// On any exception "pList" is not set at all. The page gets the error notice instead,
			// and the method still returns "success".
			log.logError("查询在线人员失败", e);
			InfoClueTo clueTo = new InfoClueTo(2,"查询在线人员失败");
			setAttribute("clueTo",clueTo);
		}
		return "success";
	}
	
	/**
	 * 查询所有在线人员信息
	 * @return
	 */
	public String queryLoginPerson(){
		try {
			DataList dataList = new DataList();
			Data data;
			List<UserInfo> personList = SessionPool.getOnlineUsersAll();
			for(int i=0;i<personList.size();i++)
			{
				Person person = personList.get(i).getPerson();
				data=new Data();
				data.add("NAME", person.getCName());
				data.add("SEX",person.getSex());
				// The organ column is the name of the user's current organ, not a fixed home
				// organ.
				data.add("ORGAN",personList.get(i).getCurOrgan().getCName());
				data.add("ACCOUNT",personList.get(i).getPersonAccount().getAccountId());
				data.add("LOGINDATE",personList.get(i).getPersonAccount().getLastLoginDate());
				dataList.add(data);
			}
			// The rows go under "LGPLIST", a different attribute from query's "pList", so each
			// view reads its own key.
			setAttribute("LGPLIST",dataList);
		} catch (Exception e) {
			log.logError("查询所有在线人员信息失败", e);
			InfoClueTo clueTo = new InfoClueTo(2,"查询所有在线人员信息失败");
			setAttribute("clueTo",clueTo);
		}
		 return "success";
	}
}
