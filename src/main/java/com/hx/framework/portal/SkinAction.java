/*
 * Web action that reads and changes the current user's skin setting through SkinHandler, opening a
 * connection per request and closing it in finally. getSkin puts the stored row, or an empty Data,
 * in the "data" attribute for the change-skin view. skinModify writes the P_RESOURCETYPE parameter
 * inside a transaction and rolls back on failure.
 */
package com.hx.framework.portal;

import com.hx.framework.authenticate.SessionInfo;

import hx.common.j2ee.BaseAction;
import hx.database.databean.Data;
import hx.database.manager.ConnectionManager;
import hx.database.transaction.DBTransaction;
import hx.log.Log;
import hx.log.UtilLog;
import hx.util.InfoClueTo;

import java.sql.Connection;
import java.sql.SQLException;

public  class SkinAction extends BaseAction {
	private static Log log = UtilLog.getLog(SkinAction.class);
	private SkinHandler skinHandler = new SkinHandler();
	
	public SkinAction(){
		skinHandler=new SkinHandler();
	}
	/*
	 * 取得当前用户的皮肤设置
	 */
	public String getSkin(){
		Connection conn=null;
		// Evaluated before the try block, so any exception from the session lookup goes to the
		// caller instead of being logged.
		String accountId=SessionInfo.getCurUser().getPersonAccount().getAccountId();
		try{
			conn=ConnectionManager.getConnection();
			Data d=skinHandler.findDataBySQL(conn, accountId);
			// An empty Data replaces a missing row, so once the query succeeds the view gets a
			// non-null "data".
			if(d==null){
				d=new Data();
			}
			this.setAttribute("data",d);
		}catch (Exception e) {
			log.logError("转去修改皮肤时出错!", e);
		}finally{
			try {
				if(conn!=null&&!conn.isClosed())conn.close();
			} catch (SQLException e) {
				log.logError("转去修改皮肤时出错!", e);
			}
		}
		// Returns "changeSkin" even after a failure; the error is only logged.
		return "changeSkin";
	}
	/*
	 * 进入Frame框架
	 */
	public String getSkinFrame(){
		return "getSkinFrame";
	}
	/*
	 * 修改
	 */
	public String skinModify(){
		Connection conn = null;
		// The empty "data" attribute is set first, so the view has it whether or not the update
		// succeeds.
		Data d=new Data();
		this.setAttribute("data",d);
		DBTransaction db=null;
		String recResourceType=this.getParameter("P_RESOURCETYPE");
		String accountId=SessionInfo.getCurUser().getPersonAccount().getAccountId();
		try {
			conn = ConnectionManager.getConnection();
			db=DBTransaction.getInstance(conn);
			skinHandler.modify(conn, accountId,recResourceType);
			// Commits only after modify returns; on an exception the catch sets a failure clue for
			// the view and rolls back.
			db.commit();
		} catch (Exception e) {
			try {
				InfoClueTo clueTo=new InfoClueTo(2, "修改皮肤失败");
				setAttribute("clueTo", clueTo);
				if(db!=null)db.rollback();
				log.logError("修改皮肤时出错!", e);
			} catch (SQLException e1) {
				log.logError("修改皮肤时出错!", e);
			}
		}finally{
			try {
				if(conn!=null&&!conn.isClosed())conn.close();
			} catch (SQLException e) {
				log.logError("关闭数据库连接失败", e);
			}
		}
		// Returns "success" in both outcomes; failure shows only through the clueTo attribute.
		return "success";
	}
	public String execute() throws Exception {
		return null;
	}
}
