/*
 * Per-user handle that stores only identifiers and a few session values (login flag, skin, current
 * organ, app and navigation). Most getters look data up again through helper classes on each call.
 * The account ID and person ID are kept paired: setting one resolves the other through
 * PersonAccountHelper. Permissions build up in a chain: roles come from the person and from the
 * person's organs, roles give resources, resources give modules, and modules give apps under the
 * old rule. Under the new rule, apps come from the current organ's grants merged with personal
 * grants. Navigations and menus are then built from the app list.
 */
package com.hx.framework.authenticate;

import com.hx.framework.appnavigation.navigation.NavigationHandler;
import com.hx.framework.appnavigation.vo.MenuVo;
import com.hx.framework.appnavigation.vo.NavigationVo;
import com.hx.framework.authorize.AuthorizeHandler;
import com.hx.framework.common.FrameworkConfig;
import com.hx.framework.organ.vo.Administrator;
import com.hx.framework.organ.vo.Organ;
import com.hx.framework.organ.vo.OrganPerson;
import com.hx.framework.person.vo.Person;
import com.hx.framework.person.vo.PersonAccount;
import com.hx.framework.resource.vo.AppVo;
import com.hx.framework.resource.vo.ModuleVo;
import com.hx.framework.resource.vo.ResourceVo;
import com.hx.framework.role.vo.Role;
import com.hx.framework.sdk.AdministratorHelper;
import com.hx.framework.sdk.MenuHelper;
import com.hx.framework.sdk.OrganHelper;
import com.hx.framework.sdk.PersonAccountHelper;
import com.hx.framework.sdk.PersonHelper;
import com.hx.framework.sdk.PwdPolicyHelper;
import com.hx.framework.sdk.ResourceHelper;
import com.hx.framework.sdk.RoleHelper;

import hx.common.Exception.DBException;
import hx.database.databean.Data;
import hx.database.databean.DataList;
import hx.database.manager.ConnectionManager;
import hx.log.Log;
import hx.log.UtilLog;

import java.io.Serializable;
import java.sql.Connection;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * The constructor is private, so instances come only from NewByAccountId or NewByPersonId, each of
 * which fills in both IDs.
 */
public class UserInfo implements Serializable {

    private static final long serialVersionUID = -5633050147827014881L;

    private static Log log = UtilLog.getLog(UserInfo.class);

    /**
     * False by default; only the package-private setLogin changes it.
     */
    private boolean isLogin = false;

    private String personAccountId;

    private String personId;

    private String skinPath; // 皮肤路径

    /**
     * Filled lazily by getCurOrgan when blank, or set directly through setCurOrganId.
     */
    private String curOrganId; // 当前登录者所属机构

    private String curAppId;

    private String curAppNavId;

    /**
     * Goes through setPersonAccountId, so it also does the lookup that fills in personId.
     */
    public static UserInfo NewByAccountId(String accId) {
        UserInfo u = new UserInfo();
        u.setPersonAccountId(accId);
        return u;
    }

    /**
     * Goes through setPersonId, so it also does the lookup that fills in the account ID.
     */
    public static UserInfo NewByPersonId(String personId) {
        UserInfo u = new UserInfo();
        u.setPersonId(personId);
        return u;
    }

    private UserInfo() {
    }

    /**
     * Any lookup failure is logged and turned into a null return.
     */
    public Person getPerson() {
        try {
            return PersonHelper.getPersonById(this.personId);
        } catch (Exception e) {
            log.logError("获取人员失败", e);
            return null;
        }
    }

    /**
     * 判断当前用户是否已经登录
     * @return
     */
    public boolean isLogin() {
        return isLogin;
    }

    /**
     * 判断用户是否使用的为系统的默认密码（密码为空时也视为默认密码）
     * @return
     */
    public boolean isDefaultPwd(){
        // Looks the account up three times. Returns true when the password is null or equals the
        // default password for the account's auth type, and false only when it differs from that
        // default.
        if((this.getPersonAccount().getPassword() != null) && !this.getPersonAccount().getPassword().equals(PwdPolicyHelper.getPasswordDefaultValue(this.getPersonAccount().getAuthType()))){
            return false;
        }
        return true;
    }

    void setLogin(boolean isLogin) {
        this.isLogin = isLogin;
    }

    /**
     * 获取管理员类型
     * @return
     */
    public String getAdminType() {
        Administrator admin = AdministratorHelper.getAdminByPersonId(this.personId);
        if(admin != null) {
            return admin.getAdminType();
        } else {
            return null;
        }
    }

    /**
     * 获取当前人员对应的管理员信息
     * @return
     */
    public Administrator getAdmin() {
        // Returns null when the person has no administrator record.
        Administrator admin = AdministratorHelper.getAdminByPersonId(this.personId);
        if(admin != null) {
            return admin;
        } else {
            return admin;
        }
    }

    /**
     * get current APP ID
     * 
     * @return Returns the current app id.
     */
    public String getCurAppId() {
        return curAppId;
    }

    /**
     * set current APP ID
     * 
     * @param curAppId
     *        The current app id to set.
     */
    public void setCurAppId(String curAppId) {
        this.curAppId = curAppId;
    }

    public PersonAccount getPersonAccount() {
        // Looked up on every call; the account object is not kept.
        return PersonAccountHelper.getPersonAccountByAccountId(this.personAccountId);
    }

    /**
     * Takes both IDs from the account object without any lookup.
     */
    void setPersonAccount(PersonAccount personAccount) {
        this.personAccountId = personAccount.getAccountId();
        this.personId = personAccount.getPersonId();
    }

    public String getPersonAccountId() {
        return personAccountId;
    }

    public void setPersonAccountId(String personAccountId) {
        this.personAccountId = personAccountId;
        this.personId = PersonAccountHelper.getPersonAccountByAccountId(personAccountId).getPersonId();
    }

    public List<OrganPerson> getOrganlist() {
        return PersonHelper.getOrganRelaOfPerson(this.personId);
    }

    /**
     * Does one organ lookup per organ relation and keeps the order of getOrganlist().
     */
    public List<Organ> getOrglist() {
        List<Organ> orgList = new ArrayList<Organ>();
        List<OrganPerson> orgPersonList = getOrganlist();
        for(OrganPerson orgPerson : orgPersonList) {
            String orgId = orgPerson.getOrgId();
            Organ tmpOrg = OrganHelper.getOrganById(orgId);
            orgList.add(tmpOrg);
        }
        return orgList;
    }

    public Organ getCurOrgan() {
        try {
        	// When no organ is set yet, stores the ID of the person's organ for later calls. If
        	// the person has none, the field stays blank and the lookup is repeated next time.
        	if(this.curOrganId == null || "".equals(this.curOrganId.trim())) {
        		Organ o = PersonHelper.getOrganOfPerson(this.getPersonId());
        		if(o!=null) {
        			this.curOrganId = o.getId();
        		}
        		return o;
        	} else {
        		return OrganHelper.getOrganById(this.curOrganId);
        	}
        } catch (Exception e) {
            log.logError("get current Organ error:",e);
            return null;
        }
    }
    public Organ getCurOrgan0() {
        try {
        	//获取该人员的公司级单位
        	int orgType = FrameworkConfig.getOrganTypeIdOfBusinessUnit();
        	// Walks up from the current organ to its ancestor of the business-unit type. If there
        	// is none, it falls back to the person's own organ of that type.
        	Organ o = OrganHelper.getParentOrganByType(this.getCurOrgan(), orgType);
        	if(o != null){
        		return o;
        	}else{
        		return PersonHelper.getOrganOfPersonByType(this.getPersonId(),orgType);
        	}
        } catch (Exception e) {
            log.logError("get current Organ of Business unit error:",e);
            return null;
        }
    }
    public Organ getCurOrganByType(int type) {
        try {
            // Reads curOrganId as it is, without the lazy fill that getCurOrgan does.
            Organ org = OrganHelper.getOrganById(this.curOrganId);
            Organ o = OrganHelper.getParentOrganByType(org,type);
        	return o;
        	
        } catch (Exception e) {
            log.logError("get current Organ by Type error:"+ type,e);
            return null;
        }
    }

    void setCurOrganId(String curOrganId) {
        this.curOrganId = curOrganId;
    }

    public List<Role> getRoleList() {
        try {
            List<Role> roleList = RoleHelper.getRolesToPerson(this.personId);
            // The set merges duplicate roles granted both personally and through organs, which
            // relies on Role's equals/hashCode; the resulting order is not defined.
            HashSet<Role> set = new HashSet<Role>();
            set.addAll(roleList);
            
            for(OrganPerson org : getOrganlist()) {
                roleList = RoleHelper.getRolesToOrgan(org.getOrgId());
                set.addAll(roleList);
            }
            return new ArrayList<Role>(set);
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    /**
     * 根据用户ID获取用户所拥有权限的所有应用
     * @return
     */
    public List<AppVo> getAppList() {
        List<AppVo> resultList = new ArrayList<AppVo>();
        Map<String,AppVo> resultMap = new HashMap<String,AppVo>();
        try {
        	//新的规则下个人权限和机构权限平级
        	if(FrameworkConfig.isNewRule()){
        		Organ org = getCurOrgan();
        		if(org != null){
        			// Personal grants are added after organ grants, so for the same app ID the
        			// personal entry wins. For example, organ {A, B} plus person {B, C} gives A, B
        			// and C, with B taken from the personal map.
        			resultMap = getAppListByOrgId(org.getId());
        		}
        		resultMap.putAll(getAppListByPersonId(this.personId));
        		Iterator ite = resultMap.keySet().iterator();
        		while(ite.hasNext()){
        			resultList.add(resultMap.get(ite.next()));
        		}
        		return resultList;
        	}else{
	            // Under the old rule, apps come from the user's modules; null modules are skipped
	            // here.
	            HashSet<AppVo> appSet = new HashSet<AppVo>();
	            for(ModuleVo m : getModuleList()) {
	                if(m != null) {
	                    appSet.add(ResourceHelper.getAppById(m.getApp_id()));
	                }
	            }
	            return new ArrayList<AppVo>(appSet);
        	}
            
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    /**
     * 获取用户拥有的功能模块列表
     * @return
     */
    public List<ModuleVo> getModuleList() {
        try {
            // getModuleById results are added unchecked, so this list may contain a null entry;
            // getAppList skips such entries.
            HashSet<ModuleVo> moduSet = new HashSet<ModuleVo>();
            for(ResourceVo r : getResourceList()) {
                ModuleVo ml = ResourceHelper.getModuleById(r.getModule_id());
                moduSet.add(ml);
            }
            return new ArrayList<ModuleVo>(moduSet);
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    /**
     * 获取用户拥有的资源列表
     * @return
     */
    public List<ResourceVo> getResourceList() {
        try {
            HashSet<ResourceVo> resSet = new HashSet<ResourceVo>();
            for(Role r : getRoleList()) {
                List<ResourceVo> rl = ResourceHelper.getResourcesToRole(r.getRoleId());

                resSet.addAll(rl);
            }
            // Resources that need no authorization are added for every user, whatever their roles.
            List<ResourceVo> r1 = ResourceHelper.getResourcesNotNeedAuth();
            resSet.addAll(r1);
            return new ArrayList<ResourceVo>(resSet);
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    /**
     * 获取用户可见的导航列表
     * @return
     */
    public List<NavigationVo> getNavList() {
        List<NavigationVo> navList = new ArrayList<NavigationVo>();
        // With menu verification off, every navigation whose status is not "0" is shown,
        // regardless of the user's apps.
        if(!FrameworkConfig.isAuthorityMenuVerify()) {
            for(NavigationVo nav : MenuHelper.getNavigationsAll()) {
                if("0".equals(nav.getStatus())) {
                    continue;
                }
                navList.add(nav);
            }
        } else {
            for(AppVo app : getAppList()) {
                NavigationVo nav = MenuHelper.getNavigationByAppId(app.getId());
                // 如果无法获取app_id的nav或者状态为0的nav,就跳过
                if(nav == null || "0".equals(nav.getStatus())) {
                    continue;
                }
                navList.add(nav);
            }
        }
        return MenuHelper.sortNavigation(navList);
    }

    /**
     * 根据用户拥有的导航菜单获取 用户拥有的菜单nav-列表：一个nav一个菜单项列表
     * @return
     */
    public HashMap<String, List<MenuVo>> getMenus() {
        try {
        	HashMap<String, List<MenuVo>> menus = new HashMap<String, List<MenuVo>>();
            for(NavigationVo nav : getNavList()) {
                if("0".equals(nav.getStatus())) {
                    continue;
                }
                //获取该导航下的所有菜单列表
                List<MenuVo> menuList = MenuHelper.getMenusByNav(nav.getId());
                // filterMenu gets a new list, so whatever it removes does not touch the list
                // object returned by MenuHelper.
                List<MenuVo> menuList2 = new ArrayList<MenuVo>(menuList);
                //从该导航下的菜单列表中，去除用户没有权限的菜单页面
                AuthenticationUtil.filterMenu(menuList2, this);
                //排序菜单列表，并放入分组
                menus.put(nav.getId(), MenuHelper.sortMenu(menuList2));
            }
            return menus;
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    public String getCurAppNavId() {
        return curAppNavId;
    }

    public void setCurAppNavId(String curAppNavId) {
        this.curAppNavId = curAppNavId;
    }

    public String getSkinPath() {
        return skinPath;
    }

    public void setSkinPath(String skinPath) {
        this.skinPath = skinPath;
    }
    public String getPersonId() {
        return personId;
    }

    public void setPersonId(String personId) {
        this.personId = personId;
        // Also resolves the matching account ID, keeping the two IDs paired.
        this.personAccountId = PersonAccountHelper.getAccountIdByPersonId(personId);
    }
    /**
     * 根据机构ID获取机构权限下的应用，返回Map类型：key-value,key->APPID,value->AppVo
     * @param orgId
     * @return
     */
    private Map<String,AppVo> getAppListByOrgId(String orgId) {
    	 // Errors are only printed, so the caller gets an empty or partly filled map and cannot
    	 // tell a failure from having no grants.
    	 Map<String,AppVo> resultMap = new HashMap<String,AppVo>();
    	 AuthorizeHandler authHandler = new AuthorizeHandler();
    	 Connection conn = null;
    	 try{
    		conn = ConnectionManager.getConnection();
    		DataList appList = authHandler.findAppOfOrg(conn, orgId);
    		for(int i=0;i<appList.size();i++){
    			Data app = appList.getData(i);
    			String appId = app.getString("APP_ID");
    			// Keyed by APP_ID, so duplicate rows for the same app collapse into one entry.
    			resultMap.put(appId, ResourceHelper.getAppById(appId));
    		}
    	 }catch(Exception e){
    		 e.printStackTrace();
    	 }finally{
    		 try {
				if(conn!=null&&!conn.isClosed()){
					conn.close();
				}
			} catch (SQLException e) {
				e.printStackTrace();
			}
    	 }
    	 return resultMap;
    }
	/**
	 * 根据人员ID获取人员权限下的应用，返回Map类型：key-value,key->APPID,value->AppVo
	 * @param personId
	 * @return
	 */
	private Map<String,AppVo> getAppListByPersonId(String personId) {
		 Map<String,AppVo> resultMap = new HashMap<String,AppVo>();
		 AuthorizeHandler authHandler = new AuthorizeHandler();
		 Connection conn = null;
		 try{
			conn = ConnectionManager.getConnection();
			DataList appList = authHandler.findAppOfPer(conn, personId);
			for(int i=0;i<appList.size();i++){
				Data app = appList.getData(i);
				String appId = app.getString("APP_ID");
				// Same pattern as getAppListByOrgId, but for grants made directly to the person.
				resultMap.put(appId, ResourceHelper.getAppById(appId));
			}
		 }catch(Exception e){
			 e.printStackTrace();
		 }finally{
			 try {
				if(conn!=null&&!conn.isClosed()){
					conn.close();
				}
			} catch (SQLException e) {
				e.printStackTrace();
			}
		 }
		 return resultMap;
	}
	/**
	 * 根据menuId查询导航的URL前缀
	 * @param menuId
	 * @return
	 */
	public String getNavUrlPrefix(String menuId){
		NavigationHandler navHandler = new NavigationHandler();
		String urlPrefix = null;
		Connection conn = null;
		try{
				conn = ConnectionManager.getConnection();
				// The given ID is passed to getNavByAppId, and URL_PREFIX is read from the
				// returned row.
				Data data = navHandler.getNavByAppId(conn, menuId);
				urlPrefix = data.getString("URL_PREFIX");
		}catch(DBException e){
			e.printStackTrace();
		}finally{
			try {
				if(conn!=null&&!conn.isClosed()){
					conn.close();
				}
			} catch (SQLException e) {
				e.printStackTrace();
			}
		}
		// Null when the lookup throws a DBException.
		return urlPrefix;
	}
}
