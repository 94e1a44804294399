/*
 * Base for the helpers, sharing sqlFile: this package's name plus ".helper".
 */
package com.hx.framework.sdk;

public class AbstractHelper {
	
	protected static String sqlFile = AbstractHelper.class.getPackage().getName() + ".helper";
}
