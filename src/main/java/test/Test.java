/*
 * Converts a fixed set of XML configuration files from GBK to UTF-8 by calling
 * UtilFileEncode.convertGBK2UTF8 once per file, in the order listed. Paths are absolute Windows
 * paths under one framework config module directory, so the run only finds these files on a
 * machine that has that directory. The console markers printed before and after show when the
 * batch has started and ended.
 */
package test;

import hx.util.UtilFileEncode;

import java.io.File;

public class Test {
	public static void main(String[] args){
		// Printed before any file is touched, so its output marks the start of the run.
		System.out.println("开始");
		// Each call handles one file and the next starts only after it returns; adding a file
		// means adding another call with its full path.
		UtilFileEncode.convertGBK2UTF8(new File("F:/hxwork/meipay/framework/WebContent/WEB-INF/config/module/framework/cluster.xml"));
		UtilFileEncode.convertGBK2UTF8(new File("F:/hxwork/meipay/framework/WebContent/WEB-INF/config/module/framework/organ.xml"));
		UtilFileEncode.convertGBK2UTF8(new File("F:/hxwork/meipay/framework/WebContent/WEB-INF/config/module/framework/log.xml"));
		UtilFileEncode.convertGBK2UTF8(new File("F:/hxwork/meipay/framework/WebContent/WEB-INF/config/module/framework/audit.xml"));
		UtilFileEncode.convertGBK2UTF8(new File("F:/hxwork/meipay/framework/WebContent/WEB-INF/config/module/framework/authentication.xml"));
		UtilFileEncode.convertGBK2UTF8(new File("F:/hxwork/meipay/framework/WebContent/WEB-INF/config/module/framework/apps.xml"));
		UtilFileEncode.convertGBK2UTF8(new File("F:/hxwork/meipay/framework/WebContent/WEB-INF/config/module/framework/resources.xml"));
		UtilFileEncode.convertGBK2UTF8(new File("F:/hxwork/meipay/framework/WebContent/WEB-INF/config/module/framework/module.xml"));
		UtilFileEncode.convertGBK2UTF8(new File("F:/hxwork/meipay/framework/WebContent/WEB-INF/config/module/framework/navigation.xml"));
		UtilFileEncode.convertGBK2UTF8(new File("F:/hxwork/meipay/framework/WebContent/WEB-INF/config/module/framework/menu.xml"));
		UtilFileEncode.convertGBK2UTF8(new File("F:/hxwork/meipay/framework/WebContent/WEB-INF/config/module/framework/position.xml"));
		UtilFileEncode.convertGBK2UTF8(new File("F:/hxwork/meipay/framework/WebContent/WEB-INF/config/module/framework/positiongrade.xml"));
		UtilFileEncode.convertGBK2UTF8(new File("F:/hxwork/meipay/framework/WebContent/WEB-INF/config/module/framework/portal.xml"));
		UtilFileEncode.convertGBK2UTF8(new File("F:/hxwork/meipay/framework/WebContent/WEB-INF/config/module/framework/clickcount.xml"));
		UtilFileEncode.convertGBK2UTF8(new File("F:/hxwork/meipay/framework/WebContent/WEB-INF/config/module/framework/ldap.xml"));
		UtilFileEncode.convertGBK2UTF8(new File("F:/hxwork/meipay/framework/WebContent/WEB-INF/config/module/framework/security.xml"));
		UtilFileEncode.convertGBK2UTF8(new File("F:/hxwork/meipay/framework/WebContent/WEB-INF/config/module/framework/propextend.xml"));
		UtilFileEncode.convertGBK2UTF8(new File("F:/hxwork/meipay/framework/WebContent/WEB-INF/config/module/framework/sync.xml"));
		UtilFileEncode.convertGBK2UTF8(new File("F:/hxwork/meipay/framework/WebContent/WEB-INF/config/module/framework/shortinfo.xml"));
		
		// Reached only after all nineteen conversion calls have returned without throwing.
		System.out.println("OK");
	}
	
}
