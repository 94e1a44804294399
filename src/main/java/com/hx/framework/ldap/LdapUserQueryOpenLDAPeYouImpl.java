/*
 * Maps OpenLDAP entries to LdapUserVo from the uid, username, lockstatus, userPassword and unit
 * attributes, and checks and changes passwords stored in {md5} form. A stored value of {md5}
 * followed by base64 is turned into a hex digest. isLegal compares that digest with the MD5 of the
 * typed password, and modifyUserPwd writes the reverse encoding back.
 */
package com.hx.framework.ldap;

import com.hx.framework.util.Utilmd5;
import com.novell.ldap.LDAPAttribute;
import com.novell.ldap.LDAPEntry;
import com.novell.ldap.LDAPException;
import com.novell.ldap.LDAPModification;

import hx.util.UtilString;

import java.util.List;

import javax.naming.NamingException;
import javax.naming.directory.Attribute;
import javax.naming.directory.Attributes;

/***
 * 用户ldap查询器，从openldap中查询用户。
 */
public class LdapUserQueryOpenLDAPeYouImpl extends LdapUserQueryer {
	/**
	 * 根据userId找寻用户信息,然后修改密码
	 */
	@Override
	public void modifyUserPwd(String accountId, String password)
	{
		// Confirms the account exists by listing all users; an unknown id returns without any
		// change or error.
		List<LdapUserVo> list = getAllUsers();
		boolean b = false;
		for(int i=0;i<list.size();i++)
		{
			if(list.get(i).getUserId().equals(accountId))
			{
				b = true;
				break;
			}
		}
		if(!b)	
			return ;
		try {
			this.lc = getConnection();
			// Builds the entry DN from the uid and baseDN, so it assumes users sit directly under
			// baseDN.
			String dn = "uid=" + accountId + ","+LdapConfig.getBaseDN();
			String pwd = "{md5}"
					+ UtilString.bytesToBase64(Utilmd5.New().getMD5Bytes(
							password.getBytes()));
			LDAPAttribute attribute = new LDAPAttribute("userPassword", pwd
					.getBytes());
			lc.modify(dn, new LDAPModification(LDAPModification.REPLACE,
					attribute));
		} catch (LDAPException e) {
			throw new RuntimeException("修改LDAP用户密码异常：" + accountId, e);
		}finally {
			if (lc != null && lc.isConnected()) {
				try {
					lc.disconnect();
				} catch (LDAPException e) {
					e.printStackTrace();
				}
			}
		}
	}
	@Override
	public int isLegal(String accountId, String password)
	{
		// Lowercased so it can equal the hex digest built by trans2LdapUserVo; returns 1 for an
		// unknown account, 0 on a match and 2 otherwise.
		String md5 = Utilmd5.New().getMD5String(password).toLowerCase();
		LdapUserVo vo = getUserById(accountId);
		if(vo==null)
			return 1;
		if(md5.equals(vo.getPassword()))
			return 0;
		return 2;
	}
	/**
	 * 根据Attributes得到用户信息
	 */
	@Override
	protected LdapUserVo trans2LdapUserVo(String dn,String rdn, Attributes at) throws NamingException
	{
		Attribute userId = at.get("uid");
		Attribute cname = at.get("username");
		Attribute lockstatus = at.get("lockstatus");
		Attribute pw = at.get("userPassword");
		
		LdapUserVo vo = new LdapUserVo();
		vo.setUserId(userId.get().toString());
		String name = "";
		if(cname != null)
		{
			name = cname.get().toString();
			try
			{
				// Re-decodes the name's bytes, taken in the platform charset, as ISO-8859-1.
				name = new String(name.getBytes(),"iso-8859-1");
			}
			catch(Exception e)
			{
				throw new RuntimeException(e.getClass().getName(),e);
			}
		}
		vo.setUserName(name);
		// userPassword is read as bytes; a value without the {md5} prefix is kept as it is.
		String pwStr=new String((byte[]) pw.get());
		if(pwStr.startsWith("{md5}"))
		{
			pwStr = pwStr.substring("{md5}".length());
			if(pwStr.length()>0)
			{
				pwStr = UtilString.bytesToHexString(UtilString.base64ToBytes(pwStr));
			}
		}
		vo.setPassword(pwStr);
		vo.setStatus(lockstatus.get().toString());
		return vo;
	}
	@Override
	protected LdapUserVo trans2LdapUserVo(String dn,String rdn, LDAPEntry entry)
	{
		LDAPAttribute cname = entry.getAttribute("username");
		LDAPAttribute userId = entry.getAttribute("uid");		
		LDAPAttribute lockstatus = entry.getAttribute("lockstatus");
		LDAPAttribute pw = entry.getAttribute("userPassword");
		LDAPAttribute unit = entry.getAttribute("unit");
		
		LdapUserVo vo = new LdapUserVo();
		vo.setUserId(userId.getStringValue());
		
		String name = "";
		if(cname != null)
		{
			// Names and departments are decoded from raw bytes with the platform default charset.
			name = new String(cname.getByteValue());
		}
		
		vo.setUserName(name);
		
		String pwStr="";
		if(pw!= null)
		{
			pwStr = new String(pw.getByteValue());
			if(pwStr.startsWith("{md5}"))
			{
				pwStr = pwStr.substring("{md5}".length());
				if(pwStr.length()>0)
					pwStr = UtilString.bytesToHexString(UtilString.base64ToBytes(pwStr));
			}
		}
		else
			pwStr = Utilmd5.New().getMD5String("1").toLowerCase();//没有密码默认为1
		
		vo.setPassword(pwStr);
		
		vo.setStatus(lockstatus.getStringValue());
		if(unit!= null && unit.getByteValue()!= null)
			vo.setDeptName(new String(unit.getByteValue()));

		return vo;
	}
}
