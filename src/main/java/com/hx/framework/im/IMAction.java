/*
 * Action with execute, sendMsg and receiveMsg entry points, each of which currently returns null.
 */
package com.hx.framework.im;

import hx.common.j2ee.BaseAction;

/**
 * 与客户端交互的action。包含如下方法： 
 * 1.发送消息  sendMsg
 * 2.接收消息  receiveMsg
 *
 */
public class IMAction extends BaseAction {

	@Override
	public String execute() throws Exception {
		return null;
	}	
	
	public String sendMsg() throws Exception{
		return null;
	}
	
	public String receiveMsg() throws Exception{
		return null;
	}

}
