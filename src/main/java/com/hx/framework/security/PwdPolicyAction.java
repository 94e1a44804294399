/*
 * Drives the password policy settings page for table PUB_POLICY_ACCOUNT_PWD through
 * PwdPolicyHandler. tosetUp loads the policy rows and the rule choices into the "dataList" and
 * "gzList" attributes. setUp turns indexed form fields into rows and batch-stores them in one
 * transaction, then sets an InfoClueTo for the page. Errors are logged and both methods return
 * "success".
 */
package com.hx.framework.security;

import hx.common.Exception.DBException;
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
 * @Description: 密码策略设置
 */
public class PwdPolicyAction extends BaseAction {

	private static Log log = UtilLog.getLog(PwdPolicyAction.class);

	/**
	 * 重写BaseAction中的方法
	 * 
	 * @see hx.common.j2ee.BaseAction#execute()
	 */
	public String execute() throws Exception {

		return null;
	}

	/**
	 * @Description: 跳转到密码策略设置页面
	 * @Return: String
	 */
	public String tosetUp() {
		
		PwdPolicyHandler handler = new PwdPolicyHandler();
		//查询出的密码策略及其他对应的数据集合
		DataList dataList = new DataList();
		DataList gzList = new DataList();
		Connection conn = null;
		try {
			conn = ConnectionManager.getConnection();
			dataList = handler.findPwdPolicy(conn);
			gzList = handler.findPwdRule(conn);

		} catch (DBException e) {
			log.logError("跳转密码策略设置页面时错误!",e);
		} finally {
			try {
				if(conn !=null && !conn.isClosed())
				{
					conn.close();
				}
			} catch (SQLException e) {
				log.logError("跳转密码策略设置页面时关闭Connection错误!",e);
			}
		}
		// The attributes are set even after a DBException, so the page then gets the empty lists
		// created above.
		this.setAttribute("dataList", dataList);
		this.setAttribute("gzList", gzList);
		return "success";
	}

	/**
	 * @Description: 保存密码策略的修改
	 * @Return: String
	 */
	public String setUp() {
		PwdPolicyHandler handler = new PwdPolicyHandler();
		Connection conn = null;
		DBTransaction db = null;
		String setUpZt = null;

		// 密码策略的行数
		int pwdCount = getParameterInt("pwdCount", "0");
		//批量保存的datalise
		DataList dataList = new DataList();
		//保存密码设置的Data
		Data data = null;
		String ID = null;
		
		// pwdCount defaults to "0", so with no such parameter the loop builds nothing and an empty
		// list is stored.
		for (int i = 0; i < pwdCount; i++) {
			ID = getParameter("ID_"+i);
			data = new Data();
			data.setEntityName("PUB_POLICY_ACCOUNT_PWD");
			data.setPrimaryKey(new String[] { "ID" });
			// Blank IDs and the literal text "null" leave ID out, so the row reaches storeBatch
			// with no primary key value.
			if(ID!=null && !"".equals(ID) && !"null".equals(ID))
			{
				data.add("ID", ID);
			}
			// Each numeric field falls back to 0 when its parameter is missing.
			data.add("LOGIN_RETRY_MAX_NUM", getParameterInt("LOGIN_RETRY_MAX_NUM_"+i,"0"));
			data.add("MEMO", getParameter("MEMO_"+i));
			data.add("MIN_LENGTH", getParameterInt("MIN_LENGTH_"+i,"0") );
			data.add("MAX_LENGTH", getParameterInt("MAX_LENGTH_"+i,"0"));
			data.add("CHANGE_PERIOD", getParameterInt("CHANGE_PERIOD_"+i,"0"));
			// The field carries the regex and the rule name joined by ",,,". For example
			// "abc,,,Letters" stores "abc" as RULE_REGULAR_STR and "Letters" as RULE_NAME; a null
			// field leaves both columns out.
			String ruleStr = getParameter("RULE_REGULAR_STR_"+i);
			if(ruleStr!=null)
			{
				String[] RULES = ruleStr.split(",,,");
				data.add("RULE_REGULAR_STR", RULES[0]);
				data.add("RULE_NAME", RULES[1]);
			}
			data.add("DEFAULT_PWD", getParameter("DEFAULT_PWD_"+i));
			data.add("IS_MUST_CHG_DEFAULT_PWD", getParameter("IS_MUST_CHG_DEFAULT_PWD_"+i));
			data.add("ACCOUNT_TYPE", getParameter("ACCOUNT_TYPE_"+i));
			// STATUS defaults to "0" when the parameter is absent.
			data.add("STATUS", getParameter("STATUS_"+i,"0"));
			//将Data放到DataList里面
			dataList.add(data);
		}
		// All rows are built before a connection is opened, so parameter errors never hold a
		// connection.
		try {
			conn = ConnectionManager.getConnection();
			db = DBTransaction.getInstance(conn);
			//开始保存密码设置的多行
			setUpZt = handler.storeBatch(conn, dataList);
			this.setAttribute("setUpZt", setUpZt);
			InfoClueTo clueTo = new InfoClueTo(0, "密码策略设置成功");
			this.setAttribute("clueTo", clueTo);
			db.commit();
		} catch (Exception e) {
			InfoClueTo clueTo = new InfoClueTo(2 , "密码策略设置失败");
			this.setAttribute("clueTo", clueTo);
			log.logError("密码策略设置出错",e);
			try {
				// db is null if obtaining the connection or transaction failed, so the rollback is
				// skipped in that case.
				if (db != null) db.rollback();
			} catch (SQLException e1) {
				log.logError("回滚失败",e1) ;
			} 
		} finally {
			try {
				if(conn !=null && !conn.isClosed())
				{
					conn.close();
				}
			} catch (SQLException e) {
				log.logError("密码策略设置时关闭Connection错误!",e);
			}
		}
		return "success";
	}
}
