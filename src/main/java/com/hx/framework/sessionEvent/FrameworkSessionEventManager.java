/*
 * Sends login and logout events to listener classes named in a comma-separated framework setting.
 * The class names are read into a static list on first use. Each onLogin or onLogout call then
 * loads every named class by reflection, creates a fresh instance and calls the matching method in
 * list order.
 */
package com.hx.framework.sessionEvent;

import com.hx.framework.authenticate.UserInfo;
import com.hx.framework.common.FrameworkConfig;

import java.util.ArrayList;
import java.util.List;

import javax.servlet.http.HttpSession;

/**
 * 框架登录事件管理类
 */
public class FrameworkSessionEventManager
{
    /**
     * Trimmed class names in configured order; a name given twice is called twice.
     */
    private static List<String> listeners = new ArrayList<String>();

    private static boolean inited = false;

    private static void init()
    {
        String listenerStr = FrameworkConfig.getSessionEventListener();
        if (listenerStr == null || listenerStr.trim().equals(""))
            return;
        String[] listener = listenerStr.split(",");
        for (int i = 0; i < listener.length; i++)
        {
            if (listener[i] == null || listener[i].trim().equals(""))
                continue;
            listeners.add(listener[i].trim());
        }
        // This is reached only when the setting is non-blank, so with no listeners configured,
        // init runs again on every call.
        inited = true;
    }

    public static void onLogin(HttpSession session, UserInfo userInfo) throws FrameworkSessionEventException
    {
        if (!inited)
            init();
        FrameworkSessionEventListener instance = null;
        for (int i = 0; i < listeners.size(); i++)
        {
            try
            {
                // A new instance is made per event, so listeners keep no state between calls; each
                // class needs an accessible no-argument constructor.
                instance = (FrameworkSessionEventListener) Class.forName(listeners.get(i)).newInstance();
            }
            catch (Exception e)
            {
                // A load or cast failure ends the loop, so the listeners after it are not
                // notified.
                throw new FrameworkSessionEventException("加载事件接收类异常", e);
            }
            // A listener's own exception also propagates and skips the listeners after it.
            instance.onLogin(session, userInfo);
        }
    }

    public static void onLogout(HttpSession session, UserInfo userInfo) throws FrameworkSessionEventException
    {
        if (!inited)
            init();
        FrameworkSessionEventListener instance = null;
        for (int i = 0; i < listeners.size(); i++)
        {
            try
            {
                instance = (FrameworkSessionEventListener) Class.forName(listeners.get(i)).newInstance();
            }
            catch (Exception e)
            {
                throw new FrameworkSessionEventException("加载事件接收类异常", e);
            }
            instance.onLogout(session, userInfo);
        }
    }
}
