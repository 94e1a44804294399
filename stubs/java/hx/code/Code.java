/*
 * 替代件：hx 平台基础库的 hx.code.Code（原库不在任何仓库中），仅含本项目调用的成员及树形页面读取的属性。
 * 一个代码项：值、名称、上级值，树节点的图标、可否勾选与备注。
 */
package hx.code;

import java.io.Serializable;

public class Code implements Serializable {

	private static final long serialVersionUID = 1L;

	private String id;

	private String value;

	private String name;

	private String parentValue;

	private String icon;

	private String canCheck;

	private String rem;

	/** 排序号 */
	private int pno;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getValue() {
		return value;
	}

	public void setValue(String value) {
		this.value = value;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getParentValue() {
		return parentValue;
	}

	public void setParentValue(String parentValue) {
		this.parentValue = parentValue;
	}

	public String getIcon() {
		return icon;
	}

	public void setIcon(String icon) {
		this.icon = icon;
	}

	/** 树节点可否勾选："true"/"false"，未给出时为null */
	public String getCanCheck() {
		return canCheck;
	}

	public void setCanCheck(String canCheck) {
		this.canCheck = canCheck;
	}

	public String getRem() {
		return rem;
	}

	public void setRem(String rem) {
		this.rem = rem;
	}

	public int getPno() {
		return pno;
	}

	public void setPno(int pno) {
		this.pno = pno;
	}
}
