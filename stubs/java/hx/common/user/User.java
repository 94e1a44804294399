/*
 * 替代件：hx 平台基础库的 hx.common.user.User（原库不在任何仓库中），仅含本项目调用的成员。
 * 当前用户的简要信息：登录名与全名。
 */
package hx.common.user;

import java.io.Serializable;

public class User implements Serializable {

	private static final long serialVersionUID = 1L;

	private String loginId;

	private String fullName;

	public String getLoginId() {
		return loginId;
	}

	public void setLoginId(String loginId) {
		this.loginId = loginId;
	}

	public String getFullName() {
		return fullName;
	}

	public void setFullName(String fullName) {
		this.fullName = fullName;
	}
}
