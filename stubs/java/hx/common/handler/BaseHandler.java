/*
 * 替代件：hx 平台基础库的 hx.common.handler.BaseHandler（原库不在任何仓库中），仅含本项目调用的成员。
 * 取得处理类的命名 SQL：语句放在以处理类的类名为路径的 XML 资源中
 * （com.hx.framework.organ.OrganHandler -> com/hx/framework/organ/OrganHandler.xml），
 * 格式为 <sqls><sql name="..."><![CDATA[ ... ]]></sql></sqls>。
 * 语句是 Velocity 模板，参数依次绑定为 $p0、$p1 ...，为 null 的参数不绑定。
 */
package hx.common.handler;

import java.io.InputStream;
import java.io.StringWriter;
import java.util.HashMap;
import java.util.Map;

import org.apache.velocity.VelocityContext;
import org.apache.velocity.app.VelocityEngine;
import org.dom4j.Document;
import org.dom4j.Element;
import org.dom4j.io.SAXReader;

public class BaseHandler {

	private static final VelocityEngine engine = new VelocityEngine();

	static {
		engine.init();
	}

	/** 已读取的语句文件：资源名 -> (语句名 -> 语句) */
	private static final Map<String, Map<String, String>> sqlFiles = new HashMap<String, Map<String, String>>();

	/** 语句文件的名称，默认为处理类的类名 */
	protected String sqlFile = getClass().getName();

	private static synchronized Map<String, String> statements(String name) {
		Map<String, String> map = sqlFiles.get(name);
		if (map == null) {
			map = new HashMap<String, String>();
			String path = name.replace('.', '/') + ".xml";
			try (InputStream in = BaseHandler.class.getClassLoader().getResourceAsStream(path)) {
				if (in == null) {
					throw new IllegalStateException("找不到SQL语句文件：" + path);
				}
				Document doc = new SAXReader().read(in);
				for (Object o : doc.getRootElement().elements("sql")) {
					Element e = (Element) o;
					map.put(e.attributeValue("name"), e.getText());
				}
			} catch (IllegalStateException e) {
				throw e;
			} catch (Exception e) {
				throw new IllegalStateException("读取SQL语句文件出错：" + path, e);
			}
			sqlFiles.put(name, map);
		}
		return map;
	}

	public String getSql(String name) {
		return getSql(name, new Object[0]);
	}

	public String getSql(String name, Object[] args) {
		String template = statements(sqlFile).get(name);
		if (template == null) {
			throw new IllegalStateException("SQL语句文件" + sqlFile + "中没有语句：" + name);
		}
		VelocityContext context = new VelocityContext();
		for (int i = 0; args != null && i < args.length; i++) {
			if (args[i] != null) {
				context.put("p" + i, args[i]);
			}
		}
		StringWriter out = new StringWriter();
		engine.evaluate(context, out, sqlFile + "." + name, template);
		return out.toString().trim();
	}
}
