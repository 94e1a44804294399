/*
 * 替代件：hx 平台基础库的 hx.util.UtilFileEncode（原库不在任何仓库中），仅含本项目调用的成员。
 */
package hx.util;

import java.io.File;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

public class UtilFileEncode {

	/** 把GBK编码的文本文件就地改存为UTF-8编码；读写出错时抛出 UncheckedIOException */
	public static void convertGBK2UTF8(File file) {
		try {
			byte[] bytes = Files.readAllBytes(file.toPath());
			String text = new String(bytes, Charset.forName("GBK"));
			Files.write(file.toPath(), text.getBytes(StandardCharsets.UTF_8));
		} catch (IOException e) {
			throw new UncheckedIOException("转换文件编码出错：" + file.getPath(), e);
		}
	}
}
