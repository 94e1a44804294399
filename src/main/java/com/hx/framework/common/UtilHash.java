package com.hx.framework.common;

import com.hx.framework.util.Utilmd5;

import java.io.File;
import java.io.InputStream;

/**
 * Hash处理工具类
 */
public class UtilHash{

	/**
	 * 是否Hash
	 * @param text
	 * @param hash
	 * @return
	 */
	public static boolean isHash(String text, String hash) {
		// The comparison is exact and case-sensitive, so the stored hash must use the same letter
		// case as getMD5String produces. A null hash gives false.
		String hashed = Utilmd5.New().getMD5String(text);
		return hashed.equals(hash);
	}

	/**
	 * 生成Hash
	 * @param text
	 * @return
	 */
	public static String hashString(String text) {
		// The result is an MD5 digest of the text, so the same text always gives the same value.
		return Utilmd5.New().getMD5String(text);
	}

	/**
	 * 生成Hash
	 * @param file
	 * @return
	 */
	public static String hashFile(File file) {
		return Utilmd5.New().getFileMD5String(file);
	}

	/**
	 * 生成Hash
	 * @param stream
	 * @return
	 */
	public static String hashStream(InputStream stream) {
		return Utilmd5.New().getStreamMD5String(stream);
	}
}
