/*
 * 替代件：hx 平台基础库的 hx.cache.Cache（原库不在任何仓库中），仅含本项目调用的成员。
 * 一个有名字的内存缓存：键到对象的映射，可多线程同时使用。
 */
package hx.cache;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class Cache {

	private final Map<String, Object> objects = new ConcurrentHashMap<String, Object>();

	Cache() {
	}

	public Object getObject(String key) {
		return key == null ? null : objects.get(key);
	}

	/** 放入对象，值为null时移除该键 */
	public void putObject(String key, Object value) {
		if (value == null) {
			objects.remove(key);
		} else {
			objects.put(key, value);
		}
	}

	/** 移除并返回该键的对象 */
	public Object remove(String key) {
		return key == null ? null : objects.remove(key);
	}

	public void clear() {
		objects.clear();
	}
}
