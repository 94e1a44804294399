/*
 * Serves the organization tree from one cached list and derives lookups from it: by id, by type,
 * direct children, and all descendants, each optionally filtered by type. Every derived result is
 * cached in the "FrameworkOrganCache" region under its own key, next to the full list under "all".
 * Keys take the forms "sub_" or "sub_all_" plus the id, optionally with "_" and the type, or the
 * bare organ id. cleanOrgansCache therefore discards all of them together. Each builder checks the
 * cache, locks on the region-name literal, checks again, and builds from getOrgansAll, which may
 * take the same lock; Java monitors are reentrant, so this nesting does not deadlock.
 */
package com.hx.framework.sdk;

import com.hx.framework.common.FrameworkCache;
import com.hx.framework.organ.OrganHandler;
import com.hx.framework.organ.vo.Organ;

import hx.code.Code;
import hx.code.CodeList;
import hx.database.databean.Data;
import hx.database.databean.DataList;
import hx.database.manager.ConnectionManager;
import hx.log.Log;
import hx.log.UtilLog;

import java.sql.Connection;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;

public class OrganHelper extends AbstractHelper {
private static Log log=UtilLog.getLog(OrganHelper.class);

	public static void cleanOrgansCache() throws Exception
	{
		FrameworkCache.clearCache("FrameworkOrganCache");
	}

	/**
	 * 获得全部的组织 带缓存
	 * 
	 * @return
	 */
	public static List<Organ> getOrgansAll() {
		try {
			if (FrameworkCache.getCacheData("FrameworkOrganCache",
					"all") == null) {
				synchronized ("FrameworkOrganCache") {
					if (FrameworkCache.getCacheData("FrameworkOrganCache",
							"all") == null) {
						Connection conn = null;
						OrganHandler handler = new OrganHandler();
						try {
							conn = ConnectionManager.getConnection();
							DataList dataList = handler.findValidOrgBySQL(conn);
							// A null DataList returns null without caching, so the next call
							// queries again.
							if (dataList == null) {
								return null;
							}
							List<Organ> list = new ArrayList<Organ>();
							for (Object d : dataList) {
								list.add(Organ.fromData((Data)d));
							}
							// The cache holds an unmodifiable wrapper, while this first call
							// returns the underlying modifiable list itself.
							FrameworkCache.getCache("FrameworkOrganCache").
							putObject("all",Collections.unmodifiableList(list));
							
							return list;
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
			return (List<Organ>) FrameworkCache.getCacheData(
					"FrameworkOrganCache", "all");

		} catch (Exception e) {
			throw new RuntimeException(e);
		}
	}

	/**
	 * Returns an empty string rather than null when no organization has this id.
	 */
	public static String getOrganCNameById(String organId) {
		Organ org = getOrganById(organId);
		if (org != null) {
			return org.getCName();
		} else {
			return "";
		}
	}

	/**
	 * 通过id得到组织
	 * 带缓存
	 * 
	 * @param organId
	 * @return
	 */
	public static Organ getOrganById(String organId) {
		try {
			if (FrameworkCache.getCacheData("FrameworkOrganCache",
					organId) == null) {
				synchronized ("FrameworkOrganCache") {
					if (FrameworkCache.getCacheData("FrameworkOrganCache",
							organId) == null) {
						List<Organ> organList = getOrgansAll();
						for (Organ organ : organList) {
							// Only a found organization is cached under its id, and the first
							// match wins. An unknown id stores nothing, returns null, and is
							// rescanned on every call.
							if (organ.getId().equals(organId)) {
								FrameworkCache.putCacheData(
										"FrameworkOrganCache", organId,
										organ);
								break;
							}
						}
					}
				}
			}

			Organ value = (Organ)FrameworkCache.getCacheData(
					"FrameworkOrganCache", organId);

			return value;
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
	}

	/**
	 * Method getOrganByType.
	 * 
	 * @param typeId
	 *            : 组织类型id
	 * @return List<Organ> :单位列表
	 */
	public static List<Organ> getOrganByType(int typeId) {
		// Builds a new, uncached list on every call, keeping the order of getOrgansAll.
		List<Organ> orgs = getOrgansAll();
		List<Organ> olist = new ArrayList<Organ>();
		for (int i = 0; i < orgs.size(); i++) {
			if (orgs.get(i).getOrgType() == typeId) {
				olist.add(orgs.get(i));
			}
		}
		return olist;
	}

	/**
	 * For each organization of the type, appends it and then its whole subtree from
	 * getSubOrgansAll, skipping ids already added. Example: A (type t) with child B (type t).
	 * Handling A adds A and then B; handling B later adds nothing new, so each organization
	 * appears once, at its first position.
	 */
	public static List<Organ> getOrganAndSubsByType(int typeId) throws Exception {
		List<Organ> orgs = getOrganByType(typeId);
		List<Organ> olist = new ArrayList<Organ>();
		HashSet<String> set = new HashSet<String>();
		for (int i = 0; i < orgs.size(); i++) {
			if(!set.contains(orgs.get(i).getId()))
			{
				olist.add(orgs.get(i));
				set.add(orgs.get(i).getId());
			}
			List<Organ> subs = getSubOrgansAll(orgs.get(i).getId());
			for (int j = 0; j < subs.size(); j++) {
				if(!set.contains(subs.get(j).getId()))
				{
					olist.add(subs.get(j));
					set.add(subs.get(j).getId());
				}
			}
		}
		return olist;
	}

	/**
	 * Method getParentOrganByType.
	 * 
	 * @param org
	 *            : 组织
	 * @param type
	 *            : 组织类型
	 */
	public static Organ getParentOrganByType(Organ org, int type) {
		// Starts with org itself and walks up through getParentOrgan. Returns the first
		// organization of the given type, or null once the chain ends.
		while (org != null && org.getOrgType() != type) {
			org = org.getParentOrgan();
		}
		if (org != null && org.getOrgType() == type)
			return org;
		return null;
	}

	/**
	 * Direct children only, cached under "sub_" plus the id. An empty list is cached as well, so a
	 * leaf organization is not rescanned.
	 */
	public static List<Organ> getSubOrgans(String organId) throws Exception {
		if (FrameworkCache.getCacheData("FrameworkOrganCache",
				"sub_" + organId) == null) {
			synchronized ("FrameworkOrganCache") {
				if (FrameworkCache.getCacheData("FrameworkOrganCache",
						"sub_" + organId) == null) {
					List<Organ> organList = getOrgansAll();
					List<Organ> subList = new ArrayList<Organ>();
					for (Organ organ : organList) {
						if (organ.getParentId().equals(organId)) {
							subList.add(organ);
						}
					}
					FrameworkCache.putCacheData("FrameworkOrganCache",
							"sub_" + organId, subList);
				}
			}
		}
		return (List<Organ>) FrameworkCache.getCacheData(
				"FrameworkOrganCache", "sub_" + organId);
	}

	/**
	 * Direct children of one type, cached under a combined key. Example: id "12" with type 3 uses
	 * the key "sub_12_3".
	 */
	public static List<Organ> getSubOrgansByType(String organId,int typeId) throws Exception
	{
        if (FrameworkCache.getCacheData("FrameworkOrganCache",
				"sub_" + organId + "_" + typeId) == null) 
        {
			synchronized ("FrameworkOrganCache") 
			{
				if (FrameworkCache.getCacheData("FrameworkOrganCache",
						"sub_" + organId + "_" + typeId) == null) {
					List<Organ> organList = getOrgansAll();
					List<Organ> subList = new ArrayList<Organ>();
					for (Organ organ : organList) {
						if (organ.getParentId().equals(organId) && organ.getOrgType() == typeId) {
							subList.add(organ);
						}
					}
					FrameworkCache.putCacheData("FrameworkOrganCache",
							"sub_" + organId + "_" + typeId, subList);
				}
			}
		}
		return (List<Organ>) FrameworkCache.getCacheData(
				"FrameworkOrganCache", "sub_" + organId + "_" + typeId);
	}


	public static List<Organ> getSubOrgansAll(String organId) throws Exception {

		String key = "sub_all_" + organId;
		if (FrameworkCache.getCacheData("FrameworkOrganCache", key) == null) {
			synchronized ("FrameworkOrganCache") {
				if (FrameworkCache.getCacheData("FrameworkOrganCache", key) == null) {
					List<Organ> organList = getOrgansAll();
					List<Organ> subAllList = new ArrayList<Organ>();
					for (Organ organ : organList) {
						// The loop only confirms that at least one direct child exists, then
						// getSubs collects the whole subtree and the loop breaks. With no child,
						// an empty list is cached.
						if (organ.getParentId().equals(organId)) {
							subAllList = getSubs(organList, organId, subAllList);
							break;
						}
					}
					FrameworkCache.putCacheData("FrameworkOrganCache",
							key, subAllList);
				}
			}
		}
		return (List<Organ>) FrameworkCache.getCacheData(
				"FrameworkOrganCache", key);
	}
	public static List<Organ> getSubOrgansAllByType(String organId,int typeId) throws Exception 
	{

		String key = "sub_all_" + organId + "_" + typeId;
		if (FrameworkCache.getCacheData("FrameworkOrganCache", key) == null)
		{
			synchronized ("FrameworkOrganCache")
			{
				if (FrameworkCache.getCacheData("FrameworkOrganCache", key) == null)
				{
					List<Organ> organList = getOrgansAll();
					List<Organ> subAllList = new ArrayList<Organ>();
					for (Organ organ : organList) {
						// The guard requires a direct child of the type. Deeper levels are added
						// regardless of type, because getSubsByType recurses through getSubs.
						// Example: A with child B (type 2), whose child is C (type 5); asking for
						// A with type 2 returns B and C.
						if (organ.getParentId().equals(organId) && organ.getOrgType() == typeId)
						{
							subAllList = getSubsByType(organList, organId, subAllList,typeId);
							break;
						}
					}
					FrameworkCache.putCacheData("FrameworkOrganCache",
							key, subAllList);
				}
			}
		}
		return (List<Organ>) FrameworkCache.getCacheData(
				"FrameworkOrganCache", key);
	}

	/**
	 * Depth-first: each direct child is appended, followed by its own descendants, before the next
	 * child, so a parent always precedes its subtree. Example: B (parent A), C (parent B) and D
	 * (parent A) give B, C, D for A. Results accumulate in dists, the same list the caller passed
	 * in.
	 */
	private static List<Organ> getSubs(List<Organ> organs, String organId,
			List<Organ> dists) {
		int i = 0;
		String parentId = "";
		for (Organ organ : organs) {
			if (organ.getParentId().equals(organId)) {
				dists.add(organ);
				i++;
				parentId = organ.getId();
				getSubs(organs, parentId, dists);
			}
		}
		if (i == 0) {
			return dists;
		}
		return dists;
	}
	/**
	 * Only the first level is filtered by typeId. Each matching child's descendants come from
	 * getSubs with no type check.
	 */
	private static List<Organ> getSubsByType(List<Organ> organs, String organId,
			List<Organ> dists,int typeId) {
		int i = 0;
		String parentId = "";
		for (Organ organ : organs) {
			if (organ.getParentId().equals(organId) && organ.getOrgType() == typeId) {
				dists.add(organ);
				i++;
				parentId = organ.getId();
				getSubs(organs, parentId, dists);
			}
		}
		if (i == 0) {
			return dists;
		}
		return dists;
	}

	/**
	 * Builds one Code per organization in getOrgansAll order. Both value and id are the
	 * organization id, and parentValue carries the parent id, so the hierarchy can be rebuilt from
	 * the code list.
	 */
	public static CodeList getOrganCodeList() throws Exception{
		CodeList clist = new CodeList();
		List<Organ> plist = OrganHelper.getOrgansAll();
		for(int i=0;i<plist.size();i++)
		{
			Organ p = plist.get(i);
			Code c = new Code();
			c.setValue(p.getId());
			c.setName(p.getcName());
			c.setId(p.getId());
			c.setParentValue(p.getParentId());
			clist.add(c);
		}
		return clist;
	}
}
