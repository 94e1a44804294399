/*
 * Static helpers over named caches obtained from UtilCache, plus the names of the framework's
 * caches and the key parts used inside them. Every helper looks the cache up by name on each call
 * and catches any exception, logging it with the cache name and key. Getters then return null and
 * writers do nothing, so a null result may mean either a missing entry or a failed lookup. The
 * organ helpers are the same get, put and clear operations fixed to CACHE_KEY_ORGAN.
 */
package com.hx.framework.common;

import hx.cache.Cache;
import hx.cache.UtilCache;
import hx.log.Log;
import hx.log.UtilLog;

public class FrameworkCache {
	private static Log log = UtilLog.getLog(FrameworkCache.class);

	public static final String CACHE_KEY_ORGAN = "FrameworkOrganCache";
	public static final String CACHE_KEY_ORGAN_PERSON = "FrameworkOrgPersonCache";

	public static final String CACHE_KEY_PERSON = "FrameworkPersonCache";
	public static final String CACHE_KEY_PERSON_ACCOUNT = "FrameworkAccountCache";

	public static final String CACHE_KEY_ADMIN = "FrameworkAdminCache";
	public static final String CACHE_KEY_ADMIN_ORGAN = "FrameworkAdminOrgCache";
	public static final String CACHE_KEY_ADMIN_APP = "FrameworkAdminAppCache";
	

	public static final String CACHE_KEY_ROLE = "FrameworkRoleCache";
	public static final String CACHE_KEY_ROLE_ORGAN = "FrameworkRoleOrgCache";
	public static final String CACHE_KEY_ROLE_PERSON = "FrameworkRolePersonCache";
	public static final String CACHE_KEY_ROLE_MODULE = "FrameworkRoleModuleCache";
	public static final String CACHE_KEY_ROLE_RESOURCE = "FrameworkRoleResourceCache";

	public static final String CACHE_KEY_APP = "FrameworkAppCache";
	public static final String CACHE_KEY_MODULE = "FrameworkModuleCache";

	public static final String CACHE_KEY_RESOURCE = "FrameworkResourceCache";
	public static final String CACHE_KEY_NAVIGATION = "FrameworkNavigationCache";

	public static final String CACHE_KEY_MENU = "FrameworkMenuCache";
	
	public static final String CACHE_KEY_ARCHIVESET = "FrameworkArchiveSet";

	public static final String CACHE_KEY_APP_CONTEXT = "FrameworkAppCtxCache";

	/** CACHE 数据 DATA KEY */
	public static final String DATA_KEY_ALL = "all";

	/** CACHE 数据子KEY */
	public static final String SUB = "sub_";
	/** CACHE 数据子KEY */
	public static final String SUB_ALL = "sub_all_";

	/**
	 * Returns null instead of throwing when UtilCache cannot supply the named cache.
	 */
	public static Cache getCache(String cacheName) {
		try {
			return UtilCache.getCache(cacheName);
		} catch (Exception e) {
			log.logError("获取Cache对象异常：" + cacheName, e);
			return null;
		}
	}

	public static void clearCache(String cacheName) {
		try {
			// Calls UtilCache directly, so a lookup failure is logged once here under the clear
			// message.
			UtilCache.getCache(cacheName).clear();
		} catch (Exception e) {
			log.logError("清空Cache对象异常：" + cacheName, e);
		}
	}

	public static Object getCacheData(String cacheName, String key) {

		try {
			// If getCache returned null, getObject throws NullPointerException; the catch below
			// turns that into a second log entry and a null result.
			return getCache(cacheName).getObject(key);
		} catch (Exception e) {
			log.logError("获取Cache内记录异常：" + cacheName + "," + key, e);
			return null;
		}
	}

	public static Object removeCacheData(String cacheName, String key) {

		try {
			// Returns whatever the cache's remove yields, or null on any failure.
			return getCache(cacheName).remove(key);
		} catch (Exception e) {
			log.logError("移除Cache内记录异常：" + cacheName + "," + key, e);
			return null;
		}
	}

	public static void putCacheData(String cacheName, String key, Object obj) {
		try {
			// Same null handling as getCacheData: a missing cache causes a logged
			// NullPointerException, and the object is not stored.
			getCache(cacheName).putObject(key, obj);
		} catch (Exception e) {
			log.logError("新增Cache记录异常：" + cacheName + "," + key, e);
		}
	}

	public static void putOrganData(String key, Object obj) {
		try {
			getCache(CACHE_KEY_ORGAN).putObject(key, obj);
		} catch (Exception e) {
			log.logError("新增组织Cache记录异常：" + key, e);
		}
	}

	public static Object getOrganData(String key) {
		try {
			return getCache(CACHE_KEY_ORGAN).getObject(key);
		} catch (Exception e) {
			log.logError("获取组织Cache记录异常：" + key, e);
			return null;
		}
	}

	/**
	 * 清空整个组织Cache，参数不使用
	 */
	public static void clearOrganData(String key, Object obj) {
		try {
			getCache(CACHE_KEY_ORGAN).clear();
		} catch (Exception e) {
			log.logError("清空组织Cache对象异常", e);
		}
	}
}
