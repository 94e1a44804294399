/*
 * 替代件：hx 平台基础库的 hx.config.CommonConfig（原库不在任何仓库中），仅含本项目调用的成员。
 * 平台公共设置，取自类路径上的 hx-config.properties（没有该文件或未设置时用默认值）。
 */
package hx.config;

import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

public class CommonConfig {

	private static final String CONFIG_FILE = "hx-config.properties";

	private static Properties config;

	private static synchronized Properties getConfig() {
		if (config == null) {
			Properties p = new Properties();
			try (InputStream in = CommonConfig.class.getClassLoader().getResourceAsStream(CONFIG_FILE)) {
				if (in != null) {
					p.load(in);
				}
			} catch (IOException e) {
				throw new IllegalStateException("读取平台设置出错：" + CONFIG_FILE, e);
			}
			config = p;
		}
		return config;
	}

	/** 数据库类型（小写），设置项 dbType，默认 oracle */
	public static String getDbType() {
		return getConfig().getProperty("dbType", "oracle").trim().toLowerCase();
	}
}
