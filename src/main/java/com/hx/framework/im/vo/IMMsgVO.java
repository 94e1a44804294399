/*
 * Carries one instant message: sender and receiver with their departments, send time, session kind
 * and level, message type and content, and optional attachment details. clone copies a message so
 * that it can be sent to each receiver in turn. Every field is a String or an int, so the copy
 * shares no mutable state with the original.
 */
package com.hx.framework.im.vo;

import java.io.Serializable;

/***
 * 即时消息
 */
public class IMMsgVO implements Cloneable, Serializable
{
	private static final long serialVersionUID = -6510533805214319959L;

	//消息ID
	private String id;
	//发送人
	private String sender;
	//发送人所在部门
	private String senderDept;
	//发送人IP
	private String senderIp;
	//发送时间
	private String sendTime;
	//发送年份
	private int sendYear;
	//发送月份
	private int sendMonth;
	//发送日
	private int sendDay;
	//接收人
	private String receiver;
	//接收人所在部门
	private String receiverDept;
	//是否已经接收：1已接收，0未接收
	private String receiveFlag;
	//会话目录：1信息，2通知
	private String sessionCatalog;
	//会话类型：1点对点，2群
	private String sessionType;
	//会话密级
	private int sessionSecLevel;
	//聊天组ID
	private String chatGroupId;
	//消息类型：1文本消息，2文件
	private String msgType;
	//消息内容
	private String msgContent;
	//附件ID
	private String attId;
	//附件密级
	private int attSecurityLevel;
	//附件密级名称
	private String attSecurityLevelName;
	//附件保密期限
	private int attProtectPeriod;
	//附件保密期限名称
	private String attProtectPeriodName;

	/**
	 * 复制消息（按接收人分发同一条消息时使用）
	 */
	@Override
	public Object clone()
	{
		// super.clone copies field by field. Since the fields are only Strings and ints, setting
		// receiver or id on the copy leaves the original unchanged.
		try {
			return super.clone();
		} catch (CloneNotSupportedException e) {
			// This cannot happen while the class implements Cloneable; wrapping it keeps clone
			// free of a checked exception.
			throw new RuntimeException(e);
		}
	}

	public String getId() {
		return id;
	}

	/**
	 * Set separately on each clone when one message is sent to several receivers, if records must
	 * be kept apart.
	 */
	public void setId(String id) {
		this.id = id;
	}

	public String getSender() {
		return sender;
	}

	public void setSender(String sender) {
		this.sender = sender;
	}

	public String getSenderDept() {
		return senderDept;
	}

	public void setSenderDept(String senderDept) {
		this.senderDept = senderDept;
	}

	public String getSenderIp() {
		return senderIp;
	}

	public void setSenderIp(String senderIp) {
		this.senderIp = senderIp;
	}

	public String getSendTime() {
		return sendTime;
	}

	/**
	 * sendTime is kept as text; nothing here parses it or keeps it in step with sendYear,
	 * sendMonth and sendDay, which callers set on their own.
	 */
	public void setSendTime(String sendTime) {
		this.sendTime = sendTime;
	}

	public int getSendYear() {
		return sendYear;
	}

	/**
	 * An int field left unset reads as 0, so a year of 0 means the value was never filled.
	 */
	public void setSendYear(int sendYear) {
		this.sendYear = sendYear;
	}

	public int getSendMonth() {
		return sendMonth;
	}

	public void setSendMonth(int sendMonth) {
		this.sendMonth = sendMonth;
	}

	public int getSendDay() {
		return sendDay;
	}

	public void setSendDay(int sendDay) {
		this.sendDay = sendDay;
	}

	public String getReceiver() {
		return receiver;
	}

	/**
	 * Changed per copy after clone to send the message to each receiver.
	 */
	public void setReceiver(String receiver) {
		this.receiver = receiver;
	}

	public String getReceiverDept() {
		return receiverDept;
	}

	public void setReceiverDept(String receiverDept) {
		this.receiverDept = receiverDept;
	}

	public String getReceiveFlag() {
		return receiveFlag;
	}

	/**
	 * Codes are kept as Strings ("1" received, "0" not); the setter accepts any value, so callers
	 * must compare with equals, and a flag never set is null.
	 */
	public void setReceiveFlag(String receiveFlag) {
		this.receiveFlag = receiveFlag;
	}

	public String getSessionCatalog() {
		return sessionCatalog;
	}

	public void setSessionCatalog(String sessionCatalog) {
		this.sessionCatalog = sessionCatalog;
	}

	public String getSessionType() {
		return sessionType;
	}

	/**
	 * The session type is a code string, "1" for one-to-one and "2" for a group; no check here
	 * ties it to whether chatGroupId is set.
	 */
	public void setSessionType(String sessionType) {
		this.sessionType = sessionType;
	}

	public int getSessionSecLevel() {
		return sessionSecLevel;
	}

	/**
	 * The session security level is a plain int with no range check; when unset it is 0.
	 */
	public void setSessionSecLevel(int sessionSecLevel) {
		this.sessionSecLevel = sessionSecLevel;
	}

	public String getChatGroupId() {
		return chatGroupId;
	}

	public void setChatGroupId(String chatGroupId) {
		this.chatGroupId = chatGroupId;
	}

	public String getMsgType() {
		return msgType;
	}

	/**
	 * "1" means text and "2" means file; for a file, the attachment fields carry its details and
	 * msgContent may hold other text.
	 */
	public void setMsgType(String msgType) {
		this.msgType = msgType;
	}

	public String getMsgContent() {
		return msgContent;
	}

	public void setMsgContent(String msgContent) {
		this.msgContent = msgContent;
	}

	public String getAttId() {
		return attId;
	}

	public void setAttId(String attId) {
		this.attId = attId;
	}

	public int getAttSecurityLevel() {
		return attSecurityLevel;
	}

	/**
	 * The attachment level and its name are set independently; the name is not derived from the
	 * number, so the two must be kept consistent by the caller.
	 */
	public void setAttSecurityLevel(int attSecurityLevel) {
		this.attSecurityLevel = attSecurityLevel;
	}

	public String getAttSecurityLevelName() {
		return attSecurityLevelName;
	}

	public void setAttSecurityLevelName(String attSecurityLevelName) {
		this.attSecurityLevelName = attSecurityLevelName;
	}

	public int getAttProtectPeriod() {
		return attProtectPeriod;
	}

	/**
	 * The protection period and its name, like the security level pair, are stored separately and
	 * not checked against each other.
	 */
	public void setAttProtectPeriod(int attProtectPeriod) {
		this.attProtectPeriod = attProtectPeriod;
	}

	public String getAttProtectPeriodName() {
		return attProtectPeriodName;
	}

	public void setAttProtectPeriodName(String attProtectPeriodName) {
		this.attProtectPeriodName = attProtectPeriodName;
	}
}
