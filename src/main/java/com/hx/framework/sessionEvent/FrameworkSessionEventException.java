/*
 * Checked exception that wraps a failure raised while loading or running a session event listener.
 */
package com.hx.framework.sessionEvent;

/**
 * 框架登录事件异常
 */
public class FrameworkSessionEventException extends Exception
{
    private static final long serialVersionUID = 3149326328589460852L;

    public FrameworkSessionEventException(String msg, Throwable t)
    {
        super(msg, t);
    }
}
