/*
 * Builds one JSON text that holds a count of the navigation entries and, for each entry, its
 * fields plus the menus looked up by the entry's id. render walks the entries in list order and
 * converts each record with the two private helpers. Any failure is logged and makes the whole
 * result an empty string.
 */
package com.hx.framework.portal;

import com.hx.framework.appnavigation.vo.MenuVo;
import com.hx.framework.appnavigation.vo.NavigationVo;

import hx.log.Log;
import hx.log.UtilLog;

import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MenuRenderJsonImpl extends MenuRender {
	private static Log log=UtilLog.getLog(MenuRenderJsonImpl.class);
	public String render(List<NavigationVo> navs,
			HashMap<String, List<MenuVo>> menus) {
		try{
			JSONObject objAll=new JSONObject();
			objAll.put("navNum", navs.size());
			JSONArray navArray=new JSONArray();
			// The array is attached before it is filled; it is the same object, so entries added
			// later still appear in the output.
			objAll.put("navList", navArray) ;
			for(NavigationVo nav:navs){
				JSONObject navObj=NavToJSON(nav);
				navArray.put(navObj);
				JSONArray menuArray=new JSONArray();
				navObj.put("menuList", menuArray) ;
				// Menus are keyed by navigation id; an entry with no matching key gets an empty
				// menuList and is not skipped.
				List<MenuVo> ml=menus.get(nav.getId());
				if(ml!=null){
					for(MenuVo m:ml){
						menuArray.put(MenuToJSON(m));
					}
				}
			}
			return objAll.toString();
		}catch(Exception ex){
			log.logError("获取菜单JSON异常", ex);
			return "";
		}
	}
	/**
	 * Copies each menu field under its snake_case key; org.json's put removes a key whose value is
	 * null, so null fields are left out.
	 */
	private JSONObject MenuToJSON(MenuVo vo) throws JSONException{
		JSONObject obj=new JSONObject();
		obj.put("menu_id", vo.getMenu_id());
		obj.put("nav_id", vo.getNav_id());
		obj.put("menu_name", vo.getMenu_name());
		obj.put("menu_type", vo.getMenu_type());
		obj.put("module_id", vo.getModule_id());
		obj.put("res_id", vo.getRes_id());
		obj.put("parent_id", vo.getParent_id());
		obj.put("seq_num", vo.getSeq_num());
		obj.put("menu_url", vo.getMenu_url());
		obj.put("target", vo.getTarget());
		obj.put("is_left", vo.getIs_left());
		obj.put("is_module_entry", vo.getIs_module_entry());
		obj.put("status", vo.getStatus());
		return obj;
	}
	private JSONObject NavToJSON(NavigationVo vo)throws JSONException{
		JSONObject obj=new JSONObject();
		obj.put("id", vo.getId());
		obj.put("app_id", vo.getApp_id());
		obj.put("nav_name", vo.getNav_name());
		obj.put("nav_url", vo.getNav_url());
		obj.put("url_prompt", vo.getUrl_prompt());
		obj.put("seq_num", vo.getSeq_num());
		obj.put("status", vo.getStatus());
		obj.put("url_prefix", vo.getUrlPrefix());
		return obj;
	}
}
