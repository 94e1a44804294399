/*
 * Shows a paged list of mobile number change records from MobileHandler.findMobileChange. The
 * filters come from the request fields START, END, NAME and STATE with the prefix "S_". Missing
 * old or new numbers are replaced with empty strings, and the list and the filters are returned to
 * the view.
 */
package com.hx.framework.shortinfo;

import hx.common.j2ee.BaseAction;
import hx.database.databean.Data;
import hx.database.databean.DataList;
import hx.database.manager.ConnectionManager;

import java.sql.Connection;
import java.sql.SQLException;

public class Mobile extends BaseAction {

	public String execute() throws Exception {
		return null;
	}
	public String search(){
		Connection conn = null;
		DataList dl = new DataList();
		Data sData = getRequestEntityData("S_", new String[]{"START","END","NAME","STATE"});
		// Without parameters, page defaults to 1 and pageSize to 15.
		int page = this.getParameterInt("page", "1");
		int pageSize = this.getParameterInt("pageSize", String.valueOf(15));
		MobileHandler handler = new MobileHandler();
		try {
			conn = ConnectionManager.getConnection();
			dl = handler.findMobileChange(conn, sData, pageSize, page);
            if (dl != null && dl.size() > 0) {
                for (int i = 0; i < dl.size(); i++) {
                    Data d = (Data) dl.get(i);
                    String oldTel = d.getString("OLDTEL");
                    String newTel = d.getString("NEWTEL");
                    // A null OLDTEL or NEWTEL becomes "" so the view shows a blank value.
                    if (oldTel == null) {
                        d.add("OLDTEL", "");
                    }
                    if (newTel == null) {
                        d.add("NEWTEL", "");
                    }
                }
            }
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			try {
				if (conn != null && !conn.isClosed())
					conn.close();
			} catch (SQLException e) {
				e.printStackTrace();
			}
		}
		// The filters are returned so the search form keeps what the user entered.
		this.setAttribute("search", sData);
		this.setAttribute("List", dl);
		return "success";
	}
}
