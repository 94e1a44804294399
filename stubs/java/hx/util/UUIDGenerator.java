/*
 * 替代件：hx 平台基础库的 hx.util.UUIDGenerator（原库不在任何仓库中），仅含本项目调用的成员。
 * 生成32位十六进制（不带连字符）的随机主键。
 */
package hx.util;

import java.util.UUID;

public class UUIDGenerator {

	public static String getUUID() {
		return UUID.randomUUID().toString().replace("-", "");
	}
}
