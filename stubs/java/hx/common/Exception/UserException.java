/*
 * 替代件：hx 平台基础库的 hx.common.Exception.UserException（原库不在任何仓库中），仅含本项目调用的成员。
 */
package hx.common.Exception;

/**
 * 用户信息异常
 */
public class UserException extends Exception {

	private static final long serialVersionUID = 1L;

	public UserException(String message) {
		super(message);
	}

	public UserException(String message, Throwable cause) {
		super(message, cause);
	}
}
