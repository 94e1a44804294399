/*
 * Base type for turning navigation entries and their menus into one string; getInstance returns a
 * new JSON-based renderer on each call.
 */
package com.hx.framework.portal;

import com.hx.framework.appnavigation.vo.MenuVo;
import com.hx.framework.appnavigation.vo.NavigationVo;

import java.util.HashMap;
import java.util.List;

public abstract class MenuRender {
	public static MenuRender getInstance() {
		return new MenuRenderJsonImpl();
	}
	public abstract String render(List<NavigationVo> navs ,HashMap<String, List<MenuVo>> menus);
}
