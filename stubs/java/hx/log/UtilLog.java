/*
 * 替代件：hx 平台基础库的 hx.log.UtilLog（原库不在任何仓库中），仅含本项目调用的成员。
 * 按类取得日志记录器。
 */
package hx.log;

public class UtilLog {

	public static Log getLog(Class<?> clazz) {
		return new Log(clazz.getName());
	}
}
