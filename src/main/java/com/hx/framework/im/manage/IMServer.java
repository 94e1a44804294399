/*
 * Stops the service by storing delivered messages first, then undelivered ones.
 */
package com.hx.framework.im.manage;

/***
 * IM的启动器
 */
public class IMServer {
	public static boolean start() {
		return true;
	}

	public static void stop() {
		IMMsgManager.saveCachedMsg2DB();
		IMMsgManager.saveToReceiveMsg2DB();
	}
}
