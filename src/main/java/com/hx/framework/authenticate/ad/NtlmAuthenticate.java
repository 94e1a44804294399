/*
 * Checks a browser's Windows domain login over HTTP NTLM. init copies the settings into jcifs's
 * static Config and keeps the domain controller name. authenticate runs on each request of the
 * handshake: it fetches a challenge from that controller, lets NtlmSsp carry the exchange with the
 * browser, and then logs on to the controller with the credentials it gets back. init must run
 * before authenticate.
 */
package com.hx.framework.authenticate.ad;

import hx.log.Log;
import hx.log.UtilLog;

import java.util.Map;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import jcifs.Config;
import jcifs.UniAddress;
import jcifs.http.NtlmSsp;
import jcifs.smb.NtlmPasswordAuthentication;
import jcifs.smb.SmbSession;

/**
 * Windows域认证：HTTP 上的 NTLM 握手，由 jcifs 向域控制器校验域账号
 */
public class NtlmAuthenticate {

	private static Log log = UtilLog.getLog(NtlmAuthenticate.class);

	private String domainController;

	/**
	 * @param config sso-config 中 jcifs. 开头的设置，jcifs.http.domainController 为域控制器
	 */
	public void init(Map<String, String> config) {
		for (Map.Entry<String, String> e : config.entrySet()) {
			// Config is static in jcifs, so these settings apply to all jcifs use in the process.
			Config.setProperty(e.getKey(), e.getValue());
		}
		domainController = config.get("jcifs.http.domainController");
	}

	/**
	 * @return 0 等待浏览器的下一条握手消息，-1 认证失败，1 认证通过（请求属性 adOK 标记域认证已通过）
	 */
	public int authenticate(HttpServletRequest request, HttpServletResponse response) {
		try {
			UniAddress dc = UniAddress.getByName(domainController, true);
			byte[] challenge = SmbSession.getChallenge(dc);
			NtlmPasswordAuthentication ntlm = NtlmSsp.authenticate(request, response, challenge);
			// A null result means NtlmSsp has already written its reply to the response and the
			// browser must send the next handshake message.
			if (ntlm == null) {
				return 0;
			}
			// logon throws when the controller rejects the credentials; the catch turns that, like
			// any lookup failure, into -1.
			SmbSession.logon(dc, ntlm);
			request.setAttribute("adOK", "true");
			return 1;
		} catch (Exception e) {
			log.logError("域认证失败", e);
			return -1;
		}
	}
}
