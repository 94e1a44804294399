/*
 * 替代件：数据同步的目标系统（无从获得），在 127.0.0.1 上的一个 HTTP 服务同时代替两种：
 * 1. ECM 系统的 REST 接口，即 HxECMHttpClient、HxECMSyncOrgHttpClient、HxECMSyncUserHttpClient 所调用的：
 *    GET  /api/login?u=&pw=                     登录，返回 XML 的票据 <ticket>…</ticket>
 *    POST /api/rootgroups/{组}                  新增根组
 *    POST /api/groups/{上级组}/children/GROUP_{组} 新增下级组（上级组须已存在）
 *    PUT  /api/groups/{组}                      修改组（不存在时新增）
 *    DELETE /api/groups/{组}                    删除组（须已存在）
 *    POST /api/people/add | update | delete     新增（已有则覆盖）、修改、删除 {"personArr":[{"userName":…}]} 中的用户
 *    POST /api/person/changepassword/{用户}     修改密码 {"newpw":…}
 *    除登录外都要带登录得到的 alf_ticket；组的调用出错时返回 {"status":{…},"message":…}，用户的调用返回 {"success":true|false}。
 * 2. 接收 XML 的系统：POST /xml，请求体为 <Users> 或 <Organs> 的 XML，合法时答 1，否则答 0。
 * 收到的每个请求都记下（received）并打印，组、用户与 XML 保存在内存中。
 * 启动：mvn -q test-compile exec:java@sync -Dexec.args="端口 [账号 密码]"（账号、密码默认 admin admin）
 */
package stub.sync;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

import javax.xml.parsers.DocumentBuilderFactory;

import net.sf.json.JSONArray;
import net.sf.json.JSONObject;

public class SyncTargetServer implements HttpHandler {

	private final HttpServer server;
	private final String user;
	private final String password;

	/** 收到的请求：“方法 路径 请求体” */
	public final List<String> received = Collections.synchronizedList(new ArrayList<String>());
	/** 组：组名 -> 显示名 */
	public final Map<String, String> groups = Collections.synchronizedMap(new LinkedHashMap<String, String>());
	/** 组的上级：组名 -> 上级组名 */
	public final Map<String, String> parents = Collections.synchronizedMap(new HashMap<String, String>());
	/** 用户：账号 -> 用户信息 */
	public final Map<String, JSONObject> users = Collections.synchronizedMap(new LinkedHashMap<String, JSONObject>());
	/** 收到的 XML */
	public final List<String> xmlPosts = Collections.synchronizedList(new ArrayList<String>());

	private final Set<String> tickets = Collections.synchronizedSet(new java.util.HashSet<String>());

	private SyncTargetServer(int port, String user, String password) throws IOException {
		this.user = user;
		this.password = password;
		server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
		server.createContext("/", this);
		server.start();
	}

	/** 在 127.0.0.1 的 port 上启动（0 为任一空闲端口） */
	public static SyncTargetServer start(int port, String user, String password) throws IOException {
		return new SyncTargetServer(port, user, password);
	}

	public int getPort() {
		return server.getAddress().getPort();
	}

	public void stop() {
		server.stop(0);
	}

	public static void main(String[] args) throws IOException {
		SyncTargetServer s = start(Integer.parseInt(args[0]), args.length > 1 ? args[1] : "admin", args.length > 2 ? args[2] : "admin");
		System.out.println("数据同步目标系统替代件：http://127.0.0.1:" + s.getPort() + "  （ECM 接口 /api/…，XML 接收 /xml）");
	}

	public void handle(HttpExchange ex) throws IOException {
		String method = ex.getRequestMethod();
		String path = ex.getRequestURI().getPath();
		Map<String, String> query = query(ex.getRequestURI().getRawQuery());
		String body = body(ex);
		received.add(method + " " + path + " " + body);
		System.out.println(method + " " + path + " " + body);
		try {
			if (path.equals("/xml") && method.equals("POST")) {
				xmlPosts.add(body);
				answer(ex, 200, "text/plain; charset=GBK", wellFormed(body) ? "1" : "0");
			} else if (path.equals("/api/login") && method.equals("GET")) {
				login(ex, query);
			} else if (!tickets.contains(query.get("alf_ticket"))) {
				json(ex, 401, error(401, "票据无效或未登录"));
			} else if (path.startsWith("/api/people/") || path.startsWith("/api/person/changepassword/")) {
				json(ex, 200, people(path, JSONObject.fromObject(body.length() == 0 ? "{}" : body)));
			} else {
				group(ex, method, path, body);
			}
		} catch (RuntimeException e) {
			json(ex, 500, error(500, String.valueOf(e.getMessage())));
		}
	}

	private void login(HttpExchange ex, Map<String, String> query) throws IOException {
		if (user.equals(query.get("u")) && password.equals(query.get("pw"))) {
			String ticket = "TICKET_" + UUID.randomUUID().toString().replace("-", "");
			tickets.add(ticket);
			answer(ex, 200, "text/xml; charset=UTF-8", "<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n<ticket>" + ticket + "</ticket>");
		} else {
			answer(ex, 403, "text/xml; charset=UTF-8", "<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n<error>账号或密码错误</error>");
		}
	}

	/** 组的新增、修改、删除 */
	private void group(HttpExchange ex, String method, String path, String body) throws IOException {
		String[] p = path.substring(1).split("/");
		JSONObject in = JSONObject.fromObject(body.length() == 0 ? "{}" : body);
		String display = in.optString("displayName", null);
		if (method.equals("POST") && p.length == 3 && p[1].equals("rootgroups")) {
			if (groups.containsKey(p[2])) {
				json(ex, 409, error(409, "组已存在：" + p[2]));
				return;
			}
			groups.put(p[2], display);
			json(ex, 201, groupData(p[2]));
		} else if (method.equals("POST") && p.length == 5 && p[1].equals("groups") && p[3].equals("children") && p[4].startsWith("GROUP_")) {
			String name = p[4].substring("GROUP_".length());
			if (!groups.containsKey(p[2])) {
				json(ex, 404, error(404, "上级组不存在：" + p[2]));
				return;
			}
			if (!groups.containsKey(name)) {
				groups.put(name, display);
			}
			parents.put(name, p[2]);
			json(ex, 200, groupData(name));
		} else if (method.equals("PUT") && p.length == 3 && p[1].equals("groups")) {
			groups.put(p[2], display);
			json(ex, 200, groupData(p[2]));
		} else if (method.equals("DELETE") && p.length == 3 && p[1].equals("groups")) {
			if (groups.remove(p[2]) == null) {
				json(ex, 404, error(404, "组不存在：" + p[2]));
				return;
			}
			parents.remove(p[2]);
			json(ex, 200, new JSONObject());
		} else {
			json(ex, 404, error(404, "没有这个接口：" + method + " " + path));
		}
	}

	/** 用户的新增、修改、删除与修改密码 */
	private JSONObject people(String path, JSONObject in) {
		JSONObject out = new JSONObject();
		List<String> missing = new ArrayList<String>();
		if (path.startsWith("/api/person/changepassword/")) {
			String name = path.substring("/api/person/changepassword/".length());
			JSONObject u = users.get(name);
			if (u == null) {
				missing.add(name);
			} else {
				u.put("password", in.optString("newpw"));
			}
		} else {
			String op = path.substring("/api/people/".length());
			JSONArray arr = in.optJSONArray("personArr");
			for (int i = 0; arr != null && i < arr.size(); i++) {
				JSONObject person = arr.getJSONObject(i);
				String name = person.optString("userName");
				if (op.equals("add")) {
					users.put(name, person);
				} else if (!users.containsKey(name)) {
					missing.add(name);
				} else if (op.equals("update")) {
					users.put(name, person);
				} else if (op.equals("delete")) {
					users.remove(name);
				}
			}
			if (arr == null || !(op.equals("add") || op.equals("update") || op.equals("delete"))) {
				missing.add("?");
			}
		}
		out.put("success", missing.isEmpty());
		if (!missing.isEmpty()) {
			out.put("message", "用户不存在或请求不对：" + missing);
		}
		return out;
	}

	private JSONObject groupData(String name) {
		JSONObject data = new JSONObject();
		data.put("authorityType", "GROUP");
		data.put("shortName", name);
		data.put("fullName", "GROUP_" + name);
		data.put("displayName", groups.get(name));
		JSONObject out = new JSONObject();
		out.put("data", data);
		return out;
	}

	private static JSONObject error(int code, String message) {
		JSONObject status = new JSONObject();
		status.put("code", code);
		JSONObject out = new JSONObject();
		out.put("status", status);
		out.put("message", message);
		return out;
	}

	private static boolean wellFormed(String xml) {
		try {
			String root = DocumentBuilderFactory.newInstance().newDocumentBuilder()
					.parse(new ByteArrayInputStream(xml.getBytes("UTF-8"))).getDocumentElement().getNodeName();
			return root.equals("Users") || root.equals("Organs");
		} catch (Exception e) {
			return false;
		}
	}

	private static Map<String, String> query(String raw) throws IOException {
		Map<String, String> m = new HashMap<String, String>();
		if (raw != null) {
			for (String kv : raw.split("&")) {
				int i = kv.indexOf('=');
				if (i > 0) {
					m.put(URLDecoder.decode(kv.substring(0, i), "UTF-8"), URLDecoder.decode(kv.substring(i + 1), "UTF-8"));
				}
			}
		}
		return m;
	}

	/** 请求体，按 Content-Type 的字符集（没有时 UTF-8）解码 */
	private static String body(HttpExchange ex) throws IOException {
		String type = ex.getRequestHeaders().getFirst("Content-Type");
		Charset cs = Charset.forName("UTF-8");
		if (type != null && type.toLowerCase().contains("charset=")) {
			cs = Charset.forName(type.substring(type.toLowerCase().indexOf("charset=") + 8).trim());
		}
		ByteArrayOutputStream buf = new ByteArrayOutputStream();
		InputStream in = ex.getRequestBody();
		byte[] b = new byte[4096];
		int n;
		while ((n = in.read(b)) > 0) {
			buf.write(b, 0, n);
		}
		return new String(buf.toByteArray(), cs);
	}

	private static void json(HttpExchange ex, int code, JSONObject out) throws IOException {
		answer(ex, code, "application/json; charset=UTF-8", out.toString());
	}

	private static void answer(HttpExchange ex, int code, String type, String text) throws IOException {
		byte[] b = text.getBytes(Charset.forName(type.substring(type.indexOf("charset=") + 8)));
		ex.getResponseHeaders().set("Content-Type", type);
		ex.sendResponseHeaders(code, b.length);
		OutputStream out = ex.getResponseBody();
		out.write(b);
		out.close();
	}
}
