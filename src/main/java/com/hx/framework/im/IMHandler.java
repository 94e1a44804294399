/*
 * Persists instant messages to the PUB_IM_MSG table. Each message object becomes one data row
 * keyed by ID, and all rows are written in a single batch create on the connection the caller
 * passes in. The caller owns the connection and any transaction around the batch.
 */
package com.hx.framework.im;

import com.hx.framework.im.vo.IMMsgVO;

import hx.common.handler.BaseHandler;
import hx.database.databean.Data;
import hx.database.databean.DataBaseFactory;
import hx.database.databean.DataList;
import hx.database.dbinterface.IDataExecute;

import java.sql.Connection;
import java.util.List;

/**
 * 即时通讯的处理器类。
 *
 */
public class IMHandler extends BaseHandler {

	/**
	 * 保存消息到即时消息表 PUB_IM_MSG
	 * @param conn
	 * @param list 消息
	 * @return 保存的条数
	 * @throws Exception
	 */
	public int saveMsgs(Connection conn, List<IMMsgVO> list) throws Exception {
		// Every row carries its own entity name and primary key, so the batch is built only from
		// self-describing rows.
		DataList dataList = new DataList();
		for (int i = 0; i < list.size(); i++) {
			IMMsgVO vo = list.get(i);
			Data d = new Data();
			d.setEntityName("PUB_IM_MSG");
			d.setPrimaryKey(new String[]{"ID"});
			d.add("ID", vo.getId());
			d.add("SENDER", vo.getSender());
			d.add("SENDER_DEPT", vo.getSenderDept());
			d.add("SENDER_IP", vo.getSenderIp());
			d.add("SEND_TIME", vo.getSendTime());
			// The integer fields are boxed with Integer.valueOf because each row stores object
			// values.
			d.add("SEND_YEAR", Integer.valueOf(vo.getSendYear()));
			d.add("SEND_MONTH", Integer.valueOf(vo.getSendMonth()));
			d.add("SEND_DAY", Integer.valueOf(vo.getSendDay()));
			d.add("RECEIVER", vo.getReceiver());
			d.add("RECEIVER_DEPT", vo.getReceiverDept());
			d.add("RECEIVE_FLAG", vo.getReceiveFlag());
			d.add("SESSION_CATALOG", vo.getSessionCatalog());
			d.add("SESSION_TYPE", vo.getSessionType());
			d.add("SESSION_SEC_LEVEL", Integer.valueOf(vo.getSessionSecLevel()));
			d.add("CHAT_GROUP_ID", vo.getChatGroupId());
			d.add("MSG_TYPE", vo.getMsgType());
			d.add("MSG_CONTENT", vo.getMsgContent());
			// Attachment columns are always written; for a message without an attachment they take
			// whatever defaults the message object holds.
			d.add("ATT_ID", vo.getAttId());
			d.add("ATT_SECURITY_LEVEL", Integer.valueOf(vo.getAttSecurityLevel()));
			d.add("ATT_SECURITY_LEVEL_NAME", vo.getAttSecurityLevelName());
			d.add("ATT_PROTECT_PERIOD", Integer.valueOf(vo.getAttProtectPeriod()));
			d.add("ATT_PROTECT_PERIOD_NAME", vo.getAttProtectPeriodName());
			dataList.add(d);
		}
		// The database executor is bound to the given connection, and its batchCreate result is
		// returned as the saved-row count.
		IDataExecute ide = DataBaseFactory.getDataBase(conn);
		return ide.batchCreate(dataList);
	}
}
