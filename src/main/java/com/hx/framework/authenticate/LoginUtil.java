/*
 * Takes a servlet login request from its raw form parameters to a logged-in session user. login
 * reads the account, captcha and password parameters and resolves or reloads the UserInfo held in
 * the session. It then runs status, retry-limit, password and password-policy checks in a fixed
 * order; each failing check records an audit entry, puts a msg_i message or page_ctrl marker on
 * the request and returns false. Attempts update the PUB_ACCOUNT row through CommonHandler and
 * mirror the same values on the in-memory account. On success buildSessionUserInfo marks the user
 * logged in and picks the current organ and application.
 */
package com.hx.framework.authenticate;

import com.hx.framework.appnavigation.vo.NavigationVo;
import com.hx.framework.authenticate.verify.AccountPasswordVerify;
import com.hx.framework.authenticate.verify.LoginVerifyResult;
import com.hx.framework.common.ClientIPGetter;
import com.hx.framework.common.FrameworkConfig;
import com.hx.framework.organ.vo.OrganPerson;
import com.hx.framework.person.vo.PersonAccount;
import com.hx.framework.resource.vo.AppVo;
import com.hx.framework.resource.vo.ModuleVo;
import com.hx.framework.resource.vo.ResourceVo;
import com.hx.framework.role.vo.Role;
import com.hx.framework.sdk.AuditSysHelper;
import com.hx.framework.sdk.MenuHelper;
import com.hx.framework.sdk.PersonAccountHelper;
import com.hx.framework.sdk.PersonHelper;
import com.hx.framework.sdk.PwdPolicyHelper;
import com.hx.framework.sdk.ResourceHelper;
import com.hx.framework.security.vo.AccountTypeVo;
import com.hx.framework.util.UtilDES;

import hx.common.handler.CommonHandler;
import hx.database.databean.Data;
import hx.log.Log;
import hx.log.UtilLog;
import hx.util.UtilDateTime;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;

import javax.servlet.http.HttpServletRequest;

public class LoginUtil {
	private static Log log = UtilLog.getLog(LoginUtil.class);
	/**
	 * Names the SQL resource given to every CommonHandler here: the package name followed by
	 * .Authenticate.
	 */
	private static String sqlFile = LoginUtil.class.getPackage().getName()
			+ ".Authenticate";

	/**
	 * Treats a missing or whitespace-only parameter as absent and returns defval; a non-blank
	 * value comes back untrimmed, so callers trim where they need to.
	 */
	private String getParameter(String key, String defval) {
		String v = request.getParameter(key);
		if (v == null || v.trim().equals("")) {
			return defval;
		}
		return v;
	}

	private void setAttribute(String key, Object obj) {
		request.setAttribute(key, obj);
	}

	private HttpServletRequest getRequest() {
		return request;
	}

	/**
	 * The request that every helper reads from and writes to, bound by the constructor for the
	 * life of the instance.
	 */
	private HttpServletRequest request;

	public LoginUtil(HttpServletRequest req) {
		this.request = req;
	}

	/***
	 * 登录的流程 登录时判断是否已经是登录了 如果没登录则判断账户是否存在（过期或锁定） 如果账户个人都获取成功则获取密码，密码是否正确
	 * 判断是否密码过期 判断是否第一次登录或初始密码 判断是否密码符合规则 判断成功则修改登录成功时要修改的字段 最后获取个人的基本信息
	 */
	public boolean login() throws Exception {

		// Only the username is trimmed; the password keeps any surrounding spaces as submitted,
		// though a blank password still becomes empty and is rejected below.
		String userId = this.getParameter("j_username", "");
		userId = userId.trim();
		String password = this.getParameter("j_password", "");
		String code = this.getParameter("j_code", "");
		String codeVali = (String) this.getRequest().getSession()
				.getAttribute("LOGIN_CODE");
		// The session captcha is removed before it is compared, so each stored code can be checked
		// only once; a wrong or repeated submission needs a new code.
		this.getRequest().getSession().removeAttribute("LOGIN_CODE");
		String loginType = this.getParameter("loginType",
				AccountTypeVo.AUTH_TYPE_PWD);

		// May be a UserInfo left by an earlier attempt in this session, including a failed one,
		// because a loaded user is stored in the session before its status is checked.
		UserInfo user = SessionInfo.getCurUser();

		// Returns false without setting msg_i, so a blank field gives no message.
		if (userId.equals("") || password.equals("")) {
			return false;
		}
		// When the captcha is shown, a missing session code never matches, because
		// equalsIgnoreCase(null) is false.
		if (FrameworkConfig.isValiCodeDisplay() && !code.equalsIgnoreCase(codeVali)) {
			this.setAttribute("msg_i", "验证码错误，请重新输入！");
			return false;
		}
		// The submitted password is DES-decrypted with the user id and the session KEY2 value, and
		// KEY2 is dropped afterwards; all later checks, including the minimum-length test, use the
		// decrypted text.
		if (FrameworkConfig.isEncPwdBeforeSubmit()) {
			UtilDES des = new UtilDES();
			password = des.strDec(password, userId,
					(String) this.getRequest().getSession()
							.getAttribute("KEY2"), null);
			this.getRequest().getSession().removeAttribute("KEY2");
		}

		// A repeat login of the account already logged in discards the session user in both
		// branches, so the account is reloaded from storage below; the inner branch only decides
		// whether to log.
		if (user != null && user.isLogin()
				&& userId.equals(user.getPersonAccount().getAccountId())) {
			if (user.getPerson() != null) {
				if (log.isDebug()) {
					log.logDebug("用户重复登录:" + userId);
				}
				user = null;
			} else {
				user = null;
			}
		}

		// Reached with a non-null user only when it is not logged in or belongs to another
		// account; another account clears login_user, while the same not-yet-logged-in account
		// keeps its UserInfo, including the fail count and status left by earlier attempts.
		if (user != null
				&& !user.getPersonAccount().getAccountId().equals(userId)) {
			if (log.isDebug()) {
				log.logDebug("用户使用另一个账号尝试登录，新账号" + userId + "，前一账号："
						+ user.getPersonAccount().getAccountId());
			}
			user = null;

			this.getRequest().getSession().setAttribute("login_user", null);
		}

		// Loads a fresh UserInfo and stores it as session attribute login_user and through
		// SessionInfo before any check, so it stays there even when the checks below reject the
		// login.
		if (user == null) {

			PersonAccount account = PersonAccountHelper
					.getPersonAccountByAccountId(userId);
			if (account == null) {
				AuditSysHelper.log(ClientIPGetter.getInstance().getClientIP(
						request), "", "", userId, "用户行为", "登录系统", "", "", "失败",
						"5", "账号错误");
				this.setAttribute("msg_i", "账号错误，请重新输入！");
				log.logDebug("登录失败,账号错误," + "用户名：" + userId);
				return false;
			}

			user = UserInfo.NewByAccountId(account.getAccountId());
			this.getRequest().getSession().setAttribute("login_user", user);
			SessionInfo.setCurUser(user);

			this.setAttribute("orgList", user.getOrglist());

		}

		// 验证不通过，显示提示信息
		if ("3".equals(user.getPersonAccount().getStatus())) // 已经被管理员删除
		{
			// Status checks run in this order: 3 deleted, then the account expiry time, then 2
			// locked, then 4 disabled; the first match wins and only its reason is audited.
			AuditSysHelper.log(ClientIPGetter.getInstance().getClientIP(request),
					user.getPerson().getPersonId(), user.getPerson().getCName(),
					userId, "用户行为", "登录系统", "", "", "失败", "5", "账号已被管理员删除");
			this.setAttribute("msg_i", "您的账号已被管理员删除，不能再使用！");
			log.logDebug(new StringBuilder()
					.append("登录失败,账号已被管理员删除,用户名：").append(userId).toString());
			return false;
		}

		if (System.currentTimeMillis() > user.getPersonAccount()
				.getAccountTtl()) // 账号已经过期
		{
			AuditSysHelper.log(ClientIPGetter.getInstance().getClientIP(request),
					user.getPerson().getPersonId(), user.getPerson().getCName(),
					userId, "用户行为", "登录系统", "", "", "失败", "5", "账号已过期");
			this.setAttribute("msg_i", "您的账号已过期，不能使用，请联系管理员！");
			log.logDebug(new StringBuilder().append("登录失败,账号已过期，不能使用,用户名：")
					.append(userId).toString());
			return false;
		}

		if ("2".equals(user.getPersonAccount().getStatus())) // 账号被锁定
		{
			AuditSysHelper.log(ClientIPGetter.getInstance().getClientIP(request),
					user.getPerson().getPersonId(), user.getPerson().getCName(),
					userId, "用户行为", "登录系统", "", "", "失败", "5", "账号处于锁定状态");
			this.setAttribute("msg_i", "您的账号处于锁定状态，不能使用，请联系管理员！");
			log.logDebug(new StringBuilder().append(
					"登录失败,账号处于锁定状态，不能使用,用户名：").append(userId)
					.toString());
			return false;
		}

		if ("4".equals(user.getPersonAccount().getStatus())) // 账号被禁用
		{
			AuditSysHelper.log(ClientIPGetter.getInstance().getClientIP(request),
					user.getPerson().getPersonId(), user.getPerson().getCName(),
					userId, "用户行为", "登录系统", "", "", "失败", "5", "账号处于禁用状态");
			this.setAttribute("msg_i", "您的账号处于禁用状态，不能使用，请联系管理员！");
			log.logDebug(new StringBuilder().append(
					"登录失败,账号处于禁用状态，不能使用,用户名：").append(userId)
					.toString());
			return false;
		}

		// An account whose fail count has reached the limit is refused before the password is
		// checked; the count is raised only in memory here, not written to PUB_ACCOUNT. A limit of
		// 0 or less turns off this check and the locking below.
		if (PwdPolicyHelper.getLoginRetryLimit(loginType) > 0) // 设置了登录重试次数限制
		{
			if (user.getPersonAccount().getLoginFailNum() >= PwdPolicyHelper
					.getLoginRetryLimit(loginType)) {
				user.getPersonAccount().setLoginFailNum(
						user.getPersonAccount().getLoginFailNum() + 1);
				setAttribute(
						"msg_i",
						new StringBuilder().append("您已连续错误登录了")
								.append(user.getPersonAccount()
										.getLoginFailNum())
								.append("次，已被锁定，请联系管理员！").toString());
				AuditSysHelper.log(ClientIPGetter.getInstance().getClientIP(request),
						user.getPerson().getPersonId(),
						user.getPerson().getCName(),
						userId,
						"用户行为", "登录系统", "", "", "失败", "5", new StringBuilder()
								.append("账号已连续错误登录了")
								.append(user.getPersonAccount()
										.getLoginFailNum()).append("次，被锁定")
								.toString());
				log.logDebug(new StringBuilder().append("登录失败,已连续错误登录了")
						.append(user.getPersonAccount().getLoginFailNum())
						.append("次，已被锁定,用户名：").append(userId).toString());
				return false;
			}
		}

		// 验证密码正确性
		HashMap<String, Object> extParam = new HashMap<String, Object>();
		// All request parameters, names mapped to String arrays by the servlet API, go to the
		// verifier as extra parameters.
		extParam.putAll(this.getRequest().getParameterMap());
		LoginVerifyResult r = AccountPasswordVerify.getInstance().verifyLogin(
				user.getPerson().getPersonId(), user.getPersonAccount().getAccountId(), password,
				extParam);
		// Code 3 is a verifier-reported failure shown with its own user tip and leaves the fail
		// count untouched; code 2 is a wrong password; any other code falls through as a passed
		// check.
		if (r.getCode() == 3) {
			this.setAttribute("msg_i", r.getUserTip());
			AuditSysHelper.log(ClientIPGetter.getInstance().getClientIP(request), user
					.getPerson().getPersonId(), user.getPerson().getCName(),
					userId, "用户行为", "登录系统", "", "", "失败", "5", r.getDesc());
			log.logWarn(new StringBuilder().append(r.getDesc()).append(",用户名：")
					.append(userId).toString());
			return false;
		} else if (r.getCode() == 2) {
			// The raised count is written to PUB_ACCOUNT at once, so it survives even when the
			// session user is later reloaded.
			user.getPersonAccount().setLoginFailNum(
					user.getPersonAccount().getLoginFailNum() + 1);
			Data failData = new Data();
			failData.setEntityName("PUB_ACCOUNT");
			failData.setPrimaryKey(new String[] { "ACCOUNT_ID" });
			failData.add("ACCOUNT_ID", userId);
			failData.add("LOGIN_FAIL_NUM", String.valueOf(user.getPersonAccount().getLoginFailNum()));
			new CommonHandler(sqlFile).modify(failData);
			if (PwdPolicyHelper.getLoginRetryLimit(loginType) > 0) {
				// Locking happens exactly when the count equals the limit; with limit 5 the fifth
				// wrong password locks. The row gets STATUS 2 and a zero fail count, and the
				// in-memory account mirrors both after the messages are built, so a later attempt
				// with this session user stops at the locked-status check.
				if (user.getPersonAccount().getLoginFailNum() == PwdPolicyHelper
						.getLoginRetryLimit(loginType)) // 连续错误的次数已经达到规定次数，需要将该账号锁定
				{
					// 账号状态修改为锁定
					Data data = new Data();
					data.setEntityName("PUB_ACCOUNT");
					data.setPrimaryKey(new String[] { "ACCOUNT_ID" });
					data.add("ACCOUNT_ID", userId);
					data.add("STATUS", "2"); // 锁定
					data.add("LOGIN_FAIL_NUM", "0");
					CommonHandler handler = new CommonHandler(sqlFile);
					handler.modify(data);

					AuditSysHelper.log(ClientIPGetter.getInstance().getClientIP(
							request), user.getPerson().getPersonId(), user
							.getPerson().getCName(), userId, "系统行为", "锁定账号",
							"", "", "成功", "5", new StringBuilder()
									.append("该账号连续输入错误密码")
									.append(user.getPersonAccount()
											.getLoginFailNum()).append("次，被锁定")
									.toString());

					user.getPersonAccount().setStatus("2");
					setAttribute(
							"msg_i",
							new StringBuilder()
									.append("您已连续输入错误密码")
									.append(user.getPersonAccount()
											.getLoginFailNum())
									.append("次，账号被锁定，请联系管理员！")
									.toString());
					log.logDebug(new StringBuilder().append("登录失败,连续输入错误密码")
							.append(user.getPersonAccount().getLoginFailNum())
							.append("次，账号被锁定,用户名：").append(userId).toString());
					user.getPersonAccount().setLoginFailNum(0);
					return false;
				}

				AuditSysHelper.log(ClientIPGetter.getInstance().getClientIP(request),
						user.getPerson().getPersonId(), user.getPerson()
								.getCName(), userId, "用户行为", "登录系统", "", "", "失败",
						"5", new StringBuilder().append("密码错误，已尝试了")
								.append(user.getPersonAccount()
										.getLoginFailNum()).append("次")
								.toString());

				// Remaining tries are the limit minus the count; with limit 5 and count 3 the
				// message offers 2 more.
				this.setAttribute(
						"msg_i",
						new StringBuilder()
								.append("密码错误，请重新输入，您已尝试了")
								.append(user.getPersonAccount()
										.getLoginFailNum())
								.append("次，还可尝试")
								.append(PwdPolicyHelper
										.getLoginRetryLimit(loginType)
										- user.getPersonAccount()
												.getLoginFailNum()).append("次！")
								.toString());
				log.logDebug(new StringBuilder().append("登录失败,密码错误,用户名：")
						.append(userId).toString());
				return false;
			}

			// Without a retry limit the message reports only how many attempts were made.
			AuditSysHelper.log(ClientIPGetter.getInstance().getClientIP(
					request), user.getPerson().getPersonId(), user.getPerson()
					.getCName(), userId, "用户行为", "登录系统", "", "", "失败", "5",
					new StringBuilder().append("密码错误，已尝试了")
							.append(user.getPersonAccount().getLoginFailNum())
							.append("次").toString());
			setAttribute(
					"msg_i",
					new StringBuilder()
							.append("密码错误，请重新输入，您已尝试了")
							.append(user.getPersonAccount()
									.getLoginFailNum()).append("次!")
							.toString());
			log.logDebug(new StringBuilder().append("登录失败,密码错误,用户名：")
					.append(userId).toString());
			return false;
		}

		// 判断密码是否已经超过规定天数
		if (PwdPolicyHelper.getPasswordChangePeriod(user.getPersonAccount()
				.getAuthType()) > 0) {
			// The policy period in days turned into milliseconds; the age test is skipped when the
			// period is zero or less, or when no last-change time is stored.
			long interval = PwdPolicyHelper.getPasswordChangePeriod(user
					.getPersonAccount().getAuthType())
					* 24
					* 60
					* 60
					* 1000; // 毫秒

			String d = user.getPersonAccount().getPassLastChgTime();
			if (d != null && !d.trim().equals("")) {
				long lastChg = UtilDateTime.toDate(d).getTime();
				long cur = System.currentTimeMillis();
				if (cur - lastChg > interval) // 已经超过规定天数
				{
					AuditSysHelper.log(ClientIPGetter.getInstance()
							.getClientIP(request), user.getPerson()
							.getPersonId(), user.getPerson().getCName(), userId,
							"用户行为", "登录系统", "", "", "失败", "5", new StringBuilder()
									.append("密码已经超过")
									.append(PwdPolicyHelper
											.getPasswordChangePeriod(user
													.getPersonAccount()
													.getAuthType()))
									.append("天没有修改，不能使用").toString());

					this.setAttribute(
							"msg_i",
							new StringBuilder()
									.append("您的密码已经超过")
									.append(PwdPolicyHelper
											.getPasswordChangePeriod(user
													.getPersonAccount()
													.getAuthType()))
									.append("天没有修改，不能使用，请先修改密码！")
									.toString());
					log.logDebug(new StringBuilder()
							.append("登录失败,密码已经超过")
							.append(PwdPolicyHelper
									.getPasswordChangePeriod(user
											.getPersonAccount()
											.getAuthType()))
							.append("天没有修改，不能使用,用户名：").append(userId)
							.toString());
					// page_ctrl marks which password condition blocked the login, separate from
					// the msg_i text, for the caller to act on.
					this.setAttribute("page_ctrl", "pwd_overtime");
					return false;
				}
				else { // 密码即将过期（提前两天提示）
					long expireTime = lastChg
							+ PwdPolicyHelper
									.getPasswordChangePeriod(user
											.getPersonAccount()
											.getAuthType()) * 24 * 60 * 60
							* 1000;
					// Whole days left, truncated toward zero: 2.9 days left gives t = 2 and a
					// warning, 3.1 days gives 3 and none; the warning is only a message and login
					// continues.
					int t = (int) ((expireTime - System
							.currentTimeMillis()) / (1000 * 60 * 60 * 24));
					if (t <= 2) {
						this.setAttribute("msg_i", new StringBuilder()
								.append("您的密码还有").append(t)
								.append("天就要过期，请及时修改密码！").toString());
						this.setAttribute("EVENT_CHG_PWD", String.valueOf(t));
					}
				}
			}
		}

		// 判断是否第一次登录不能登录 ，并且未修改密码
		if (PwdPolicyHelper.isMustChgPwdWhenFirstLogin(user.getPersonAccount()
				.getAuthType()) && !user.getPersonAccount().isChangedPwd()) {
			// The password was already verified here, but returning now skips the fail-count reset
			// below.
			this.setAttribute("page_ctrl", "pwd_isdefault");
			return false;
		}

		// 判断密码长度是否够长
		if (password.length() < PwdPolicyHelper.getPasswordMinLength(user
				.getPersonAccount().getAuthType())) {
			// Compares the decrypted password against the current policy minimum, so a password
			// set under a shorter minimum blocks login.
			this.setAttribute("page_ctrl", "pwd_tooshort");
			return false;
		}

		// 将登录失败次数重置为0
		Data data = new Data();
		data.setEntityName("PUB_ACCOUNT");
		data.setPrimaryKey(new String[] { "ACCOUNT_ID" });
		data.add("ACCOUNT_ID", user.getPersonAccount().getAccountId());
		data.add("LOGIN_FAIL_NUM", "0");
		// Last login time and IP are written with the zero fail count; the in-memory account then
		// copies them back from the same Data object, so session and row hold the same timestamp.
		data.add("LAST_LOGIN_DATE", UtilDateTime.nowDateTimeString());
		data.add("LAST_LOGIN_IP", ClientIPGetter.getInstance().getClientIP(
				getRequest()));
		CommonHandler handler = new CommonHandler(sqlFile);
		handler.modify(data);
		user.getPersonAccount().setLoginFailNum(0);
		user.getPersonAccount().setLastLoginDate(data.getString("LAST_LOGIN_DATE"));
		user.getPersonAccount().setLastLoginIp(data.getString("LAST_LOGIN_IP"));
		// The success audit uses the shorter overload without person id or name and records the
		// login type as its detail.
		AuditSysHelper.log(
				ClientIPGetter.getInstance().getClientIP(request), "用户行为",
				"登录系统", "", "", "成功", "1", loginType);

		// Its return value becomes the login result, so a default-application rejection there
		// fails the login after the counters were already reset.
		return this.buildSessionUserInfo(user, user.getPersonAccount()
				.getAccountId(), loginType);
	}

	/**
	 * Can also start from a null user and an account id, loading and storing the user just as
	 * login does; an unknown id throws instead of returning false. Returns false only when the new
	 * rule rejects the default application; every other path returns true, even when no organ or
	 * application could be set.
	 */
	public boolean buildSessionUserInfo(UserInfo user, String userId,
			String loginType) {

		// 执行登录
		if (user == null) {
			PersonAccount account = PersonAccountHelper
					.getPersonAccountByAccountId(userId);
			if (account == null) {
				throw new RuntimeException("登录失败,账号错误,用户名：" + userId);
			}

			user = UserInfo.NewByAccountId(account.getAccountId());
			this.getRequest().getSession().setAttribute("login_user", user);
			SessionInfo.setCurUser(user);

		}

		// Marked logged in before the organ and application checks; the default-application
		// rejection below sets it back to false.
		user.setLogin(true);
		// 设置登录的部门
		List<OrganPerson> orgList = PersonHelper.getOrganRelaOfPerson(user
				.getPersonId());
		boolean b = false;
		// The loop has no break, so among several relations with isBelong 1 the last one wins;
		// with none the first relation is used, and an empty list leaves the current organ
		// unchanged.
		for (OrganPerson rela : orgList) {
			if ("1".equals(rela.getIsBelong())) {
				user.setCurOrganId(rela.getOrgId());
				b = true;
			}
		}
		if (b == false)
		{
			if (orgList.size() > 0) {
				user.setCurOrganId(orgList.get(0).getOrgId());
			}
		}

		// 设置登录的应用
		String defaultApp = user.getPersonAccount().getDefaultApp();

		//check default appid Is avalible.
		if (FrameworkConfig.isNewRule()) {
			// Under the new rule the default application must be one of the user's applications; a
			// null default never matches, because equals(null) is false, so such users fail here.
			List<AppVo> appList = user.getAppList();
			boolean isOk = false;
			for (AppVo app : appList) {
				String appId = app.getId();// 获取应用Id
				if (appId.equals(defaultApp)) {
					isOk = true;
					break;
				}
			}
			if( isOk == false ) {

				user.setLogin(false);
				this.setAttribute("msg_i", "登录账号的默认应用设置无效！");
				log.logDebug("该账号的默认应用设置无效,登录失败!账号：" + userId);
				return false;
			}
		}

		if (defaultApp == null || "".equals(defaultApp)) {
			List<Role> roles = user.getRoleList();
			HashSet<ResourceVo> resSet = new HashSet<ResourceVo>();
			HashSet<ModuleVo> moduSet = new HashSet<ModuleVo>();
			HashSet<AppVo> appSet = new HashSet<AppVo>();
			// Each role contributes its modules, and the application owning each module is
			// collected into the set that feeds the navigation choice below.
			for (Role r : roles) {
				// 获取资源列表
				List rl = ResourceHelper.getResourcesToRole(r.getRoleId());
				resSet.addAll(rl);
				// 获取模块列表
				List<ModuleVo> ml = ResourceHelper.getModulesToRole(r
						.getRoleId());
				moduSet.addAll(ml);
				// 收集模块所属的应用
				for (ModuleVo m : ml) {
					appSet.add(ResourceHelper.getAppById(m.getApp_id()));
				}
			}

			List<NavigationVo> navList = new ArrayList<NavigationVo>();
			// HashSet iteration order is not defined, so with several applications the chosen
			// first navigation is whichever the set yields first; applications without a
			// navigation are skipped.
			for (AppVo app : appSet) {
				NavigationVo nav = MenuHelper.getNavigationByAppId(app.getId());
				if (nav == null) {
					continue;
				}
				navList.add(nav);
			}
			if (navList.size() > 0) {
				user.setCurAppId(navList.get(0).getApp_id());
				user.setCurAppNavId(navList.get(0).getId());
			}
			return true;
		} else {
			// An explicit default application is used only if it has a navigation; otherwise the
			// current application stays unchanged and the login still succeeds.
			NavigationVo nav = MenuHelper.getNavigationByAppId(defaultApp);
			if (nav != null) {
				user.setCurAppId(defaultApp);
				user.setCurAppNavId(nav.getId());
			}

			return true;
		}
	}
}
