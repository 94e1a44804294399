/*
 * 替代件：hx 平台基础库的 hx.common.Exception.CacheException（原库不在任何仓库中），仅含本项目调用的成员。
 */
package hx.common.Exception;

/**
 * 缓存操作异常
 */
public class CacheException extends Exception {

	private static final long serialVersionUID = 1L;

	public CacheException(String message) {
		super(message);
	}

	public CacheException(String message, Throwable cause) {
		super(message, cause);
	}
}
