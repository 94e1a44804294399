/*
 * Wraps the JDK Base64 codec: encoding is a direct call, while decoding first rewrites the input
 * into standard padded form character by character and then hands it to the strict decoder, which
 * still throws IllegalArgumentException for anything it cannot read.
 */
package com.hx.framework.util;

import java.util.Base64;

/**
 * Base64编码工具类
 * <p>
 * 编码：标准字母表（A-Z a-z 0-9 + /），补“=”，不换行。<br>
 * 解码：宽松处理，可解来自URL参数的串：空格当作“+”（“+”在查询串中被解成了空格），
 * 忽略回车换行与制表符，URL安全字母表的“-”“_”当作“+”“/”，缺少的“=”自动补齐。
 * </p>
 */
public class UtilBase64 {

	/**
	 * 字节数组编码为Base64串
	 * @param bytes 字节数组，null返回null
	 * @return
	 */
	public static String bytesToBase64(byte[] bytes) {
		if (bytes == null) {
			return null;
		}
		return Base64.getEncoder().encodeToString(bytes);
	}

	/**
	 * Base64串解码为字节数组
	 * @param base64 Base64串，null返回null
	 * @return
	 * @throws IllegalArgumentException 不是合法的Base64串时
	 */
	public static byte[] base64ToBytes(String base64) {
		if (base64 == null) {
			return null;
		}
		StringBuilder sb = new StringBuilder(base64.length() + 3);
		for (int i = 0; i < base64.length(); i++) {
			char c = base64.charAt(i);
			switch (c) {
			case ' ':
				sb.append('+');
				break;
			case '-':
				sb.append('+');
				break;
			case '_':
				sb.append('/');
				break;
			case '\r':
			case '\n':
			case '\t':
				break;
			default:
				sb.append(c);
			}
		}
		// 补齐结尾的“=”
		int pad = sb.length() % 4;
		// Only remainders 2 and 3 can be padded, with two or one '=', so a 6-character body
		// becomes 8; a remainder of 1 is left alone and the decoder rejects it.
		if (pad == 2) {
			sb.append("==");
		} else if (pad == 3) {
			sb.append('=');
		}
		return Base64.getDecoder().decode(sb.toString());
	}
}
