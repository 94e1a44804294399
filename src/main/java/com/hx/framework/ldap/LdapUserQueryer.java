/*
 * Abstract base for reading users from the configured directory. getInstance picks the subclass
 * whose class name is configured for the current ldap_type. getAllUsers opens a fresh admin-bound
 * connection and searches the whole subtree under baseDN with the configured filter. Each subclass
 * turns every entry into a LdapUserVo, and null results are dropped. getUserById, and the subclass
 * checks that call it, reuse that full search. The connection is kept in the instance field lc, so
 * concurrent calls on one instance share it.
 */
package com.hx.framework.ldap;

import com.novell.ldap.LDAPConnection;
import com.novell.ldap.LDAPEntry;
import com.novell.ldap.LDAPException;
import com.novell.ldap.LDAPSearchResults;

import hx.log.Log;
import hx.log.UtilLog;

import java.util.ArrayList;
import java.util.List;

import javax.naming.NamingEnumeration;
import javax.naming.NamingException;
import javax.naming.directory.Attributes;
import javax.naming.directory.DirContext;
import javax.naming.directory.SearchControls;
import javax.naming.directory.SearchResult;

/***
 * 用户ldap查询器，从指定的目录服务中查询所有用户信息
 */

public abstract class LdapUserQueryer {
	private static Log log = UtilLog.getLog(LdapUserQueryer.class);
	protected DirContext dc = null;
	protected LDAPConnection lc = null;

	public static LdapUserQueryer getInstance() {
		// A missing mapping gives a null class name, which Class.forName rejects, and any failure
		// is rethrown as a RuntimeException.
		String c = LdapConfig.getLdayQueryerImpl(LdapConfig.getLdapType());
		try {
			return (LdapUserQueryer) Class.forName(c).newInstance();
		} catch (Exception e) {
			throw new RuntimeException("加载LdapQueryer实现类失败", e);
		}

	}
	protected static LDAPConnection getConnection() throws LDAPException
	{
		LDAPConnection lc = new LDAPConnection();
		String url = LdapConfig.getLdapUrl();
		String ip = url.substring("ldap://".length(), url.lastIndexOf(":"));
		String port = url.substring(url.lastIndexOf(":") + 1);
		lc.connect(ip, Integer.parseInt(port));
		// Binds as the configured admin with LDAP v3, so every operation here runs with those
		// rights.
		lc.bind(LDAPConnection.LDAP_V3, LdapConfig.getLdapAdminUser(),
				LdapConfig.getLdapAdminPass().getBytes());
		return lc;
	}

	/**
	 * 根据条件查询用户信息，并装配到LdapUserVo中。
	 * 
	 * @return List<LdapUserVo>
	 */
	public List<LdapUserVo> getAllUsers() 
	{
		String filter = LdapConfig.getUserQueryFilter();
		String base = LdapConfig.getBaseDN();
		List<LdapUserVo> list = new ArrayList<LdapUserVo>();
		try
		{
			lc = getConnection();
			// A null attribute list asks for all attributes; false returns values as well as
			// attribute names.
			LDAPSearchResults rs = lc.search(base,LDAPConnection.SCOPE_SUB, filter, null, false);
			while (rs.hasMore())
			{
				LDAPEntry entry =  rs.next();
				String rdn =entry.getDN();
				String dn = rdn +","+base;
				LdapUserVo vo = trans2LdapUserVo(dn, rdn, entry);
				if(vo!=null)
					list.add(vo);
			}
			return list;
		}
		catch(LDAPException e)
		{
			throw new RuntimeException("查询LDAP用户列表异常", e);
		}
		finally
		{
			// Disconnects on every path, including after a search error.
			if (lc != null && lc.isConnected()) {
				try {
					lc.disconnect();
				} catch (LDAPException e) {
					e.printStackTrace();
				}
			}
		}
	}
	/**
	 * Runs the same search through the JNDI context dc and passes each result's attribute set to
	 * the Attributes overload.
	 */
	private  List<LdapUserVo> getAllUsers_() {
		SearchControls sc = new SearchControls();
		sc.setSearchScope(SearchControls.SUBTREE_SCOPE);// 子树搜索
		String filter = LdapConfig.getUserQueryFilter();
		String base = LdapConfig.getBaseDN();
		List<LdapUserVo> list = new ArrayList<LdapUserVo>();
		try {
			NamingEnumeration ne = dc.search(base, filter, sc);
			while (ne.hasMore()) {
				SearchResult sr = (SearchResult) ne.next();
				
				String rdn =sr.getName();
				String dn  = rdn + "," + base;
				
				Attributes at = sr.getAttributes();
				LdapUserVo vo = trans2LdapUserVo(dn,rdn, at);
				if(vo!=null)
					list.add(vo);
			}
			return list;
		} catch (Exception e) {
			throw new RuntimeException("查询LDAP用户列表异常", e);
		}
	}

	protected abstract LdapUserVo trans2LdapUserVo(String dn,String rdn,LDAPEntry entry);

	/***
	 * 根据查询结果的Attributes得到用户信息
	 * 
	 * @param dn
	 * @param rdn
	 * @param at
	 * @return LdapUserVo
	 */
	protected abstract LdapUserVo trans2LdapUserVo(String dn,String rdn, Attributes at) throws NamingException;

	public LdapUserVo getUserById(String userId)
	{
		List<LdapUserVo> list = getAllUsers();
		for(int i=0;i<list.size();i++)
		{
			// The first match wins; the comparison is exact and case sensitive, and a null userId
			// throws.
			if(userId.equals(list.get(i).getUserId()))
				return list.get(i);
		}
		return null;
	}

	/***
	 * 验证用户账号密码是否合法
	 * 
	 * @param accountId
	 * @param password
	 * @return 0--密码校验通过 1--用户名不存在 2--密码错误
	 */
	public abstract int isLegal(String accountId, String password);

	/**
	 * 根据userId找寻用户信息,然后修改密码
	 */
	public abstract void modifyUserPwd(String accountId, String password) ;

	/**
	 * Lists all users, then sets a password for testuser through the configured implementation.
	 */
	public static void main(String[] args) {
		LdapUserQueryer query = LdapUserQueryer.getInstance();
		query.getAllUsers();
		System.out.println("----修改密码：");
		query.modifyUserPwd("testuser", "aaaaa");
	}

}
