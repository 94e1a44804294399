package com.hx.framework.util;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.Charset;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * MD5摘要工具类
 * <p>
 * 用法：Utilmd5.New().getMD5String("...")。摘要的十六进制串为32位<b>大写</b>字母数字
 * （如 "1" 的摘要为 C4CA4238A0B923820DCC509A6F75849B），账号表 PUB_ACCOUNT.PASSWORD
 * 中保存的即是此串；需要小写的调用者（LDAP、邮件单点登录）自行 toLowerCase()。
 * 字符串按 UTF-8 取字节后再计算摘要。
 * </p>
 */
public class Utilmd5 {

	/** 十六进制字符（大写） */
	private static final char[] HEX_DIGITS = { '0', '1', '2', '3', '4', '5', '6', '7', '8', '9', 'A', 'B', 'C', 'D',
			'E', 'F' };

	/** 字符串转字节时使用的编码 */
	private static final Charset CHARSET = Charset.forName("UTF-8");

	/** 读文件、流时的缓冲区大小 */
	private static final int BUFFER_SIZE = 8192;

	/**
	 * Instances come only from New() or from subclasses.
	 */
	protected Utilmd5() {
	}

	/**
	 * 取得一个新的实例（MessageDigest不是线程安全的，每次计算都新建）
	 * @return
	 */
	public static Utilmd5 New() {
		return new Utilmd5();
	}

	/**
	 * 计算字节数组的MD5摘要
	 * @param bytes 原始字节
	 * @return 16个字节的摘要
	 */
	public byte[] getMD5Bytes(byte[] bytes) {
		// Each call takes its own digest, so calls on one instance share no state.
		MessageDigest md = newDigest();
		// Null input gives the digest of empty input, the same as an empty array.
		if (bytes != null) {
			md.update(bytes);
		}
		return md.digest();
	}

	/**
	 * 计算字符串（UTF-8字节）的MD5摘要
	 * @param text 原始字符串，null按空串处理
	 * @return 16个字节的摘要
	 */
	public byte[] getMD5Bytes(String text) {
		// The charset is fixed at UTF-8 so the hash does not depend on the platform default.
		// Stored PASSWORD values depend on this.
		return getMD5Bytes(text == null ? new byte[0] : text.getBytes(CHARSET));
	}

	/**
	 * 计算字符串的MD5摘要
	 * @param text 原始字符串，null按空串处理
	 * @return 32位大写十六进制串
	 */
	public String getMD5String(String text) {
		return bytesToHex(getMD5Bytes(text));
	}

	/**
	 * 计算字节数组的MD5摘要
	 * @param bytes 原始字节
	 * @return 32位大写十六进制串
	 */
	public String getMD5String(byte[] bytes) {
		return bytesToHex(getMD5Bytes(bytes));
	}

	/**
	 * 计算文件内容的MD5摘要
	 * @param file 文件
	 * @return 32位大写十六进制串
	 */
	public String getFileMD5String(File file) {
		InputStream in = null;
		try {
			in = new FileInputStream(file);
			return getStreamMD5String(in);
		} catch (IOException e) {
			// A missing or unreadable file becomes an unchecked exception naming the file.
			throw new RuntimeException("读取文件计算MD5时出错：" + file, e);
		} finally {
			if (in != null) {
				try {
					in.close();
				} catch (IOException e) {
					// 关闭失败不影响结果
				}
			}
		}
	}

	/**
	 * 计算流中剩余内容的MD5摘要（读到流尾，不关闭流，由调用者关闭）
	 * @param in 输入流
	 * @return 32位大写十六进制串
	 */
	public String getStreamMD5String(InputStream in) {
		MessageDigest md = newDigest();
		byte[] buffer = new byte[BUFFER_SIZE];
		try {
			int n;
			while ((n = in.read(buffer)) != -1) {
				// read may fill only part of the buffer, so only the first n bytes are added.
				md.update(buffer, 0, n);
			}
		} catch (IOException e) {
			throw new RuntimeException("读取流计算MD5时出错", e);
		}
		return bytesToHex(md.digest());
	}

	/**
	 * 字节数组转为大写十六进制串
	 * @param bytes
	 * @return
	 */
	public static String bytesToHex(byte[] bytes) {
		// bytes must not be null. Each byte gives two characters, so a 16-byte digest gives 32.
		StringBuilder sb = new StringBuilder(bytes.length * 2);
		for (int i = 0; i < bytes.length; i++) {
			// byte is signed, so the shift is masked. 0xAB is -85, and -85 >> 4 is -6. -6 & 0x0F
			// is 10, giving 'A', so the byte prints as "AB".
			sb.append(HEX_DIGITS[(bytes[i] >> 4) & 0x0F]);
			sb.append(HEX_DIGITS[bytes[i] & 0x0F]);
		}
		return sb.toString();
	}

	private static MessageDigest newDigest() {
		try {
			return MessageDigest.getInstance("MD5");
		} catch (NoSuchAlgorithmException e) {
			// 每个Java平台都必须提供MD5
			throw new IllegalStateException("当前Java平台不支持MD5", e);
		}
	}
}
