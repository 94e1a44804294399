/*
 * 替代件：hx 平台基础库的 Ajax 分发 Servlet（原库不在任何仓库中）。
 * 请求路径 /ajax/端点类名 指明端点类（页面以 jsp:include 包含时取包含的路径），只运行 AjaxExecute 的子类；
 * 字符串返回值原样写回，Data/DataList 写成 XML 的 row 行，错误写成 error 元素。
 */
package hx.ajax;

import hx.database.databean.Data;
import hx.database.databean.DataList;

import java.io.IOException;
import java.util.Map;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class AjaxServlet extends HttpServlet {

	private static final long serialVersionUID = 1L;

	@Override
	protected void doGet(HttpServletRequest request, HttpServletResponse response) throws ServletException, IOException {
		doPost(request, response);
	}

	@Override
	protected void doPost(HttpServletRequest request, HttpServletResponse response) throws ServletException, IOException {
		request.setCharacterEncoding("UTF-8");
		response.setCharacterEncoding("UTF-8");
		// 被页面包含时取包含路径
		String path = (String) request.getAttribute("javax.servlet.include.path_info");
		if (path == null) {
			path = request.getPathInfo();
		}
		String className = path == null ? null : path.substring(1);
		AjaxExecute ajax;
		try {
			Class<?> c = Class.forName(className == null ? "" : className);
			if (!AjaxExecute.class.isAssignableFrom(c)) {
				throw new ClassCastException(className);
			}
			ajax = (AjaxExecute) c.newInstance();
		} catch (Exception e) {
			response.setStatus(HttpServletResponse.SC_BAD_REQUEST);
			response.setContentType("text/xml");
			response.getWriter().write(error("不是Ajax端点：" + className));
			return;
		}
		boolean ok;
		try {
			ok = ajax.run(request);
		} catch (RuntimeException e) {
			// 端点抛出的异常作为处理失败写回
			ok = false;
		}
		Object value = ajax.getReturnValue();
		StringBuilder out = new StringBuilder();
		for (String message : ajax.getErrors()) {
			out.append(error(message));
		}
		if (!ok && ajax.getErrors().isEmpty()) {
			out.append(error("处理失败"));
		}
		if (value instanceof String && ajax.getErrors().isEmpty()) {
			response.setContentType("text/plain");
			out.append((String) value);
		} else {
			response.setContentType("text/xml");
			if (value instanceof Data) {
				out.append("<rows>").append(row((Data) value)).append("</rows>");
			} else if (value instanceof DataList) {
				out.append("<rows>");
				for (Object o : (DataList) value) {
					out.append(row((Data) o));
				}
				out.append("</rows>");
			}
		}
		response.getWriter().write(out.toString());
	}

	private static String row(Data data) {
		StringBuilder sb = new StringBuilder("<row>");
		for (Map.Entry<String, Object> e : data.entrySet()) {
			sb.append('<').append(e.getKey()).append('>').append(escape(data.getString(e.getKey(), "")))
					.append("</").append(e.getKey()).append('>');
		}
		return sb.append("</row>").toString();
	}

	private static String error(String message) {
		return "<error>" + escape(message) + "</error>";
	}

	private static String escape(String s) {
		return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
	}
}
