/*
 * Loads resources, modules, role-to-resource links, role-to-module links and apps from the
 * database, and keeps them in named framework caches so later lookups read memory instead of
 * querying. Each '*All' loader fills one 'all' entry per cache. It does this with an unlocked
 * check, a lock on the cache-name constant, and a second check. The filtered, by-id and per-role
 * lookups build their entries from that list and store them in the same cache under their own
 * keys. Role lookups take the role cache lock before the resource or module lock. The clean
 * methods drop a whole cache so the next call reloads it.
 */
package com.hx.framework.sdk;

import com.hx.framework.authenticate.UserInfo;
import com.hx.framework.common.FrameworkCache;
import com.hx.framework.resource.app.ResourceAppHandler;
import com.hx.framework.resource.module.ResourceModuleHandler;
import com.hx.framework.resource.resources.ResourcesHandler;
import com.hx.framework.resource.vo.AppVo;
import com.hx.framework.resource.vo.ModuleVo;
import com.hx.framework.resource.vo.ResourceVo;
import com.hx.framework.role.vo.RoleModule;
import com.hx.framework.role.vo.RoleResource;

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
 * <p>
 * 资源模块的数据及缓存.
 * <p>
 * 系统中所有与资源相关的操作,在这个类中进行操作,降低相关操作
 */
public class ResourceHelper extends AbstractHelper{

    /**
     * Define the log.
     */
    private static Log log = UtilLog.getLog(ResourceHelper.class);
    /**
     * Cache name.
     */
    public static final String RES_CACHE = "FrameworkResourceCache";
    /**
     * Holds the role-resource link list under 'all', plus one ResourceVo list per role, keyed by
     * the raw role id.
     */
    public static final String ROLERES_CACHE = "FrameworkRoleResourceCache";
    /**
     * Holds the module list under 'all', plus single modules keyed by module id.
     */
    public static final String MOD_CACHE = "FrameworkModuleCache";
    /**
     * Holds the role-module links under 'all', one ModuleVo list per role id, and also the
     * 'mNotNeedAuth' list.
     */
    public static final String ROLEMOD_CACHE = "FrameworkRoleModuleCache";
    /**
     * Holds the app list under 'all', plus single apps keyed by app id.
     */
    public static final String APP_CACHE = "FrameworkAppCache";


    /**
     * 清空菜单cache数据.
     */
    public static void cleanResourcesCache() throws Exception {
        // Drops every resource-cache entry: 'all', the 'module:' lists, 'rNotNeedAuth' and the
        // by-id entries. The per-role lists live in the role-resource cache and stay until
        // cleanResourcesToRoleCache runs.
        FrameworkCache.clearCache(RES_CACHE);
    }

    public static void  cleanResourcesToRoleCache()throws Exception {
        // Drops the link list and every per-role list, so the next role lookup queries the links
        // again.
        FrameworkCache.clearCache(ROLERES_CACHE);
    }  

    public static void cleanModulesCache() throws Exception{
        // Drops the module list and the by-id modules. 'mNotNeedAuth' is stored in the role-module
        // cache, so cleanModulesToRoleCache clears it instead.
        FrameworkCache.clearCache(MOD_CACHE);
    }

    public static void cleanModulesToRoleCache() throws Exception {
        // Also drops the cached 'mNotNeedAuth' list, since it shares this cache.
        FrameworkCache.clearCache(ROLEMOD_CACHE);        
    }

    public static void cleanAppsCache() throws Exception {
        // Drops the app list and the by-id apps, so the next app lookup queries again.
        FrameworkCache.clearCache(APP_CACHE);
    }



   
    /**
     * 取所有的资源.
     * @return the List<ResourceVO>.
     */ 
    public static List<ResourceVo> getResourcesAll(){
        try {     
           // The unlocked check keeps cache hits from taking the lock. The second check inside the
           // lock stops two threads that both missed from querying twice.
           if (FrameworkCache.getCacheData(RES_CACHE, "all") == null) {
                // Locks on the cache-name constant, so loads and derived lookups on this cache run
                // one at a time. Java monitors are reentrant, which lets derived lookups call this
                // method while already holding the lock.
                synchronized(RES_CACHE){
                    if (FrameworkCache.getCacheData(RES_CACHE, "all") == null) {  
                        Connection conn=null;                       
                        ResourcesHandler handler = new ResourcesHandler();
                        try{                          
                            conn=ConnectionManager.getConnection();
                            DataList dataList=handler.findDataBySQL(conn);
                            // A null result returns null and caches nothing, so the next call
                            // queries again.
                            if(dataList==null)return null;
                            List<ResourceVo> list=new ArrayList<ResourceVo>();
                            for(Object d:dataList){
                                list.add(new ResourceVo((Data)d));                                
                            }                                   
                            // Stores the list under 'all' before returning, so later calls take
                            // the cache read below.
                            FrameworkCache.getCache(RES_CACHE).putObject("all",list);                            
                            return list;
                        } finally {
                            // Runs whether the query succeeded or threw, so the connection is
                            // released either way. A close error is only logged, so it cannot
                            // replace the query's own exception.
                            try {
                                if(conn!= null&&!conn.isClosed()) 
                                    conn.close();
                            } catch (SQLException e) {
                                log.logError("close Connection error", e);
                            }
        
                        }                    
                    }
                }
            }
            // Reached on a cache hit, or when another thread filled the entry while this one
            // waited for the lock.
            return (List<ResourceVo>)FrameworkCache.getCacheData(RES_CACHE, "all");
        } catch (Exception e) {
            // Every failure, including checked ones from the cache and connection calls, is
            // rethrown unchecked, so callers need no throws clause.
            throw new RuntimeException(e);
        }
    }


    /**
     * Find the resources according to the module id.
     * @param moduleId
     * @return the List<ResourceVO>
     */ 
    public static List<ResourceVo> getResourcesOfModule(String moduleId){
        try{
            // The 'module:' prefix keeps these keys apart from 'all', 'rNotNeedAuth' and raw
            // resource ids in the same cache. For example, module 7 is stored under 'module:7'.
            String key = "module:" + moduleId;
            if(FrameworkCache.getCacheData(RES_CACHE,key)==null){
                synchronized(RES_CACHE){
                    if(FrameworkCache.getCacheData(RES_CACHE,key)==null){
                        // Filters the cached full list in memory instead of querying. The lock is
                        // already held, and the nested call re-enters it.
                        List<ResourceVo> rlist = ResourceHelper.getResourcesAll();
                        List<ResourceVo> list=new ArrayList<ResourceVo>();
                        for(ResourceVo r:rlist){
                        	if( r.getModule_id().equals(moduleId)){
                                list.add(r);                                
                            }    
                        }
                        // The list is cached even when empty, so a module with no resources is
                        // scanned only once.
                        FrameworkCache.putCacheData(RES_CACHE,key,list);
                    }
                }
            }
            return (List<ResourceVo>) FrameworkCache.getCacheData(RES_CACHE,key);
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }
    /**
     * Find the resource not need check authority 
     * @return the List<ResourceVO>
     */ 
    public static List<ResourceVo> getResourcesNotNeedAuth() {
        String key = "rNotNeedAuth";
        try{
            if(FrameworkCache.getCacheData(RES_CACHE,key)==null){
                synchronized(RES_CACHE){
                    if(FrameworkCache.getCacheData(RES_CACHE,key)==null){
                        // Derived from the full list and cached once under the fixed key above,
                        // until the resource cache is cleared.
                        List<ResourceVo> rlist=ResourceHelper.getResourcesAll();                        
                        List<ResourceVo> list=new ArrayList<ResourceVo>();
                        for(ResourceVo r:rlist){
                        	if(r.isNotVerifyAuth()){
                                list.add(r);                                
                            }    
                        }
                        FrameworkCache.putCacheData(RES_CACHE, key, list);
                    }
                }
            }
            return (List<ResourceVo>) FrameworkCache.getCacheData(RES_CACHE, key);
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }
    
    /**
     * Get the resource according to the menu id.
     * @param resId String menu id
     * @return the ResourceVO
     */     
    public static ResourceVo getResourceById(String resId){    
        try{
            // Resource ids are used directly as keys in the resource cache, next to 'all' and the
            // derived keys.
            if(FrameworkCache.getCacheData(RES_CACHE,resId)==null){
                synchronized(RES_CACHE){
                    if(FrameworkCache.getCacheData(RES_CACHE,resId)==null){
                        List<ResourceVo> rlist = ResourceHelper.getResourcesAll();
                        for(ResourceVo r:rlist){
                        	if(r.getId().equals(resId)){
                        		// Only a match is cached. An unknown id stores nothing and returns
                        		// null, and it scans the full list again on each call.
                        		FrameworkCache.putCacheData(RES_CACHE, resId, r);
                                break;
                            }
                        }                        
                    }
                }
            }
            return (ResourceVo) FrameworkCache.getCacheData(RES_CACHE, resId);
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    /**
     * 查看指定role是否有指定resource权限.
     * @param roleId 角色编号
     * @param resId 资源编号
     */ 
    public static boolean isResourceToRole(String roleId,String resId){
        // Uses the cached per-role list, so each check costs one linear scan comparing ids. A role
        // with no links gives an empty list and false.
        List<ResourceVo> list = ResourceHelper.getResourcesToRole(roleId);
        for(int i=0;i<list.size();i++){
        	ResourceVo r=list.get(i);
            if(r.getId().equals(resId)){
                return true;
            }
        }
        return false;               
    }
    /**
     * 查看指定用户是否有指定resource权限.
     * @param personId 用户编号
     * @param resId 资源编号
     */ 
    public static boolean isResourceToPerson(String personId,String resId){
    	// Builds user info from the person id and checks that user's resource list. The first
    	// resource whose id matches returns true.
    	UserInfo u = UserInfo.NewByPersonId(personId);
    	
    	List<ResourceVo> list = u.getResourceList();
        for(int i=0;i<list.size();i++){
        	ResourceVo r=list.get(i);
            if(r.getId().equals(resId)){
                return true;
            }
        }
        return false;               
    }
    
    /**
     * 获取所有的角色资源数据.
     * @return the List<RoleResource>
     */ 
    public static List<RoleResource> getResourcesToRoleAll() {
   	 try{
	        if(FrameworkCache.getCacheData(ROLERES_CACHE,"all")==null){
	            synchronized(ROLERES_CACHE){
	                if(FrameworkCache.getCacheData(ROLERES_CACHE,"all")==null){
	                    Connection conn=null;
	                    ResourcesHandler handler = new ResourcesHandler();
	                    try{	                        
	                        conn=ConnectionManager.getConnection();
	                        DataList dataList = handler.findDataRoleResourcesBySQL(conn);
	                        // A null query result returns null without caching, as in
	                        // getResourcesAll.
	                        if(dataList==null)return null;
	                        List<RoleResource> list=new ArrayList<RoleResource>();
	                        for(Object d:dataList){
	                            list.add(RoleResource.fromData((Data)d));                            
	                        }
	                        // Removes entries that RoleResource.fromData returned as null. Walking
	                        // backwards keeps the unvisited indexes stable; for example, [a, null,
	                        // b] keeps index 2, removes index 1, and ends as [a, b].
	                        for(int i =list.size()-1;i>=0;i--) if(list.get(i)==null) list.remove(i);	                        
	                        FrameworkCache.getCache(ROLERES_CACHE).putObject("all",list);                        
	                        return list;
	                    } finally {
	                        try {
	                            if(conn!= null&&!conn.isClosed()) conn.close();
	                        } catch (SQLException e) {
	                            log.logError("close Connection error", e);
	                        }
	
	                    }                    
	                }
	            }
	        }
	        // Returns the cached link list that this call or another thread stored under 'all'.
	        return (List<RoleResource>)FrameworkCache.getCacheData(ROLERES_CACHE,"all");
   	 } catch (Exception e) {
         throw new RuntimeException(e);
     }
    }
    /**
     * 获取指定角色的资源列表.
     * @param roleId 角色编号
     * @return the List<ResourceVo>
     */
    public static List<ResourceVo> getResourcesToRole(String roleId) {
   	 try{
	        // The role id itself is the key, so per-role lists share the key space with 'all'.
	        if(FrameworkCache.getCacheData(ROLERES_CACHE,roleId)==null){
	            synchronized(ROLERES_CACHE){
	                if(FrameworkCache.getCacheData(ROLERES_CACHE,roleId)==null){
	                    // Holds the role-resource lock here and takes the resource lock inside
	                    // getResourceById, so this path nests the role lock outside the resource
	                    // lock.
	                    List<RoleResource> rlist = ResourceHelper.getResourcesToRoleAll();
	                    List<ResourceVo> list=new ArrayList<ResourceVo>();
	                    for(RoleResource r:rlist){
	                    if(r.getRoleId().equals(roleId)){
	                    	// A link whose resource id matches no loaded resource is skipped
	                    	// rather than added as null.
	                    	ResourceVo vo = ResourceHelper.getResourceById(r.getResId());
	                    	if(vo!=null)
	                    		list.add(vo);
	                        }
	                    }
	                    // Cached even when empty, so a role without resources is resolved only
	                    // once.
	                    FrameworkCache.putCacheData(ROLERES_CACHE,roleId,list);
	                }
	            }
	        }
	        return (List<ResourceVo>) FrameworkCache.getCacheData(ROLERES_CACHE,roleId);
   	 } catch (Exception e) {
         throw new RuntimeException(e);
     }
    }


    
    /**
     * Get all the module.
     * @return the List<ModuleVO>
     */
    public static List<ModuleVo> getModulesAll() {
        try{                    
            //如果cache中没有对应数据, 重新进行读取操作
            //并存放到指定的缓存中
            if(FrameworkCache.getCacheData(MOD_CACHE,"all")==null){
                synchronized(MOD_CACHE){
                    if(FrameworkCache.getCacheData(MOD_CACHE,"all")==null){
                        Connection conn=null;
                        ResourceModuleHandler handler = new ResourceModuleHandler();
                        try{
                        	conn=ConnectionManager.getConnection();
                            DataList dataList=handler.findDataBySQL(conn);
                            // No caching on a null result, so the query runs again next time.
                            if(dataList==null)return null;
                            List<ModuleVo> list=new ArrayList<ModuleVo>();
                            for(Object d:dataList){
                                list.add(new ModuleVo((Data)d));                            
                            }
                            // Stored under 'all'; by-id lookups read from this list.
                            FrameworkCache.getCache(MOD_CACHE).putObject("all",list);                                                                                                                        
                            return list;
                        } finally {
                            try {
                                if(conn!= null&&!conn.isClosed()) conn.close();
                            } catch (SQLException e) {
                                log.logError("close Connection error", e);
                            }
        
                        }                    
                    }
                }
            }
            return (List<ModuleVo>)FrameworkCache.getCacheData(MOD_CACHE,"all");
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    /**
     * Get the ModuleVO according to the module id.
     * @param modId
     * @return the ModuleVO
     */     
    public static ModuleVo getModuleById(String modId){    
        try{
            if(FrameworkCache.getCacheData(MOD_CACHE,modId)==null){
                synchronized(MOD_CACHE){
                    if(FrameworkCache.getCacheData(MOD_CACHE,modId)==null){
                        // Same pattern as getResourceById: module ids are direct keys, and a
                        // missing id is not cached and returns null.
                        List<ModuleVo> rlist = getModulesAll();
                        for(ModuleVo r:rlist){
                        	if(r.getId().equals(modId)){
                        		FrameworkCache.putCacheData(MOD_CACHE,modId,r);
                        		
                                break;
                            }                            
                        }                        
                    }
                }
            }
            return (ModuleVo) FrameworkCache.getCacheData(MOD_CACHE,modId);
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }
    /**
     * 获取所有的角色模块数据.
     * @return the List<RoleModule>
     */ 
    public static List<RoleModule> getModulesToRoleAll() throws Exception {    	
        // Unlike the resource loaders, checked exceptions reach the caller here; getModulesToRole
        // wraps them. Rows are kept as RoleModule.fromData returns them, with no null filtering.
        if(FrameworkCache.getCacheData(ROLEMOD_CACHE,"all")==null){
            synchronized(ROLEMOD_CACHE){
                if(FrameworkCache.getCacheData(ROLEMOD_CACHE,"all")==null){
                    Connection conn=null;  
                    ResourceModuleHandler handler = new ResourceModuleHandler();
                    try{
                    	conn=ConnectionManager.getConnection();
                        DataList dataList=handler.findDataRoleModulesBySQL(conn);
                        // Returns null without caching, so the next call queries again.
                        if(dataList==null)return null;
                        List<RoleModule> list=new ArrayList<RoleModule>();
                        for(Object d:dataList){
                        	list.add(RoleModule.fromData((Data)d));
                        }
                        FrameworkCache.getCache(ROLEMOD_CACHE).putObject("all",list);                                                                                                                                
                        return list;
                    } finally {
                        try {
                            if(conn!= null&&!conn.isClosed()) conn.close();
                        } catch (SQLException e) {
                            log.logError("close Connection error", e);
                        }
    
                    }                    
                }
            }
        }
        return (List<RoleModule>)FrameworkCache.getCacheData(ROLEMOD_CACHE,"all");
    }
    /**
     * Get the module list of the specify role.
     * @param roleId the role id.
     * @return the List<ModuleVO>
     */
    public static List<ModuleVo> getModulesToRole(String roleId) {
    	 try{	        
	        if(FrameworkCache.getCacheData(ROLEMOD_CACHE,roleId)==null){
	            synchronized(ROLEMOD_CACHE){
	                if(FrameworkCache.getCacheData(ROLEMOD_CACHE,roleId)==null){
	                    // Holds the role-module lock and takes the module cache lock inside
	                    // getModuleById, nesting them in that order.
	                    List<RoleModule> rlist = getModulesToRoleAll();
	                    List<ModuleVo> list=new ArrayList<ModuleVo>();
	                    for(RoleModule r:rlist){
	                    if(r.getRoleId().equals(roleId)){
	                    	// Modules not found by id are skipped. The per-role list is cached
	                    	// even when empty.
	                    	ModuleVo vo = getModuleById(r.getModuleId());
	                    	if(vo!=null)
	                    		list.add(vo);
	                        }
	                    }
	                    FrameworkCache.putCacheData(ROLEMOD_CACHE,roleId,list);
	                }
	            }
	        }
	        return (List<ModuleVo>) FrameworkCache.getCacheData(ROLEMOD_CACHE,roleId);
    	 } catch (Exception e) {
             throw new RuntimeException(e);
         }
    }  

    /**
     * Find the module not need check authority 
     * @return the List<ModuleVO>
     */ 
    public static List<ModuleVo> getModulesNotNeedAuth() {
        // Stored in the role-module cache, not the module cache, so only cleanModulesToRoleCache
        // drops it.
        String key = "mNotNeedAuth";
        try{
            if(FrameworkCache.getCacheData(ROLEMOD_CACHE,key)==null){
                synchronized(ROLEMOD_CACHE){
                    if(FrameworkCache.getCacheData(ROLEMOD_CACHE,key)==null){
                        List<ModuleVo> rlist=getModulesAll();
                        List<ModuleVo> list=new ArrayList<ModuleVo>();
                        for(ModuleVo r:rlist){
                        	// Selects modules whose need_right is the string '0'. With the literal
                        	// first, a null value simply does not match.
                        	if("0".equals(r.getNeed_right())){
                                list.add(r);                                
                            }    
                        }
                        FrameworkCache.putCacheData(ROLEMOD_CACHE, key, list);
                    }
                }
            }
            return (List<ModuleVo>) FrameworkCache.getCacheData(ROLEMOD_CACHE, key);
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }




    
    /**
     * Get all the apps.
     * @return the List<AppVo>
     */
    public static List<AppVo> getAppsAll() throws Exception {           
        // Same load-once pattern as getResourcesAll, but checked exceptions propagate instead of
        // being wrapped.
        if(FrameworkCache.getCacheData(APP_CACHE, "all")==null){
            synchronized(APP_CACHE){
                if(FrameworkCache.getCacheData(APP_CACHE, "all")==null){
                    Connection conn=null;
                    ResourceAppHandler handler = new ResourceAppHandler();
                    try{                          
                        conn=ConnectionManager.getConnection();
                        DataList dataList=handler.findDataBySQL(conn);
                        // Returns null uncached when the query gives no list.
                        if(dataList==null)return null;
                        List<AppVo> list=new ArrayList<AppVo>();
                        for(Object d:dataList){
                            list.add(new AppVo((Data)d));                            
                        }                                   
                        FrameworkCache.getCache(APP_CACHE).putObject("all",list);                            
                        return list;
                    } finally {
                        try {
                            if(conn!= null&&!conn.isClosed()) conn.close();
                        } catch (SQLException e) {
                            log.logError("close Connection error", e);
                        }
    
                    }                    
                }
            }
        }
        return (List<AppVo>)FrameworkCache.getCacheData(APP_CACHE, "all");

    }

    /**
     * Finds one app by id through the cached app list and caches only a hit. The checked
     * exceptions from getAppsAll are rethrown unchecked here.
     */
    public static AppVo getAppById(String appId){    
        try{
            if(FrameworkCache.getCacheData(APP_CACHE, appId)==null){
                synchronized(APP_CACHE){
                    if(FrameworkCache.getCacheData(APP_CACHE, appId)==null){
                        List<AppVo> rlist = ResourceHelper.getAppsAll();
                        for(AppVo r:rlist){
                            if(r.getId().equals(appId)){
                                // App ids are direct keys in the app cache, next to 'all'. An id
                                // with no match caches nothing and returns null.
                                FrameworkCache.putCacheData(APP_CACHE, appId, r);
                                break;
                            }
                        }                        
                    }
                }
            }
            return (AppVo) FrameworkCache.getCacheData(APP_CACHE, appId);
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }




}
