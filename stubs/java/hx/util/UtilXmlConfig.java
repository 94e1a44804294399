/*
 * 替代件：hx 平台基础库的 hx.util.UtilXmlConfig（原库不在任何仓库中），仅含本项目调用的成员。
 * 读取类路径上的XML设置文件（每次都重新读取，不缓存）。
 */
package hx.util;

import java.io.IOException;
import java.io.InputStream;

import org.dom4j.Document;
import org.dom4j.DocumentException;
import org.dom4j.io.SAXReader;

public class UtilXmlConfig {

	/** 读取类路径上的XML文件，返回其根元素 */
	public static XmlBean getXmlConfigNoCache(String fileName) {
		String path = fileName.startsWith("/") ? fileName.substring(1) : fileName;
		try (InputStream in = UtilXmlConfig.class.getClassLoader().getResourceAsStream(path)) {
			if (in == null) {
				throw new IllegalStateException("类路径上没有设置文件：" + fileName);
			}
			Document doc = new SAXReader().read(in);
			return new XmlBean(doc.getRootElement());
		} catch (DocumentException e) {
			throw new IllegalStateException("解析设置文件出错：" + fileName, e);
		} catch (IOException e) {
			throw new IllegalStateException("读取设置文件出错：" + fileName, e);
		}
	}
}
