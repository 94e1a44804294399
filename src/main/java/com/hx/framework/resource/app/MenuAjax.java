/*
 * Answers an Ajax request with the full URL of the menu given in MENU_ID. It reads URL_PREFIX from
 * the navigation record found with that id, fetches the menu through MenuHelper, and joins the
 * prefix to the menu URL. It opens its own connection and closes it afterwards.
 */
package com.hx.framework.resource.app;

import com.hx.framework.appnavigation.navigation.NavigationHandler;
import com.hx.framework.appnavigation.vo.MenuVo;
import com.hx.framework.sdk.MenuHelper;

import hx.ajax.AjaxExecute;
import hx.common.Exception.DBException;
import hx.database.databean.Data;
import hx.database.manager.ConnectionManager;

import java.sql.Connection;
import java.sql.SQLException;

import javax.servlet.http.HttpServletRequest;

public class MenuAjax extends AjaxExecute {
	@Override
	public boolean run(HttpServletRequest request) {
		boolean result = true;
		String menuId = getParameter("MENU_ID", request);

		NavigationHandler navHandler = new NavigationHandler();
		String urlPrefix = null;
		MenuVo menu = null;
		Connection conn = null;
		try {
			conn = ConnectionManager.getConnection();
			Data data = navHandler.getNavByAppId(conn, menuId);
			urlPrefix = data.getString("URL_PREFIX");
			menu = MenuHelper.getMenuById(menuId);
		} catch (DBException e) {
			e.printStackTrace();
		} finally {
			// The connection is closed in finally, so it is released even when the lookup throws
			// DBException.
			try {
				if (conn != null && !conn.isClosed()) {
					conn.close();
				}
			} catch (SQLException e) {
				e.printStackTrace();
			}
		}
		String url = "";
		// A failed or empty prefix lookup leaves urlPrefix null, and the reply is then an empty
		// string instead of an error.
		if (urlPrefix == null) {
			url = "";
		} else {
			url = urlPrefix + menu.getMenu_url();
		}
		this.setReturnValue(url);
		return result;
	}
}
