/*
 * 替代件：hx 平台基础库的 hx.tools.helper.IHelper（原库不在任何仓库中），仅含本项目调用的成员。
 * 帮助代码（选择树）的提供者：按参数给出代码列表。
 */
package hx.tools.helper;

import hx.code.CodeList;

public interface IHelper {

	CodeList getCodeList(String param);
}
