/*
 * Maps Active Directory entries to LdapUserVo, using sAMAccountName as the id and cn as the name;
 * entries without sAMAccountName are dropped. Every user gets the MD5 of "1" as password and
 * status "1", because the directory password is not read.
 */
package com.hx.framework.ldap;

import com.hx.framework.util.Utilmd5;
import com.novell.ldap.LDAPAttribute;
import com.novell.ldap.LDAPEntry;

import javax.naming.NamingException;
import javax.naming.directory.Attribute;
import javax.naming.directory.Attributes;

public class LdapUserQueryADImpl extends LdapUserQueryer
{
	@Override
	public int isLegal(String accountId, String password)
	{
		return 0;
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
		// Builds the department path from the OU parts of the distinguished name, outermost first.
		// With baseDN DC=example,DC=com, the DN CN=u1,OU=Dev,OU=IT,DC=example,DC=com is cut to
		// OU=Dev,OU=IT, and its parts are prepended in turn, giving IT-Dev.
		if(distinguishedName != null && distinguishedName.getByteValue() != null)
		{
			String s=distinguishedName.getStringValue();
			// Requires "OU" after position 0 and matches only that uppercase spelling; otherwise
			// the department stays empty.
			if(s.indexOf("OU")>0)
	  		{				  
				s=s.substring(s.indexOf("OU"));
				String baseDN = LdapConfig.getBaseDN();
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
		// A missing cn gives an empty name.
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
