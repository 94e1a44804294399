/*
 * Backs the account auto-unlock settings page on table PUB_POLICY_ACCOUNT_UNLOCK. poAccUnlockList
 * loads the rows through PolicyAccountUnlockHandler.accountList into the "dataList" attribute.
 * poAccSave rebuilds the rows from indexed request parameters and stores them in one transaction.
 * Each method opens its own connection and closes it in finally. Errors are logged rather than
 * thrown, both methods return "success", and poAccSave writes an audit entry with the outcome.
 */
package com.hx.framework.security;

import com.hx.framework.common.ClientIPGetter;
import com.hx.framework.sdk.AuditSysHelper;

import hx.common.j2ee.BaseAction;
import hx.database.databean.Data;
import hx.database.databean.DataList;
import hx.database.manager.ConnectionManager;
import hx.database.transaction.DBTransaction;
import hx.log.Log;
import hx.log.UtilLog;
import hx.util.InfoClueTo;

import java.sql.Connection;
import java.sql.SQLException;

/**
 * @Description: 帐号自动解锁页面
 */
public class PolicyAccountUnlockAction extends BaseAction {

	private static Log log = UtilLog.getLog(PolicyAccountUnlockAction.class);
	
	
	/* (non-Javadoc)
	 * @see hx.common.j2ee.BaseAction#execute()
	 */
	@Override
	public String execute() throws Exception {
		return null;
	}
	
	
	/**
	 * @Description: 进入账号自动解锁设置页面的列表
	 * @Return: String
	 */
	public String poAccUnlockList(){
		Connection conn = null;
		try{
			conn = ConnectionManager.getConnection();
			//实例化PolicyAccountUnlockHandler()
			PolicyAccountUnlockHandler pauh = new PolicyAccountUnlockHandler();
			DataList dataList = pauh.accountList(conn);
			this.setAttribute("dataList", dataList);
			
		}catch(Exception e){
			// On failure "dataList" is never set, yet the method still returns "success".
			log.logError("账号自动解锁页面列表查询出错:"+e.getMessage());
		}finally{
			try {
				if(conn !=null && !conn.isClosed()){
					conn.close();
				}
			} catch (SQLException e) {
				if(log.isError()){	
		  			log.logError("PolicyAccountUnlockAction.poAccUnlockList()的Connection因出现异常，未能关闭");
		  		}
				e.printStackTrace();
			}
		}
		return "success";
	}
	
	
	/**
	 * @Description: 账号自动解锁的保存函数
	 * @Return: String
	 */
	public String poAccSave(){
		DataList datalist = new DataList();
		Data data  = null;
		//操作是否成功
		boolean b = false;
		String actR = null;
		
		Connection conn = null;
		DBTransaction db = null;
		try{
			conn = ConnectionManager.getConnection();
			// Wrapping conn in a DBTransaction makes the commit or rollback below cover every row
			// that batchStore writes.
			db = DBTransaction.getInstance(conn);
			PolicyAccountUnlockHandler pauh = new PolicyAccountUnlockHandler();
			
			//账号自动解锁设置的行数
			int count = this.getParameterInt("A_Count", "0");
			// Rows come from parameters suffixed _0 up to _(A_Count-1); without A_Count the count
			// is 0 and an empty list is stored.
			String ID = null;
			//循环封装dataList
			for(int i = 0;i<count;i++){
				ID =getParameter("ID_"+i);
				data = new Data();
				data.setEntityName("PUB_POLICY_ACCOUNT_UNLOCK");
				data.setPrimaryKey(new String[] { "ID" });
				// Blank IDs and the literal text "null" are left out, so such rows reach
				// batchStore with no primary key value.
				if(ID!=null && !"".equals(ID) && !"null".equals(ID))
				{
					data.add("ID", getParameter("ID_"+i));
				}
				data.add("status", getParameter("STATUS_"+i));
				data.add("UNLOCK_LIMIT", getParameter("UNLOCK_LIMIT_"+i));
				data.add("MEMO", getParameter("MEMO_"+i));
				// ACCOUNT_TYPE is added with addString, while the other columns use add.
				data.addString("ACCOUNT_TYPE", getParameter("TYPEID_"+i));
				datalist.add(data);
			}
			//批量保存
			String sta = pauh.batchStore(conn, datalist);
			this.setAttribute("sta", sta);
			// The audit entry after the finally block reports 成功 or 失败 from this flag, which is
			// set only after batchStore returns.
			b = true;
			InfoClueTo clueTo = new InfoClueTo(0, "密码策略设置成功");
			this.setAttribute("clueTo", clueTo);
			db.commit();
		}catch(Exception e){
			InfoClueTo clueTo = new InfoClueTo(2 , "密码策略设置失败");
			this.setAttribute("clueTo", clueTo);
			log.logError("账号自动解锁页面列表保存出错:"+e);
			try {
				// db stays null if getConnection or getInstance failed, so the rollback is skipped
				// in that case.
				if (db != null) db.rollback();
			} catch (SQLException e1) {
				log.logError("回滚失败",e1) ;
			}
		}finally{
			try {
				if(conn !=null && !conn.isClosed()){
					conn.close();
				}
			} catch (SQLException e) {
				if(log.isError()){	
		  			log.logError("PolicyAccountUnlockAction.poAccSave()的Connection因出现异常，未能关闭");
		  		}
				e.printStackTrace();
			}
		}
		//得到动作结果
		actR = b?"成功":"失败";
		//写入审计日志
		AuditSysHelper.log(ClientIPGetter.getInstance().getClientIP(this.getRequest()), "用户行为", "设置", "安全配置", "账号自动解锁设置",actR , "5", "安全配置-安全策略-账号自动解锁设置保存");
		
		return "success";
	}
	
	
	
}
