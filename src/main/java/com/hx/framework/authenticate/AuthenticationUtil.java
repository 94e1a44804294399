/*
 * Authorization helpers built on the current user's resource list and the module tree held by
 * ResourceHelper. filterMenu prunes a navigation menu list in place to what the user may see.
 * verifyAuthority decides whether a request URL falls under a resource the user holds, or under
 * one whose module needs no right. It leaves the matched resource in the request attribute ResVO
 * for AuthenticationFilter.
 */
package com.hx.framework.authenticate;

import com.hx.framework.appnavigation.vo.MenuVo;
import com.hx.framework.common.FrameworkConfig;
import com.hx.framework.resource.vo.ModuleVo;
import com.hx.framework.resource.vo.ResourceVo;
import com.hx.framework.sdk.ResourceHelper;

import java.util.HashSet;
import java.util.Iterator;
import java.util.List;

import javax.servlet.http.HttpServletRequest;

/**
 * 验证工具类
 */

public class AuthenticationUtil {

	/**
	 * 过滤 主页导航的菜单，得到需显示权限的内容 user中含当前用户的权限列表
	 */
	public static void filterMenu(List<MenuVo> menuList,UserInfo user) throws Exception {
		// 系统设置是否控制导航菜单权限
		if(!FrameworkConfig.isAuthorityMenuVerify() ) return;

		// 根据user中的权限列表过滤需显示导航菜单
		List<ResourceVo> resourceList = user.getResourceList();
		HashSet<String> resourceSet = new HashSet<String>();// 保存用户所有有权限使用的功能resource id
		HashSet<String> moduleSet = new HashSet<String>();// 保存用户所有有权限使用的功能的所有直接领域module id
		HashSet<String> parentModuleSet = new HashSet<String>();
		// 循环权限列表，得到权限功能的id及所属领域
		for (ResourceVo v : resourceList) {
			resourceSet.add(v.getId()); // 权限功能的id
			moduleSet.add(v.getModule_id()); // 功能所属领域id
		}
		// 取得功能所属领域的间接领域（父节点及以上，直至最顶层父节点）
		Iterator<String> itr = moduleSet.iterator();
		// Climbs each module's parent chain until the id is null, empty or "0", or a module is not
		// found, so ancestors of permitted modules count as visible too.
		while (itr.hasNext()) {
			ModuleVo v = ResourceHelper.getModuleById(itr.next());
			if (v != null) {
				String pId = v.getPmoudle();
				while (pId != null && !"".equals(pId) && !"0".equals(pId)) {
					parentModuleSet.add(pId);
					ModuleVo pm = ResourceHelper.getModuleById(pId);
					if (pm == null) break;
					pId = pm.getPmoudle();
				}
			}
		}

		// moduleSet:功能所属领域
		// parentModuleSet: 功能所属领域的上级领域（及以上）
		// resourceSet: 功能列表
		// 导航可显示内容范围为： 功能列表resourceSet ； “功能所属领域moduleSet”及其上级领域 parentModuleSet

		for (int i = menuList.size() - 1; i >= 0; i--) {
			// Walking the list backwards means each remove(i) only shifts items already visited.
			MenuVo menu = menuList.get(i);
			// 根据菜单状态过滤
			if ("2".equals(menu.getStatus())) {
				menuList.remove(i);
			} else { // 根据权限过滤
				// A menu with neither a resource id nor a module id matches no branch here and is
				// kept unless its status is "2".
				if (menu.getRes_id() != null && !"".equals(menu.getRes_id().trim())) {
					// 菜单控制到功能的需过滤导航
					if (!resourceSet.contains(menu.getRes_id()))
						menuList.remove(i);
				} else if ((menu.getRes_id() == null || "".equals(menu.getRes_id().trim())) && menu.getModule_id() != null
						&& !"".equals(menu.getModule_id().trim())) {
					// 菜单控制到领域的需过滤导航
					if (!(moduleSet.contains(menu.getModule_id()) || parentModuleSet.contains(menu.getModule_id()))) {
						// 领域不在用户权限范围内需过滤
						menuList.remove(i);
					} else {
						// Reached only when the module is permitted; the menu is still dropped if
						// the module exists with a status other than "1", and kept if the module
						// is not found.
						ModuleVo mVo = ResourceHelper.getModuleById(menu.getModule_id());
						if (mVo != null) {
							if (!"1".equals(mVo.getStatus()))
								// 领域状态非正常需过滤
								menuList.remove(i);
						}
					}
				}
			}
		}
	}

	/**
	 * 验证用户对请求url是否存在操作权限 如存在返回true，否则false
	 */
	public static boolean verifyAuthority(String url,UserInfo user,HttpServletRequest req) throws Exception {
		String[] params = FrameworkConfig.getResourceUrlParam();
		// 将请求中配置的资源参数附加到url上
		boolean hasParam = false;
		if (params != null) {
			for (int i = 0; i < params.length; i++) {
				String paramValue = req.getParameter(params[i]);
				if (paramValue != null) {
					if (hasParam)
						url += "&";
					else {
						// With configured params {"method"} and a request carrying method=list,
						// "user/list.action" becomes "user/list.action?method=list"; only this
						// local copy changes, not the caller's url.
						url += "?";
						hasParam = true;
					}
					url += params[i] + "=" + paramValue;
				}
			}
		}

		boolean found = false;

		ResourceVo vo = null;

		// 从用户可用资源列表中循环判断
		List<ResourceVo> resList = user.getResourceList();
		for (ResourceVo rvo : resList) {
			if(rvo==null) continue;
			// A plain prefix test: the first matching resource in list order wins, even if a
			// longer, more specific one comes later.
			if (url.startsWith(rvo.getCtr_url())) {
				// 找到对应的控制权限
				vo = rvo;
				found = true;
				break;
			}
		}

		// 如果用户可用资源列表中未找到对应的控制权限，查找所有资源中是否有不需要授权的匹配资源
		if (!found) {
			List<ResourceVo> rlist = ResourceHelper.getResourcesAll();
			for (ResourceVo rvo : rlist) {
				if(rvo==null) continue;
				if (url.startsWith(rvo.getCtr_url())) {
					// vo keeps the last prefix match even when none is free of rights, so a denied
					// request can still report which resource it hit.
					vo = rvo;
					if ("0".equals(ResourceHelper.getModuleById(rvo.getModule_id()).getNeed_right())) {
						found = true;
						break;
					}
				}
			}
		}

		if (vo != null) {
			req.setAttribute("ResVO", vo);
		}

		return found;
	}

}
