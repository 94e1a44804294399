/*
 * Loads menus and navigations from the database once and serves them from FrameworkCache.
 * Per-navigation menu lists and per-app navigations are derived from the cached full lists. Each
 * full list is stored under the key "all" in its region, "FrameworkMenuCache" or
 * "FrameworkNavigationCache". Derived entries sit in the same region, keyed by the nav id or app
 * id, so clearing a region drops both kinds. Loaders check the cache, lock on the region-name
 * string literal, then check again, so only one thread builds a missing entry. The two comparators
 * order lists by their numeric seq_num for callers that want sorted output.
 */
package com.hx.framework.sdk;

import com.hx.framework.appnavigation.menu.MenuHandler;
import com.hx.framework.appnavigation.navigation.NavigationHandler;
import com.hx.framework.appnavigation.vo.MenuVo;
import com.hx.framework.appnavigation.vo.NavigationVo;
import com.hx.framework.common.FrameworkCache;

import hx.database.databean.Data;
import hx.database.databean.DataList;
import hx.database.manager.ConnectionManager;
import hx.log.Log;
import hx.log.UtilLog;

import java.sql.Connection;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class MenuHelper  extends AbstractHelper{
	
	private static Log log = UtilLog.getLog(MenuHelper.class);
	
	public static void cleanMenusCache() throws Exception
	{
		FrameworkCache.clearCache("FrameworkMenuCache");
	}
	
	public static void cleanNavigationsCache() throws Exception
	{
		FrameworkCache.clearCache("FrameworkNavigationCache");
	}
	
	/**
	 * Scans the full cached list in order and returns the first menu whose id equals the argument,
	 * or null when none matches.
	 */
	public static MenuVo getMenuById(String id)
	{
		List<MenuVo> list = getMenusAll();
		
		for(int i=0;i<list.size();i++)
		{
			if(list.get(i).getMenu_id().equals(id))
			{
				return list.get(i);
			}
		}
		return null;
	}

	/**
	 * 获得全部的菜单
	 * 带缓存
	 * @return
	 */
	public static List<MenuVo> getMenusAll()
	{
		try
		{
			if(FrameworkCache.getCacheData("FrameworkMenuCache", "all")==null)
			{
				// String literals are interned, so every block locking on this literal shares one
				// monitor. The inner null check stops a thread that waited here from querying the
				// database again after another thread has filled the entry.
				synchronized("FrameworkMenuCache")
				{
					if(FrameworkCache.getCacheData("FrameworkMenuCache", "all")==null)
					{
						Connection conn = null;
						MenuHandler handler = new MenuHandler();
						try
						{
							// A connection is taken for each load and released in the finally
							// block below, whether the query succeeds or throws.
							conn = ConnectionManager.getConnection();
							DataList dataList = handler.findDataBySQL(conn);
							if(dataList == null)
							{
								// A null DataList returns null and stores nothing, so the next
								// call queries the database again.
								return null;
							}
							List<MenuVo> list = new ArrayList<MenuVo>();
							for (Object d : dataList) {
								list.add(new MenuVo((Data)d));
							}
							// The freshly built list is cached and also returned directly, without
							// a second cache read.
							FrameworkCache.getCache("FrameworkMenuCache").putObject("all", list);
							return list;
						}
						finally
						{
							try
							{
								if(conn!=null && !conn.isClosed())
								{
									conn.close();
								}
							}catch(SQLException e)
							{
								log.logError("close Connection error", e);
							}
						}
					}
				}				
			}
			
			// Reached when the entry already existed. Any exception from the cache or the database
			// surfaces here wrapped in a RuntimeException.
			return (List<MenuVo>)FrameworkCache.getCacheData("FrameworkMenuCache", "all");
		}
		catch(Exception e)
		{
			throw new RuntimeException(e);
		}
	}

	/**
	 * Filters the full menu list by nav_id and caches the result under the nav id itself. An empty
	 * list is stored too, so a navigation without menus is not rescanned. Unlike getMenusAll, this
	 * method lets checked exceptions pass to the caller.
	 */
	public static List<MenuVo> getMenusByNav(String navId)throws Exception
	{
		if(FrameworkCache.getCacheData("FrameworkMenuCache", navId)==null)
		{
			synchronized("FrameworkMenuCache")
			{
				if(FrameworkCache.getCacheData("FrameworkMenuCache", navId)==null)
				{
					List<MenuVo> rlist = getMenusAll();
					List<MenuVo> meL = new ArrayList<MenuVo>();
					for(MenuVo r : rlist)
					{
						if(r.getNav_id().equals(navId))
						{
							meL.add(r);
						}
					}
					FrameworkCache.putCacheData("FrameworkMenuCache",navId,meL);
				}
			}
		}
		return (List<MenuVo>)FrameworkCache.getCacheData("FrameworkMenuCache", navId);
	}
	/**
	 * Linear scan of the full navigation list; returns null when no navigation has the given id.
	 */
	public static NavigationVo getNavigationById(String navId)
	{
		List<NavigationVo> list = getNavigationsAll();
		for(int i=0;i<list.size();i++)
		{
			if(list.get(i).getId().equals(navId))
			{
				return list.get(i);
			}
		}
		return null;

	}
	/**
	 * 获得全部的导航
	 * 带缓存
	 * @return
	 */
	public static List<NavigationVo> getNavigationsAll()
	{
		try
		{
			if(FrameworkCache.getCacheData("FrameworkNavigationCache", "all")==null)
			{
				synchronized("FrameworkNavigationCache")
				{
					if(FrameworkCache.getCacheData("FrameworkNavigationCache", "all")==null)
					{
						Connection conn = null;
						NavigationHandler handler = new NavigationHandler();
						try
						{
							conn = ConnectionManager.getConnection();
							DataList dataList = handler.findDataBySQL(conn);
							if(dataList == null)
							{
								return null;
							}
							List<NavigationVo> list = new ArrayList<NavigationVo>();
							for (Object d : dataList) {
								list.add(new NavigationVo((Data)d));
							}
							FrameworkCache.getCache("FrameworkNavigationCache").putObject("all", list);
							return list;
						}
						finally
						{
							try
							{
								if(conn!=null && !conn.isClosed())
								{
									conn.close();
								}
							}catch(SQLException e)
							{
								log.logError("close Connection error", e);
							}
						}
					}
				}				
			}
			
			return (List<NavigationVo>)FrameworkCache.getCacheData("FrameworkNavigationCache", "all");
		}
		catch(Exception e)
		{
			throw new RuntimeException(e);
		}
	}
	/**
	 * 获得应用下的导航
	 * 这是一个应用只能对应一个导航的情况
	 * @param appId
	 * @return
	 */
	public static NavigationVo getNavigationByAppId(String appId)
	{
		// A null app id returns at once, before any cache or list access.
		if(appId == null)
		{
			return null;
		}
		try{
			
			if(FrameworkCache.getCacheData("FrameworkNavigationCache", appId)==null)
			{
				synchronized("FrameworkNavigationCache")
				{
					if(FrameworkCache.getCacheData("FrameworkNavigationCache", appId)==null)
					{
						List<NavigationVo> rlist = getNavigationsAll();
						for(NavigationVo r : rlist)
						{
							if(r.getApp_id().equals(appId))
							{
								// Only a matching navigation is cached, and the first match in
								// list order wins. When no navigation has this app id, nothing is
								// stored, the method returns null, and every later call scans
								// again.
								FrameworkCache.putCacheData("FrameworkNavigationCache",appId,r);
								break;
							}
						}
					}
				}
			}
			return (NavigationVo)FrameworkCache.getCacheData("FrameworkNavigationCache", appId);
		}catch(Exception e)
		{
			throw new RuntimeException(e);
		}
	}
	// 序号无法解析的菜单排在最后
	static class MenuVoComp implements Comparator
	{
		public int compare(Object o1,Object o2)
		{
			MenuVo m1=(MenuVo)o1;
			MenuVo m2=(MenuVo)o2;
			// Integer.MAX_VALUE stands in for a seq_num that cannot be parsed. Example: "3"
			// against "10" gives 3-10=-7, so 3 sorts first; "x" against "5" gives MAX_VALUE-5, so
			// x sorts after.
			int s1=Integer.MAX_VALUE;
			int s2=Integer.MAX_VALUE;
			try
			{
				s1 = Integer.parseInt(m1.getSeq_num());
			}catch(Exception e)
			{
			}
			try
			{
				s2 = Integer.parseInt(m2.getSeq_num());
			}catch(Exception e)
			{
				
			}
			return s1-s2;
		}
	}
	/**
	 * Sorts the given list in place with MenuVoComp and returns that same list object.
	 */
	public static  List<MenuVo> sortMenu(List<MenuVo> menus)
	{
		Collections.sort(menus,new MenuVoComp());
		return menus;

	}
	static class NavigationVoComp implements Comparator
	{
		public int compare(Object o1,Object o2)
		{
			NavigationVo m1=(NavigationVo)o1;
			NavigationVo m2=(NavigationVo)o2;
			// There is no fallback here: a missing or non-numeric seq_num makes Collections.sort
			// throw NumberFormatException.
			return Integer.parseInt(m1.getSeq_num())-Integer.parseInt(m2.getSeq_num());
		}
	}
	/**
	 * Sorts the given list in place with NavigationVoComp and returns that same list object.
	 */
	public static  List<NavigationVo> sortNavigation(List<NavigationVo> navs)
	{
		Collections.sort(navs,new NavigationVoComp());
		return navs;

	}


}
