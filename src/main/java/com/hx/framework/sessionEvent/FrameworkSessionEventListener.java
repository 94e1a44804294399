/*
 * Base for classes notified when a user logs in or out; subclasses receive the HTTP session and
 * that user's UserInfo.
 */
package com.hx.framework.sessionEvent;

import com.hx.framework.authenticate.UserInfo;

import javax.servlet.http.HttpSession;

/**
 * 框架登录事件接收类
 */
public abstract class FrameworkSessionEventListener
{
    public abstract void onLogin(HttpSession session, UserInfo userInfo) throws FrameworkSessionEventException;

    public abstract void onLogout(HttpSession session, UserInfo userInfo) throws FrameworkSessionEventException;
}
