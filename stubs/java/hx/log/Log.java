/*
 * 替代件：hx 平台基础库的 hx.log.Log（原库不在任何仓库中），仅含本项目调用的成员。
 * 一个类的日志记录器，委托给 java.util.logging。
 */
package hx.log;

import java.util.logging.Level;
import java.util.logging.Logger;

public class Log {

	private final Logger logger;

	Log(String name) {
		this.logger = Logger.getLogger(name);
	}

	public boolean isDebug() {
		return logger.isLoggable(Level.FINE);
	}

	public boolean isInfo() {
		return logger.isLoggable(Level.INFO);
	}

	public boolean isError() {
		return logger.isLoggable(Level.SEVERE);
	}

	public void logDebug(String message) {
		logger.log(Level.FINE, message);
	}

	public void logDebug(String message, Throwable t) {
		logger.log(Level.FINE, message, t);
	}

	public void logInfo(String message) {
		logger.log(Level.INFO, message);
	}

	public void logWarn(String message) {
		logger.log(Level.WARNING, message);
	}

	public void logWarn(String message, Throwable t) {
		logger.log(Level.WARNING, message, t);
	}

	public void logError(String message) {
		logger.log(Level.SEVERE, message);
	}

	public void logError(String message, Throwable t) {
		logger.log(Level.SEVERE, message, t);
	}
}
