/*
 * Changes a person's mobile number. It loads the PUB_PERSON row by PERSON_ID, writes the trimmed
 * mobile parameter, commits, then clears the person cache. The outcome reaches the Ajax caller as
 * the text true or false, while run itself returns true.
 */
package com.hx.framework.shortinfo;

import com.hx.framework.common.FrameworkCache;
import com.hx.framework.person.PersonHandler;

import hx.ajax.AjaxExecute;
import hx.database.databean.Data;
import hx.database.manager.ConnectionManager;
import hx.database.transaction.DBTransaction;
import hx.log.Log;
import hx.log.UtilLog;

import java.sql.Connection;
import java.sql.SQLException;

import javax.servlet.http.HttpServletRequest;

/**
 * 修改手机号
 */
public class AjaxModifyMobile extends AjaxExecute
{
    /**
     * 日志对象
     */
    private static Log log = UtilLog.getLog(AjaxModifyMobile.class);

    /**
     * 运行方法
     */
    public boolean run(HttpServletRequest request)
    {
    	String person_id =this.getParameter("person_id",request);
    	String mobile = this.getParameter("mobile",request);
    	log.logDebug("AjaxModifyMobile,pid="+person_id+",mobile="+mobile);
        PersonHandler handler = new PersonHandler();
        Connection conn = null;
        DBTransaction dbt = null;
        Data data = new Data();
        data.setEntityName("PUB_PERSON");
        data.setPrimaryKey(new String[]{"PERSON_ID"});
        data.add("PERSON_ID", person_id);
        try
        {
            conn = ConnectionManager.getConnection();
            dbt = DBTransaction.getInstance(conn);
            // The stored row is loaded first, so the data passed to modify carries its current
            // columns with only MOBILE replaced.
            data = handler.findDataByKey(conn, data);
            // If mobile is null, trim throws; this is caught and reported as false.
            data.add("MOBILE", mobile.trim());
            handler.modify(conn, data);
            dbt.commit();
            //清除缓存
            FrameworkCache.clearCache("FrameworkPersonCache");
            this.setReturnValue("true");
        }
        catch (Exception e)
        {
            log.logError("更新手机号出错!", e);
            this.setReturnValue("false");
        }
        finally
        {
            try
            {
                if (conn != null && !conn.isClosed())
                {
                    conn.close();
                }
            }
            catch (SQLException e)
            {
                if (log.isError())
                {
                    log.logError("更新手机号时关闭Connection出错!", e);
                }
                // A close failure is only logged; the value already set stands.
                return true;
            }
        }
        return true;
    }
}
