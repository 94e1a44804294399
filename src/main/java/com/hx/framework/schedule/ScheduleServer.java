/*
 * ScheduleServer keeps one Quartz Scheduler in a static field that every method shares. start must
 * have succeeded before createTask, resumeTask, pauseTask or stop is called, because those methods
 * use the field directly. A null or blank group name falls back to "framework" in all three task
 * methods, so the job keys they build match. createTask schedules a job under a cron trigger and
 * pauses it at once; resumeTask later activates it.
 */
package com.hx.framework.schedule;

import hx.log.Log;
import hx.log.UtilLog;

import org.quartz.JobKey;
import org.quartz.Scheduler;
import org.quartz.SchedulerException;
import org.quartz.SchedulerFactory;
import org.quartz.SchedulerMetaData;
import org.quartz.impl.JobDetailImpl;
import org.quartz.impl.StdSchedulerFactory;
import org.quartz.impl.triggers.CronTriggerImpl;

/**
 * <p>
 * 调度服务器
 * </p>
 */
public class ScheduleServer {

	// 输出定时器日志
	private static Log log = UtilLog.getLog(ScheduleServer.class);

	// 定时调度
	private static Scheduler schedule = null;

	// 默认组名称
	private static String GROUP_DEFAULT = "framework";

	// 定时调度工厂
	private static SchedulerFactory sfactory = null;

	/**
	 * 启动调度服务
	 */
	public static synchronized boolean start() {

		try {
			// 实例化任务调度
			if (schedule == null) {
				sfactory = new StdSchedulerFactory();
				schedule = sfactory.getScheduler();
			}
		} catch (SchedulerException e) {
			log.logError("初始化定时器异常", e);
			return false;
		}

		try {
			// 调度开始运行
			schedule.start();
			log.logInfo("定时器启动成功");
			return true;
		} catch (Exception e) {
			log.logError("启动化定时器异常", e);
			return false;
		}
	}

	/**
	 * 停止调度服务
	 */
	public static synchronized boolean stop() {

		// shutdown stops the scheduler but leaves the static field set, so getSchedule still
		// returns the shut-down instance.
		try {
			// 调度关闭
			schedule.shutdown();
			log.logInfo("定时器停止成功.");
			return true;
		} catch (SchedulerException e) {
			log.logError("停止定时器异常", e);
			return false;
		}
	}

	/**
	 * 启动定时任务
	 */
	public static boolean resumeTask(String taskName, String groupName)
    {
        // A whitespace-only group such as " " also maps to "framework", matching the rule in
        // createTask.
        if (groupName == null || groupName.trim().equals(""))
        {
            groupName = GROUP_DEFAULT;
        }

        try
        {
            schedule.resumeJob(new JobKey(taskName, groupName));
            return true;
        }
        catch (SchedulerException e)
        {
            log.logError("启动定时任务失败：" + taskName, e);
            return false;
        }
    }

    /**
     * 停止定时任务
     */
    public static boolean pauseTask(String taskName, String groupName)
    {
        if (groupName == null || groupName.trim().equals(""))
        {
            groupName = GROUP_DEFAULT;
        }
        try
        {
            schedule.pauseJob(new JobKey(taskName, groupName));
            return true;
        }
        catch (SchedulerException e)
        {
            log.logError("停止定时任务失败：" + taskName, e);
            return false;
        }
    }

	/**
	 * 创建一个定时任务
	 */
	public static boolean createTask(String taskName, String groupName,
			String className, String cron) {

		if (groupName == null || groupName.trim().equals("")) {
			groupName = GROUP_DEFAULT;
		}

		// Any failure is caught, logged and turned into false. This covers a class name that
		// cannot be loaded, a cron expression that CronTriggerImpl cannot parse, or a job key that
		// Quartz already holds.
		try {
			// 定时类
			Class jobClass = Class.forName(className);

			// 定义任务
			JobDetailImpl job = new JobDetailImpl(taskName, groupName, jobClass);

			// 初始化触发器：
			CronTriggerImpl impl = new CronTriggerImpl(taskName, groupName, taskName, groupName, cron);

			// The job and its trigger share the same name and group, so the JobKey that pauseJob
			// and resumeJob build finds this job.
			getSchedule().scheduleJob(job, impl);

			// 创建后暂停，等改任务激活后再恢复
			getSchedule().pauseJob(new JobKey(taskName, groupName));

			return true;
		} catch (Exception e) {
			log.logError("创建定时任务失败:" + taskName + "," + className, e);
		}

		return false;
	}

	/**
	 * 得到定时器当前的基本信息.
	 * 1 运行状态 0 正常，1 停止
	 */
	public static String[] getJobServerInfo() {
		// Returns null before start has run. Otherwise it fills indexes 0 to 3 with the name,
		// status, an empty running-since value and the executed-job count.
		try {
			if (schedule == null) {
				return null;
			}
			String[] info = new String[5];
			SchedulerMetaData metaData = schedule.getMetaData();
			String name = metaData.getSchedulerName();
			String status = "0";
			String runningSince = "";
			String numJobExe = "";

			// Status is "0" when started and "1" when shut down; a scheduler that is neither keeps
			// the default "0".
			if (metaData.isStarted()) {
				status = "0";
			} else if (metaData.isShutdown()) {
				status = "1";
			}
			numJobExe = String
					.valueOf(metaData.getNumberOfJobsExecuted());
			info[0] = name;
			info[1] = status;
			info[2] = runningSince;
			info[3] = numJobExe;
			return info;
		} catch (SchedulerException e) {
			log.logError("获取定时器状态信息异常", e);
			return null;
		}
	}

	/**
	 * Returns null until start has created the scheduler.
	 */
	public static Scheduler getSchedule() {
		return schedule;
	}

	public static void main(String args[]) {
	}

}
