/*
 * Runs the magazine and SMS-lesson actions through a full add, modify, query and delete cycle. It
 * then checks the publish statistics against send rows inserted by hand. Generated ids are read
 * back from SMS_MAGAZINE_MANAGER and SMS_SHORTINFO_MANAGER by title or magazine id, so each step
 * depends on the ones before it in this order. The statistics test seeds one person, one send and
 * three receivers, then matches the summary in the list's text.
 */
package com.hx.framework.shortinfo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.hx.framework.FrameworkTestCase;

import org.junit.Test;

/**
 * 期刊与短信课堂：新增、修改、删除；发布统计
 */
public class MagzineActionTest extends FrameworkTestCase {

	@Test
	public void magazineAndItsMessagesAreAddedModifiedAndDeleted() throws Exception {
		login("admin", "admin123");
		// 当年期数超出列宽，保存失败时不显示为成功
		request.setParameter("Magzine_TITLE", "MG长期数期刊");
		// The issue value is longer than its column, so add must return "error" and leave no row
		// with this title.
		request.setParameter("Magzine_ISSUE", "第一百二十三期第一百二十三期第一百二十三期");
		assertEquals("error", execute("/shortinfo/magzine_add.action"));
		assertNull(queryString("SELECT ID FROM SMS_MAGAZINE_MANAGER WHERE TITLE = 'MG长期数期刊'"));
		request.removeAllParameters();
		request.setParameter("Magzine_TITLE", "MG期刊");
		request.setParameter("Magzine_ISSUE", "3");
		assertEquals("success", execute("/shortinfo/magzine_add.action"));
		// CREATOR_ID 'P0001' ties the saved row to the logged-in admin.
		String mid = queryString("SELECT ID FROM SMS_MAGAZINE_MANAGER WHERE TITLE = 'MG期刊' AND CREATOR_ID = 'P0001'");
		request.removeAllParameters();
		request.setParameter("Magzine_ID", mid);
		request.setParameter("Magzine_TITLE", "MG期刊改");
		request.setParameter("Magzine_ISSUE", "");
		assertEquals("success", execute("/shortinfo/magzine_modify.action"));
		assertEquals("MG期刊改", queryString("SELECT TITLE FROM SMS_MAGAZINE_MANAGER WHERE ID = '" + mid + "'"));
		// 清空的当年期数也保存
		assertNull(queryString("SELECT ISSUE FROM SMS_MAGAZINE_MANAGER WHERE ID = '" + mid + "'"));

		request.removeAllParameters();
		// The magazine id is sent both as MAGZINE_ID and MANAGER_MAGZINE_ID; the new message is
		// then found by its MAGZINE_ID column.
		request.setParameter("MAGZINE_ID", mid);
		request.setParameter("MANAGER_MAGZINE_ID", mid);
		request.setParameter("MANAGER_CONTENT", "MG短信");
		assertEquals("success", execute("/shortinfo/shortInfoManager_add.action"));
		String sid = queryString("SELECT ID FROM SMS_SHORTINFO_MANAGER WHERE MAGZINE_ID = '" + mid + "'");
		request.removeAllParameters();
		request.setParameter("MANAGER_ID", sid);
		request.setParameter("MANAGER_MAGZINE_ID", mid);
		request.setParameter("MANAGER_CONTENT", "MG短信改");
		assertEquals("success", execute("/shortinfo/shortInfoManager_modify.action"));
		request.removeAllParameters();
		request.setParameter("MAGZINE_ID", mid);
		assertEquals("success", execute("/shortinfo/shortInfoManager_query.action"));
		// The list's text is searched for the KEY=value form of the changed content.
		assertTrue(request.getAttribute("dataList").toString().contains("CONTENT=MG短信改"));

		request.removeAllParameters();
		request.setParameter("MAGZINE_ID", mid);
		// As elsewhere, ids in deleteuuid are '#'-prefixed; the message is deleted first, then the
		// magazine.
		request.setParameter("deleteuuid", "#" + sid);
		assertEquals("success", execute("/shortinfo/shortInfoManager_delete.action"));
		assertNull(queryString("SELECT ID FROM SMS_SHORTINFO_MANAGER WHERE ID = '" + sid + "'"));
		request.removeAllParameters();
		request.setParameter("deleteuuid", "#" + mid);
		assertEquals("success", execute("/shortinfo/magzine_delete.action"));
		assertNull(queryString("SELECT ID FROM SMS_MAGAZINE_MANAGER WHERE ID = '" + mid + "'"));
		request.removeAllParameters();
		// searchPre is given the id of the magazine just deleted and must still return success.
		request.setParameter("magzin_id", mid);
		assertEquals("success", execute("/shortinfo/shortInfoManager_searchPre.action"));
	}

	@Test
	public void publishStatisticsCountTheSendersMessagesByStatus() throws Exception {
		update("INSERT INTO PUB_PERSON (PERSON_ID, CNAME, PERSON_STATUS) VALUES ('MG_P1', 'MG发送人', '1')");
		// One send by MG_P1 with status "3", followed by three receivers with statuses "4", "3"
		// and "1".
		update("INSERT INTO SMS_SEND (ID, SENDER, SEND_TIME, STATUS, CONTENT) VALUES ('MG_S1', 'MG_P1', SYSDATE, '3', 'MG统计')");
		update("INSERT INTO SMS_SEND_RECEIVER (ID, INFOID, MOBILE, STATUS) VALUES ('MG_R1', 'MG_S1', '13900000001', '4')");
		update("INSERT INTO SMS_SEND_RECEIVER (ID, INFOID, MOBILE, STATUS) VALUES ('MG_R2', 'MG_S1', '13900000002', '3')");
		update("INSERT INTO SMS_SEND_RECEIVER (ID, INFOID, MOBILE, STATUS) VALUES ('MG_R3', 'MG_S1', '13900000003', '1')");
		login("admin", "admin123");
		assertEquals("success", execute("/shortinfo/shortInfoManager_publishStat.action"));
		// The counts are matched as one exact substring, so the order of the fields and every
		// number must agree; the three receivers make TOTAL_SUM_NUM=3.
		assertTrue(request.getAttribute("dataList").toString().contains("SENDER=MG_P1, SENDER_NAME=MG发送人, SEND_NUM=1, WAIT_SEND_NUM=1, "
				+ "NETGATE_SUC_NUM=1, NETGATE_FAL_NUM=1, TEL_SUC_NUM=1, TEL_FAL_NUM=0, TOTAL_SUM_NUM=3"));
	}
}
