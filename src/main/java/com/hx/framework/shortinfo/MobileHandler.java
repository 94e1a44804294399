/*
 * Pages through mobile-number change records using a named SQL template filled with the request's
 * START, END, NAME and STATE filters. In the mode checked through SMSConfig, the current user's
 * organization level code is added as a further parameter and a different template is used.
 */
package com.hx.framework.shortinfo;

import com.hx.framework.authenticate.SessionInfo;
import com.hx.framework.authenticate.UserInfo;
import com.hx.framework.common.SMSConfig;
import com.hx.framework.organ.vo.Organ;

import hx.common.Exception.DBException;
import hx.common.handler.BaseHandler;
import hx.database.databean.Data;
import hx.database.databean.DataBaseFactory;
import hx.database.databean.DataList;
import hx.database.dbinterface.IDataExecute;

import java.sql.Connection;

/**
 * 手机变更 操作
 *
 */
public class MobileHandler extends BaseHandler {

	/**
	 * 分页查询手机变更记录
	 * 
	 * @param conn
	 * @param sData
	 * @param pageSize
	 * @param page
	 * @return
	 * @throws DBException
	 */
	@SuppressWarnings("unchecked")
	public DataList findMobileChange(Connection conn,Data sData,int pageSize,int page)
			throws DBException {
		IDataExecute ide = DataBaseFactory.getDataBase(conn);
		DataList dl = new DataList();
		
		String start = sData.getString("START","");
		String end = sData.getString("END","");
		String name = sData.getString("NAME","");
		String state = sData.getString("STATE","");
		
		// Empty filters become null, so the template receives null rather than "" for an unset
		// condition.
		if("".equals(start)){
			start = null;
		}
		if("".equals(end)){
			end = null;
		}
		if("".equals(name)){
			name = null;
		}
		if("".equals(state)){
			state = null;
		}
		
		if(SMSConfig.isIs1nMode()){
			// 当前操作用户
			UserInfo user = SessionInfo.getCurUser();
			// 获取当前机构
			Organ o = user.getCurOrgan0();
			// With no current organization, no query runs and the empty list is returned.
			if(o != null){
				String lc0 = o.getOrgLevelCode();
		
				String sql = getSql("findMobileChange1N",new Object[]{start,end,name,state,lc0});
				dl = ide.find(sql, pageSize, page);
			}
		}else{
			String sql = getSql("findMobileChange",new Object[]{start,end,name,state});
			dl = ide.find(sql, pageSize, page);
		}
		
		
		return dl;
		
	}

}
