/*
 * Reads account types, password policies, auto-unlock policies and security policies from the
 * database and turns each row into a value object for callers. Each lookup gets a connection from
 * ConnectionManager and passes it to the matching handler. It then copies named columns from the
 * returned Data row into a vo and closes the connection in finally. Lookups by account type code
 * first resolve the type through getAccountTypeByCode and then query by its ID, so they open two
 * connections one after the other. No state is shared between calls apart from the static logger.
 */
package com.hx.framework.sdk;

import com.hx.framework.security.AccountTypeHandler;
import com.hx.framework.security.PolicyAccountUnlockAction;
import com.hx.framework.security.PolicyAccountUnlockHandler;
import com.hx.framework.security.PwdPolicyHandler;
import com.hx.framework.security.SecurityPolicyHandler;
import com.hx.framework.security.vo.AccountTypeVo;
import com.hx.framework.security.vo.AutoUnlockPolicyVo;
import com.hx.framework.security.vo.PasswordPolicyVo;
import com.hx.framework.security.vo.SecurityPolicyVo;

import hx.common.Exception.DBException;
import hx.database.databean.Data;
import hx.database.manager.ConnectionManager;
import hx.log.Log;
import hx.log.UtilLog;

import java.sql.Connection;
import java.sql.SQLException;

public class SecurityPolicyHelper {
	private static Log log = UtilLog.getLog(PolicyAccountUnlockAction.class);
	
	/**
	 * 获取账号类型
	 * @param authTypeId
	 * @return
	 */
	public static String getAuthTypeCName(String authTypeId){
		// An empty string comes back only when no account type row exists; on a database error the
		// blank vo from getAccountTypeById is read instead.
		AccountTypeVo vo = getAccountTypeById(authTypeId);
		if(vo != null){
			return vo.getcName();
		}
		return "";
	}
	
	/**
	 * 获取账号描述
	 * @param authType
	 * @return
	 */
	public static String getAuthTypeMemo(String authType){
		// Same fallback as getAuthTypeCName, reading the memo instead of the name.
		AccountTypeVo vo = getAccountTypeById(authType);
		if(vo != null){
			return vo.getMemo();
		}
		return "";
	}
	
	/**
	 * 获取账号类型
	 * @param id
	 * @return
	 */
	public static AccountTypeVo getAccountTypeById(String id){
		Connection conn = null;
		// The vo is built before the query, so a DBException still yields a non-null, unfilled
		// object, while a missing row gives null. Callers therefore see three outcomes: a filled
		// vo, a blank vo, or null.
		AccountTypeVo av = new AccountTypeVo();
		AccountTypeHandler ath = new AccountTypeHandler();
		try {
			conn = ConnectionManager.getConnection();
			Data data = ath.getAccountTypeById(conn, id);
			if(data == null){
				// The finally block still runs on this early return, so the connection is closed
				// in this case too.
				return null;
			}
			av.setcName(data.getString("CNAME"));
			av.setExtMetaDataXml(data.getString("EXT_METADATA"));
			av.setExtValuesXml(data.getString("TYPE_EXT_VALUES"));
			av.setId(data.getString("ID"));
			av.setMemo(data.getString("MEMO"));
			av.setTypeCode(data.getString("TYPE_CODE"));
			
		} catch (DBException e) {
			log.logError("SecurityPolicyHelper.getAccountTypeById()出错："+e.getMessage());
		}finally{
			try {
				// The isClosed check avoids closing twice. An SQLException from close is logged
				// and swallowed, so it does not replace the method's return value.
				if(conn != null && !conn.isClosed()){
					conn.close();
				}
			} catch (SQLException e) {
				if(log.isError()){
					log.logError("SecurityPolicyHelper.getAccountTypeById()的Connection因出现异常，未能关闭");
				}
				e.printStackTrace();
			}
		}
		return av;
	}
	
	/**
	 * 获取账号类型
	 * @param typeCode
	 * @return
	 */
	public static AccountTypeVo getAccountTypeByCode(String typeCode){
		Connection conn = null;
		// Same flow as getAccountTypeById but keyed by type code; the ID read here is what the
		// by-code policy lookups pass on.
		AccountTypeVo av = new AccountTypeVo();
		AccountTypeHandler ath = new AccountTypeHandler();
		try {
			conn = ConnectionManager.getConnection();
			Data data = ath.getAccountTypeByCode(conn, typeCode);
			if(data == null){
				return null;
			}
			av.setcName(data.getString("CNAME"));
			av.setExtMetaDataXml(data.getString("EXT_METADATA"));
			av.setExtValuesXml(data.getString("TYPE_EXT_VALUES"));
			av.setId(data.getString("ID"));
			av.setMemo(data.getString("MEMO"));
			av.setTypeCode(data.getString("TYPE_CODE"));
			
		} catch (DBException e) {
			log.logError("SecurityPolicyHelper.getAccountTypeByCode()出错："+e.getMessage());
		}finally{
			try {
				if(conn != null && !conn.isClosed()){
					conn.close();
				}
			} catch (SQLException e) {
				if(log.isError()){
					log.logError("SecurityPolicyHelper.getAccountTypeByCode()的Connection因出现异常，未能关闭");
				}
				e.printStackTrace();
			}
		}
		return av;
	}
	
	
	/**
	 * 根据账号类型获取密码策略
	 * @param accountTypeId  账号类型ID
	 * @return
	 */
	public static PasswordPolicyVo getPasswordPolicyByAccountTypeId(String accountTypeId){
		Connection conn = null;
		PasswordPolicyVo apv = new PasswordPolicyVo();
		PwdPolicyHandler pph = new PwdPolicyHandler();
		try {
			conn = ConnectionManager.getConnection();
			Data data = pph.getPasswordPolicyByAccountTypeId(conn, accountTypeId);
			if(data == null){
				return null;
			}
			// Column mapping is left to PasswordPolicyVo.fromData. Because apv is reassigned, the
			// blank instance created above is returned only when the query throws DBException.
			apv = PasswordPolicyVo.fromData(data);
		} catch (DBException e) {
			log.logError("SecurityPolicyHelper.getPasswordPolicyByAccountTypeId()出错："+e.getMessage());
		}finally{
			try {
				if(conn != null && !conn.isClosed()){
					conn.close();
				}
			} catch (SQLException e) {
				if(log.isError()){
					log.logError("SecurityPolicyHelper.getPasswordPolicyByAccountTypeId()的Connection因出现异常，未能关闭");
				}
				e.printStackTrace();
			}
		}
		return apv;
	}
	
	
	/**
	 * 根据账号类型编码获取密码策略
	 * @param accountTypeCode 账号类型编码 
	 * @return
	 */
	public static PasswordPolicyVo getPasswordPolicyByAccountTypeCode(String accountTypeCode){
		// If the type lookup hit a DBException, atv is the blank vo rather than null, and its
		// never-set ID is still passed on to the policy query.
		AccountTypeVo atv = getAccountTypeByCode(accountTypeCode);
		if(atv == null){
			return null;
		}
		String accountTypeId = atv.getId();
		return getPasswordPolicyByAccountTypeId(accountTypeId);
	}
	
	/**
	 * 根据账号类型id获取自动解锁策略
	 * @param accountTypeId
	 * @return
	 */
	public static AutoUnlockPolicyVo getAutoUnlockPolicyByAccountTypeId(String accountTypeId){
		Connection conn = null;
		AutoUnlockPolicyVo aup = new AutoUnlockPolicyVo();
		PolicyAccountUnlockHandler pauh = new PolicyAccountUnlockHandler();
		try {
			conn = ConnectionManager.getConnection();
			Data data = pauh.queryAccountByAcType(conn, accountTypeId);
			if(data == null){
				return null;
			}
			// A fresh instance replaces the one made above; the earlier one is returned only on
			// DBException.
			aup = new AutoUnlockPolicyVo();
			aup.setId(data.getString("ID"));
			aup.setAccountType(data.getString("ACCOUNT_TYPE"));
			aup.setcName(data.getString("CNAME"));
			aup.setMemo(data.getString("MEMO"));
			aup.setStatus(data.getString("STATUS"));
			// UNLOCK_LIMIT arrives as a string, so "5" becomes 5. A non-numeric or null value
			// throws NumberFormatException, which is not caught here, though the finally block
			// still closes the connection.
			aup.setUnlockLimit(Integer.parseInt(data.getString("UNLOCK_LIMIT")));
			
		} catch (DBException e) {
			log.logError("SecurityPolicyHelper.getAutoUnlockPolicyByAccountTypeId()出错："+e.getMessage());
		}finally{
			try {
				if(conn != null && !conn.isClosed()){
					conn.close();
				}
			} catch (SQLException e) {
				if(log.isError()){
					log.logError("SecurityPolicyHelper.getAutoUnlockPolicyByAccountTypeId()的Connection因出现异常，未能关闭");
				}
				e.printStackTrace();
			}
		}
		return aup;
	}
	
	
	/**
	 * 根据账号类型编码获取自动解锁策略
	 * @param accountTypeCode
	 * @return
	 */
	public static AutoUnlockPolicyVo getAutoUnlockPolicyByAccountTypeCode(String accountTypeCode){
		// The code is resolved to an ID first: a type row with ID "12" leads to an unlock policy
		// query on "12". A missing type row returns null without querying the unlock policy.
		AccountTypeVo atv = getAccountTypeByCode(accountTypeCode);
		if(atv == null){
			return null;
		}
		String accountTypeId = atv.getId();
		return getAutoUnlockPolicyByAccountTypeId(accountTypeId);
	}
	
	

	/**
	 * 根据安全策略编码获取安全策略
	 * @param policyCode
	 * @return
	 */
	public static SecurityPolicyVo getSecurityPolicyByCode(String policyCode){
		Connection conn = null;
		// As with the account type lookups, a missing policy gives null, and a DBException returns
		// this unfilled vo.
		SecurityPolicyVo spv = new SecurityPolicyVo();
		SecurityPolicyHandler sph = new SecurityPolicyHandler();
		try {
			conn = ConnectionManager.getConnection();
			Data data = sph.getSecurityPolicyByCode(conn, policyCode);
			if(data == null){
				return null;
			}
			spv.setCname(data.getString("CNAME"));
			spv.setId(data.getString("ID"));
			spv.setMemo(data.getString("MEMO"));
			spv.setPolicyCode(data.getString("POLICY_CODE"));
			spv.setStatus(data.getString("STATUS"));
			
		} catch (DBException e) {
			log.logError("SecurityPolicyHelper.getSecurityPolicyByCode()出错："+e.getMessage());
		}finally{
			try {
				if(conn != null && !conn.isClosed()){
					conn.close();
				}
			} catch (SQLException e) {
				if(log.isError()){
					log.logError("SecurityPolicyHelper.getSecurityPolicyByCode()的Connection因出现异常，未能关闭");
				}
				e.printStackTrace();
			}
		}
		return spv;
	}
	
	/**
	 * 根据安全策略id获取安全策略
	 * @param policyId
	 * @return
	 */
	public static SecurityPolicyVo getSecurityPolicyById(String policyId){
		Connection conn = null;
		// Mirrors getSecurityPolicyByCode except that the handler filters on the policy ID; the
		// same five columns are copied.
		SecurityPolicyVo spv = new SecurityPolicyVo();
		SecurityPolicyHandler sph = new SecurityPolicyHandler();
		try {
			conn = ConnectionManager.getConnection();
			Data data = sph.getSecurityPolicyById(conn, policyId);
			if(data == null){
				return null;
			}
			spv.setCname(data.getString("CNAME"));
			spv.setId(data.getString("ID"));
			spv.setMemo(data.getString("MEMO"));
			spv.setPolicyCode(data.getString("POLICY_CODE"));
			spv.setStatus(data.getString("STATUS"));
			
		} catch (DBException e) {
			log.logError("SecurityPolicyHelper.getSecurityPolicyById()出错："+e.getMessage());
		}finally{
			try {
				if(conn != null && !conn.isClosed()){
					conn.close();
				}
			} catch (SQLException e) {
				if(log.isError()){
					log.logError("SecurityPolicyHelper.getSecurityPolicyById()的Connection因出现异常，未能关闭");
				}
				e.printStackTrace();
			}
		}
		return spv;
	}
	
}
