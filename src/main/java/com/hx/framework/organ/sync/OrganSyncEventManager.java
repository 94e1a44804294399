/*
 * Fans organisation add, modify and delete events out to listener classes named in a
 * comma-separated configuration value, loaded once when this class initialises. For each class
 * name it asks the database through canSync whether that class may handle the event type. If it
 * may, it creates the class by reflection and calls the matching listener method. A failure in one
 * listener is logged and turns the return value to false without stopping the rest. onInit skips
 * both the configured list and the permission check and uses the class names passed in.
 */
package com.hx.framework.organ.sync;

import com.hx.framework.organ.vo.Organ;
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
 * 组织同步事件管理类
 * 为所有组织增删改事件代理，遍历已注册的事件执行类
 *
 */
public class OrganSyncEventManager {
	
	private static Log log = UtilLog.getLog(OrganSyncEventManager.class);
	
	/**
	 * Filled only by the static block; entries are stored untrimmed, since trim is used only for
	 * the blank checks, e.g. "A, B" stores "A" and " B".
	 */
	private static List<String> listeners = new ArrayList<String>();//组织机构同步事件实现类
	
	static{
		// Any Throwable while loading is logged; with an empty list every event method does
		// nothing and returns true.
		try{
			//加载配置系统中［软件数据同步事件侦听器］配置
			String s = DataSyncConfig.getOrgSyncEventListener();
			if(s != null && !s.trim().equals("")){
				String[] ss = s.split(",");
				for(int i=0;i<ss.length;i++){
					if(ss[i] != null && !ss[i].trim().equals("")){
						listeners.add(ss[i]);
					}
				}
			}
		}catch(Throwable t){
			log.logError("加载组织同步事件侦听器配置异常", t);
		}
	}
	
	/**
	 * 组织-添加
	 * @param req
	 * @param o Organ
	 * @param auto 是否自动同步
	 * @return 全部成功-true 部分失败-false
	 */
	public static boolean onAdd(HttpServletRequest req, Organ o, boolean auto){
		boolean result = true;
		for(int i=0;i<listeners.size();i++){
			// canSync opens a database connection per listener per event, and a new listener
			// instance is created on every call, so instance fields such as a cached URL do not
			// persist between events.
			boolean canSync = canSync(listeners.get(i), "addOrg");
			if(canSync){
				try{
					OrganSyncEventListener lr = (OrganSyncEventListener)Class.forName(listeners.get(i)).newInstance();
					lr.onAdd(req,o,auto);
				}catch(Throwable e){
					log.logError("组织同步事件错误[onAdd]", e);
					result = false;
				}
			}
		}
		return result;
	}
	
	/**
	 * 组织-修改
	 * @param req
	 * @param o Organ
	 * @param auto 是否自动同步
	 * @return 全部成功-true 部分失败-false
	 */
	public static boolean onModify(HttpServletRequest req, Organ o, boolean isBeforeSave, boolean auto){
		boolean result = true;
		for(int i=0;i<listeners.size();i++){
			// Uses the protocol event name updateOrg, the same name the JSON listener stores in
			// its records.
			boolean canSync = canSync(listeners.get(i), "updateOrg");
			if(canSync){
				try{
					OrganSyncEventListener lr = (OrganSyncEventListener)Class.forName(listeners.get(i)).newInstance();
					lr.onModify(req,o,isBeforeSave,auto);
				}catch(Throwable e){
					log.logError("组织同步事件错误[onModify]", e);
					result = false;
				}
			}
		}
		return result;
	}
	
	/**
	 * 组织-删除
	 * @param req
	 * @param o Organ
	 * @param isPhysically 是否为物理删除
	 * @param auto 是否自动同步
	 * @return 全部成功-true 部分失败-false
	 */
	public static boolean onDelete(HttpServletRequest req, Organ o, boolean isPhysically, boolean auto){
		boolean result = true;
		for(int i=0;i<listeners.size();i++){
			boolean canSync = canSync(listeners.get(i), "deleteOrg");
			if(canSync){
				try{
					OrganSyncEventListener lr = (OrganSyncEventListener)Class.forName(listeners.get(i)).newInstance();
					lr.onDelete(req,o,isPhysically,auto);
				}catch(Throwable e){
					log.logError("组织同步事件错误[onDelete]", e);
					result = false;
				}
			}
		}
		return result;
	}
	
	/**
	 * 初始化同步数据
	 * @param targetImpl
	 * @return
	 */
	public static boolean onInit(String[] targetImpl){
		boolean result = true;
		
		// Each named class is created and initialised in turn, whatever the configuration says and
		// whether or not earlier classes failed.
		for(int i=0;i<targetImpl.length;i++){
			try{
				OrganSyncEventListener lr = (OrganSyncEventListener)Class.forName(targetImpl[i]).newInstance();
				lr.onInit();
			}catch(Throwable e){
				log.logError("组织初始化同步事件错误[onDelete]", e);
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
		// Any DBException leaves the result false, so an unreachable database disables
		// synchronisation rather than forcing it.
		SyncConfigHandler configHandler = new SyncConfigHandler();
		try{
			conn = ConnectionManager.getConnection();
			canSync = configHandler.canSync(conn, implClass, "orgSync", eventType);
		}catch(DBException e){
			if(log.isError()){
				log.logError("OrganSyncEventManager.canSync()发生异常："+e);
			}
		}finally{
			if(conn != null){
				try{
					if(!conn.isClosed()){
						conn.close();
					}
				}catch(SQLException e){
					if(log.isError()){
						log.logError("OrganSyncEventManager.canSync()的Connection因出现异常，未能关闭");
					}
					e.printStackTrace();
				}
			}
		}

		return canSync;
	}
}
