/*
 * Reads LDAP connection and query settings once, from the ldap-config resource bundle, when the
 * class is first loaded, and exposes them through static getters. It also collects every key
 * starting with ldapQueryImpl_ into a map from directory type to implementation class name.
 * LdapUserQueryer.getInstance uses that map to pick a subclass.
 */
package com.hx.framework.ldap;

import hx.log.Log;
import hx.log.UtilLog;

import java.util.Enumeration;
import java.util.HashMap;
import java.util.ResourceBundle;

/***
 * 配置信息
 */
public class LdapConfig
{
	private static  Log log =UtilLog.getLog(LdapConfig.class);
	private static String ldapType;
	private static String ldapUrl;
	private static String baseDN;
	private static String userQueryFilter;
	private static String ldapAdminUser;
	private static String ldapAdminPass;
	
	private static HashMap<String,String> LapQueryerImpls = new HashMap<String,String>();
	private static ResourceBundle p ;
	static
	{
		init();
	}
	
	public static String getProperty(String key)
	{
		if(p == null)
		{
			return null;
		}
		// ResourceBundle.getString throws MissingResourceException for an absent key rather than
		// returning null.
		return p.getString(key).trim();	
	}
	
	private static void init()
	{
		try
		{
			try
			{
				p = ResourceBundle.getBundle("ldap-config");
			}
			catch(Exception e)
			{
				log.logError("加载配置文件ldap-config.properties失败",e);
				// Leaves every setting null, so the getters return null.
				return;
			}
		
			log.logDebug("Ldap-config:"+p);
			if(p != null)
			{
				// A missing key here throws, and the outer catch then leaves this setting and the
				// ones after it unset.
				ldapType = p.getString("ldap_type").trim();
				ldapUrl = p.getString("ldap_url").trim();
				baseDN = p.getString("baseDN").trim();
				userQueryFilter= p.getString("user_query_filter").trim();
				
				ldapAdminUser = p.getString("ldap_admin_user").trim();
				ldapAdminPass = p.getString("ldap_admin_pass").trim();
				
				Enumeration<String> enums = p.getKeys();
				while(enums.hasMoreElements())
				{
					String k = enums.nextElement().trim();
					if(k.startsWith("ldapQueryImpl_"))
					{
						String c = p.getString(k).trim();
						// The prefix is stripped, so ldapQueryImpl_AD=some.Class maps type AD to
						// some.Class.
						LapQueryerImpls.put(k.substring("ldapQueryImpl_".length()), c);
					}
				}
				log.logDebug("Ldap-config,queryerImpl:"+LapQueryerImpls);		
			}		
		}
		catch(Exception e)
		{
			log.logError("读取配置文件失败！",e);
		}
	}
	
	public static String getLdayQueryerImpl(String type)
	{
		return LapQueryerImpls.get(type);
	}

	public static String getLdapType()
	{
		return ldapType;
	}

	public static String getLdapUrl()
	{
		return ldapUrl;
	}

	public static String getBaseDN()
	{
		return baseDN;
	}

	public static String getLdapAdminUser()
	{
		return ldapAdminUser;
	}

	public static String getLdapAdminPass()
	{
		return ldapAdminPass;
	}

	public static String getUserQueryFilter()
	{
		return userQueryFilter;
	}
}
