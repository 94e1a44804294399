/*
 * Handles the SMS sending pages. send() builds an SMS_SEND record from request fields prefixed
 * "Send_" and the session user. It then expands the '#'-separated recipient tokens into
 * comma-separated recipient strings and drops duplicates by person ID through array_unique1.
 * Finally it writes the message and its SMS_SEND_RECEIVER rows in one transaction. Group tokens
 * are resolved member by member through SendHandler, each lookup on its own short-lived
 * connection. getGroup loads contact groups and attaches to each a per-carrier head count built by
 * getUserAmount on the same connection.
 */
package com.hx.framework.shortinfo;

import com.hx.framework.authenticate.UserInfo;
import com.hx.framework.organ.vo.OrganPerson;

import hx.common.j2ee.BaseAction;
import hx.database.databean.Data;
import hx.database.databean.DataList;
import hx.database.manager.ConnectionManager;
import hx.database.transaction.DBTransaction;
import hx.log.Log;
import hx.log.UtilLog;
import hx.util.UUIDGenerator;

import java.sql.Connection;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import javax.servlet.http.HttpSession;

/**
 * 短信发送模块
 */
public class SendAction_bak extends BaseAction {

	private static final long serialVersionUID = -7636872379761543430L;

	private static Log log = UtilLog.getLog(SendAction_bak.class);

	/**
	 * 进入发送短信页面
	 * 
	 * @return
	 */
	public String toSend() {
		return "success";
	}

	/**
	 * 发送短信
	 * 
	 * @return
	 */
	public String send() throws Exception {
		SendHandler handler = new SendHandler();
		Connection conn = null;
		HttpSession session = getRequest().getSession();
		// 从session中获取登陆用户的信息
		UserInfo user = (UserInfo) session.getAttribute("login_user");
		// 获取短信息的主体内容
		Data send = fillData();
		// STATUS comes straight from the request and picks the result name at the end: "1" leads
		// to "success", and anything else, including a missing value, leads to "draft".
		String STATUS = this.getParameter("STATUS");

		// 组装短信，并保存短信信息
		String inforId = UUIDGenerator.getUUID();
		send.add("ID", inforId);
		send.add("STATUS", STATUS);
		// The session must hold a "login_user" UserInfo, and its organization list must have at
		// least one entry, because the first entry supplies SENDER_DEPT.
		send.add("SENDER", user.getPerson().getPersonId());
		send.add("SENDER_DEPT", ((OrganPerson) user.getOrganlist().get(0)).getOrgId());
		send.add("SEND_TIME", new Date());

		DataList personList = new DataList();
		ArrayList list = new ArrayList();

		// 在为组或者个人发送短信时，获取收信人列表，并分别赋值
		String[] inceptPersons = this.getParameter("inceptPerson").split("#");
		// Each token split on '#' is either a bare group ID or a recipient of the form
		// id,name,mobile,groupId,type; the receiver loop later reads all five fields.
		String[] inceptPersonInfo = null;
		Data Group = null;
		DataList Groups = null;
		Data Person = null;
		for (int i = 0; i < inceptPersons.length; i++) {
			inceptPersonInfo = inceptPersons[i].split(",");
			// 如果收信人包含组，则逐个生成成员
			if (inceptPersonInfo.length < 2) {
				// A token with no comma is taken as a group ID, e.g. "g1#p7,Name,m7,g0,1" yields
				// one group to expand and one direct recipient.
				Group = new Data();
				// Groups starts empty, so if the member lookup fails the loop below adds nothing
				// for this group.
				Groups = new DataList();
				Group.setEntityName("SMS_GROUP_RELA");
				Group.setPrimaryKey(new String[] { "ID" });
				// The query Data matches SMS_GROUP_RELA rows by GROUP_ID only.
				Group.add("GROUP_ID", inceptPersonInfo[0]);
				try {
					conn = ConnectionManager.getConnection();
					// 查找组下的所有的成员信息
					Groups = handler.findDataListByData(conn, Group);
				} catch (Exception e) {
					log.logError("查找人员组出错！", e);
				} finally {
					try {
						if (conn != null && !conn.isClosed()) {
							conn.close();
						}
					} catch (SQLException e) {
						if (log.isError())
							log.logError("查找组联系人时关闭Connection出错!", e);
					}
				}
				for (int j = 0; j < Groups.size(); j++) {
					Person = new Data();
					try {
						// Each member lookup opens and closes its own connection, separate from
						// the group query's.
						conn = ConnectionManager.getConnection();
						// 查找联系人类型
						String contactType = Groups.getData(j).getString(
								"CONTACT_TYPE");
						// 查找联系人Id
						String person_id = Groups.getData(j).getString(
								"CONTACT_ID");
						// 根据人员Id查找联系人信息
						Person = handler.findPersonByField(conn, person_id);
						// 拼成补全信息的信息
						String temp_personInfo = Person.getString("PERSON_ID")
								+ "," + Person.getString("CNAME") + ","
								+ Person.getString("MOBILE") + ","
								+ inceptPersonInfo[0] + "," + "2";
						// Expanded members are rebuilt into the five-field form, with the group
						// token as group ID and type "2". If findPersonByField finds no person it
						// returns null, the getString call throws inside this try, and the catch
						// logs it, so that member is skipped.
						list.add(temp_personInfo);

					} catch (Exception e) {
						log.logError("查找联系人出错！", e);
					} finally {
						try {
							if (conn != null && !conn.isClosed()) {
								conn.close();
							}
						} catch (SQLException e) {
							if (log.isError())
								log.logError("查找联系人时关闭Connection出错!", e);
						}
					}
				}

				// 当收信人为单独成员时，直接添加
			} else {
				// Direct recipients pass through unchanged, so they must already carry all five
				// fields.
				list.add(inceptPersons[i]);
			}
		}

		// Duplicates by first field are removed, so a person reached both directly and through a
		// group gets one receiver row, taken from whichever token came first.
		ArrayList allIncepts = array_unique1(list);
		Data send_receiver = null;
		String tempStr = "";
		// 用收信人填充短信收信人的数据主体
		for (int i = 0; i < allIncepts.size(); i++) {
			send_receiver = new Data();
			send_receiver.setEntityName("SMS_SEND_RECEIVER");
			send_receiver.setPrimaryKey(new String[] { "ID" });
			send_receiver.add("ID", UUIDGenerator.getUUID());
			send_receiver.add("INFOID", inforId);
			// Every receiver row starts with the same send status and receipt flag constants.
			send_receiver.add("STATUS", SMSConstants.NOTE_SEND_STATUE_1);
			send_receiver.add("RECEIPT_SIGN", SMSConstants.RECEIPT_SIGN_0);
			tempStr = (String) allIncepts.get(i);
			inceptPersonInfo = tempStr.split(",");
			send_receiver.add("RECEIVEID", inceptPersonInfo[0]);
			send_receiver.add("RECEIVENAME", inceptPersonInfo[1]);
			send_receiver.add("MOBILE", inceptPersonInfo[2]);
			send_receiver.add("USERGROUPID", inceptPersonInfo[3]);
			send_receiver.add("RECEIVE_TYPE", inceptPersonInfo[4]);
			personList.add(send_receiver);
		}
		DBTransaction dbt = null;
		try {
			conn = ConnectionManager.getConnection();

			// Wrapping the connection in a transaction before both writes lets the message row and
			// all receiver rows commit or roll back together.
			dbt = DBTransaction.getInstance(conn);

			handler.store(conn, send); // 添加发送记录
			handler.batchCreate(conn, personList); // 添加收信人列表记录
			dbt.commit();

		} catch (Exception e) {
			log.logError("添加短信发送记录出错!", e);
			if (dbt != null) {
				dbt.rollback();
			}
			// After rollback the exception is rethrown so the caller sees the failure; the finally
			// block still closes the connection.
			throw e;
		} finally {
			try {
				if (conn != null && !conn.isClosed()) {
					conn.close();
				}
			} catch (SQLException e) {
				log.logError("添加短信发送记录时关闭Connection出错!", e);
			}
		}
		if ("1".equals(STATUS)) {
			return "success";
		}else{
			return "draft";
		}

	}

	/**
	 * 获取所有组的信息
	 * 
	 * @return
	 */
	public String getGroup() {
		Connection conn = null;
		SendHandler handler = new SendHandler();
		Data sms_group = new Data();
		DataList sms_groups = new DataList();
		sms_group.setEntityName("SMS_CONTACT_GROUP");
		sms_group.setPrimaryKey(new String[] { "ID" });
		try {
			conn = ConnectionManager.getConnection();
			sms_groups = handler.findDataListByData(conn, sms_group);
			Data tempData;
			String tempStr = "";
			// 查找每个组下的用户
			for (int i = 0; i < sms_groups.size(); i++) {
				tempData = sms_groups.getData(i);
				// Counts reuse the open connection, and each group's summary string is stored
				// under COUNT on its own row.
				tempStr = this.getUserAmount(conn, tempData);
				sms_groups.getData(i).add("COUNT", tempStr);
			}
		} catch (Exception e) {
			// On failure the error is logged and whatever groups were loaded are still published,
			// possibly an empty list.
			log.logError("查找组出错!", e);
		} finally {
			try {
				if (conn != null && !conn.isClosed()) {
					conn.close();
				}
			} catch (SQLException e) {
				log.logError("查找组时关闭Connection出错!", e);
			}
		}
		this.setAttribute("sms_groups", sms_groups);
		return "success";
	}

	/**
	 * 短信息主体填充
	 * 
	 * @return
	 */
	private Data fillData() {
		Data data = new Data();
		data.setEntityName("SMS_SEND");
		data.setPrimaryKey(new String[] { "ID" });
		String value = "";
		// Every request field with the "Send_" prefix becomes a column value of the SMS_SEND Data;
		// with none, the Data has only its entity name and key.
		Map<String, String> map = this.getDataWithPrefix("Send_", true);
		if (map == null || map.isEmpty()) {
			return data;
		} else {
			Iterator<String> keys = map.keySet().iterator();
			String key = "";
			while (keys.hasNext()) {
				key = keys.next();
				value = map.get(key);
				data.add(key, value);
			}
		}
		return data;
	}

	/**
	 * 按PERSON_ID去除重复的收信人，保留首次出现的元素
	 * 
	 * @param list
	 * @return
	 */
	public static ArrayList array_unique1(ArrayList list) {
		List list0 = new ArrayList(); // 存放去重后的收信人信息
		List list1 = new LinkedList(); // 存放联系人PERSON_ID
		List list2 = new LinkedList(); // 存放没有重复联系人PERSON_ID

		String tempStr = "";
		// Example: ["p1,A,...", "p2,B,...", "p1,C,..."] gives list1 [p1, p2, p1], and the next
		// loop keeps only the first two entries, in input order.
		for (int j = 0; j < list.size(); j++) {
			tempStr = ((String) list.get(j)).split(",")[0];
			list1.add(tempStr);
		}
		for (int i = 0; i < list.size(); i++) {
			// contains on a LinkedList scans linearly, so this pass is quadratic in the number of
			// recipients.
			if (!list2.contains(list1.get(i))) {
				list2.add(list1.get(i));
				list0.add(list.get(i));
			}
		}
		// The cast holds because list0 was created as an ArrayList.
		return (ArrayList) list0;
	}

	/**
	 * 查找并返回每个组下的用户总数
	 * 
	 * @param conn
	 * @param group
	 * @return
	 */
	public String getUserAmount(Connection conn, Data group) {

		SendHandler handler = new SendHandler();
		StringBuffer str = new StringBuffer("");
		int count = 0;
		int unincount = 0;
		int mobilecount = 0;
		int telecount = 0;
		String mobile;
		Data data;
		DataList list = null;
		try {
			String id = group.getString("ID");
			list = handler.findPersonsInfo(conn, id);
		} catch (Exception e) {
			log.logError("查找出错!", e);
		}
		// Only mobiles that SMSUtilString.getMobileType classes as "1", "2" or "3" are counted, so
		// numbers of any other type are left out of the total.
		for (int i = 0; i < list.size(); i++) {
			data = list.getData(i);
			mobile = data.getString("MOBILE");
			if ("1".equals(SMSUtilString.getMobileType(mobile))) {
				unincount++;
			} else if ("2".equals(SMSUtilString.getMobileType(mobile))) {
				mobilecount++;
			} else if ("3".equals(SMSUtilString.getMobileType(mobile))) {
				telecount++;
			}

		}
		count = unincount + mobilecount + telecount;
		// Result example: one number of each type gives "共3人,其中移动用户1人,联通用户1人,电信用户1人".
		str.append("共").append(count).append("人,其中移动用户").append(mobilecount)
				.append("人,联通用户");
		str.append(unincount).append("人,电信用户").append(telecount).append("人");
		return str.toString();
	}

	/**
	 * 方法执行
	 */
	public String execute() throws Exception {

		// Returns null rather than a result name, unlike the other public action methods here.
		return null;
	}

}
