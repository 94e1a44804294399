/*
 * Records one click for the logged-in user. Requests with a blank page or catalog id, or with no
 * logged-in user, are rejected. A matching page id also increases the home-page counter. A page is
 * registered in PUB_COUNT_CATALOG the first time it is seen, and then the count is increased with
 * the user's person and department ids. run is the Ajax entry point, and ClickCountAction.count
 * calls count directly.
 */
package com.hx.framework.clickcount;

import com.hx.framework.authenticate.SessionInfo;
import com.hx.framework.authenticate.UserInfo;

import hx.ajax.AjaxExecute;
import hx.common.handler.CommonHandler;
import hx.database.databean.Data;
import hx.database.databean.DataList;
import hx.log.Log;
import hx.log.UtilLog;
import hx.util.UtilDateTime;
import hx.util.UtilString;

import javax.servlet.http.HttpServletRequest;

/**
 * <pre>
 * Title: hx.framework. ClickCountAjax.java 
 * Description: 点击计数
 * </pre>
 */
public class ClickCountAjax extends AjaxExecute
{
	/**
	 * log
	 */
	private static Log log = UtilLog.getLog(ClickCountAjax.class);
	
	
	/**
	 * 点击率计数
	 * @param catalogId
	 * @param pageId
	 */
	public static boolean count(String catalogId,String pageId,String pageName)
	{
		// Blank ids are rejected without logging; only the not-logged-in case is logged.
		if (UtilString.isNullOrEmpty(pageId) || UtilString.isNullOrEmpty(catalogId))
		{
			return false;
		}
		UserInfo user = SessionInfo.getCurUser();
		if (user==null || !user.isLogin())
		{
			log.logError("用户未登录，无效点击计数请求：" + catalogId + "/" + pageId);
			return false;
		}
		
		//主页的点击次数
		if (HomeClickCounter.HOME_PAGE_ID.equalsIgnoreCase(pageId))
		{
			HomeClickCounter.incCount();
		}
		
		//点击计数
		if (pageId!=null && !pageId.trim().equals("") && 
			catalogId!=null && !catalogId.trim().equals("") &&
			pageName!=null && !pageName.trim().equals(""))
		{
			//增加目录ID
			Data data = new Data();
			data.setEntityName("PUB_COUNT_CATALOG");
			data.setPrimaryKey(new String[]{"ID"});
			data.add("ID", pageId);
			try
			{
				CommonHandler handler = new CommonHandler();
				// Looks the page up by ID; the row is added only when none exists. A failure is
				// logged and counting goes on.
				DataList list = handler.findData(data);
				if (list==null || list.size()==0)
				{
					data.add("CNAME", pageName);
					data.add("PARENT_ID", catalogId);
					data.add("TYPE", "0");
					data.add("CREATE_TIME", UtilDateTime.nowDateTimeString());
					handler.add(data);
				}
			}
			catch (Exception e)
			{
				log.logError("点击率计数，增加页面登记时异常", e);
			}
		}
		String pid = "";	//用户ID
		String deptId = ""; //用户所在的部门
		try
		{
			// Any failure reading the person or the current organ stops the count and returns
			// false.
			pid = user.getPerson().getPersonId();
			deptId = user.getCurOrgan().getId();
		}
		catch (Exception ex)
		{
			log.logError("点击计数失败，获取当前登录人信息异常.", ex);
			return false;
		}
		ClickCountHandler clickCountHandler = new ClickCountHandler();
		// true is returned once increaseCount has been called; its outcome is not checked here.
		clickCountHandler.increaseCount(catalogId, pageId, pid, deptId);
		
		return true;
	}
	
	@Override
	public boolean run(HttpServletRequest request)
	{
		String catalogId = this.getParameter("catalogId", request);			//目录ID
		String pageId = this.getParameter("pageId", request);				//页面ID
		String pageName = this.getParameter("pageName", request);			//页面名字
		return count(catalogId, pageId, pageName);
	}
}
