/*
 * Handles Ajax requests from an instant-messaging client, choosing the action from the "operate"
 * request parameter: send messages, fetch the current user's messages, or list contacts. For
 * sending, getIMMsgVO builds one template message from the request parameters and the session
 * user. It then makes one copy per comma-separated receiver, and run passes each copy to
 * IMMsgManager.sendMsg. Receive and list-friends results go back as JSON array strings through
 * setReturnValue.
 */
package com.hx.framework.im;

import com.hx.framework.authenticate.SessionInfo;
import com.hx.framework.authenticate.UserInfo;
import com.hx.framework.common.ClientIPGetter;
import com.hx.framework.im.manage.IMMsgManager;
import com.hx.framework.im.manage.IMUserManager;
import com.hx.framework.im.vo.IMMsgVO;
import com.hx.framework.sdk.PersonHelper;

import hx.ajax.AjaxExecute;
import hx.util.UtilDateTime;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.UUID;

import javax.servlet.http.HttpServletRequest;

import net.sf.json.JSONArray;

/**
 * 与客户端交互的action。此类采用Ajax的方式来执行定制。包含如下方法： 1.发送消息 sendMsg 2.接收消息 receiveMsg
 * 3.列出好友 listFriends
 *
 */
public class IMActionAjax extends AjaxExecute {

	@Override
	public boolean run(HttpServletRequest request) {
		String operate = getParameter("operate", request);

		// The session user is dereferenced by the receive and list branches and by getIMMsgVO, so
		// these operations need a logged-in user.
		UserInfo user = SessionInfo.getCurUser();

		if (IMConstants.CLIENT_OPERATION_SEND.equals(operate)) {
			List<IMMsgVO> list = getIMMsgVO(request);
			for (int i=0;i<list.size();i++ ) {
				IMMsgManager.sendMsg(list.get(i));
			}
			// Send returns early, and "ok" is returned even when the receiver list was empty and
			// nothing was sent.
			setReturnValue("ok");
			return true;
		}
		if (IMConstants.CLIENT_OPERATION_RECEIVE.equals(operate)) {
			List<IMMsgVO> list = IMMsgManager.receiveMsg(user.getPerson()
					.getPersonId());
			setReturnValue(msg2Json(list));
		}
		if (IMConstants.CLIENT_OPERATION_LIST_FRIENDS.equals(operate)) {
			setReturnValue(JSONArray.fromObject(new IMUserManager()
					.getPublicContactersAll(user.getPerson().getPersonId())).toString());
		}

		// An unrecognized operate value sets no return value but still returns true.
		return true;
	}

	/**
	 * 消息转为JSON数组，没有消息时为空数组
	 */
	private String msg2Json(List<IMMsgVO> list) {
		// A null result from receiveMsg becomes "[]", so the receive branch always returns a JSON
		// array.
		if (list == null) {
			return "[]";
		}
		return JSONArray.fromObject(list).toString();
	}

	private List<IMMsgVO> getIMMsgVO(HttpServletRequest request) {
		UserInfo user = SessionInfo.getCurUser();
		List<IMMsgVO> list = new ArrayList<IMMsgVO>();

		String receivers = getParameter("receivers", request);
		// Missing or blank receivers give an empty list, so no message is sent.
		if (receivers == null || receivers.trim().equals("")) {
			return list;
		}
		String sessionCatalog = IMConstants.SESSION_CATALOG_MSG;
		String sessionType = getParameter("sessionType", request);
		String secLevel = getParameter("sessionSecLevel", request);
		
		String msgType = getParameter("msgType", request);
		String msgContent = getParameter("msgContent", request);
		
		String attId = getParameter("attId", request);
		
		String attSecLevel = getParameter("attSecLevel", request);
		String attSecLevelName = getParameter("attSecLevelName", request);
		String attProtectPeriod = getParameter("attProtectPeriod", request);
		String attProtectPeriodName = getParameter("attProtectPeriodName", request);
		
		String chatGroupId = getParameter("chatGroupId", request);

		IMMsgVO vo = new IMMsgVO();
		// Attachment fields are set only when attId is non-blank; attProtectPeriod and attSecLevel
		// must then be integer strings, or parseInt throws NumberFormatException.
		if(attId!=null&&!attId.trim().equals("")){
			vo.setAttId(attId);
			vo.setAttProtectPeriod(Integer.parseInt(attProtectPeriod));
			vo.setAttProtectPeriodName(attProtectPeriodName);
			vo.setAttSecurityLevel(Integer.parseInt(attSecLevel));
			vo.setAttSecurityLevelName(attSecLevelName);			
		}
		vo.setChatGroupId(chatGroupId);
		vo.setId(UUID.randomUUID().toString());
		vo.setMsgContent(msgContent);
		vo.setMsgType(msgType);
		vo.setReceiveFlag(IMConstants.RECEIVE_FLAG_NO);
		vo.setSender(user.getPerson().getPersonId());
		vo.setSenderDept(PersonHelper.getOrganOfPerson(user.getPerson().getPersonId()).getId());
		vo.setSenderIp(ClientIPGetter.getInstance().getClientIP(request));
		vo.setSendTime(UtilDateTime.nowDateTimeString());
		
		// Year, month and day all come from one Date so they agree with each other; sendTime is
		// read separately.
		Date d = new Date();
		vo.setSendYear(Integer.parseInt(UtilDateTime.getYear(d)));
		vo.setSendMonth(Integer.parseInt(UtilDateTime.getMonth(d)));
		vo.setSendDay(Integer.parseInt(UtilDateTime.getDay(d)));
		
		vo.setSessionCatalog(sessionCatalog);
		// sessionSecLevel is parsed on every send, so a missing or non-numeric value throws.
		vo.setSessionSecLevel(Integer.parseInt(secLevel));
		vo.setSessionType(sessionType);
		
		// For example, "a, ,b" splits into "a", " " and "b"; the blank entry is skipped, which
		// gives two messages.
		String[] ss = receivers.split(",");
		for(int i=0;i<ss.length;i++){
			if(ss[i]==null||ss[i].trim().equals("")){
				continue;
			}
			// Each receiver gets its own clone of the template, with a fresh UUID replacing the
			// template's id so the message ids differ.
			IMMsgVO vi = (IMMsgVO) vo.clone();
			vi.setId(UUID.randomUUID().toString());
			vi.setReceiver(ss[i].trim());
			vi.setReceiverDept(PersonHelper.getOrganOfPerson(ss[i].trim()).getId());
			list.add(vi);
		}
		return list;		
	}

}
