package com.hx.framework.im;

/**
 * 即时通讯器相关的常量定义。
 */
public class IMConstants {
	//客户端向服务器端请求的相关定义：发送消息
	public static String CLIENT_OPERATION_SEND="sendMsg";
	//接收消息
	public static String CLIENT_OPERATION_RECEIVE="receiveMsg";
	//列出好友
	public static String CLIENT_OPERATION_LIST_FRIENDS="listFrinds";
	
	//是否已经接收：1表示已经接收
	public static String RECEIVE_FLAG_YES="1";
	//是否已经接收：0表示未接收
	public static String RECEIVE_FLAG_NO="0";
	
	//会话目录：信息
	public static String SESSION_CATALOG_MSG="1";
	//会话目录：通知
	public static String SESSION_CATALOG_NOTICE="2";
	
	//会话类型：点对点
	public static String SESSION_TYPE_P2P="1";
	//会话类型：群
	public static String SESSION_TYPE_GROUP="2";
	
	//消息类型：文本消息
	public static String MSG_TYPE_TEXT="1";
	//消息类型：审文件
	public static String MSG_TYPE_FILE="2";
	
	//人员分组类型：公共
	public static String USER_GROUP_TYPE_PUBLIC="1";
	//人员分组类型：个性
	public static String USER_GROUP_TYPE_PERSONAL="2";
	
	//人员状态：在线
	public static String USER_STATUS_ONLINE="1";
	//人员状态：离线
	public static String USER_STATUS_OFFLINE="2";
}
