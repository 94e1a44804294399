/*
 * 替代件：hx 平台基础库的 hx.util.XmlBean（原库不在任何仓库中），仅含本项目调用的成员。
 * 一个XML元素（dom4j）：按名取子元素、属性与文本。
 */
package hx.util;

import java.util.ArrayList;
import java.util.List;

import org.dom4j.Element;

public class XmlBean {

	private final Element element;

	XmlBean(Element element) {
		this.element = element;
	}

	/** 第一个名为name的子元素，没有时返回null */
	public XmlBean getXmlBean(String name) {
		Element child = element.element(name);
		return child == null ? null : new XmlBean(child);
	}

	/** 全部名为name的子元素 */
	public List<XmlBean> getXmlBeans(String name) {
		List<XmlBean> list = new ArrayList<XmlBean>();
		for (Object o : element.elements(name)) {
			list.add(new XmlBean((Element) o));
		}
		return list;
	}

	/** 属性值，没有该属性时返回null */
	public String getAttribute(String name) {
		return element.attributeValue(name);
	}

	/** 元素的文本（含CDATA），去掉首尾空白 */
	public String getNodeValue() {
		return element.getTextTrim();
	}
}
