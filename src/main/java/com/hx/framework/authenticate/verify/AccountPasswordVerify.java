package com.hx.framework.authenticate.verify;

import com.hx.framework.common.FrameworkConfig;

import hx.log.Log;
import hx.log.UtilLog;

import java.util.Map;

/*******************************************************************************
 * 账号口令、登录验证
 */
public abstract class AccountPasswordVerify {
    private static Log log = UtilLog.getLog(AccountPasswordVerify.class);
    private static AccountPasswordVerify instance = null;

    /**
     * 获取验证实现类对象，未配置或配置异常时使用默认实现
     * 
     * @return AccountPasswordVerify 验证实现类对象
     */
    public static AccountPasswordVerify getInstance() {
        // Created on first call and then reused for the whole process.
        if (instance == null) {
            String implClassName = FrameworkConfig.getAccountPasswordVerifyImpl();
            // A null, empty or whitespace-only setting skips reflection and falls through to the
            // default implementation.
            if (implClassName != null && !implClassName.trim().equals("")) {
                try {
                    // The configured class needs an accessible no-arg constructor and must extend
                    // this class. Otherwise the exception is logged and the default is used.
                    instance = (AccountPasswordVerify) Class.forName(implClassName.trim()).newInstance();
                } catch (Exception e) {
                    log.logError("获取账号口令验证实现类配置异常", e);
                }
            }
            if (instance == null) {
                instance = new AccountPasswordVerifyDefaultImpl();
            }
        }

        return instance;
    }

    /**
     * 验证口令密码
     * 
     * @param personId 用户ID
     * @param loginName 登录名
     * @param pwd 密码
     * @return boolean 验证结果
     */
    public abstract boolean verifyPwd(String personId, String loginName, String pwd);

    /**
     * 验证登录
     * 
     * @param personId 用户ID
     * @param accountId 账号ID
     * @param pwd 密码
     * @param extParam 登录所需扩展信息
     * @return LoginVerifyResult 验证结果
     */
    public abstract LoginVerifyResult verifyLogin(String personId, String accountId, String pwd, Map<String, Object> extParam);

}
