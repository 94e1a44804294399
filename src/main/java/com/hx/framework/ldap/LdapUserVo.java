/*
 * Holds a user read from an LDAP directory: account, name, password value, department name and
 * status. The objects sort by account through compareTo.
 */
package com.hx.framework.ldap;

import java.io.Serializable;

/***
 * LDAP目录中的用户信息
 */
public class LdapUserVo implements Cloneable, Serializable, Comparable<LdapUserVo>
{
	private static final long serialVersionUID = -7297935427517777223L;

	//用户账号
	private String userId;
	//用户姓名
	private String userName;
	//密码（MD5）
	private String password;
	//所在部门名称
	private String deptName;
	//用户状态
	private String status;

	/**
	 * 按用户账号排序
	 */
	@Override
	public int compareTo(LdapUserVo o)
	{
		// A null userId on either side, or a null argument, counts as "". Null accounts therefore
		// sort before "a", because "" compared with "a" is negative.
		String a = this.userId == null ? "" : this.userId;
		String b = o == null || o.userId == null ? "" : o.userId;
		// String.compareTo compares UTF-16 code units, so the order is case-sensitive, and "B"
		// sorts before "a".
		return a.compareTo(b);
	}

	public String getUserId() {
		return userId;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

	public String getUserName() {
		return userName;
	}

	public void setUserName(String userName) {
		this.userName = userName;
	}

	public String getPassword() {
		return password;
	}

	/**
	 * The value is stored as given; no hashing takes place in this class.
	 */
	public void setPassword(String password) {
		this.password = password;
	}

	public String getDeptName() {
		return deptName;
	}

	public void setDeptName(String deptName) {
		this.deptName = deptName;
	}

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}
}
