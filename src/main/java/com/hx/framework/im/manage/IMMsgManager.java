package com.hx.framework.im.manage;

import com.hx.framework.im.vo.IMMsgVO;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.TimerTask;

/***
 * 消息管理
 */
public class IMMsgManager {
	private static HashMap<String, List<IMMsgVO>> toReceive = new HashMap<String, List<IMMsgVO>>();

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
		List<IMMsgVO> list = toReceive.remove(personId);
		if (list != null)
			hasReceived.addAll(list);
		return list;
	}

	public synchronized static void saveCachedMsg2DB() {
	}

	private static class MsgChecker extends TimerTask {
		@Override
		public void run() {
			try {
				saveCachedMsg2DB();
			} catch (Exception ex) {
			}
		}
	}

	
	private synchronized static void checkOfflinePersonMsg() {
		
	}
}
