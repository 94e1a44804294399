/*
 * Loads administrators, and the organs and apps each administrator manages, from the database
 * through PersonHandler, and keeps the results in three FrameworkCache regions. Each region holds
 * an "all" list, filled by a getXxxAll method, and per-person entries, filled by the matching
 * per-person method, which filters that "all" list. Loads use double-checked locking on the
 * region's name literal: check the cache, lock, check again, then query, so only one thread loads
 * a missing entry. The clean methods clear a region, after which the next read reloads it.
 */
package com.hx.framework.sdk;

import com.hx.framework.common.FrameworkCache;
import com.hx.framework.organ.vo.AdminApp;
import com.hx.framework.organ.vo.AdminOrgan;
import com.hx.framework.organ.vo.Administrator;
import com.hx.framework.organ.vo.Organ;
import com.hx.framework.person.PersonHandler;
import com.hx.framework.resource.vo.AppVo;

import hx.database.databean.Data;
import hx.database.databean.DataList;
import hx.database.manager.ConnectionManager;
import hx.log.Log;
import hx.log.UtilLog;

import java.sql.Connection;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

public class AdministratorHelper extends AbstractHelper {
	private static Log log = UtilLog.getLog(AdministratorHelper.class);

	/**
	 * 清除管理员缓存
	 * 
	 * @throws Exception
	 */
	public static void cleanAdminsCache() throws Exception {
		// Clears the region that getAdminsAll and getAdminByPersonId share, so their next calls
		// query again.
		FrameworkCache.clearCache("FrameworkAdminCache");
	}

	/**
	 * 清除管理员管辖组织缓存
	 */
	public static void cleanOrgansToAdminCache() throws Exception {
		// Clears the region shared by getOrgansToAdminAll and getOrgansToAdmin.
		FrameworkCache.clearCache("FrameworkAdminOrgCache");
	}

	/**
	 * 清除管理员管辖应用缓存
	 */
	public static void cleanAppsToAdminCache() throws Exception {
		// Clears the region shared by getAppsToAdminAll and getAppsToAdmin.
		FrameworkCache.clearCache("FrameworkAdminAppCache");
	}

	/**
	 * 获取所有的管理员
	 * 
	 * @return
	 * @throws Exception
	 */
	@SuppressWarnings("unchecked")
	public static List<Administrator> getAdminsAll() throws Exception {
		// The unlocked check lets cache hits skip the lock. The second check inside the lock stops
		// a waiting thread from reloading a list that another thread has just stored.
		if (FrameworkCache.getCacheData("FrameworkAdminCache",
				"all") == null) {
			// String literals are interned, so every synchronized block naming this literal, in
			// this class or any other, shares one lock.
			synchronized ("FrameworkAdminCache") {
				if (FrameworkCache.getCacheData("FrameworkAdminCache",
						"all") == null) {
					Connection conn = null;
					PersonHandler handler = new PersonHandler();
					try {
						conn = ConnectionManager.getConnection();
						DataList dList = handler.findDataBySQL(conn);
						// A null result returns null and caches nothing, so the next call queries
						// again.
						if (dList == null) {
							return null;
						}
						List<Administrator> adminList = new ArrayList<Administrator>();
						for (Object obj : dList) {
							Data data = (Data) obj;
							adminList.add(Administrator.fromData(data));
						}
						// The list is stored only after every row has been converted. If fromData
						// throws, the cache stays empty and the exception propagates once the
						// connection is closed.
						FrameworkCache
								.getCache("FrameworkAdminCache")
								.putObject("all", adminList);
						return adminList;
					} finally {
						// Close failures are logged, not thrown, so they never replace the
						// method's result or the exception already in flight.
						try {
							if (conn != null && !conn.isClosed()) {
								conn.close();
							}
						} catch (SQLException e) {
							log.logError("close Connection error", e);
						}
					}
				}
			}
		}
		// Reached when either check found the list already cached.
		return (List<Administrator>) FrameworkCache.getCacheData(
				"FrameworkAdminCache", "all");
	}

	/**
	 * 查询管理员
	 * 
	 * @param personId
	 * @return
	 */
	public static Administrator getAdminByPersonId(String personId) {
		try {
			// Per-person entries share the FrameworkAdminCache region with the "all" list and are
			// keyed by personId. If no admin matches, nothing is stored, so each later call for
			// that id rescans the list.
			if (FrameworkCache.getCacheData("FrameworkAdminCache",
					personId) == null) {
				synchronized ("FrameworkAdminCache") {
					if (FrameworkCache.getCacheData(
							"FrameworkAdminCache", personId) == null) {
						// getAdminsAll locks the same literal. Java monitors are reentrant, so
						// calling it while this thread holds the lock does not block.
						List<Administrator> adminList = getAdminsAll();
						for (Administrator admin : adminList) {
							// equals is called on each admin's personId, so a null personId
							// argument matches nothing.
							if (admin.getPersonId().equals(personId)) {
								FrameworkCache.putCacheData(
										"FrameworkAdminCache", personId,
										admin);
								break;
							}
						}
					}
				}
			}
			return (Administrator) FrameworkCache.getCacheData(
					"FrameworkAdminCache", personId);
		} catch (Exception e) {
			// Any checked failure, including one from the database load, reaches the caller
			// wrapped in an unchecked RuntimeException.
			throw new RuntimeException(e);
		}
	}

	/**
	 * 得到所有管理的组织
	 * 
	 * @return
	 */
	@SuppressWarnings("unchecked")
	public static List<AdminOrgan> getOrgansToAdminAll() throws Exception {
		if (FrameworkCache.getCacheData("FrameworkAdminOrgCache",
				"all") == null) {
			synchronized ("FrameworkAdminOrgCache") {
				if (FrameworkCache.getCacheData("FrameworkAdminOrgCache",
						"all") == null) {
					Connection conn = null;
					PersonHandler handler = new PersonHandler();
					try {
						conn = ConnectionManager.getConnection();
						DataList dList = handler.findDataAdminOrgansBySQL(conn);
						if (dList == null) {
							return null;
						}
						List<AdminOrgan> adminOrgList = new ArrayList<AdminOrgan>();
						for (Object obj : dList) {
							Data data = (Data) obj;
							adminOrgList.add(AdminOrgan.fromData(data));
						}
						FrameworkCache
								.getCache("FrameworkAdminOrgCache")
								.putObject("all", adminOrgList);
						return adminOrgList;
					} finally {
						try {
							if (conn != null && !conn.isClosed()) {
								conn.close();
							}
						} catch (SQLException e) {
							log.logError("close Connection error", e);
						}
					}
				}
			}
		}
		return (List<AdminOrgan>) FrameworkCache.getCacheData(
				"FrameworkAdminOrgCache", "all");
	}

	/**
	 * 查询某个管理员管理的组织
	 * 
	 * @param personId
	 * @return
	 */
	@SuppressWarnings("unchecked")
	public static List<Organ> getOrgansToAdmin(String personId) throws Exception {
		if (FrameworkCache.getCacheData("FrameworkAdminOrgCache",
				personId) == null) {
			synchronized ("FrameworkAdminOrgCache") {
				if (FrameworkCache.getCacheData("FrameworkAdminOrgCache",
						personId) == null) {
					// This call reenters the same lock. Each AdminOrgan row for this person is
					// resolved through OrganHelper.getOrganById, and rows whose organ comes back
					// null are dropped.
					List<AdminOrgan> adminOrgList = getOrgansToAdminAll();
					List<Organ> organList = new ArrayList<Organ>();
					for (AdminOrgan admin : adminOrgList) {
						if (admin.getPersonId().equals(personId)) {
							Organ vo = OrganHelper.getOrganById(admin.getOrganId());
							if (vo != null) {
								organList.add(vo);
							}
						}
					}
					// The list is stored even when empty, so a person with no organs is not
					// rescanned on every call. Example: rows (p1,o1), (p2,o2) and (p1,o3), queried
					// for p1, give the organs o1 and o3 in row order.
					FrameworkCache.putCacheData(
							"FrameworkAdminOrgCache", personId,
							organList);
				}
			}
		}
		return (List<Organ>) FrameworkCache.getCacheData(
				"FrameworkAdminOrgCache", personId);
	}

	/**
	 * 得到所有管理的应用
	 * 
	 * @return
	 */
	@SuppressWarnings("unchecked")
	public static List<AdminApp> getAppsToAdminAll() throws Exception {
		if (FrameworkCache.getCacheData("FrameworkAdminAppCache",
				"all") == null) {
			synchronized ("FrameworkAdminAppCache") {
				if (FrameworkCache.getCacheData("FrameworkAdminAppCache",
						"all") == null) {
					Connection conn = null;
					PersonHandler handler = new PersonHandler();
					try {
						conn = ConnectionManager.getConnection();
						DataList dList = handler.findDataAdminAppsBySQL(conn);
						if (dList == null) {
							return null;
						}
						List<AdminApp> adminAppList = new ArrayList<AdminApp>();
						for (Object obj : dList) {
							Data data = (Data) obj;
							adminAppList.add(AdminApp.fromData(data));
						}
						FrameworkCache
								.getCache("FrameworkAdminAppCache")
								.putObject("all", adminAppList);
						return adminAppList;
					} finally {
						try {
							if (conn != null && !conn.isClosed()) {
								conn.close();
							}
						} catch (SQLException e) {
							log.logError("close Connection error", e);
						}
					}
				}
			}
		}
		return (List<AdminApp>) FrameworkCache.getCacheData(
				"FrameworkAdminAppCache", "all");
	}

	/**
	 * 查询某个管理员管理的应用
	 * 
	 * @param personId
	 * @return
	 */
	@SuppressWarnings("unchecked")
	public static List<AppVo> getAppsToAdmin(String personId) throws Exception {
		if (FrameworkCache.getCacheData("FrameworkAdminAppCache",
				personId) == null) {
			synchronized ("FrameworkAdminAppCache") {
				if (FrameworkCache.getCacheData("FrameworkAdminAppCache",
						personId) == null) {
					// Mirrors getOrgansToAdmin for apps. Rows resolve through
					// ResourceHelper.getAppById, null results are dropped, and even an empty list
					// is cached.
					List<AdminApp> adminAppList = getAppsToAdminAll();
					List<AppVo> appVoList = new ArrayList<AppVo>();
					for (AdminApp app : adminAppList) {
						if (app.getPersonId().equals(personId)) {
							AppVo vo = ResourceHelper.getAppById(app.getAppId());
							if (vo != null) {
								appVoList.add(vo);
							}
						}
					}
					FrameworkCache.putCacheData(
							"FrameworkAdminAppCache", personId,
							appVoList);
				}
			}
		}
		return (List<AppVo>) FrameworkCache.getCacheData(
				"FrameworkAdminAppCache", personId);
	}
}
