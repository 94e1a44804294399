/*
 * Servlet filter that, when FrameworkConfig.isNewRule() is true and a user is in session, lets a
 * request through only if its server name, port and context path match a context row of one of the
 * apps that user can see. Requests pass straight through when the new rule is off, no user is in
 * session, or the servlet path ends with a configured suffix. Rejected requests are forwarded to
 * the error page with a message attribute. Each person's app contexts are read from the database
 * and kept in FrameworkCache under that person's ID, so later requests reuse them.
 */
package com.hx.framework.authenticate;

import com.hx.framework.common.FrameworkCache;
import com.hx.framework.common.FrameworkConfig;
import com.hx.framework.resource.app.AppContextHandler;
import com.hx.framework.resource.vo.AppVo;

import hx.common.Exception.DBException;
import hx.database.databean.Data;
import hx.database.databean.DataList;
import hx.database.manager.ConnectionManager;
import hx.log.Log;
import hx.log.UtilLog;

import java.io.IOException;
import java.sql.Connection;
import java.sql.SQLException;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.servlet.Filter;
import javax.servlet.FilterChain;
import javax.servlet.FilterConfig;
import javax.servlet.ServletException;
import javax.servlet.ServletRequest;
import javax.servlet.ServletResponse;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

/**
 * 系统URL链接访问权限认证控制
 */
public class UrlAuthFilter  implements Filter{

    /**
     * Created in init and used by getAppCtxListByAppId, so init must run before any doFilter call.
     */
    private AppContextHandler ctxHandler;

    private static String url_error_page = "/error.jsp";

	/**
	 * Static, so it is shared by every instance of the filter. It stays null when the init
	 * parameter is absent or blank, and then the suffix check is skipped.
	 */
	private static String[] except_url_suffix = null;

	

	private static Log log = UtilLog.getLog(UrlAuthFilter.class);
	@Override
	public void init(FilterConfig filterConfig) throws ServletException {
		ctxHandler = new AppContextHandler();
	
		/* 获取不进行验证的URL后缀 */
		String exceptSuffixParam = filterConfig
				.getInitParameter("except_url_suffix");
		if (exceptSuffixParam != null
				&& !exceptSuffixParam.trim().equals("")) {
			// Splits on commas without trimming each entry, so ".js,.css" gives [".js", ".css"]
			// but ".js, .css" keeps the leading space in " .css".
			except_url_suffix = exceptSuffixParam.trim().split(",");
		}

	}

	@Override
	public void doFilter(ServletRequest req, ServletResponse res,
			FilterChain chain) throws IOException, ServletException {
		
		HttpServletRequest httpRequest = (HttpServletRequest) req;
		HttpServletResponse httpResp = (HttpServletResponse) res;

		if (!FrameworkConfig.isNewRule()) {
			chain.doFilter(req, res);
			return;
		}
		// 获取用户登录信息，用户为空，直接放过
		UserInfo user = SessionInfo.getCurUser();
		if (user == null) {
			chain.doFilter(req, res);
			return;
		}
		// 获取 URL中的Servlet-Path，并去掉开头的"/"
		String url = httpRequest.getServletPath();
		// Strips only the leading slash, for example "/page/list.do" becomes "page/list.do".
		if (url != null && !"".equals(url) && url.startsWith("/")) {
			url = url.substring(1);
		}

		// url 不验证页面地址判断：如果url以except_url_suffix中的任何一个字符串结尾，则不进行权限验证
		if (except_url_suffix != null) {
			// 判断url是否以指定的排除后缀结尾，如果是，直接放过
			String[] pattern = except_url_suffix;
			// Both sides are upper-cased, so the match ignores case: the suffix ".css" matches
			// "style/Main.CSS".
			String upperUrl = url.toUpperCase();
			for (int i = 0; i < pattern.length; i++) {
				if (upperUrl.endsWith(pattern[i].toUpperCase())) {
					chain.doFilter(req, res);
					return;
				}
			}
		}

		// 根据用户ID获取 用户 所有可见的应用 相关的 访问URL 地址
		// （返回Map类型，KEY为应用ID，VALUE为DataList类型）
		String serverName = httpRequest.getServerName();
		int serverPort = httpRequest.getServerPort();
		String contextPath = httpRequest.getContextPath();
		// The map's keys are app IDs and each value lists that app's context rows (APP_IP,
		// APP_PORT, APP_CONTEXT).
		Map<String, DataList> appCtxMap = getAppCtxByUser(user);
		// 进行 URL地址验证
		boolean pass = false;
		Iterator ite = appCtxMap.keySet().iterator();
		while (ite.hasNext()) {
			String appId = (String) ite.next();
			DataList appCtxList = appCtxMap.get(appId);
			for (int i = 0; i < appCtxList.size(); i++) {
				Data appCtx = appCtxList.getData(i);
				String appIp = appCtx.getString("APP_IP", "");
				String appPort = appCtx.getString("APP_PORT", "");
				// The leading slash is added so the value can be compared with getContextPath();
				// for example "portal" becomes "/portal".
				String appContext = "/"
						+ appCtx.getString("APP_CONTEXT", "");
				// 与数据库中的数据进行验证对比
				if (appIp.equals(serverName)
						&& appPort.equals(String.valueOf(serverPort))
						&& appContext.equals(contextPath)) {
					pass = true;
					break;
				}
			}
			// Stops the outer loop over apps once any context row has matched.
			if (pass) {
				break;
			}
		}
		// 验证结果处理
		if (pass) {
			chain.doFilter(req, res);
			return;
		} else {
			// The error page reads the message from the "msg_i" request attribute.
			req.setAttribute("msg_i", "URL访问权限认证异常！");
			req.getRequestDispatcher(url_error_page).forward(req, res);
			return;
		}
	}
	@Override
	public void destroy() {
	}
	/**
	 * 根据指定的应用ID获取对应的应用环境信息列表
	 * @param appId
	 * @return
	 */
	private DataList getAppCtxListByAppId(String appId) {
		Connection conn = null;
		try {
			// Takes one connection for each call, and the finally block closes it.
			conn = ConnectionManager.getConnection();
			return ctxHandler.getAppCtxListByAppId(conn, appId);
		} catch (DBException e) {
			if (log.isError()) {
				log.logError("操作异常:" + e.getMessage());
			}
			// Wraps the DBException in an unchecked exception. getAppCtxByUser then wraps it a
			// second time.
			throw new RuntimeException(e);
		} finally {
			try {
				if (conn != null && !conn.isClosed()) {
					conn.close();
				}
			} catch (SQLException e) {
				if (log.isError()) {
					log.logError("UrlAuthFilter.getAppCtxListByAppId的Connection因出现异常，未能关闭");
				}
			}
		}
	}
	/**
	 * 根据用户ID获取 用户 所有可见的应用 相关的 访问URL 地址
	 * （返回Map类型，KEY为应用ID，VALUE为DataList类型）
	 * </br>先加入到缓存中以免多次获取访问数据库
	 * @param user
	 * @return
	 */
	private Map<String, DataList> getAppCtxByUser(UserInfo user){
		String personId = user.getPersonId();
		List<AppVo> appList = user.getAppList();
		try {
			// Double-checked lookup. Locking on a string literal locks on an interned object, so
			// every thread shares the same lock, as does any other code that locks on the same
			// literal.
			if (FrameworkCache.getCacheData("FrameworkAppCtxCache",
					personId) == null) {
				synchronized ("FrameworkAppCtxCache") {
					// Checked again inside the lock, so only the first waiting thread builds the
					// map and the others reuse it.
					if (FrameworkCache.getCacheData("FrameworkAppCtxCache",
							personId) == null) {
						Map<String, DataList> appCtxMap = new HashMap<String, DataList>();
						for (AppVo app : appList) {
							String appId = app.getId();
							// Opens a separate database connection for each app the user can see.
							DataList ctxList = getAppCtxListByAppId(appId);
							appCtxMap.put(appId, ctxList);
						}
						FrameworkCache.putCacheData("FrameworkAppCtxCache",
								personId, appCtxMap);
					}
				}
				if (log.isDebug()) {
					log.logDebug("FrameworkAppCtxCache is null !");
				}
			} else {
				if (log.isDebug()) {
					log.logDebug("FrameworkAppCtxCache is not null !");
				}
			}
			// Always reads the map back from the cache, whichever branch ran above.
			return (Map<String, DataList>) FrameworkCache.getCacheData(
					"FrameworkAppCtxCache", personId);
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
	}
	
}
