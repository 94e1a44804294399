package com.hx.framework.organ.sync;

import com.hx.framework.organ.vo.Organ;

import javax.servlet.http.HttpServletRequest;

/**
 * 所有组织同步事件接口
 * 定义了组织增加、修改、删除操作可监听的事件
 *
 */
public interface OrganSyncEventListener {
	
	/**********************************************************************
	 * 组织类同步事件
	 *********************************************************************/
	
	/**
	 * 组织信息修改同步事件
	 * @param req HTTPServletRequest
	 * @param o 组织
	 * @param isBeforeSave 事件所处的保存事务的阶段 true: 处于保存事务之前(beforeSave) false: 处于保存事务提交之后(afterSave)
	 * @param auto 是否自动同步
	 */
	public void onModify(HttpServletRequest req, Organ o, boolean isBeforeSave, boolean auto);

	/**
	 * 添加组织信息同步事件
	 * @param req 
	 * @param o 组织
	 * @param auto 是否自动同步
	 */
	public void onAdd(HttpServletRequest req, Organ o, boolean auto);

	/**
	 * 删除组织信息同步事件
	 * @param req
	 * @param o 组织
	 * @param isPhysically 是否为物理删除
	 * @param auto 是否自动同步
	 */
	public void onDelete(HttpServletRequest req, Organ o, boolean isPhysically, boolean auto);
	
	
	/**
	 * 初始化组织数据同步事件
	 */
	public void onInit();

}
