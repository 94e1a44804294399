/*
 * 替代件：LDAP 目录，代替 ldap-config.properties 所指的 OpenLDAP（易邮）或 Windows 域（AD）目录。
 * 用 UnboundID 的内存目录服务，载入 stubs/ldap/users.ldif；基准DN、管理员账号口令取自 ldap-config，
 * 单独运行时端口取自其中的 ldap_url，只在 127.0.0.1 上监听。
 * 启动：mvn -q test-compile exec:java@ldap
 */
package stub.ldap;

import com.unboundid.ldap.listener.InMemoryDirectoryServer;
import com.unboundid.ldap.listener.InMemoryDirectoryServerConfig;
import com.unboundid.ldap.listener.InMemoryListenerConfig;

import java.net.InetAddress;
import java.util.ResourceBundle;

public class LdapDirectory {

	/** 在指定端口启动目录服务并载入用户 */
	public static InMemoryDirectoryServer start(int port) throws Exception {
		ResourceBundle p = ResourceBundle.getBundle("ldap-config");
		InMemoryDirectoryServerConfig config = new InMemoryDirectoryServerConfig(p.getString("baseDN").trim());
		config.addAdditionalBindCredentials(p.getString("ldap_admin_user").trim(), p.getString("ldap_admin_pass").trim());
		// 易邮、AD 的属性不在标准模式中，不做模式校验
		config.setSchema(null);
		config.setListenerConfigs(InMemoryListenerConfig.createLDAPConfig("ldap", InetAddress.getLoopbackAddress(), port, null));
		InMemoryDirectoryServer server = new InMemoryDirectoryServer(config);
		server.importFromLDIF(true, "stubs/ldap/users.ldif");
		server.startListening();
		return server;
	}

	public static void main(String[] args) throws Exception {
		String url = ResourceBundle.getBundle("ldap-config").getString("ldap_url").trim();
		start(Integer.parseInt(url.substring(url.lastIndexOf(':') + 1)));
		System.out.println("LDAP 目录已启动：" + url);
		Thread.currentThread().join();
	}
}
