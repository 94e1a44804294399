/*
 * Drives LoginServlet through an NTLM handshake with the LDAP type forced to ad, and checks that a
 * domain login the server does not accept is forwarded to /notAD.jsp.
 */
package com.hx.framework.authenticate;

import static org.junit.Assert.assertEquals;

import com.hx.framework.ldap.LdapConfig;

import java.lang.reflect.Field;

import jcifs.ntlmssp.Type1Message;
import jcifs.ntlmssp.Type2Message;
import jcifs.ntlmssp.Type3Message;
import jcifs.util.Base64;

import org.junit.Test;
import org.springframework.mock.web.MockHttpServletRequest;
import org.springframework.mock.web.MockHttpServletResponse;

/**
 * Windows 域认证（ldap_type=ad）：域控制器不认的账号被送到 /notAD.jsp
 */
public class LoginServletTest {

	/**
	 * Overwrites LdapConfig's private ldapType by reflection; passing null as the target works
	 * because the field is static.
	 */
	private static void setLdapType(String type) throws Exception {
		Field f = LdapConfig.class.getDeclaredField("ldapType");
		f.setAccessible(true);
		f.set(null, type);
	}

	/** 带 NTLM 握手消息请求 LoginServlet */
	private static MockHttpServletResponse ntlm(byte[] message) throws Exception {
		MockHttpServletRequest req = new MockHttpServletRequest("POST", "/framework/loginServlet");
		// The handshake message is sent Base64-encoded after the NTLM prefix of the Authorization
		// header.
		req.addHeader("Authorization", "NTLM " + Base64.encode(message));
		MockHttpServletResponse resp = new MockHttpServletResponse();
		new LoginServlet().service(req, resp);
		return resp;
	}

	@Test
	public void badDomainAccountIsSentToNotAD() throws Exception {
		String type = LdapConfig.getLdapType();
		setLdapType("ad");
		try {
			MockHttpServletResponse resp = ntlm(new Type1Message().toByteArray());
			// A 401 status means the servlet answered with a challenge; without one, the first
			// message alone is expected to end at /notAD.jsp.
			if (resp.getStatus() == 401) {
				// 域控制器（stubs/samba）在运行：以错误口令答复它的质询
				Type2Message type2 = new Type2Message(Base64.decode(resp.getHeader("WWW-Authenticate").substring(5)));
				resp = ntlm(new Type3Message(type2, "wrong", "HXDOMAIN", "zhoujiu", "PC1", 0).toByteArray());
			}
			assertEquals("/notAD.jsp", resp.getForwardedUrl());
		} finally {
			// Restores the original type so later tests see the configured value.
			setLdapType(type);
		}
	}
}
