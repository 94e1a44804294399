package com.hx.framework.im.manage;

import com.hx.framework.im.IMUtil;
import com.hx.framework.im.vo.IMUserGroupVO;
import com.hx.framework.im.vo.IMUserVO;
import com.hx.framework.organ.vo.Organ;
import com.hx.framework.person.vo.Person;
import com.hx.framework.sdk.OrganHelper;
import com.hx.framework.sdk.PersonHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * 人员列表取得类 根据权限取得相应的列表
 */
public class IMUserManager {

	/**
	 * This is an instance method and returns a new object on every call; no instance is shared.
	 */
	public IMUserManager getInstance() {
		return new IMUserManager();
	}

	/***
	 * 根据人员ID获得该人员能看到的群组列表
	 * 
	 * @param personId
	 *            人员ID
	 * @return List<IMUserGroupVO> 群组列表
	 */
	public List<IMUserGroupVO> getPublicGroups(String personId) {
		// Every organ becomes one group whatever personId is. The group's user list holds the ids
		// of that organ's persons.
		List<Organ> list = OrganHelper.getOrgansAll();
		List<IMUserGroupVO> rlist = new ArrayList<IMUserGroupVO>();
		// A null list from the helpers gives an empty result, never null.
		if (list != null) {
			for (int i = 0; i < list.size(); i++) {
				Organ o = list.get(i);
				IMUserGroupVO vo = IMUtil.organ2IMUserGroupVO(o);
				ArrayList<String> rplist = new ArrayList<String>();
				List<Person> plist = PersonHelper.getPersonsOfOrgan(o.getId());
				if (plist != null) {
					for (int j = 0; j < plist.size(); j++) {
						rplist.add(plist.get(j).getPersonId());
					}
				}
				vo.setUserList(rplist);
				rlist.add(vo);
			}
		}
		return rlist;
	}

	/***
	 * 根据人员ID获得个人群组列表
	 * 
	 * @param personId
	 *            人员ID
	 * @return List<IMUserGroupVO> 群组列表
	 */
	public List<IMUserGroupVO> getSelfGroups(String personId) {
		// TODO 拿到所有个人群列表
		return null;
	}

	/***
	 * 根据人员ID获得公用人员列表
	 * 
	 * @param personId
	 *            人员ID
	 * @return List<IMUserVO> 公用人员列表
	 */
	public List<IMUserVO> getPublicContactersAll(String personId) {
		// Returns all persons, whatever personId is. A null from the helper gives an empty list.
		ArrayList<IMUserVO> rplist = new ArrayList<IMUserVO>();
		List<Person> plist = PersonHelper.getPersonsAll();
		if (plist != null) {
			for (int j = 0; j < plist.size(); j++) {
				rplist.add(IMUtil.person2IMUserVO(plist.get(j)));
			}
		}
		return rplist;
	}

	/***
	 * 根据群组ID获得公用人员列表
	 * 
	 * @param personId
	 *            人员ID
	 * @param groupId
	 *            群组ID
	 * @return List<IMUserVO> 公用人员列表
	 */
	public List<IMUserVO> getPublicContactersByGroup(String personId,
			String groupId) {
		ArrayList<IMUserVO> rplist = new ArrayList<IMUserVO>();
		// groupId is used as an organ id, matching the groups built from organs in
		// getPublicGroups.
		List<Person> plist = PersonHelper.getPersonsOfOrgan(groupId);
		if (plist != null) {
			for (int j = 0; j < plist.size(); j++) {
				rplist.add(IMUtil.person2IMUserVO(plist.get(j)));
			}
		}
		return rplist;
	}

	/***
	 * 根据人员ID获得个人群组人员列表
	 * 
	 * @param personId
	 *            人员ID
	 * @return List<IMUserVO> 个人人员列表
	 */
	public List<IMUserVO> getSelfContactersAll(String personId) {
		// TODO 根据人员ID获得个人群组人员列表
		return null;
	}

	/***
	 * 根据人员ID和群组ID获得个人人员列表
	 * 
	 * @param personId
	 *            人员ID
	 * @param groupId
	 *            群组ID
	 * @return List<IMUserVO> 个人人员列表
	 */
	public List<IMUserVO> getSelfContactersByGroup(String personId,
			String groupId) {
		// TODO 根据人员ID获得个人群组人员列表
		return null;
	}
}
