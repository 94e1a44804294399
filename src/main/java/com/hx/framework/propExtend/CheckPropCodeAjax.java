/*
 * Answers an AJAX check of whether an extended-property code is already in use. run reads the
 * "propCode" parameter and calls the static isExist, which opens a connection, asks the shared
 * PropExtendHandler and closes the connection again. The handler is a static field assigned only
 * in the constructor, so isExist needs an instance to have been built first.
 */
package com.hx.framework.propExtend;

import hx.ajax.AjaxExecute;
import hx.database.manager.ConnectionManager;
import hx.log.Log;
import hx.log.UtilLog;

import java.sql.Connection;
import java.sql.SQLException;

import javax.servlet.http.HttpServletRequest;

public class CheckPropCodeAjax extends AjaxExecute{
    
    /**
     * log - 日志
     */
    private static Log log = UtilLog.getLog(CheckPropCodeAjax.class);
    
    /**
     * Shared by all instances; every constructor call replaces it, and it stays null until the
     * first one.
     */
    private static PropExtendHandler handler = null;

    /**
     * Constructor-构造函数
     */
    public CheckPropCodeAjax() {
        super();
        handler = new PropExtendHandler();
    }
    
    /**
     * 验证扩展属性编码是否已经存在! <BR/>
     * @param propCode 扩展属性编码
     * @return boolean 是否已存在,ture－是; false－否
     */
    public static boolean isExist(String propCode) {
        // Starts as true, so any failure, including a null handler, reports the code as taken and
        // run answers "no".
        boolean isExist = true;
        Connection conn = null;
        try {
            conn = ConnectionManager.getConnection();
            isExist = handler.isExist(conn, propCode);
        }catch (Exception e) {
            log.logError("验证PROP_CODE是否已存在时异常", e);
        }finally {
            try {
                if (conn != null && !conn.isClosed()){
                    conn.close();
                }
            } catch (SQLException e) {
                if (log.isError()) {
                    log.logError("Connection因出现异常，未能关闭");
                }
            }
        }
        return isExist;
    }

    /**
     * 执行AJAX请求 <BR/>
     */
    @Override
    public boolean run(HttpServletRequest request) {
        String returnValue = "ok";
        String propCode = getParameter("propCode", request);

        if (isExist(propCode)) {
            returnValue = "no";
        }
        setReturnValue(returnValue);
        // Always true; the result for the page is only the "ok"/"no" return value.
        return true;
    }

}
