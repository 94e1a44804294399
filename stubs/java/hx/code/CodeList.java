/*
 * 替代件：hx 平台基础库的 hx.code.CodeList（原库不在任何仓库中），仅含本项目调用的成员。
 * 代码项（Code）的列表，可带所属代码类别编号。
 */
package hx.code;

import java.util.ArrayList;

public class CodeList extends ArrayList<Code> {

	private static final long serialVersionUID = 1L;

	private String codeSortId;

	public String getCodeSortId() {
		return codeSortId;
	}

	public void setCodeSortId(String codeSortId) {
		this.codeSortId = codeSortId;
	}
}
