/*
 * 替代件：hx 平台基础库的 hx.util.FileUtility（原库不在任何仓库中），仅含本项目调用的成员。
 */
package hx.util;

import java.io.File;
import java.io.IOException;

public class FileUtility {

	/** 删除目录中的全部文件与子目录，保留目录本身；目录不存在时不做任何事 */
	public static void cleanDirectory(String directory) throws IOException {
		File dir = new File(directory);
		if (!dir.exists()) {
			return;
		}
		if (!dir.isDirectory()) {
			throw new IOException("不是目录：" + directory);
		}
		File[] files = dir.listFiles();
		if (files == null) {
			throw new IOException("无法列出目录：" + directory);
		}
		for (File f : files) {
			delete(f);
		}
	}

	private static void delete(File file) throws IOException {
		if (file.isDirectory()) {
			File[] files = file.listFiles();
			if (files != null) {
				for (File f : files) {
					delete(f);
				}
			}
		}
		if (!file.delete() && file.exists()) {
			throw new IOException("无法删除：" + file.getPath());
		}
	}
}
