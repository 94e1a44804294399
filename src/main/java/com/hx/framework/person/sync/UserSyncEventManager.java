/*
 * Fans out account add, modify, delete and password-change events to the user-sync listener
 * classes named in DataSyncConfig. On each event it re-reads the comma-separated class list, asks
 * the sync configuration table whether that class accepts that event type, then instantiates the
 * class by reflection and calls it. A failing listener is logged and only turns the overall result
 * to false; the remaining listeners still run. initAccount skips the configuration check and calls
 * every class it is given.
 */
package com.hx.framework.person.sync;

import com.hx.framework.person.vo.PersonAccount;
import com.hx.framework.sync.DataSyncConfig;
import com.hx.framework.sync.SyncConfigHandler;

import hx.common.Exception.DBException;
import hx.database.manager.ConnectionManager;
import hx.log.Log;
import hx.log.UtilLog;

import java.sql.Connection;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

import javax.servlet.http.HttpServletRequest;

/**
 * 用户同步事件管理类
 * 为所有账户增删改、修改密码事件代理，遍历启用的目标系统的用户同步实现类
 *
 */
public class UserSyncEventManager {

	private static Log log = UtilLog.getLog(UserSyncEventManager.class);

	/*
	 * 用户同步事件实现类：启用的目标系统所配置的，每次事件时读取
	 */
	private static List<String> getListeners(){
		List<String> listeners = new ArrayList<String>();
		// The list is read on every event, so a configuration change takes effect on the next call
		// without a restart.
		String s = DataSyncConfig.getUserSyncEventListener();
		if(s != null && !s.trim().equals("")){
			// Blank entries are dropped. For example, "a.B,,c.D" splits into "a.B", "" and "c.D",
			// and yields two listeners.
			String[] ss = s.split(",");
			for(int i=0;i<ss.length;i++){
				if(ss[i] != null && !ss[i].trim().equals("")){
					listeners.add(ss[i]);
				}
			}
		}
		return listeners;
	}

	/**
	 * 账户-添加或修改
	 * @param req
	 * @param pa 账户
	 * @param isAdd true-添加 false-修改
	 * @param isBeforeSave 修改时事件所处的保存事务的阶段
	 * @param auto 是否自动同步
	 * @return 全部成功-true 部分失败-false
	 */
	public static boolean addAccount(HttpServletRequest req, PersonAccount pa, boolean isAdd, boolean isBeforeSave, boolean auto){
		boolean result = true;
		// The listeners run in configuration order. One listener's failure does not stop the
		// others.
		List<String> listeners = getListeners();
		for(int i=0;i<listeners.size();i++){
			// The event type checked against configuration depends on isAdd: "addUser" for an add,
			// "updateUser" for a modify.
			if(canSync(listeners.get(i), isAdd ? "addUser" : "updateUser")){
				try{
					// A new listener instance is created for every event, so listeners cannot keep
					// state between calls through instance fields.
					UserSyncEventListener lr = (UserSyncEventListener)Class.forName(listeners.get(i)).newInstance();
					if(isAdd){
						lr.addAccount(req, pa, auto);
					}else{
						lr.modifyAccount(req, pa, isBeforeSave, auto);
					}
				}catch(Throwable e){
					// Throwable is caught, so even a missing class or a failed cast is logged and
					// counted as a failure instead of escaping to the caller.
					log.logError("用户同步事件错误[addAccount]", e);
					result = false;
				}
			}
		}
		return result;
	}

	/**
	 * 账户-删除
	 * @param req
	 * @param pa 账户
	 * @param auto 是否自动同步
	 * @return 全部成功-true 部分失败-false
	 */
	public static boolean deleteAccount(HttpServletRequest req, PersonAccount pa, boolean auto){
		boolean result = true;
		List<String> listeners = getListeners();
		for(int i=0;i<listeners.size();i++){
			// Only listeners configured for "deleteUser" receive the deletion.
			if(canSync(listeners.get(i), "deleteUser")){
				try{
					UserSyncEventListener lr = (UserSyncEventListener)Class.forName(listeners.get(i)).newInstance();
					lr.deleteAccount(req, pa, auto);
				}catch(Throwable e){
					log.logError("用户同步事件错误[deleteAccount]", e);
					result = false;
				}
			}
		}
		return result;
	}

	/**
	 * 账户-修改密码
	 * @param req
	 * @param accountId 登录账号
	 * @param newPwd 新密码
	 * @param auto 是否自动同步
	 * @return 全部成功-true 部分失败-false
	 */
	public static boolean changePwd(HttpServletRequest req, String accountId, String newPwd, boolean auto){
		boolean result = true;
		List<String> listeners = getListeners();
		for(int i=0;i<listeners.size();i++){
			// Only listeners configured for "modifyPwd" are called, and each one receives the new
			// password as passed in.
			if(canSync(listeners.get(i), "modifyPwd")){
				try{
					UserSyncEventListener lr = (UserSyncEventListener)Class.forName(listeners.get(i)).newInstance();
					lr.changePwd(req, accountId, newPwd, auto);
				}catch(Throwable e){
					log.logError("用户同步事件错误[changePwd]", e);
					result = false;
				}
			}
		}
		return result;
	}

	/**
	 * 初始化同步数据：把全部账户同步到给定的实现类
	 * @param targetImpl 用户同步实现类
	 * @return 全部成功-true 部分失败-false
	 */
	public static boolean initAccount(String[] targetImpl){
		boolean result = true;
		// No canSync check happens here. Every class name in targetImpl is instantiated and told
		// to push all accounts.
		for(int i=0;i<targetImpl.length;i++){
			try{
				UserSyncEventListener lr = (UserSyncEventListener)Class.forName(targetImpl[i]).newInstance();
				lr.initAccount();
			}catch(Throwable e){
				log.logError("用户初始化同步事件错误[initAccount]", e);
				result = false;
			}
		}
		return result;
	}

	/*
	 * 是否可以同步的标志
	 */
	private static boolean canSync(String implClass, String eventType){
		//默认为false
		boolean canSync = false;
		Connection conn = null;
		// Each check opens and closes its own pooled connection. An event with three listeners
		// therefore takes three connections, one after another.
		SyncConfigHandler configHandler = new SyncConfigHandler();
		try{
			conn = ConnectionManager.getConnection();
			// The check is keyed by the implementing class, the sync category "userSync" and the
			// event type.
			canSync = configHandler.canSync(conn, implClass, "userSync", eventType);
		}catch(DBException e){
			// On a database error the flag stays false, so that listener is skipped for this event
			// and no failure is reported.
			log.logError("UserSyncEventManager.canSync()发生异常：" + e);
		}finally{
			// The connection is closed in finally, so it is released whether or not the lookup
			// failed.
			if(conn != null){
				try{
					conn.close();
				}catch(SQLException e){
					log.logError("UserSyncEventManager.canSync()的Connection因出现异常，未能关闭");
				}
			}
		}
		return canSync;
	}
}
