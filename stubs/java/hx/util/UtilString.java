/*
 * 替代件：hx 平台基础库的 hx.util.UtilString（原库不在任何仓库中），仅含本项目调用的成员。
 */
package hx.util;

import java.util.Base64;

public class UtilString {

	public static boolean isNullOrEmpty(String s) {
		return s == null || s.length() == 0;
	}

	public static byte[] base64ToBytes(String s) {
		return Base64.getMimeDecoder().decode(s);
	}

	public static String bytesToBase64(byte[] bytes) {
		return Base64.getEncoder().encodeToString(bytes);
	}

	/** 字节转为小写十六进制文本 */
	public static String bytesToHexString(byte[] bytes) {
		StringBuilder sb = new StringBuilder(bytes.length * 2);
		for (byte b : bytes) {
			sb.append(Character.forDigit((b >> 4) & 0xF, 16)).append(Character.forDigit(b & 0xF, 16));
		}
		return sb.toString();
	}
}
