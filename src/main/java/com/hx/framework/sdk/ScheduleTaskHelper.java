/*
 * Reads every scheduled task through ScheduleTaskHandler and converts each row into a
 * ScheduleTaskVo, in the order the query returns them.
 */
package com.hx.framework.sdk;

import com.hx.framework.schedule.task.ScheduleTaskHandler;
import com.hx.framework.schedule.task.vo.ScheduleTaskVo;

import hx.common.Exception.DBException;
import hx.database.databean.DataList;
import hx.log.Log;
import hx.log.UtilLog;

import java.util.ArrayList;
import java.util.List;

/**
 * 定时任务接口工具类
 * 
 * 
 */
public class ScheduleTaskHelper {

	private static Log log = UtilLog.getLog(ScheduleTaskHelper.class);

	/**
	 * 获取所有的定时任务列表
	 * 
	 * @return
	 */
	public static List<ScheduleTaskVo> getAllTasks() {
		try {
			DataList list = new ScheduleTaskHandler().findAll();
			List<ScheduleTaskVo> rlist = new ArrayList<ScheduleTaskVo>();
			for (int i = 0; i < list.size(); i++) {
				rlist.add(ScheduleTaskVo.fromData(list.getData(i)));
			}
			return rlist;
		} catch (DBException e) {
			log.logError("查询定时任务时异常", e);
		}
		return null;
	}
}
