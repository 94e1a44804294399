/*
 * Action whose six entry points do no work of their own: each returns "success" at once, so the
 * view mapped to that result decides what is shown.
 */
package com.hx.framework.portal;

import hx.common.j2ee.BaseAction;

public class HomePageAction extends BaseAction {

	public String execute() throws Exception {
		return "success";
	}
	
	public String menu()throws Exception{
		return "success";
	}
	public String leftMenu()throws Exception{
		return "success";
	}
	public String leftSwitch()throws Exception{
		return "success";
	}
	public String nav()throws Exception{
		return "success";
	}
	public String content()throws Exception{
		return "success";
	}
}
