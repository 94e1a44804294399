/*
 * 替代件：hx 平台基础库的 hx.database.manager.ConnectionManager（原库不在任何仓库中），仅含本项目调用的成员。
 * 连接池的设置在类路径上的 hx-database.properties 中：每个池一组 名称.url、名称.user、名称.password、名称.script，
 * 默认池名为 default。Oracle 与短信网关的 SQL Server 由嵌入的 H2 代替：库为空时，首次连接执行该池的脚本建表。
 */
package hx.database.manager;

import hx.common.Exception.DBException;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.HashSet;
import java.util.Properties;
import java.util.Set;

public class ConnectionManager {

	public static final String DEFAULT_POOL = "default";

	private static final String CONFIG_FILE = "hx-database.properties";

	private static Properties config;

	/** 已检查过脚本的连接池 */
	private static final Set<String> prepared = new HashSet<String>();

	public static Properties getConfig() {
		if (config == null) {
			Properties p = new Properties();
			try (InputStream in = ConnectionManager.class.getClassLoader().getResourceAsStream(CONFIG_FILE)) {
				if (in != null) {
					p.load(in);
				}
			} catch (IOException e) {
				throw new IllegalStateException("读取数据库设置出错：" + CONFIG_FILE, e);
			}
			config = p;
		}
		return config;
	}

	public static Connection getConnection() throws DBException {
		return getConnection(DEFAULT_POOL);
	}

	public static Connection getConnection(String poolName) throws DBException {
		Properties p = getConfig();
		String url = p.getProperty(poolName + ".url");
		if (url == null) {
			throw new DBException("未设置连接池：" + poolName);
		}
		// 文件库：先建其目录，以免两个库同时打开时争建目录出错
		if (url.startsWith("jdbc:h2:./")) {
			new File(url.substring(8).split(";")[0]).getParentFile().mkdirs();
		}
		try {
			Connection conn = DriverManager.getConnection(url, p.getProperty(poolName + ".user", ""),
					p.getProperty(poolName + ".password", ""));
			prepare(poolName, conn, p.getProperty(poolName + ".script"));
			return conn;
		} catch (SQLException e) {
			throw new DBException("取得数据库连接出错：" + poolName, e);
		}
	}

	/**
	 * 库中还没有表时执行连接池的脚本
	 */
	private static synchronized void prepare(String poolName, Connection conn, String script) throws SQLException {
		if (prepared.contains(poolName)) {
			return;
		}
		if (script != null && ConnectionManager.class.getClassLoader().getResource(script) != null) {
			try (Statement st = conn.createStatement();
					ResultSet rs = st.executeQuery("SELECT COUNT(*) FROM INFORMATION_SCHEMA.TABLES WHERE TABLE_SCHEMA = SCHEMA()")) {
				rs.next();
				if (rs.getInt(1) == 0) {
					st.execute("RUNSCRIPT FROM 'classpath:/" + script + "' CHARSET 'UTF-8'");
				}
			}
		}
		prepared.add(poolName);
	}
}
