/*
 * Carries one IM user's id, name, login IP and time, online status code, security level, and sort
 * number, all through plain getters and setters, with no checks on any value.
 */
package com.hx.framework.im.vo;

import java.io.Serializable;

/***
 * 即时通讯人员
 */
public class IMUserVO implements Cloneable, Serializable
{
	private static final long serialVersionUID = 1867719677278267868L;

	//人员ID
	private String personId;
	//人员姓名
	private String personName;
	//登录IP
	private String loginIp;
	//登录时间
	private String loginTime;
	//人员状态：1在线，2离线
	private String status;
	//人员密级
	private int securityLevel;
	//排序号
	private int seqNum;

	public String getPersonId() {
		return personId;
	}

	public void setPersonId(String personId) {
		this.personId = personId;
	}

	public String getPersonName() {
		return personName;
	}

	public void setPersonName(String personName) {
		this.personName = personName;
	}

	public String getLoginIp() {
		return loginIp;
	}

	public void setLoginIp(String loginIp) {
		this.loginIp = loginIp;
	}

	public String getLoginTime() {
		return loginTime;
	}

	/**
	 * The login time is text; it is not parsed or checked here.
	 */
	public void setLoginTime(String loginTime) {
		this.loginTime = loginTime;
	}

	public String getStatus() {
		return status;
	}

	/**
	 * Status is a code string, "1" online and "2" offline, so callers compare with equals; it is
	 * null when never set.
	 */
	public void setStatus(String status) {
		this.status = status;
	}

	public int getSecurityLevel() {
		return securityLevel;
	}

	/**
	 * An int level with no range check; a user never given a level reads as 0.
	 */
	public void setSecurityLevel(int securityLevel) {
		this.securityLevel = securityLevel;
	}

	public int getSeqNum() {
		return seqNum;
	}

	/**
	 * The sort number defaults to 0, so users without one sort together.
	 */
	public void setSeqNum(int seqNum) {
		this.seqNum = seqNum;
	}
}
