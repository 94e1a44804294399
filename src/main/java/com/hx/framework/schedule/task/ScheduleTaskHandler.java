/*
 * findAll builds a Data query with only the entity name PUB_SCHEDULE_TASK set and passes it to
 * CommonHandler.findData. It returns that DataList unfiltered, holding rows for every scheduled
 * task.
 */
package com.hx.framework.schedule.task;

import hx.common.Exception.DBException;
import hx.common.handler.BaseHandler;
import hx.common.handler.CommonHandler;
import hx.database.databean.Data;
import hx.database.databean.DataList;

/**
 * 功能描述：定时任务处理类
 */
public class ScheduleTaskHandler extends BaseHandler {

	/**
	 * 功能描述：查询所有定时任务 无参数
	 * @return
	 * @throws DBException
	 */
	public DataList findAll() throws DBException {
		Data data = new Data();
		data.setEntityName("PUB_SCHEDULE_TASK");
		CommonHandler handler = new CommonHandler(ScheduleTaskHandler.class.getName());
		DataList dl = handler.findData(data);
		return dl;
	}
}
