/*
 * Caches instant messages in memory and writes them to the database in batches. Pending messages
 * are held per receiver until receiveMsg takes a person's whole queue and moves it to the
 * delivered list. saveCachedMsg2DB stores the delivered messages and saveToReceiveMsg2DB stores
 * the pending ones. Each clears its cache only after a successful save, so messages from a failed
 * write stay cached. Both caches are static and shared, and every method that touches them
 * synchronizes on the class.
 */
package com.hx.framework.im.manage;

import com.hx.framework.im.IMConstants;
import com.hx.framework.im.IMHandler;
import com.hx.framework.im.vo.IMMsgVO;

import hx.database.manager.ConnectionManager;
import hx.database.transaction.DBTransaction;
import hx.log.Log;
import hx.log.UtilLog;

import java.sql.Connection;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.TimerTask;

/***
 * 消息管理
 */
public class IMMsgManager {
	private static Log log = UtilLog.getLog(IMMsgManager.class);

	/**
	 * Pending messages per receiver id, in send order; an entry exists from the first send until
	 * receiveMsg removes it.
	 */
	private static HashMap<String, List<IMMsgVO>> toReceive = new HashMap<String, List<IMMsgVO>>();

	/**
	 * Messages already handed to receivers but not yet stored; cleared only by a successful
	 * saveCachedMsg2DB.
	 */
	private static List<IMMsgVO> hasReceived = new ArrayList<IMMsgVO>();

	public synchronized static void sendMsg(IMMsgVO vo) {
		String rcver = vo.getReceiver();
		List<IMMsgVO> list = toReceive.get(rcver);
		if (list == null) {
			list = new ArrayList<IMMsgVO>();
			toReceive.put(rcver, list);
		}
		list.add(vo);
	}

	/***
	 * 取出指定人员的消息
	 * 
	 * @param personId
	 *            指定人员
	 * @return 该人员待接收的消息，没有则为null
	 */
	public synchronized static List<IMMsgVO> receiveMsg(String personId) {
		// Removing the entry gives the caller the cached list itself, so a later send for this
		// person starts a new list.
		List<IMMsgVO> list = toReceive.remove(personId);
		if (list != null)
			hasReceived.addAll(list);
		return list;
	}

	/***
	 * 把已接收的消息保存到数据库，保存后从缓存中清除
	 */
	public synchronized static void saveCachedMsg2DB() {
		for (int i = 0; i < hasReceived.size(); i++) {
			// The flag is set before saving, so after a failed save the messages stay cached,
			// already flagged, and are stored on the next call.
			hasReceived.get(i).setReceiveFlag(IMConstants.RECEIVE_FLAG_YES);
		}
		if (saveMsgs2DB(hasReceived))
			hasReceived.clear();
	}

	/***
	 * 把未接收的消息（接收标志为未接收）保存到数据库，停止时调用，保存后从缓存中清除
	 */
	public synchronized static void saveToReceiveMsg2DB() {
		List<IMMsgVO> list = new ArrayList<IMMsgVO>();
		// Pending lists are flattened into one batch with their receive flag left unchanged, so
		// they are stored as not received.
		for (List<IMMsgVO> l : toReceive.values())
			list.addAll(l);
		if (saveMsgs2DB(list))
			toReceive.clear();
	}

	/***
	 * 在一个事务中保存消息，没有消息或保存成功时返回true
	 */
	private static boolean saveMsgs2DB(List<IMMsgVO> list) {
		// An empty batch counts as success, so callers may clear their cache without opening a
		// connection.
		if (list.isEmpty())
			return true;
		Connection conn = null;
		DBTransaction db = null;
		try {
			conn = ConnectionManager.getConnection();
			db = DBTransaction.getInstance(conn);
			// The whole batch shares one transaction, so one failing message rolls back all of
			// them and false is returned.
			new IMHandler().saveMsgs(conn, list);
			db.commit();
			return true;
		} catch (Exception e) {
			try {
				if (db != null)
					db.rollback();
			} catch (Exception e1) {
				e1.printStackTrace();
			}
			log.logError("保存即时消息出错", e);
			return false;
		} finally {
			try {
				if (conn != null && !conn.isClosed())
					conn.close();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	private static class MsgChecker extends TimerTask {
		@Override
		public void run() {
			try {
				// Exceptions are swallowed because an exception escaping a TimerTask ends its
				// Timer's thread and cancels every task scheduled on it.
				saveCachedMsg2DB();
			} catch (Exception ex) {
			}
		}
	}

	
	private synchronized static void checkOfflinePersonMsg() {
		
	}
}
