/*
 * 替代件：hx 平台基础库的 hx.ajax.AjaxExecute（原库不在任何仓库中），仅含本项目调用的成员。
 * Ajax 端点的基类：AjaxServlet 按请求中的类名创建端点，调用 run，再把它设置的返回值或错误写回。
 */
package hx.ajax;

import hx.database.databean.Data;
import hx.database.databean.DataList;

import java.util.ArrayList;
import java.util.List;

import javax.servlet.http.HttpServletRequest;

public abstract class AjaxExecute {

	private Object returnValue;

	private List<String> errors = new ArrayList<String>();

	/**
	 * 端点的处理
	 * @return 处理成功返回true
	 */
	public abstract boolean run(HttpServletRequest request);

	public String getParameter(String name, HttpServletRequest request) {
		return request.getParameter(name);
	}

	public void setReturnValue(String value) {
		this.returnValue = value;
	}

	public void setReturnValue(Data value) {
		this.returnValue = value;
	}

	public void setReturnValue(DataList value) {
		this.returnValue = value;
	}

	public Object getReturnValue() {
		return returnValue;
	}

	public void addError(String message) {
		errors.add(message);
	}

	public List<String> getErrors() {
		return errors;
	}

	public String getBooleanXml(boolean value) {
		return "<boolean>" + value + "</boolean>";
	}
}
