/*
 * Percent-encodes text the way encodeURIComponent does. Each character that is not kept as is, or
 * each surrogate pair taken as one unit, is turned into UTF-8 bytes, and each byte is written as
 * %XX.
 */
package com.hx.framework.common;

import java.nio.charset.Charset;

/**
 * URL编码工具类
 * <p>
 * encodeUriComponent 与 JavaScript 的 encodeURIComponent 相同：字母、数字及
 * - _ . ! ~ * ' ( ) 原样保留，其余字符按 UTF-8 编码为 %XX（大写十六进制），空格为 %20（不是“+”）。
 * </p>
 */
public class URLEncoder {

	/** 原样保留的字符（字母数字以外） */
	private static final String UNRESERVED_MARKS = "-_.!~*'()";

	/**
	 * Indexed by a 4-bit value from 0 to 15 to give an upper-case hex digit.
	 */
	private static final char[] HEX_DIGITS = "0123456789ABCDEF".toCharArray();

	private static final Charset UTF8 = Charset.forName("UTF-8");

	/**
	 * 按 JavaScript 的 encodeURIComponent 编码
	 * @param text 原文，null返回null
	 * @return 编码后的串
	 */
	public static String encodeUriComponent(String text) {
		if (text == null) {
			return null;
		}
		// Sized for the common case of at most three output characters per input char; the builder
		// grows if more are needed.
		StringBuilder sb = new StringBuilder(text.length() * 3);
		for (int i = 0; i < text.length(); i++) {
			char c = text.charAt(i);
			if (isUnreserved(c)) {
				sb.append(c);
				continue;
			}
			// 代理对（如部分生僻汉字）作为一个字符编码；落单的代理字符按“?”处理
			int end = i + 1;
			// A high surrogate followed by a low one is encoded as one code point, so U+20000
			// gives the four bytes %F0%A0%80%80. A lone surrogate fails UTF-8 encoding and becomes
			// the replacement byte '?', giving %3F.
			if (Character.isHighSurrogate(c) && end < text.length() && Character.isLowSurrogate(text.charAt(end))) {
				end++;
			}
			byte[] bytes = text.substring(i, end).getBytes(UTF8);
			for (int j = 0; j < bytes.length; j++) {
				sb.append('%');
				// Bytes are signed, so >> 4 extends the sign and the & 0x0F is needed; the byte
				// 0xE4 is -28, which gives -2 & 0x0F = 14, written as 'E'. For example, '中'
				// becomes %E4%B8%AD.
				sb.append(HEX_DIGITS[(bytes[j] >> 4) & 0x0F]);
				sb.append(HEX_DIGITS[bytes[j] & 0x0F]);
			}
			// This moves i to the last char consumed, so the loop's i++ lands on the next unread
			// char, past both halves of a pair.
			i = end - 1;
		}
		return sb.toString();
	}

	private static boolean isUnreserved(char c) {
		return (c >= 'a' && c <= 'z') || (c >= 'A' && c <= 'Z') || (c >= '0' && c <= '9')
				|| UNRESERVED_MARKS.indexOf(c) >= 0;
	}
}
