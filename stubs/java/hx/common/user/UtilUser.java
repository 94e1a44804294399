/*
 * 替代件：hx 平台基础库的 hx.common.user.UtilUser（原库不在任何仓库中），仅含本项目调用的成员。
 * 取得应用的用户操作实现（类路径上 hx-config.properties 的 userOperate 项，默认 com.hx.framework.portal.UserOperateImpl），
 * 以及用户的主题路径（表 BZ_SYS_DEFINED 中 LOGINID 的 RESOURCETYPE，按 APPID 分，缓存在 BZ.RESOURCE.PATH 中）。
 */
package hx.common.user;

import hx.cache.Cache;
import hx.cache.UtilCache;
import hx.common.Exception.CacheException;
import hx.common.Exception.DBException;
import hx.common.Exception.UserException;
import hx.database.databean.Data;
import hx.database.databean.DataBaseFactory;
import hx.database.databean.DataList;
import hx.database.manager.ConnectionManager;

import java.io.IOException;
import java.io.InputStream;
import java.sql.Connection;
import java.sql.SQLException;
import java.util.HashMap;
import java.util.Map;
import java.util.Properties;

public class UtilUser {

	private static final String CONFIG_FILE = "hx-config.properties";

	private static final String DEFAULT_USER_OPERATE = "com.hx.framework.portal.UserOperateImpl";

	private static final String RESOURCE_PATH_CACHE = "BZ.RESOURCE.PATH";

	private static IUserOperate userOperate;

	public static synchronized IUserOperate getUserOperate() throws UserException {
		if (userOperate == null) {
			String className = DEFAULT_USER_OPERATE;
			Properties p = new Properties();
			try (InputStream in = UtilUser.class.getClassLoader().getResourceAsStream(CONFIG_FILE)) {
				if (in != null) {
					p.load(in);
					className = p.getProperty("userOperate", DEFAULT_USER_OPERATE).trim();
				}
			} catch (IOException e) {
				throw new UserException("读取平台设置出错：" + CONFIG_FILE, e);
			}
			try {
				userOperate = (IUserOperate) Class.forName(className).newInstance();
			} catch (Exception e) {
				throw new UserException("创建用户操作实现出错：" + className, e);
			}
		}
		return userOperate;
	}

	/**
	 * 用户的主题路径：键为 APPID_应用编号（未分应用时为 APPID_NULL），值为主题目录名；用户未设置时返回null
	 */
	public static Object getResourcePath(String loginId) throws UserException {
		if (loginId == null) {
			return null;
		}
		Cache cache;
		try {
			cache = UtilCache.getCache(RESOURCE_PATH_CACHE);
		} catch (CacheException e) {
			throw new UserException("取得主题路径缓存出错", e);
		}
		Object cached = cache.getObject(loginId);
		if (cached != null) {
			return cached;
		}
		Connection conn = null;
		try {
			conn = ConnectionManager.getConnection();
			DataList dl = DataBaseFactory.getDataBase(conn).find(
					"SELECT APPID, RESOURCETYPE FROM BZ_SYS_DEFINED WHERE LOGINID = '" + loginId.replace("'", "''") + "'");
			if (dl.size() == 0) {
				return null;
			}
			Map<String, String> paths = new HashMap<String, String>();
			for (int i = 0; i < dl.size(); i++) {
				Data d = dl.getData(i);
				String appId = d.getString("APPID");
				paths.put("APPID_" + (appId == null || appId.length() == 0 ? "NULL" : appId), d.getString("RESOURCETYPE"));
			}
			cache.putObject(loginId, paths);
			return paths;
		} catch (DBException e) {
			throw new UserException("读取用户主题路径出错：" + loginId, e);
		} finally {
			try {
				if (conn != null && !conn.isClosed()) {
					conn.close();
				}
			} catch (SQLException e) {
				// 关闭失败不影响结果
			}
		}
	}
}
