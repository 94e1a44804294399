/*
 * 替代件：附件模块 com.hx.upload.vo.Att（原模块不在任何仓库中），仅含本项目调用的成员。
 * 一个附件：存在磁盘上时有所在目录与存储文件名，存在库中时有内容。
 */
package com.hx.upload.vo;

import java.io.ByteArrayInputStream;
import java.io.InputStream;

public class Att {

	private String fileSystemPath;

	private String randomName;

	private byte[] content;

	public Att(String fileSystemPath, String randomName, byte[] content) {
		this.fileSystemPath = fileSystemPath;
		this.randomName = randomName;
		this.content = content;
	}

	/** 附件所在目录 */
	public String getFileSystemPath() {
		return fileSystemPath;
	}

	/** 附件在目录中的存储文件名 */
	public String getRandomName() {
		return randomName;
	}

	/** 库中存放的附件内容，未取内容时为null */
	public InputStream getAttContent() {
		return content == null ? null : new ByteArrayInputStream(content);
	}
}
