/*
 * Carries the outcome of a login check: a numeric code, a detailed description and a message meant
 * for the user.
 */
package com.hx.framework.authenticate.verify;

/**
 * 登录验证结果
 *
 */
public class LoginVerifyResult {
    /** 验证成功 */
    public static final int CODE_OK = 1;
    /** 口令密码错误 */
    public static final int CODE_FAIL_PWD = 2;
    /** 不允许登录了 */
    public static final int CODE_FAIL_NOT_ALLOW = 3;

    /** 验证结果代码 */
    private int code = 0;
    /** 详细错误信息 */
    private String desc = "";
    /** 提示使用者信息 */
    private String userTip = "";

    /**
     * This form leaves code at 0, which matches none of the CODE_ constants, and desc and userTip
     * empty.
     */
    public LoginVerifyResult() {

    }

    /**
     * desc and userTip may be null; the default implementation passes null for both on success.
     */
    public LoginVerifyResult(int code, String desc, String userTip) {
        this.code = code;
        this.desc = desc;
        this.userTip = userTip;
    }

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public String getUserTip() {
        return userTip;
    }

    public void setUserTip(String userTip) {
        this.userTip = userTip;
    }
    

}
