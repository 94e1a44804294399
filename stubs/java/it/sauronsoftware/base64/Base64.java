/*
 * 替代件：sauronsoftware 的 it.sauronsoftware.base64.Base64（javabase64 库），仅含本项目调用的成员，基于 java.util.Base64。
 */
package it.sauronsoftware.base64;

import java.io.UnsupportedEncodingException;

public class Base64 {

	/** 把文本按charset编码为字节后做Base64编码 */
	public static String encode(String text, String charset) {
		try {
			return java.util.Base64.getEncoder().encodeToString(text.getBytes(charset));
		} catch (UnsupportedEncodingException e) {
			throw new RuntimeException("不支持的字符集：" + charset, e);
		}
	}
}
