/*
 * 替代件：hx 平台的帮助代码选择树（原库不在任何仓库中），以最简形式。
 * /hxhelper/helper.js 给出页面调用的脚本函数 _showHelper(名称字段, 值字段, 标题, 帮助代码, 参数, ...)，
 * 它在新窗口打开 /hxhelper/select：按帮助代码（类路径上 hx-helper.properties 中的 帮助代码=IHelper实现类）
 * 取代码列表，显示为带勾选框的树（CANCHECK 为 false 的节点不可勾选）；点“确定”后把所勾选的值与名称
 * （逗号分隔）写回打开它的页面中 id（或 name）为值字段、名称字段的输入框。
 */
package hx.tools.helper;

import hx.code.Code;
import hx.code.CodeList;

import java.io.IOException;
import java.io.InputStream;
import java.io.PrintWriter;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.Set;

import javax.servlet.ServletException;
import javax.servlet.annotation.WebServlet;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

@WebServlet("/hxhelper/*")
public class HelperServlet extends HttpServlet {

	private static final long serialVersionUID = 1L;

	@Override
	protected void doGet(HttpServletRequest request, HttpServletResponse response) throws ServletException, IOException {
		request.setCharacterEncoding("UTF-8");
		response.setCharacterEncoding("UTF-8");
		String path = request.getPathInfo();
		if ("/helper.js".equals(path)) {
			response.setContentType("text/javascript");
			response.getWriter().write("function _showHelper(showField, valueField, title, code, param) {\n"
					+ "\twindow.open('" + request.getContextPath() + "/hxhelper/select?code=' + encodeURIComponent(code)"
					+ " + '&param=' + encodeURIComponent(param || '') + '&title=' + encodeURIComponent(title || '')"
					+ " + '&showField=' + encodeURIComponent(showField || '') + '&valueField=' + encodeURIComponent(valueField || ''),"
					+ " '_hxhelper', 'width=400,height=500,scrollbars=yes');\n}\n");
			return;
		}
		if (!"/select".equals(path)) {
			response.sendError(HttpServletResponse.SC_NOT_FOUND);
			return;
		}
		String code = request.getParameter("code");
		IHelper helper = getHelper(code);
		if (helper == null) {
			response.sendError(HttpServletResponse.SC_NOT_FOUND, "没有帮助代码：" + code);
			return;
		}
		CodeList list = helper.getCodeList(request.getParameter("param"));
		// 按上级值分组；上级不在列表中的节点为根
		Set<String> values = new HashSet<String>();
		for (Code c : list) {
			values.add(c.getValue());
		}
		Map<String, List<Code>> children = new LinkedHashMap<String, List<Code>>();
		List<Code> roots = new ArrayList<Code>();
		for (Code c : list) {
			if (c.getParentValue() != null && values.contains(c.getParentValue())) {
				if (!children.containsKey(c.getParentValue())) {
					children.put(c.getParentValue(), new ArrayList<Code>());
				}
				children.get(c.getParentValue()).add(c);
			} else {
				roots.add(c);
			}
		}
		String title = param(request, "title");
		response.setContentType("text/html");
		PrintWriter out = response.getWriter();
		out.write("<html><head><meta charset=\"UTF-8\" /><title>" + html(title) + "</title></head><body>\n<h3>"
				+ html(title) + "</h3>\n");
		tree(out, roots, children, new HashSet<String>());
		out.write("<input type=\"button\" value=\"确定\" onclick=\"_helperOk()\" /> "
				+ "<input type=\"button\" value=\"取消\" onclick=\"window.close()\" />\n<script>\n"
				+ "function _helperSet(id, v) {\n"
				+ "\tif (!id) return;\n"
				+ "\tvar f = opener.document.getElementById(id) || opener.document.getElementsByName(id)[0];\n"
				+ "\tif (f) f.value = v;\n}\n"
				+ "function _helperOk() {\n"
				+ "\tvar vs = [], ns = [], boxes = document.getElementsByTagName('input');\n"
				+ "\tfor (var i = 0; i < boxes.length; i++) {\n"
				+ "\t\tif (boxes[i].type == 'checkbox' && boxes[i].checked) { vs.push(boxes[i].value); ns.push(boxes[i].title); }\n"
				+ "\t}\n"
				+ "\t_helperSet('" + js(param(request, "valueField")) + "', vs.join(','));\n"
				+ "\t_helperSet('" + js(param(request, "showField")) + "', ns.join(','));\n"
				+ "\twindow.close();\n}\n</script>\n</body></html>\n");
	}

	private static void tree(PrintWriter out, List<Code> codes, Map<String, List<Code>> children, Set<String> shown) {
		out.write("<ul>\n");
		for (Code c : codes) {
			if (!shown.add(c.getValue())) {
				continue;
			}
			out.write("<li>");
			if ("false".equals(c.getCanCheck())) {
				out.write(html(c.getName()));
			} else {
				out.write("<label><input type=\"checkbox\" value=\"" + html(c.getValue()) + "\" title=\"" + html(c.getName())
						+ "\" />" + html(c.getName()) + "</label>");
			}
			if (children.containsKey(c.getValue())) {
				tree(out, children.get(c.getValue()), children, shown);
			}
			out.write("</li>\n");
		}
		out.write("</ul>\n");
	}

	/** 按帮助代码创建其 IHelper 实现类，没有设置时返回null */
	private static IHelper getHelper(String code) throws ServletException {
		Properties p = new Properties();
		try (InputStream in = HelperServlet.class.getClassLoader().getResourceAsStream("hx-helper.properties")) {
			if (in != null) {
				p.load(in);
			}
			String className = code == null ? null : p.getProperty(code);
			return className == null ? null : (IHelper) Class.forName(className.trim()).newInstance();
		} catch (Exception e) {
			throw new ServletException("创建帮助代码 " + code + " 的实现类出错", e);
		}
	}

	private static String param(HttpServletRequest request, String name) {
		String v = request.getParameter(name);
		return v == null ? "" : v;
	}

	private static String html(String s) {
		return s == null ? "" : s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
	}

	private static String js(String s) {
		return s.replace("\\", "\\\\").replace("'", "\\'").replace("<", "\\x3c");
	}
}
