/*
 * 替代件：hx 平台基础库的 hx.common.user.IUserOperate（原库不在任何仓库中），仅含本项目调用的成员。
 * 由应用实现：从会话中取出当前用户。
 */
package hx.common.user;

import hx.common.Exception.UserException;

import javax.servlet.http.HttpSession;

public interface IUserOperate {

	User getUserFromSession(HttpSession session) throws UserException;
}
