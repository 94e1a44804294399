/*
 * 替代件：hx 平台基础库的 hx.util.InfoClueTo（原库不在任何仓库中），仅含本项目调用的成员及页面读取的属性。
 * 给页面的提示信息：类型（0 成功，1 提醒，2 出错）与文字。
 */
package hx.util;

import java.io.Serializable;

public class InfoClueTo implements Serializable {

	private static final long serialVersionUID = 1L;

	private final int type;

	private final String message;

	public InfoClueTo(int type, String message) {
		this.type = type;
		this.message = message;
	}

	public int getType() {
		return type;
	}

	public String getMessage() {
		return message;
	}
}
