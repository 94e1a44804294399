/*
 * 替代件：hx 平台基础库的 hx.common.j2ee.BaseAction（原库不在任何仓库中），仅含本项目调用的成员。
 * Struts 2 动作的基类：读取请求参数，在请求上存取页面所用的属性。
 * 分页参数为 page（当前页）与 pageSize（每页条数）。
 */
package hx.common.j2ee;

import hx.database.databean.Data;

import java.util.Enumeration;
import java.util.LinkedHashMap;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts2.ServletActionContext;

import com.opensymphony.xwork2.ActionSupport;

public class BaseAction extends ActionSupport {

	private static final long serialVersionUID = 1L;

	/** 查询，由子类实现 */
	public String query() throws Exception {
		return SUCCESS;
	}

	public HttpServletRequest getRequest() {
		return ServletActionContext.getRequest();
	}

	public HttpServletResponse getResponse() {
		return ServletActionContext.getResponse();
	}

	public String getParameter(String name) {
		return getRequest().getParameter(name);
	}

	/**
	 * 参数为空时返回默认值
	 */
	public String getParameter(String name, String defaultValue) {
		String v = getParameter(name);
		return v == null || v.length() == 0 ? defaultValue : v;
	}

	public String[] getParameterValues(String name) {
		return getRequest().getParameterValues(name);
	}

	public int getParameterInt(String name, String defaultValue) {
		return Integer.parseInt(getParameter(name, defaultValue).trim());
	}

	public void setAttribute(String name, Object value) {
		getRequest().setAttribute(name, value);
	}

	public Object getAttribute(String name) {
		return getRequest().getAttribute(name);
	}

	/** 当前页，从1开始 */
	public int getNowPage() {
		return getParameterInt("page", "1");
	}

	public int getPageSize(int defaultSize) {
		return getParameterInt("pageSize", String.valueOf(defaultSize));
	}

	/**
	 * 取得名称以prefix开头的请求参数，键为去掉前缀后的名称
	 * @param ignoreEmpty 为true时略去空值（新增、查询），为false时保留空值（修改时可清空字段）
	 */
	public Map<String, String> getDataWithPrefix(String prefix, boolean ignoreEmpty) {
		Map<String, String> map = new LinkedHashMap<String, String>();
		Enumeration<String> names = getRequest().getParameterNames();
		while (names.hasMoreElements()) {
			String name = names.nextElement();
			if (name.startsWith(prefix) && name.length() > prefix.length()) {
				String value = getParameter(name);
				if (!ignoreEmpty || (value != null && value.length() > 0)) {
					map.put(name.substring(prefix.length()), value);
				}
			}
		}
		return map;
	}

	/**
	 * 取得所列各列的请求参数（参数名为前缀加列名），未提交的列不取
	 */
	public Data getRequestEntityData(String prefix, String[] columns) {
		Data data = new Data();
		for (String col : columns) {
			String value = getParameter(prefix + col);
			if (value != null) {
				data.add(col, value);
			}
		}
		return data;
	}
}
