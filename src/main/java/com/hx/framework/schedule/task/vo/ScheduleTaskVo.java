package com.hx.framework.schedule.task.vo;

import hx.database.databean.Data;

import java.io.Serializable;

/**
 * <p>功能描述：定时任务实体类</p>
 */
public class ScheduleTaskVo implements Cloneable, Serializable {

    /**
     * ScheduleInitServlet turns each instance into a Quartz job keyed by taskCode and groupCode.
     * It loads taskClass by name and uses scheduleRule as the cron expression.
     */
    private static final long serialVersionUID = -8698031977469207463L;

    /** 定时任务唯一标识 */
    private String id;

    /** 定时任务编码必须唯一*/
    private String taskCode;

    /** 任务名称 */
    private String taskCname;

    /** 任务组编码 */
    private String groupCode;

    /** 任务分组名称 */
    private String groupCname;

    /** 定时器完全限定名,包含包名 */
    private String taskClass;

    /** 定时规则 */
    private String scheduleRule;

    /** 状态 */
    private String status;

    /** 备注 */
    private String memo;

    /**
     * @获取定时任务实体类
     * @param data
     * @return
     */
    public static ScheduleTaskVo fromData(Data data) {
        // data is not checked for null, so null input throws NullPointerException. Values are
        // copied as they are, so missing columns stay null, unlike the "" defaults in
        // Role.fromData.
        ScheduleTaskVo vo = new ScheduleTaskVo();
        vo.setId(data.getString("ID"));
        vo.setTaskCode(data.getString("TASK_CODE"));
        vo.setTaskCname(data.getString("TASK_CNAME"));
        vo.setGroupCode(data.getString("GROUP_CODE"));
        vo.setGroupCname(data.getString("GROUP_CNAME"));
        vo.setScheduleRule(data.getString("SCHEDULE_RULE"));
        vo.setStatus(data.getString("STATUS"));
        vo.setMemo(data.getString("MEMO"));
        vo.setTaskClass(data.getString("TASK_CLASS"));
        return vo;
    }

    /**
     * 定时任务唯一标识
     * @return id
     */
    public String getId() {
        return id;
    }

    /**
     * 定时任务唯一标识
     * @param id
     */
    public void setId(String id) {
        this.id = id;
    }

    /**
     * 定时任务编码必须唯一
     * @return taskCode
     */
    public String getTaskCode() {
        // This serves as both the job name and the trigger name. A second row with the same code
        // and group fails in createTask and is not scheduled.
        return taskCode;
    }

    /**
     * 定时任务编码必须唯一
     * @param taskCode
     */
    public void setTaskCode(String taskCode) {
        this.taskCode = taskCode;
    }

    /**
     * 任务名称
     * @return taskCname
     */
    public String getTaskCname() {
        return taskCname;
    }

    /**
     * 任务名称
     * @param taskCname
     */
    public void setTaskCname(String taskCname) {
        this.taskCname = taskCname;
    }

    /**
     * 任务组编码
     * @return groupCode
     */
    public String getGroupCode() {
        // ScheduleServer maps a null or blank group code to "framework", so all such tasks share
        // that group.
        return groupCode;
    }

    /**
     * 任务组编码
     * @param groupCode
     */
    public void setGroupCode(String groupCode) {
        this.groupCode = groupCode;
    }

    /**
     * 任务分组名称
     * @return groupCname
     */
    public String getGroupCname() {
        return groupCname;
    }

    /**
     * 任务分组名称
     * @param groupCname
     */
    public void setGroupCname(String groupCname) {
        this.groupCname = groupCname;
    }

    /**
     * 定时器完全限定名,包含包名
     * @return taskClass
     */
    public String getTaskClass() {
        // Must name a class that can be loaded and run as a Quartz job. Otherwise createTask logs
        // the error and skips this task.
        return taskClass;
    }

    /**
     * 定时器完全限定名,包含包名
     * @param taskClass
     */
    public void setTaskClass(String taskClass) {
        this.taskClass = taskClass;
    }

    /**
     * 定时规则
     * @return scheduleRule
     */
    public String getScheduleRule() {
        // Passed unchanged to CronTriggerImpl as a Quartz cron expression. An invalid value makes
        // only this task fail to be created.
        return scheduleRule;
    }

    /**
     * 定时规则
     * @param scheduleRule
     */
    public void setScheduleRule(String scheduleRule) {
        this.scheduleRule = scheduleRule;
    }

    /**
     * 状态
     * @return status
     */
    public String getStatus() {
        // Startup in ScheduleInitServlet does not read this value. Every task returned is created
        // and resumed.
        return status;
    }

    /**
     * 状态
     * @param status
     */
    public void setStatus(String status) {
        this.status = status;
    }

    /**
     * 备注
     * @return memo
     */
    public String getMemo() {
        return memo;
    }

    /**
     * 备注
     * @param memo
     */
    public void setMemo(String memo) {
        this.memo = memo;
    }
}
