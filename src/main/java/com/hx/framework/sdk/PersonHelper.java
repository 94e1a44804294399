/*
 * Static lookups over people and their organization links, backed by two FrameworkCache regions.
 * The full person list and the full organization-person relation list are each read from the
 * database once and stored under the key "all". Per-person, per-organization and per-post views
 * are then filtered from those lists and cached under their own keys. Each cached lookup checks
 * the cache, enters a block synchronized on the region name, checks again, and only then loads, so
 * concurrent misses load once. changePersonOrgan commits and then clears both regions, so later
 * reads rebuild from the database.
 */
package com.hx.framework.sdk;

import com.hx.framework.common.FrameworkCache;
import com.hx.framework.organ.OrganHandler;
import com.hx.framework.organ.vo.Organ;
import com.hx.framework.organ.vo.OrganPerson;
import com.hx.framework.person.PersonHandler;
import com.hx.framework.person.vo.Person;
import com.hx.framework.person.vo.PersonExt;
import com.hx.framework.resource.vo.ResourceVo;
import com.hx.framework.role.vo.Role;

import hx.code.Code;
import hx.code.CodeList;
import hx.database.databean.Data;
import hx.database.databean.DataList;
import hx.database.manager.ConnectionManager;
import hx.database.transaction.DBTransaction;
import hx.log.Log;
import hx.log.UtilLog;

import java.sql.Connection;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class  PersonHelper extends AbstractHelper {

	private static Log   log  = UtilLog.getLog(PersonHelper.class);

	/**
	 * 功能描述： 清空 FrameworkPersonCache
	 */
	public static void cleanPersonsCache() throws Exception {
		// 清空 FrameworkPersonCache 缓存
		FrameworkCache.clearCache("FrameworkPersonCache");
	}

	/**
	 * 功能描述： 清空 FrameworkOrgPersonCache
	 */
	public static void cleanPersonsOfOrganCache() throws Exception {
		// 清空 FrameworkOrgPersonCache 缓存
		FrameworkCache.clearCache("FrameworkOrgPersonCache");
	}

	/**
	 * 功能描述：调整人员组织
	 *
	 * @param oldOrganId 旧的组织ID
	 * @param newOrganId 新的组织ID
	 * @param personId  受影响的人员ID列表
	 */
	public static void changePersonOrgan(Connection conn, String oldOrganId, String newOrganId, String... personId) throws Exception {
		// Runs on the caller's connection and never commits; the overload below owns the
		// transaction.
		PersonHandler handler = new PersonHandler();

		DataList dataList = new DataList();
		// For each person, the existing relation row is read by the composite key (ORG_ID,
		// PERSON_ID) under the old organization to get its ID. A row keyed by ID that carries only
		// the new ORG_ID is then queued for update.
		for (int j = 0; j < personId.length; j++) {
			Data data = new Data();
			data.setEntityName("PUB_ORG_PERSON_RELA");
			data.add("ORG_ID", oldOrganId);
			data.add("PERSON_ID", personId[j]);
			data.setPrimaryKey(new String[] {
					"ORG_ID",
					"PERSON_ID"
			});
			data = handler.findDataByKey(conn, data);
			Data d = new Data();
			d.setEntityName("PUB_ORG_PERSON_RELA");
			d.setPrimaryKey(new String[] {
					"ID"
			});
			d.add("ORG_ID", newOrganId);
			d.add("ID", data.getString("ID"));
			dataList.add(d);
		}
		// The batch runs only after every relation has been looked up, so a failing lookup leaves
		// all rows unchanged.
		handler.modifyBatch(conn, dataList);

	}

	/**
	 * 功能描述：调整人员组织
	 *
	 * @param oldOrganId 旧的组织ID
	 * @param newOrganId 新的组织ID
	 * @param personId  受影响的人员ID列表
	 */
	public static void changePersonOrgan(String oldOrganId, String newOrganId, String... personId) throws Exception {
		Connection conn = null;
		DBTransaction db = null;
		try {
			conn = ConnectionManager.getConnection();
			db = DBTransaction.getInstance(conn);
			changePersonOrgan(conn, oldOrganId, newOrganId, personId);
			// The commit comes before the caches are cleared, so a reader that repopulates
			// afterwards sees the committed rows.
			db.commit();
			// Both regions are cleared because per-organization person lists sit in
			// FrameworkPersonCache under "org_" keys, while relation lists sit in
			// FrameworkOrgPersonCache.
			cleanPersonsOfOrganCache(); // 清人员组织关系缓存
			cleanPersonsCache(); // 清组织人员列表缓存
		} catch (Exception e) {
			// On any failure the transaction is rolled back if it was opened, and the original
			// exception is rethrown to the caller.
			try {
				if (db != null) {
					db.rollback();
				}
			} catch (SQLException e1) {
				log.logError("调整人员组织时回滚事务出错!",e);
			}
			throw e;
		} finally {
			// Runs on success and failure alike, so the connection obtained above is closed in
			// both cases.
			try {
				if (conn != null && !conn.isClosed()) {
					conn.close();
				}
			} catch (SQLException e) {
				log.logError("调整人员组织时关闭数据库连接出错!",e);
			}
		}

	}

	/**
	 * 功能描述：获得系统所有人员
	 */
	public static List<Person> getPersonsAll(){
		// Double-checked lookup: a cheap read runs first, then a second check under the lock, so
		// only the first thread to miss queries the database.
		try {
			if (FrameworkCache.getCacheData("FrameworkPersonCache", "all") == null) {
				synchronized ("FrameworkPersonCache") {
					if (FrameworkCache.getCacheData("FrameworkPersonCache", "all") == null) {
						Connection conn = null;
						PersonHandler  handler =new PersonHandler();
						try {
							conn = ConnectionManager.getConnection();
							DataList dataList = handler.findDataPersonsBySQL(conn);
							// A null query result returns null and caches nothing, so the next
							// call queries again.
							if  (dataList==null) {
								return null;
							}
							List<Person> list = new  ArrayList<>();
							for (Object d : dataList) {
								list.add(Person.fromData((Data)d));
							}
							// Wrapped as unmodifiable because every cache hit hands out this same
							// list instance.
							list = Collections.unmodifiableList(list);
							FrameworkCache.getCache("FrameworkPersonCache") .putObject("all", list);

							return list;
						}finally{
							try {
								if (conn != null && !conn.isClosed()) {
									conn.close();
								}
							} catch (SQLException e) {
								log.logError("close Connection error",e);
							}
						}
					}
				}
			}
			// Reached on a cache hit, or by a thread that found the entry filled after waiting for
			// the lock.
			return (List<Person>) FrameworkCache.getCacheData("FrameworkPersonCache", "all");
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
	}

	/**
	 * 功能描述：获得系统所有人员
	 */
	public static List<Person> getPersonsAllOfAllStatus() {
		// Same load path as getPersonsAll, reading and filling the same "all" entry, so both
		// return the same cached list.
		try {
			if (FrameworkCache.getCacheData("FrameworkPersonCache", "all") == null) {
				synchronized ("FrameworkPersonCache") {
					if (FrameworkCache.getCacheData("FrameworkPersonCache", "all") == null) {
						Connection conn = null;
						PersonHandler  handler =new PersonHandler();
						try {
							conn = ConnectionManager.getConnection();
							DataList dataList = handler.findDataPersonsBySQL(conn);
							if  (dataList==null) {
								return null;
							}
							List<Person> list = new  ArrayList<>();
							for (Object d : dataList) {
								list.add(Person.fromData((Data)d));
							}
							list = Collections.unmodifiableList(list);
							FrameworkCache.getCache("FrameworkPersonCache") .putObject("all", list);

							return list;
						}finally{
							try {
								if (conn != null && !conn.isClosed()) {
									conn.close();
								}
							} catch (SQLException e) {
								log.logError("close Connection error",e);
							}
						}
					}
				}
			}
			return (List<Person>) FrameworkCache.getCacheData("FrameworkPersonCache", "all");
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
	}

	/**
	 * 功能描述：获得系统所有人员代码集合
	 */
	public static CodeList getPersonCodeListOfAllStatus() {
		// Builds one Code per person. The value is the person ID, the name and remark are
		// getcName, and the order number is the sequence number. The parent value is the ID of the
		// organization chosen by getOrganOfPerson, or null when there is none.
		CodeList code = new CodeList();
		List<Person> p = PersonHelper.getPersonsAll();
		for (int i = 0; i < p.size(); i++) {
			Code c = new Code();
			c.setValue(p.get(i).getPersonId());
			c.setName(p.get(i).getcName());
			c.setPno(p.get(i).getSeqNum());
			c.setRem(p.get(i).getcName());
			Organ organ = PersonHelper.getOrganOfPerson(p.get(i).getPersonId());
			c.setParentValue(organ == null ? null : organ.getId());
			code.add(c);
		}
		return code;
	}

	/**
	 * 功能描述：根据系统人员ID获得人员中文名称
	 */
	public static String getPersonCNameById(String personId) {
		// A null or blank ID returns null. An unknown ID, or any error during lookup, returns the
		// ID itself.
		if (personId == null || personId.trim().equals("")) {
			return null;
		}

		try {
			Person p = getPersonById(personId);
			if (p == null) {
				return personId;
			}
			return p.getCName();
		} catch (Exception e) {
			log.logError("获取人员信息异常：" + personId, e);
			return personId;
		}
	}

	/**
	 * 功能描述：根据系统人员ID获得人员信息
	 */
	public static Person getPersonById(String personId) {

		// Per-ID entries are filled lazily from the cached full list. A miss scans that list and
		// caches the matching person under its ID. An ID with no match caches nothing, so each
		// later call for it scans again and returns null.
		if (FrameworkCache.getCacheData("FrameworkPersonCache", personId) == null) {
			synchronized ("FrameworkPersonCache") {
				if (FrameworkCache.getCacheData("FrameworkPersonCache", personId) == null) {
					List<Person> rlist = getPersonsAll();
					for (Person r : rlist) {
						if (r.getPersonId().equals(personId)) {
							FrameworkCache.putCacheData("FrameworkPersonCache", personId, r);
							break;
						}
					}
				}
			}
		}

		return (Person) FrameworkCache.getCacheData("FrameworkPersonCache", personId);

	}

	/**
	 * 功能描述：根据系统人员ID获得人员扩展信息
	 */
	public static PersonExt getPersonExtById(String personId){
		// Reads PUB_PERSON_EXT by PERSON_ID on every call, with no caching.
		try {
			PersonHandler  handler =new PersonHandler();
			Connection conn = null;
			try {
				conn = ConnectionManager.getConnection();
				Data data = new Data();
				data.setEntityName("PUB_PERSON_EXT");
				data.setPrimaryKey(new String[] {
						"PERSON_ID"
				});
				data.add("PERSON_ID", personId);
				data = handler.findDataByKey(conn,data);
				return PersonExt.fromData(data);
			}finally{
				try {
					if (conn != null && !conn.isClosed()) {
						conn.close();
					}
				} catch (SQLException e) {
					log.logError("close Connection error",e);
				}
			}
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
	}

	/**
	 * 功能描述： 获得所有的人员组织关系
	 */
	public static List<OrganPerson> getPersonsOrganRelaAll() throws Exception {
		// Same double-checked load as getPersonsAll, but the relation list is cached as a plain
		// ArrayList. A null query result returns null without caching.
		if (FrameworkCache.getCacheData("FrameworkOrgPersonCache", "all") == null) {
			synchronized ("FrameworkOrgPersonCache") {
				if (FrameworkCache.getCacheData("FrameworkOrgPersonCache", "all") == null) {
					Connection conn = null;
					OrganHandler  handler =new OrganHandler();
					try {
						conn = ConnectionManager.getConnection();
						DataList dataList = handler.findDataOrganPersonAllBySQL(conn);
						if  (dataList==null) {
							return null;
						}
						List<OrganPerson> list = new  ArrayList<>();
						for (Object d : dataList) {
							list.add(OrganPerson.fromData((Data)d));
						}
						FrameworkCache.getCache("FrameworkOrgPersonCache") .putObject("all", list);
						return list;
					}finally{
						try {
							if (conn != null && !conn.isClosed()) {
								conn.close();
							}
						} catch (SQLException e) {
							log.logError("close Connection error",e);
						}
					}
				}
			}
		}
		return (List<OrganPerson>) FrameworkCache.getCacheData("FrameworkOrgPersonCache", "all");
	}

	/**
	 * 功能描述： 获得归属人员的组织
	 */
	public static Organ getOrganOfPerson(String personId) {
		// Picks the first relation whose isBelong is "1"; if none is flagged, the last relation is
		// used. Example: [A(0), B(1), C(0)] gives B, and [A(0), C(0)] gives C at i == 1. No
		// relations gives null.
		List<OrganPerson> list = getOrganRelaOfPerson(personId);
		if (list != null && list.size() > 0) {
			for (int i = 0; i < list.size(); i++) {
				OrganPerson op = list.get(i);
				if ("1".equals(op.getIsBelong()) || i == list.size() - 1) {
					return OrganHelper.getOrganById(op.getOrgId());
				}
			}
		}
		return null;
	}

	/**
	 * 功能描述：获得指定人员归属的指定类型的组织
	 */
	public static Organ getOrganOfPersonByType(String personId, int orgType) {
		// A person with no organization passes null unchanged into
		// OrganHelper.getParentOrganByType.
		Organ o = getOrganOfPerson(personId);
		o = OrganHelper.getParentOrganByType(o, orgType);
		return o;
	}

	/**
	 * 功能描述：获得组织下所有人员关系（既包含归属关系，也包含和岗关系）
	 */
	public static List<Person> getPersonsOfOrgan(String organId) {

		try {
			// Per-organization lists are cached in FrameworkPersonCache under "org_" plus the
			// organization ID, e.g. "org_10".
			String key = "org_" + organId;
			if (FrameworkCache.getCacheData("FrameworkPersonCache", key) == null) {
				synchronized ("FrameworkPersonCache") {
					if (FrameworkCache.getCacheData("FrameworkPersonCache", key) == null) {
						List<OrganPerson> list = getPersonsOrganRelaAll();
						List<Person> perList = new ArrayList<Person>();
						// Every relation to the organization contributes its person, whether
						// belonging or not. Persons that getPersonById cannot find are skipped,
						// and a person linked twice appears twice. getPersonById takes the same
						// lock while it is already held, which reentrant Java monitors allow. An
						// empty list is still cached, since it is not null.
						for (OrganPerson organPerson : list) {
							if (organPerson.getOrgId().equals(organId)) {
								Person vo = PersonHelper.getPersonById(organPerson.getPersonId());
								if (vo != null) {
									perList.add(vo);
								}
							}
						}
						FrameworkCache.putCacheData("FrameworkPersonCache", key, perList);
					}
				}
			}
			return (List<Person>) FrameworkCache.getCacheData("FrameworkPersonCache", key);
		} catch (Exception e) {
			throw new RuntimeException(e);
		}

	}

	/**
	 * 功能描述：获得组织下指定职务的所有人员关系（既包含归属关系，也包含和岗关系）
	 */
	public static List<Person> getPersonsOfOrganByPost(String organId, String postId) {
		try {
			// Key is organization ID, underscore, post ID in FrameworkOrgPersonCache; organization
			// 10 with post 3 gives "10_3".
			String key = organId + "_" + postId;
			if (FrameworkCache.getCacheData("FrameworkOrgPersonCache", key) == null) {
				synchronized ("FrameworkOrgPersonCache") {
					if (FrameworkCache.getCacheData("FrameworkOrgPersonCache", key) == null) {
						List<OrganPerson> list = getPersonsOrganRelaAll();
						List<Person> perList = new ArrayList<Person>();
						for (OrganPerson organPerson : list) {
							// Calling equals on postId means a relation whose post is null never
							// matches.
							if (organPerson.getOrgId().equals(organId) && postId.equals(organPerson.getPost())) {
								Person vo = PersonHelper.getPersonById(organPerson.getPersonId());
								if (vo != null) {
									perList.add(vo);
								}
							}
						}
						FrameworkCache.putCacheData("FrameworkOrgPersonCache", key, perList);
					}
				}
			}
			return (List<Person>) FrameworkCache.getCacheData("FrameworkOrgPersonCache", key);
		} catch (Exception e) {
			throw new RuntimeException(e);
		}

	}

	/**
	 * 功能描述：根据组织ID，获得包含下级组织在内的该组织及所有下级组织机构下的人员列表
	 */
	public static List<Person> getPersonsOfOrganAll(String organId) throws Exception {

		// Collects this organization's people first, then recurses into each organization returned
		// by OrganHelper.getSubOrgans. People appear in that order, and a person found in several
		// organizations is repeated.
		List<Organ> subOrgs = OrganHelper.getSubOrgans(organId);
		List<Person> plist = new ArrayList<Person>();
		plist.addAll(getPersonsOfOrgan(organId));
		for (int i = 0; i < subOrgs.size(); i++) {
			plist.addAll(getPersonsOfOrganAll(subOrgs.get(i).getId()));
		}
		return plist;
	}

	/**
	 * 功能描述：根据组织ID，获得包含下级组织在内的该组织及所有下级组织机构下指定职务的人员列表
	 */
	public static List<Person> getPersonsOfOrganAllByPost(String organId, String postId) throws Exception {

		// No recursion here: each organization from getSubOrgansAll is queried once for the post,
		// and the results are concatenated in list order.
		List<Organ> subOrgs = OrganHelper.getSubOrgansAll(organId);
		List<Person> plist = new ArrayList<Person>();
		plist.addAll(getPersonsOfOrganByPost(organId, postId));
		for (int i = 0; i < subOrgs.size(); i++) {
			plist.addAll(getPersonsOfOrganByPost(subOrgs.get(i).getId(), postId));
		}
		return plist;
	}

	/**
	 * 功能描述：根据人员组织关系ID获取人员组织关系信息
	 */
	public static OrganPerson getOrganPersonRela(String organPersonRelaId){
		try {
			// Linear scan of the cached relation list by relation ID; no match returns null.
			List<OrganPerson> list = getPersonsOrganRelaAll();
			for (int i=0;i<list.size();i++) {
				if (list.get(i).getId().equals(organPersonRelaId)) {
					return list.get(i);
				}
			}
			return null;
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
	}

	/**
	 * 功能描述： 获得指定人员的归属组织关系
	 */
	public static OrganPerson getOrganPersonRelaOfBelong(String personId) {
		// Unlike getOrganOfPerson there is no fallback to the last relation: only a relation
		// flagged "1" is returned.
		List<OrganPerson> list = getOrganRelaOfPerson(personId);
		if (list == null) {
			return null;
		}
		for (OrganPerson o : list) {
			if ("1".equals(o.getIsBelong())) {
				return o;
			}
		}
		return null;
	}

	/**
	 * 功能描述：获得人员的所有组织关系（包括归属组织和和岗组织）
	 */
	public static List<OrganPerson> getOrganRelaOfPerson(String personId) {
		try {
			// One person's relations are cached in FrameworkOrgPersonCache under the bare person
			// ID, in full-list order. The list is non-null even when empty, so a person with no
			// relations is cached and not rescanned.
			if (FrameworkCache.getCacheData("FrameworkOrgPersonCache", personId) == null) {
				synchronized ("FrameworkOrgPersonCache") {
					if (FrameworkCache.getCacheData("FrameworkOrgPersonCache", personId) == null) {
						List<OrganPerson> list = getPersonsOrganRelaAll();
						List<OrganPerson> perOrgList = new ArrayList<OrganPerson>();
						for (OrganPerson organPerson : list) {
							if (organPerson.getPersonId().equals(personId)) {
								perOrgList.add(organPerson);
							}
						}
						FrameworkCache.putCacheData("FrameworkOrgPersonCache", personId, perOrgList);
					}
				}
			}
			return (List<OrganPerson>) FrameworkCache.getCacheData("FrameworkOrgPersonCache", personId);
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
	}

	/**
	 * 功能描述： 根据组织类型，获得指定类型的组织的所有人员（包含本级和下级所有组织的人员）
	 *
	 * @param organTypeId 组织类型ID
	 */
	public static List<Person> getPersonByOrganTypeAll(int organTypeId) throws Exception {
		// Concatenates getPersonsOfOrgan for each organization OrganHelper returns for the type,
		// without recursing.
		List<Organ> orgs = OrganHelper.getOrganAndSubsByType(organTypeId);
		List<Person> plist = new ArrayList<Person>();
		for (int i = 0; i < orgs.size(); i++) {
			plist.addAll(getPersonsOfOrgan(orgs.get(i).getId()));
		}
		return plist;
	}

	/**
	 * 功能描述：获得系统所有人员的代码集合
	 */
	public static CodeList getPersonCodeList() throws Exception {
		CodeList clist = new CodeList();
		List<Person> plist = getPersonsAll();
		for (int i = 0; i < plist.size(); i++) {
			Person p = plist.get(i);
			Code c = new Code();
			c.setValue(p.getPersonId());
			c.setName(p.getcName());
			// Unlike getPersonCodeListOfAllStatus, this also sets the Code ID and takes no order
			// number or remark.
			c.setId(p.getPersonId());
			List<OrganPerson> ops = getOrganRelaOfPerson(p.getPersonId());
			// The parent comes from the first relation in the list, not the belonging one.
			// Example: [A(0), B(1)] gives A here, while getOrganOfPerson would pick B.
			c.setParentValue(ops.isEmpty() ? null : ops.get(0).getOrgId());
			clist.add(c);
		}
		return clist;
	}

	/**
	 * 功能描述：判断指定人员是否有指定资源
	 */
	public static boolean isPersonHasResource(String personId, String resId) throws Exception {
		// Returns true as soon as any of the person's roles grants a resource with this ID. It
		// returns false when the role list is null or nothing matches.
		List<Role> rlist = RoleHelper.getRolesToPerson(personId);
		if (rlist != null) {
			for (int j = 0; j < rlist.size(); j++) {
				Role role = rlist.get(j);
				List<ResourceVo> list = ResourceHelper.getResourcesToRole(role.getRoleId());
				for (int i = 0; i < list.size(); i++) {
					ResourceVo r = list.get(i);
					if (r.getId().equals(resId)) {
						return true;
					}
				}
			}

			return false;
		} else {
			return false;
		}

	}

}
