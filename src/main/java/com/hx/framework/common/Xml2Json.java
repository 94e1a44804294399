/*
 * Turns an XML string into a json-lib JSONObject keyed by the root element's name. xml2JsonObj
 * parses the string with a reader from newReader, then calls elementValue on the root.
 * elementValue walks down through child elements and returns either the element's text or an
 * object built from attributes, grouped children and trimmed text. Parse errors come out as
 * IllegalArgumentException.
 */
package com.hx.framework.common;

import java.io.StringReader;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import net.sf.json.JSONArray;
import net.sf.json.JSONObject;

import org.dom4j.Attribute;
import org.dom4j.Document;
import org.dom4j.DocumentException;
import org.dom4j.Element;
import org.dom4j.io.SAXReader;

/**
 * XML转JSON工具类（用 dom4j 解析，结果为 json-lib 的 JSONObject）
 * <p>
 * 转换规则：
 * <ul>
 * <li>结果对象只有一个键：根元素名，值为根元素转换的结果。
 * 如 &lt;ticket&gt;TICKET_1&lt;/ticket&gt; 转为 {"ticket":"TICKET_1"}；</li>
 * <li>没有属性也没有子元素的元素转为它的文本（空元素为空串）；</li>
 * <li>其余元素转为对象：属性以“@属性名”为键，子元素以元素名为键，
 * 同名子元素有多个时值为数组（按出现顺序），非空白的文本以“#text”为键。</li>
 * </ul>
 * 元素名、属性名不含命名空间前缀。
 * </p>
 */
public class Xml2Json {

	/** 属性键的前缀 */
	public static final String ATTRIBUTE_PREFIX = "@";

	/** 混合内容中文本的键 */
	public static final String TEXT_KEY = "#text";

	/**
	 * XML串转为JSON对象
	 * @param xml XML串，null或空白时返回空对象
	 * @return {根元素名: 根元素的值}
	 * @throws IllegalArgumentException 不是合法的XML时
	 */
	public static JSONObject xml2JsonObj(String xml) {
		JSONObject result = new JSONObject();
		// null or blank input gives {} without parsing.
		if (xml == null || xml.trim().length() == 0) {
			return result;
		}
		Document doc;
		try {
			// Trimming is needed because an XML declaration must be the very first thing in the
			// document; leading whitespace before <?xml would fail to parse.
			doc = newReader().read(new StringReader(xml.trim()));
		} catch (DocumentException e) {
			// Wraps the checked DocumentException so callers need no throws clause, while keeping
			// the parser's message and cause.
			throw new IllegalArgumentException("XML解析错误：" + e.getMessage(), e);
		}
		Element root = doc.getRootElement();
		result.put(root.getName(), elementValue(root));
		return result;
	}

	/**
	 * 元素转为文本或JSON对象
	 */
	private static Object elementValue(Element element) {
		List<?> children = element.elements();
		List<?> attributes = element.attributes();
		if (children.isEmpty() && attributes.isEmpty()) {
			// For a leaf element, getText gives its text as is, untrimmed;
			// <ticket>TICKET_1</ticket> gives "TICKET_1", and <ticket/> gives "".
			return element.getText();
		}
		JSONObject obj = new JSONObject();
		for (Iterator<?> it = attributes.iterator(); it.hasNext();) {
			Attribute attr = (Attribute) it.next();
			// An attribute id="7" becomes the entry "@id":"7".
			obj.put(ATTRIBUTE_PREFIX + attr.getName(), attr.getValue());
		}
		// 子元素按名称分组，保持出现顺序
		Map<String, List<Object>> groups = new LinkedHashMap<String, List<Object>>();
		for (Iterator<?> it = children.iterator(); it.hasNext();) {
			Element child = (Element) it.next();
			// Groups children by name, in the order each name first appears. For example,
			// <a><b>1</b><c>2</c><b>3</b></a> gives the group b with [1, 3] and the group c with
			// [2].
			List<Object> values = groups.get(child.getName());
			if (values == null) {
				values = new ArrayList<Object>();
				groups.put(child.getName(), values);
			}
			values.add(elementValue(child));
		}
		for (Map.Entry<String, List<Object>> entry : groups.entrySet()) {
			List<Object> values = entry.getValue();
			// A name seen once gives a plain value and a name seen more often gives an array, so
			// the same element can come out as a string in one document and as an array in
			// another; callers must handle both forms.
			if (values.size() == 1) {
				obj.put(entry.getKey(), values.get(0));
			} else {
				JSONArray array = new JSONArray();
				for (int i = 0; i < values.size(); i++) {
					array.add(values.get(i));
				}
				obj.put(entry.getKey(), array);
			}
		}
		// Text that is only whitespace between child elements is dropped; any other text is
		// trimmed and stored under #text, next to the children.
		String text = element.getText();
		if (text != null && text.trim().length() > 0) {
			obj.put(TEXT_KEY, text.trim());
		}
		return obj;
	}

	/**
	 * 不加载外部DTD与外部实体的解析器
	 */
	private static SAXReader newReader() {
		// A new reader is made for every call, so settings on one parse do not affect another.
		SAXReader reader = new SAXReader();
		reader.setValidation(false);
		try {
			// This stops the reader from fetching a DTD named in a DOCTYPE. When the parser lacks
			// the feature, the error is ignored and parsing goes on with the parser's default.
			reader.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
		} catch (Exception e) {
			// 解析器不支持该特性时仍可使用
		}
		try {
			// External general and parameter entities are not fetched. Both features share one
			// try, so if the first setting fails, the second is not attempted.
			reader.setFeature("http://xml.org/sax/features/external-general-entities", false);
			reader.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
		} catch (Exception e) {
			// 解析器不支持这些特性时仍可使用
		}
		return reader;
	}
}
