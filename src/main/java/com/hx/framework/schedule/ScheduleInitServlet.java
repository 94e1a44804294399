/*
 * When the servlet starts, it starts the shared scheduler and then registers and resumes every
 * stored task. destroy stops the scheduler. If the scheduler fails to start, no tasks are created
 * at all.
 */
package com.hx.framework.schedule;

import com.hx.framework.schedule.task.vo.ScheduleTaskVo;
import com.hx.framework.sdk.ScheduleTaskHelper;

import hx.log.Log;
import hx.log.UtilLog;

import java.util.List;

import javax.servlet.ServletConfig;
import javax.servlet.http.HttpServlet;

public class ScheduleInitServlet extends HttpServlet
{
	private static final long serialVersionUID = 3196723127509721360L;
	private static Log log = UtilLog.getLog(ScheduleInitServlet.class);

	@Override
	public void init(ServletConfig config)
	{
		boolean b = false;
		try
		{
			//启动定时器
			b = ScheduleServer.start();
		}
		catch (Exception e)
		{
			b = false;
			log.logError("定时器启动失败", e);
		}

		// Tasks are loaded only after ScheduleServer.start has succeeded.
		if (b)
		{
			//启动所有的定时任务
			List<ScheduleTaskVo> list = ScheduleTaskHelper.getAllTasks();
			if (list != null)
			{
				for (int i = 0; i < list.size(); i++)
				{
					ScheduleTaskVo vo = list.get(i);
					// createTask leaves each task paused, so resumeTask is what lets it fire. A
					// failed create skips only that task's resume, and the loop goes on with the
					// next one.
					b = ScheduleServer.createTask(vo.getTaskCode(), vo.getGroupCode(), vo.getTaskClass(), vo.getScheduleRule());
					if (b)
					{
						ScheduleServer.resumeTask(vo.getTaskCode(), vo.getGroupCode());
					}
				}
			}
		}

	}

	@Override
	public void destroy()
	{
		try
		{
			ScheduleServer.stop();
		}
		catch (Exception e)
		{
			log.logError("定时器停止失败", e);
		}
	}

}
