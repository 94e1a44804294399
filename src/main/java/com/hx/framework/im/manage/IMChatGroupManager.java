package com.hx.framework.im.manage;

/**
 * 
 *         聊天组管理接口
 */
public class IMChatGroupManager {
}
