/*
 * Covers the full SMS path: the send action writes SMS_SEND and SMS_SEND_RECEIVER rows, and the
 * send job copies them into the gateway database's task table. The SmsGateway stub then delivers
 * the tasks or injects replies, and the report and receive jobs carry the results back. gate()
 * reads the gateway side directly, and send() posts one message and returns "result:id". The tests
 * check receiver expansion, reply matching and auto-reply, successive reply letters and
 * re-sending, and draft editing, deleting and resending. Each message is found again by its
 * content, so each test uses distinct content.
 */
package com.hx.framework.shortinfo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.hx.framework.FrameworkTestCase;
import com.hx.framework.shortinfo.transport.SmsReceiveJobImpl;
import com.hx.framework.shortinfo.transport.SmsReportJobImpl;
import com.hx.framework.shortinfo.transport.SmsSendJobImpl;

import hx.database.databean.DataList;
import hx.database.manager.ConnectionManager;

import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.Statement;

import org.junit.Test;

import stub.smsgate.SmsGateway;

/**
 * 发短信给人员、组与外部号码，经网关发出并收到状态报告；上行回复的匹配与自动回复；回执短信的回复号依次递增；草稿的修改发送、删除与重发
 */
public class SendActionTest extends FrameworkTestCase {

	/**
	 * Uses the smsGateDS pool and returns the first column of the first row, or null when the
	 * query finds nothing; try-with-resources closes the result set, statement and connection.
	 */
	private static String gate(String sql) throws Exception {
		try (Connection conn = ConnectionManager.getConnection("smsGateDS"); Statement st = conn.createStatement();
				ResultSet rs = st.executeQuery(sql)) {
			return rs.next() ? rs.getString(1) : null;
		}
	}

	/**
	 * STATUS "1" sends and "0" stores a draft, and replies are always requested. The returned id
	 * is looked up by content, so duplicate content would make the row ambiguous, and a missing
	 * row gives "result:null".
	 */
	private String send(String content, String status, String replyNo, String inceptPerson) throws Exception {
		request.removeAllParameters();
		request.setParameter("Send_CONTENT", content);
		request.setParameter("Send_NEED_REPLY", "1");
		request.setParameter("Send_REPLY_NO", replyNo);
		request.setParameter("STATUS", status);
		request.setParameter("inceptPerson", inceptPerson);
		String result = execute("/shortinfo/send_send.action");
		return result + ":" + queryString("SELECT ID FROM SMS_SEND WHERE CONTENT = '" + content + "'");
	}

	@Test
	public void sentToPersonGroupAndNumberIsDeliveredThroughTheGateway() throws Exception {
		update("INSERT INTO SMS_CONTACT (ID, CNAME, MOBILE, CREATOR) VALUES ('SD_C1', 'SD联系人', '13955550001', 'P0001')");
		update("INSERT INTO SMS_CONTACT_GROUP (ID, GROUPNAME, GROUP_TYPE, CREATOR) VALUES ('SD_G1', 'SD组', '1', 'P0001')");
		update("INSERT INTO SMS_GROUP_RELA (ID, GROUP_ID, CONTACT_ID, CONTACT_TYPE) VALUES ('SD_R1', 'SD_G1', 'SD_C1', '1')");
		// 已删除的联系人仍留在组里：发送时跳过
		update("INSERT INTO SMS_GROUP_RELA (ID, GROUP_ID, CONTACT_ID, CONTACT_TYPE) VALUES ('SD_R3', 'SD_G1', 'SD_GONE', '1')");
		login("admin", "admin123");
		// The recipients are person P0002, group SD_G1 and the bare number 1395555000. The group's
		// deleted member is skipped, which gives three receivers in state '1'.
		String id = send("SD发送测试", "1", "A", "P0002,张三,13800000001,,1#SD_G1#,,1395555000").split(":")[1];
		assertEquals("3", queryString("SELECT COUNT(*) FROM SMS_SEND_RECEIVER WHERE STATUS = '1' AND INFOID = '" + id + "'"));

		request.removeAllParameters();
		assertEquals("success", execute("/shortinfo/doneInfo_query.action"));
		assertTrue(request.getAttribute("infolist").toString().contains("ID=" + id));

		// The send job puts three tasks on the gateway with SendState 0 and sets the send's status
		// to '3'.
		new SmsSendJobImpl("发送", 0).run();
		assertEquals("3", gate("SELECT COUNT(*) FROM tbl_smsendtask WHERE SM_Content = 'SD发送测试' AND SendState = 0"));
		assertEquals("3", queryString("SELECT STATUS FROM SMS_SEND WHERE ID = '" + id + "'"));
		try (Connection conn = ConnectionManager.getConnection("smsGateDS")) {
			// The stub acts on the gateway tables; the report job then copies the outcome back,
			// leaving two receivers in state '4' and the 10-digit number in state '5'.
			SmsGateway.deliver(conn);
		}
		new SmsReportJobImpl("状态报告", 0).run();
		assertEquals("2", queryString("SELECT COUNT(*) FROM SMS_SEND_RECEIVER WHERE STATUS = '4' AND INFOID = '" + id + "'"));
		assertEquals("5", queryString("SELECT STATUS FROM SMS_SEND_RECEIVER WHERE MOBILE = '1395555000' AND INFOID = '" + id + "'"));
	}

	@Test
	public void replyIsMatchedByNumberAndReplyNoOtherwiseAnsweredAutomatically() throws Exception {
		login("admin", "admin123");
		// Reply letter R is used; the reply "r+收到了" from the same number is matched despite the
		// lower case and is stored without its "r+" prefix.
		String id = send("SD回复测试", "1", "R", ",SD外部,13955550021,,1").split(":")[1];
		try (Connection conn = ConnectionManager.getConnection("smsGateDS")) {
			SmsGateway.reply(conn, "13955550021", "r+收到了");
			// 13955550022 has no matching send, so the receive job queues an autoReply task with
			// the configured text and marks the received row's Reserve1 as '2'.
			SmsGateway.reply(conn, "13955550022", "Z你好");
		}
		new SmsReceiveJobImpl("接收", 0).run();

		request.removeAllParameters();
		request.setParameter("sendId", id);
		assertEquals("success", execute("/shortinfo/doneInfo_toreceipt.action"));
		assertTrue(request.getAttribute("relist").toString().contains("RECEIPT_SIGN=1, CONTENT=收到了"));
		assertEquals(SmsConfig.getAutoRelpyForUpSmsNotMatch(),
				gate("SELECT SM_Content FROM tbl_smsendtask WHERE TaskName = 'autoReply' AND DestAddr = '13955550022'"));
		assertEquals("2", gate("SELECT Reserve1 FROM tbl_SMReceived WHERE OrgAddr = '13955550022'"));
	}

	@Test
	public void receiptMessagesGetSuccessiveReplyNosAndOneIsResent() throws Exception {
		login("admin", "admin123");
		// Each pass asks toSend for the next reply letter and embeds that letter in the content,
		// so the two contents differ.
		String[] no = new String[2], id = new String[2];
		for (int i = 0; i < 2; i++) {
			request.removeAllParameters();
			assertEquals("success", execute("/shortinfo/send_toSend.action"));
			no[i] = (String) request.getAttribute("replyNo");
			id[i] = send("SD回执" + i + "[请输入" + no[i] + "+内容回复]]", "1", no[i], ",SD外部,13955550041,,1").split(":")[1];
		}
		// The second letter is the first one plus one, e.g. 'A' then 'B'.
		assertEquals(no[0].charAt(0) + 1, no[1].charAt(0));
		try (Connection conn = ConnectionManager.getConnection("smsGateDS")) {
			// Replying with the second letter marks only the second send; the first keeps
			// RECEIPT_SIGN 0.
			SmsGateway.reply(conn, "13955550041", no[1] + "+收到");
		}
		new SmsReceiveJobImpl("接收", 0).run();
		assertEquals("0", queryString("SELECT RECEIPT_SIGN FROM SMS_SEND_RECEIVER WHERE INFOID = '" + id[0] + "'"));
		assertEquals("1:收到", queryString("SELECT RECEIPT_SIGN || ':' || CONTENT FROM SMS_SEND_RECEIVER WHERE INFOID = '" + id[1] + "'"));

		request.removeAllParameters();
		request.setParameter("sendId", id[0]);
		assertEquals("success", execute("/shortinfo/send_reSend.action"));
		// A resend takes a new letter after no[1] and rewrites the letter inside the content's
		// bracket text, so the new row is found by the rewritten content.
		String next = String.valueOf((char) (no[1].charAt(0) + 1));
		assertEquals(next, queryString("SELECT REPLY_NO FROM SMS_SEND WHERE CONTENT = 'SD回执0[请输入" + next + "+内容回复]]'"));
	}

	@Test
	public void draftIsEditedAndSentAnotherDeletedAndSentOneResent() throws Exception {
		login("admin", "admin123");
		// A draft send returns "draft" as its result, not "success".
		String draft = send("SD草稿一", "0", "", "P0002,张三,13800000001,,1");
		assertTrue(draft.startsWith("draft:"));
		String other = send("SD草稿二", "0", "", "P0002,张三,13800000001,,1").split(":")[1];
		request.removeAllParameters();
		assertEquals("success", execute("/shortinfo/outLine_query.action"));
		assertEquals(2, ((DataList) request.getAttribute("list")).stream().filter(d -> d.toString().contains("SD草稿")).count());

		String id = draft.split(":")[1];
		request.removeAllParameters();
		request.setParameter("ID", id);
		assertEquals("success", execute("/shortinfo/send_toEdit.action"));
		request.removeAllParameters();
		request.setParameter("sendId", id);
		request.setParameter("Send_CONTENT", "SD草稿一改");
		request.setParameter("Send_NEED_REPLY", "0");
		request.setParameter("STATUS", "1");
		// The modified send gets an outer number through inceptPerson and 13800000001 through
		// mobileNumber; the receivers afterwards are exactly these two, as the ordered LISTAGG (an
		// Oracle function) shows.
		request.setParameter("inceptPerson", "SD_X,SD外部,13955550031,,1");
		request.setParameter("mobileNumber", "13800000001");
		assertEquals("success", execute("/shortinfo/send_sendModify.action"));
		assertEquals("1", queryString("SELECT STATUS FROM SMS_SEND WHERE ID = '" + id + "' AND CONTENT = 'SD草稿一改'"));
		assertEquals("13800000001,13955550031", queryString("SELECT LISTAGG(MOBILE, ',') WITHIN GROUP (ORDER BY MOBILE) FROM SMS_SEND_RECEIVER WHERE INFOID = '" + id + "'"));

		request.removeAllParameters();
		request.setParameter("sendId", other);
		// Deleting the second draft removes its send row and all its receivers.
		assertEquals("success", execute("/shortinfo/outLine_delete.action"));
		assertNull(queryString("SELECT ID FROM SMS_SEND WHERE ID = '" + other + "'"));
		assertEquals("0", queryString("SELECT COUNT(*) FROM SMS_SEND_RECEIVER WHERE INFOID = '" + other + "'"));

		request.removeAllParameters();
		request.setParameter("sendId", id);
		// The resend adds a second SMS_SEND row with the same content and status '1', and copies
		// both receivers, which gives 4 receiver rows across the two sends.
		assertEquals("success", execute("/shortinfo/send_reSend.action"));
		assertEquals("2", queryString("SELECT COUNT(*) FROM SMS_SEND WHERE CONTENT = 'SD草稿一改' AND STATUS = '1'"));
		assertEquals("4", queryString("SELECT COUNT(*) FROM SMS_SEND_RECEIVER R, SMS_SEND S WHERE R.INFOID = S.ID AND S.CONTENT = 'SD草稿一改'"));
	}
}
