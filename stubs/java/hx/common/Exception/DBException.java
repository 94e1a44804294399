/*
 * 替代件：hx 平台基础库的 hx.common.Exception.DBException（原库不在任何仓库中），仅含本项目调用的成员。
 */
package hx.common.Exception;

/**
 * 数据库操作异常
 */
public class DBException extends Exception {

	private static final long serialVersionUID = 1L;

	public DBException(String message) {
		super(message);
	}

	public DBException(String message, Throwable cause) {
		super(message, cause);
	}
}
