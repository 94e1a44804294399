/*
 * 替代件：hx 平台基础库的 hx.cache.UtilCache（原库不在任何仓库中），仅含本项目调用的成员。
 * 按名字取得缓存，首次使用时创建。
 */
package hx.cache;

import hx.common.Exception.CacheException;

import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentMap;

public class UtilCache {

	private static final ConcurrentMap<String, Cache> caches = new ConcurrentHashMap<String, Cache>();

	public static Cache getCache(String name) throws CacheException {
		if (name == null || name.trim().length() == 0) {
			throw new CacheException("缓存名不能为空");
		}
		Cache cache = caches.get(name);
		if (cache == null) {
			Cache created = new Cache();
			cache = caches.putIfAbsent(name, created);
			if (cache == null) {
				cache = created;
			}
		}
		return cache;
	}
}
