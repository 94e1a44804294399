/*
 * Converts organizations and people into instant-messaging value objects. An organ becomes a
 * public contact group, and a person becomes a contact whose online status comes from the session
 * pool. Both converters return null for null input.
 */
package com.hx.framework.im;

import com.hx.framework.authenticate.SessionInfo;
import com.hx.framework.authenticate.SessionPool;
import com.hx.framework.authenticate.UserInfo;
import com.hx.framework.im.vo.IMUserGroupVO;
import com.hx.framework.im.vo.IMUserVO;
import com.hx.framework.organ.vo.Organ;
import com.hx.framework.person.vo.Person;

import javax.servlet.http.HttpSession;

/**
 * 将组织、人员转换为即时通讯值对象的工具方法。
 *
 */
public class IMUtil {
	
	/**
	 * Each organ maps to a public group, with the organ id as group id and the parent organ id as
	 * parent group id.
	 */
	public static IMUserGroupVO organ2IMUserGroupVO(Organ o){
		if(o==null){
			return null;
		}
		IMUserGroupVO vo = new IMUserGroupVO();
		vo.setGroupId(o.getId());
		vo.setGroupName(o.getcName());
		vo.setGroupType(IMConstants.USER_GROUP_TYPE_PUBLIC);
		vo.setParentGroupId(o.getParentId());
		vo.setSeqNum(vo.getSeqNum());
		return vo;
	}
	
	
	public static IMUserVO person2IMUserVO(Person p){
		if(p==null){
			return null;
		}
		IMUserVO vo = new IMUserVO();
		// A person is online only when the session pool holds a session for the person's id and
		// that session yields user info; login IP and time then come from the account's last
		// login.
		HttpSession session = SessionPool.getSessionByPersonId(p.getPersonId());
		if(session!=null){
			UserInfo user =SessionInfo.getUserInfo(session);
			if(user!=null){
				vo.setLoginIp(user.getPersonAccount().getLastLoginIp());
				vo.setLoginTime(user.getPersonAccount().getLastLoginDate());
				vo.setStatus(IMConstants.USER_STATUS_ONLINE);
			}
		}
		vo.setPersonId(p.getPersonId());
		vo.setPersonName(p.getcName());
		vo.setSecurityLevel(p.getSecretLevelInt());
		vo.setSeqNum(p.getSeqNum());
		
		//没有在线会话的人员视为离线
		if(vo.getStatus()==null){
			// A person with no live session, or with a session that yields no user, is marked
			// offline, so the status is never left null.
			vo.setStatus(IMConstants.USER_STATUS_OFFLINE);
		}
		return vo;
	}

}
