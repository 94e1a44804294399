/*
 * Static lookups of roles and of their links to persons, organs, posts and post grades, mostly
 * served from three named FrameworkCache regions. In each region the full list from the database
 * sits under the key "all", and per-id entries are built from that list on first request. Every
 * per-person and per-organ role list is resolved through getRoleById, which in turn reads the full
 * role list. Each load checks the cache, locks on the region name and checks again, so only one
 * thread fills a given key. The clean methods clear the named region, and the next call repeats
 * the load.
 */
package com.hx.framework.sdk;

import com.hx.framework.authorize.AuthorizeHandler;
import com.hx.framework.authorize.vo.OrganRole;
import com.hx.framework.authorize.vo.PersonRole;
import com.hx.framework.common.FrameworkCache;
import com.hx.framework.organ.vo.Organ;
import com.hx.framework.person.vo.Person;
import com.hx.framework.role.RoleHandler;
import com.hx.framework.role.vo.Role;

import hx.common.handler.CommonHandler;
import hx.database.databean.Data;
import hx.database.databean.DataList;
import hx.database.manager.ConnectionManager;
import hx.log.Log;
import hx.log.UtilLog;

import java.sql.Connection;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * 角色基础信息工具类
 * 
 * 
 */
public class RoleHelper extends AbstractHelper {

	/**
	 * Used here only to log failures when closing a connection.
	 */
	private static Log log = UtilLog.getLog(RoleHelper.class);

	/**
	 * 清除角色的缓存
	 * 
	 * @throws Exception
	 */
	public static void cleanRolesCache() throws Exception{
		FrameworkCache.clearCache("FrameworkRoleCache");
	}
	
	/**
	 * 清除角色人员对象的缓存
	 * 
	 * @throws Exception
	 */
	public static void cleanRolesToPersonCache() throws Exception{
		FrameworkCache.clearCache("FrameworkRolePersonCache");
	}
	
	/**
	 * 清除角色机构对象的缓存
	 * 
	 * @throws Exception
	 */
	public static void cleanRolesToOrganCache() throws Exception{
		FrameworkCache.clearCache("FrameworkRoleOrgCache");
	}
	
	/**
	 * 获取所有的角色对象
	 * 
	 * @return
	 */
	public static List<Role> getRolesAll() {

		// Unlocked first check keeps cache hits cheap; the second check inside the lock stops a
		// thread that waited from loading the list again.
		if (FrameworkCache.getCacheData("FrameworkRoleCache",
				"all") == null) {
			// String literals are interned, so every block locking on this same text shares one
			// monitor, including the one in getRoleById.
			synchronized ("FrameworkRoleCache") {
				if (FrameworkCache.getCacheData(
						"FrameworkRoleCache", "all") == null) {
					Connection conn = null;
					RoleHandler handler = new RoleHandler();
					try {
						conn = ConnectionManager.getConnection();
						DataList dataList = handler.findDataBySQL(conn);
						// A null result is returned without caching, so the next call queries the
						// database again.
						if (dataList == null) {
							return null;
						}
						List<Role> list = new ArrayList<Role>();
						Iterator iterator = dataList.iterator();
						while (iterator.hasNext()) {
							list.add(Role.fromData((Data) iterator.next()));
						}
						// Stored under "all", the key that getRoleById and the other role lookups
						// read.
						FrameworkCache.getCache(
								"FrameworkRoleCache").putObject(
								"all", list);
						return list;
					} catch (Exception e) {
						// Any failure, including getting the connection, reaches the caller as an
						// unchecked exception.
						throw new RuntimeException(e);
					} finally {
						// A close failure is only logged, so it does not replace the returned list
						// or the exception already thrown.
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
		return (List<Role>) FrameworkCache.getCacheData(
				"FrameworkRoleCache", "all");
	}

	/**
	 * 通过角色ID获取角色对象
	 * 
	 * @param roleId
	 *            角色ID
	 * @return
	 */
	public static Role getRoleById(String roleId) {
		try {
			// Per-role entries share the region with the "all" list, keyed by the role id itself.
			if (FrameworkCache.getCacheData(
					"FrameworkRoleCache", roleId) == null) {
				synchronized ("FrameworkRoleCache") {
					if (FrameworkCache.getCacheData(
							"FrameworkRoleCache", roleId) == null) {
						// Linear scan of the full list: with 200 roles, a miss compares up to 200
						// ids.
						List<Role> rlist = getRolesAll();
						Role r = null;
						for (Iterator iterator = rlist.iterator(); iterator
								.hasNext();) {
							r = (Role) iterator.next();
							if (r.getRoleId().equals(roleId)) {
								// Only a found role is cached; an unknown id is never stored, so
								// every call for it rescans and returns null.
								FrameworkCache.putCacheData(
										"FrameworkRoleCache",
										roleId, r);
								break;
							}
						}
					}
				}
			}
			return (Role) FrameworkCache.getCacheData(
					"FrameworkRoleCache", roleId);

		} catch (Exception e) {
			throw new RuntimeException(e);
		}
	}

	/**
	 * 根据角色eid获取角色中文名称
	 * 
	 * @param roleId
	 * @return 返回角色中文名称
	 */
	public static String getRoleCNameById(String roleId) {
		Role r = getRoleById(roleId);
		// An unresolved id is returned unchanged as its own display name, e.g. "R9" yields "R9".
		if (r != null)
			return r.getCName();
		else
			return roleId;
	}

	/**
	 * 获取所有的角色与人员关系对象
	 * 
	 * @return
	 */
	public static List<PersonRole> getRolesToPersonAll() {
		try {
			if (FrameworkCache.getCacheData(
					"FrameworkRolePersonCache", "all") == null) {
				synchronized ("FrameworkRolePersonCache") {
					if (FrameworkCache.getCacheData(
							"FrameworkRolePersonCache", "all") == null) {
						Connection conn = null;
						AuthorizeHandler handler = new AuthorizeHandler();
						try {
							conn = ConnectionManager.getConnection();
							// Unlike getRolesAll, failures here are wrapped by the outer catch
							// rather than inside this block.
							DataList dataList = handler.findRoleOfPer(conn,
									null);
							if (dataList == null) {
								return null;
							}
							List<PersonRole> list = new ArrayList<PersonRole>();
							Iterator iterator = dataList.iterator();
							while (iterator.hasNext()) {
								list.add(PersonRole
										.fromData((Data) iterator.next()));
							}
							FrameworkCache
									.getCache(
											"FrameworkRolePersonCache")
									.putObject("all", list);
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
			return (List<PersonRole>) FrameworkCache.getCacheData(
					"FrameworkRolePersonCache", "all");
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
	}

	/**
	 * 获取指定人员指定的角色列表
	 * 
	 * @param personId
	 *            人员ID
	 * @return
	 */
	public static List<Role> getRolesToPerson(String personId) {
		if (FrameworkCache.getCacheData(
				"FrameworkRolePersonCache", personId) == null) {
			synchronized ("FrameworkRolePersonCache") {
				if (FrameworkCache.getCacheData(
						"FrameworkRolePersonCache", personId) == null) {
					// The per-person list is built by scanning every person-role pair for this
					// person id.
					List<PersonRole> list = getRolesToPersonAll();
					List<Role> roleList = new ArrayList<Role>();
					for (PersonRole personRole : list) {
						if (personRole.getPersonId().equals(personId)) {
							// Links to roles that getRoleById cannot resolve are dropped from the
							// result.
							Role vo = getRoleById(personRole.getRoleId());
							if (vo != null) {
								roleList.add(vo);
							}
						}
					}
					// Cached even when empty, so a person with no roles is answered from the cache
					// next time.
					FrameworkCache.putCacheData(
							"FrameworkRolePersonCache",
							personId, roleList);
				}
			}
		}
		return (List<Role>) FrameworkCache.getCacheData(
				"FrameworkRolePersonCache", personId);
	}

	/**
	 * 获取所有的角色与机构关系对象
	 * 
	 * @return
	 */
	public static List<OrganRole> getRolesToOrganAll() {
		try {
			if (FrameworkCache.getCacheData(
					"FrameworkRoleOrgCache", "all") == null) {
				synchronized ("FrameworkRoleOrgCache") {
					if (FrameworkCache.getCacheData(
							"FrameworkRoleOrgCache", "all") == null) {
						Connection conn = null;
						AuthorizeHandler handler = new AuthorizeHandler();
						try {
							conn = ConnectionManager.getConnection();
							DataList dataList = handler.findRoleOfOrg(conn,
									null);
							if (dataList == null) {
								return null;
							}
							List<OrganRole> list = new ArrayList<OrganRole>();
							Iterator iterator = dataList.iterator();
							while (iterator.hasNext()) {
								list.add(OrganRole.fromData((Data) iterator
										.next()));
							}
							FrameworkCache
									.getCache(
											"FrameworkRoleOrgCache")
									.putObject("all", list);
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
			return (List<OrganRole>) FrameworkCache.getCacheData(
					"FrameworkRoleOrgCache", "all");
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
	}

	/**
	 * 获取指定机构指定的角色列表
	 * 
	 * @param organId
	 *            机构ID
	 * @return
	 */
	public static List<Role> getRolesToOrgan(String organId) {
		if (FrameworkCache.getCacheData(
				"FrameworkRoleOrgCache", organId) == null) {
			synchronized ("FrameworkRoleOrgCache") {
				if (FrameworkCache.getCacheData(
						"FrameworkRoleOrgCache", organId) == null) {
					// Same pattern as getRolesToPerson, matching on organ id within the organ-role
					// region.
					List<OrganRole> list = getRolesToOrganAll();
					List<Role> rlist = new ArrayList<Role>();
					for (OrganRole pr : list) {
						if (pr.getOrgId().equals(organId)) {
							Role vo = getRoleById(pr.getRoleId());
							if (vo != null) {
								rlist.add(vo);
							}
						}
					}
					// The empty list is cached too, for organs with no roles.
					FrameworkCache.putCacheData(
							"FrameworkRoleOrgCache", organId,
							rlist);

				}
			}
		}
		return (List<Role>) FrameworkCache.getCacheData(
				"FrameworkRoleOrgCache", organId);
	}

	/**
	 * 指定机构和岗位的反映的角色（岗位与角色的关系 PUB_POSITION_ROLE_RELA；岗位编号已确定其所在机构）
	 * 
	 * @param organId
	 * @param postId
	 * @return
	 */
	public static List<Role> getRolesToPost(String organId, String postId) {
		// organId does not take part in the lookup; only rows matching postId are read.
		return getRolesOfRela("PUB_POSITION_ROLE_RELA", "POSITION_ID", postId);
	}

	/**
	 * 指定岗位级别所反映的角色（岗位级别与角色的关系 PUB_ORG_GRADE_ROLE_RELA）
	 * 
	 * @param postGradeId
	 * @return
	 */
	public static List<Role> getRolesToPostGrade(String postGradeId) {
		// For example, "G1" reads rows of PUB_ORG_GRADE_ROLE_RELA whose ORG_GRADE is "G1".
		return getRolesOfRela("PUB_ORG_GRADE_ROLE_RELA", "ORG_GRADE", postGradeId);
	}

	/**
	 * 按关系表中某列的值取其角色
	 */
	private static List<Role> getRolesOfRela(String table, String column, String id) {
		List<Role> rlist = new ArrayList<Role>();
		// A null or blank id returns an empty list without touching the database.
		if (id == null || id.trim().equals("")) {
			return rlist;
		}
		// Builds a query on the given table with a single column-equals-id condition.
		Data data = new Data();
		data.setEntityName(table);
		data.add(column, id);
		try {
			DataList dataList = new CommonHandler().findData(data);
			for (int i = 0; i < dataList.size(); i++) {
				// Each ROLE_ID goes through the role cache; ids with no matching role are skipped.
				Role vo = getRoleById(dataList.getData(i).getString("ROLE_ID"));
				if (vo != null) {
					rlist.add(vo);
				}
			}
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
		return rlist;
	}

	/**
	 * 获取拥有某角色的人员列表
	 * 
	 * @param roleId
	 * @return
	 */
	public static List<Person> getPersonsOfRole(String roleId) {
		List<Person> plist = new ArrayList<Person>();
		if (roleId == null || roleId.trim().equals("")) {
			return plist;
		}
		// The result is not cached; each call scans all person-role pairs and looks up each
		// matching person.
		List<PersonRole> list = RoleHelper.getRolesToPersonAll();
		if (list != null) {
			for (int i = 0; i < list.size(); i++) {
				PersonRole pr = list.get(i);
				if (pr.getRoleId().equals(roleId)) {
					Person p = PersonHelper.getPersonById(pr.getPersonId());
					if (p != null) {
						plist.add(p);
					}
				}
			}
		} else {
			return plist;
		}
		return plist;
	}

	/**
	 * 获取拥有某角色的机构列表
	 * 
	 * @param roleId
	 * @return
	 */
	public static List<Organ> getOrgansOfRole(String roleId) {
		List<Organ> plist = new ArrayList<Organ>();
		if (roleId == null || roleId.trim().equals("")) {
			return plist;
		}
		List<OrganRole> list = RoleHelper.getRolesToOrganAll();
		if (list != null) {
			for (int i = 0; i < list.size(); i++) {
				OrganRole pr = list.get(i);
				if (pr.getRoleId().equals(roleId)) {
					// Organs that OrganHelper cannot find are left out of the result.
					Organ o = OrganHelper.getOrganById(pr.getOrgId());
					if (o != null) {
						plist.add(o);
					}
				}
			}
		} else {
			return plist;
		}
		return plist;
	}

}
