/*
 * Maps Active Directory entries to LdapUserVo objects and checks passwords against a domain
 * controller over SMB instead of reading them from the directory. isLegal first looks up the
 * account, then copies every property whose key starts with "jcifs." from SSOConfig into the jcifs
 * configuration and logs on to the configured controller. Both mapping methods take the user id
 * from sAMAccountName and skip entries that lack it.
 */
package com.hx.framework.ldap;

import com.hx.framework.authenticate.sso.SSOConfig;
import com.hx.framework.util.Utilmd5;
import com.novell.ldap.LDAPAttribute;
import com.novell.ldap.LDAPEntry;

import java.util.Enumeration;

import javax.naming.NamingException;
import javax.naming.directory.Attribute;
import javax.naming.directory.Attributes;

import jcifs.Config;
import jcifs.UniAddress;
import jcifs.smb.NtlmPasswordAuthentication;
import jcifs.smb.SmbAuthException;
import jcifs.smb.SmbSession;

public class LdapUserQueryADImpl extends LdapUserQueryer
{
	/**
	 * 域账号的密码不在目录中，由 sso-config 中 jcifs 设置的域控制器校验
	 */
	@Override
	public int isLegal(String accountId, String password)
	{
		// The result codes are 1 for an unknown account, 2 for a rejected password and 0 for
		// success.
		if(getUserById(accountId) == null)
			return 1;
		try
		{
			// The jcifs settings are copied again on every call, so changes to SSOConfig apply to
			// the next check.
			Enumeration<String> keys = SSOConfig.getPropertyKeys();
			while(keys != null && keys.hasMoreElements())
			{
				String key = keys.nextElement();
				if(key.startsWith("jcifs."))
					Config.setProperty(key, SSOConfig.getProperty(key));
			}
			UniAddress dc = UniAddress.getByName(SSOConfig.getProperty("jcifs.http.domainController"), true);
			SmbSession.logon(dc, new NtlmPasswordAuthentication(SSOConfig.getProperty("jcifs.smb.client.domain"), accountId, password));
			return 0;
		}
		catch(SmbAuthException e)
		{
			// Only an authentication failure counts as a wrong password; other errors, such as an
			// unreachable controller, are rethrown.
			return 2;
		}
		catch(Exception e)
		{
			throw new RuntimeException("域控制器校验域账号异常：" + accountId, e);
		}
	}

	@Override
	protected LdapUserVo trans2LdapUserVo(String dn,String rdn,Attributes at) throws NamingException
	{
		Attribute userId = at.get("sAMAccountName");
		if(userId == null)return null;
		Attribute cname = at.get("cn");
		
		LdapUserVo vo = new LdapUserVo();

		vo.setUserId(userId.get().toString());
		vo.setUserName(cname.get().toString());
		// The stored password is the hash of a fixed value, the same for every directory user.
		vo.setPassword(Utilmd5.New().getMD5String("1"));
		vo.setStatus("1");

		return vo;
	}


	@Override
	protected LdapUserVo trans2LdapUserVo(String dn, String rdn, LDAPEntry entry)
	{
		LDAPAttribute userId = entry.getAttribute("sAMAccountName");
		if(userId == null)return null;
		LDAPAttribute cname = entry.getAttribute("cn");
		
		LDAPAttribute distinguishedName = entry.getAttribute("distinguishedName");
		
		// 由DN中的OU逐级拼出部门名称，上级在前，以'-'分隔
		StringBuffer unit = new StringBuffer();
		// Example: "CN=Li,OU=Dev,OU=IT,DC=corp,DC=com" with base DN "DC=corp,DC=com" becomes
		// "OU=Dev,OU=IT,", splits into Dev and IT, and gives "IT-Dev".
		if(distinguishedName != null && distinguishedName.getByteValue() != null)
		{
			String s=distinguishedName.getStringValue();
			// An OU at position zero is not matched, so it needs a leading RDN such as CN.
			if(s.indexOf("OU")>0)
	  		{				  
				s=s.substring(s.indexOf("OU"));
				String baseDN = LdapConfig.getBaseDN();
				// The base DN is stripped only when something remains before it.
				if(s.endsWith(baseDN) && s.length()>baseDN.length())
					s = s.substring(0,s.length()-baseDN.length());
				String[] ss =s.split(",");
				for(int i=0;i<ss.length;i++)
				{
					if(ss[i] != null && ss[i].startsWith("OU=") && ss[i].length()>3)
					{
						if(unit.length() >0)
							unit.insert(0,'-');
						unit.insert(0, ss[i].substring(ss[i].indexOf("=")+1));
					}
				}
	  		}
		}
		
		LdapUserVo vo = new LdapUserVo();

		vo.setUserId(userId.getStringValue());
		// A missing cn gives an empty name instead of null.
		if(cname!=null)
			vo.setUserName(cname.getStringValue());
		else
			vo.setUserName("");
		vo.setPassword(Utilmd5.New().getMD5String("1"));
		vo.setStatus("1");
		vo.setDeptName(unit.toString());

		return vo;
	}

	@Override
	public void modifyUserPwd(String accountId, String password)
	{

	}
}
