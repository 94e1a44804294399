/*
 * 替代件：hx 平台基础库的 hx.util.UtilXmlParse（原库不在任何仓库中），仅含本项目调用的成员。
 * 把XML文本解析为W3C DOM，去掉只含空白的文本节点与注释，使子节点都是元素。
 */
package hx.util;

import java.io.StringReader;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.xml.sax.InputSource;

public class UtilXmlParse {

	/** 解析XML文本，返回根元素；文本不是合式XML时抛出 IllegalArgumentException */
	public static Element parseTxt(String xml) {
		try {
			DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
			factory.setIgnoringComments(true);
			factory.setExpandEntityReferences(false);
			Element root = factory.newDocumentBuilder().parse(new InputSource(new StringReader(xml)))
					.getDocumentElement();
			strip(root);
			return root;
		} catch (Exception e) {
			throw new IllegalArgumentException("XML文本解析出错：" + xml, e);
		}
	}

	private static void strip(Node node) {
		Node child = node.getFirstChild();
		while (child != null) {
			Node next = child.getNextSibling();
			if (child.getNodeType() == Node.TEXT_NODE && child.getNodeValue().trim().length() == 0
					|| child.getNodeType() == Node.COMMENT_NODE) {
				node.removeChild(child);
			} else if (child.getNodeType() == Node.ELEMENT_NODE) {
				strip(child);
			}
			child = next;
		}
	}
}
